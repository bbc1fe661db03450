// Stand-in for the Baidu OCR SDK camera screen (not served by a registry). No camera is driven here: it
// answers RESULT_OK when a picture already stands at the output path, RESULT_CANCELED otherwise.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.os.Bundle;

import java.io.File;

public class CameraActivity extends Activity {
    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_CONTENT_TYPE = "contentType";
    public static final String CONTENT_TYPE_GENERAL = "general";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH);
        setResult(path != null && new File(path).exists() ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
