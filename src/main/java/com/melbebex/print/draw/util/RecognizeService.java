/*
 * Runs accurate basic text recognition on an image file, with direction detection enabled. The
 * listener receives exactly one string: the JSON response on success, or the error message on
 * failure.
 */
package com.melbebex.print.draw.util;

import android.content.Context;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;

import java.io.File;

/**
 * 文字识别服务：识别结果以 JSON 文本回调（出错时回调错误信息）
 */
public class RecognizeService {

    public interface ServiceListener {
        void onResult(String result);
    }

    /**
     * 通用文字识别（高精度版）
     */
    public static void recAccurateBasic(String filePath, final ServiceListener listener, Context context) {
        GeneralBasicParams param = new GeneralBasicParams();
        param.setDetectDirection(true);
        param.setImageFile(new File(filePath));
        OCR.getInstance(context).recognizeAccurateBasic(param, new OnResultListener<GeneralResult>() {
            @Override
            public void onResult(GeneralResult result) {
                listener.onResult(result.getJsonRes());
            }

            @Override
            public void onError(OCRError error) {
                // Errors come through the same onResult as successes, so the callback alone cannot
                // tell an error message apart from JSON.
                listener.onResult(error.getMessage());
            }
        });
    }
}
