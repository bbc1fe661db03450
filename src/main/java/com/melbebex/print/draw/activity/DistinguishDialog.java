/*
 * Runs a camera text-recognition flow and returns the recognized text to its caller. On creation
 * it requests an OCR access token and, when the "isPicture" extra is true, goes straight to the
 * camera permission check; otherwise showDistinguishDialog offers the choice first. After
 * permission is granted, CameraActivity saves pic.jpg in the files directory and RecognizeService
 * recognizes it. toOcrStr flattens the JSON reply to lines, OcrActivity shows them, and its text
 * is passed back under RESULT_TAG and RESULT_CONTENT. The flags hasFinishDialog and
 * hasPermissionsDialog decide whether dismissing a dialog also closes the activity.
 */
package com.melbebex.print.draw.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.blankj.utilcode.util.LogUtils;
import com.melbebex.print.draw.R;
import com.melbebex.print.draw.util.RecognizeService;
import com.ixlebex.appframework_library.common.util.permission.XPermissionUtils;
import com.obvavo.watermelon.util.AppUtils;
import com.ixlebex.appframework_library.utils.ToastInstance;
import com.ixlebex.appframework_library.utils.ToastUtils;
import com.ixlebex.utiliylibray.util.SuperUtils;
import com.pelvalor.languagelibrary.utils.LanguageUtil;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class DistinguishDialog extends Activity {

    public final static int REQUEST_DISTINGUISH = 10000;
    /**
     * Request codes for the camera step and the OcrActivity step, which onActivityResult tells
     * apart.
     */
    public static final int REQUEST_CODE_ACCURATE_BASIC = 10001;
    public static final int REQUEST_VOICE_TAG = 10002;
    public final static int REQUEST_OCR_TAG = 10003;
    /**
     * Result extras: RESULT_TAG carries REQUEST_OCR_TAG and RESULT_CONTENT carries the text;
     * RESULT_CONTENT is also the key read back from OcrActivity.
     */
    public final static String RESULT_TAG = "RESULT_TAG";
    public final static String RESULT_CONTENT = "RESULT_CONTENT";

    private ProgressDialog progressDialog;

    private static final String TAG = DistinguishDialog.class.getSimpleName();

    private boolean hasGotToken = false;
    /**
     * Set only by the cancel button, so the choice dialog's dismissal closes the activity; the
     * choice button clears it before going on.
     */
    private boolean hasFinishDialog = false;
    /**
     * True while a permission-denied dialog is open; mDismissListener then closes the activity,
     * unless the retry button cleared it first.
     */
    private boolean hasPermissionsDialog = false;

    DialogInterface.OnDismissListener mDismissListener = dialog -> {
        if (hasPermissionsDialog) onBackPressed();
    };

    /**
     * Allows one retry of the token request after the first failure.
     */
    private boolean isFirstInit = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before any content is added to the
        // window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The token arrives asynchronously through the listener, while the camera flow starts at
        // once.
        initAccessTokenWithAkSk();
        boolean isPicture = getIntent().getBooleanExtra("isPicture", false);
        if (isPicture) {
            checkImagePermission();
        }


    }

    @Override
    public void onBackPressed() {
        // Dialog dismiss listeners also call this to close the activity.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the OCR instance; any exception is only printed, so destroy goes on.
        try {
            if (OCR.getInstance(this) != null) {
                OCR.getInstance(this).release();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示 创建自定义 的弹框
     */
    public void showDistinguishDialog() {
        createChoiceDialog();
    }

    /**
     * 自定义输入内容的弹框
     */
    public void createChoiceDialog() {
        // The dialog is not cancelable by back or outside touch, so it closes only through its two
        // buttons.
        CustomDialog dialog = new CustomDialog(this, R.style.custom_dialog_style, R.layout.dialog_distinguish);
        dialog.setOnDismissListener(dialog1 -> {
            if (hasFinishDialog) onBackPressed();
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();


        // findViewById can find these views only after show(), because CustomDialog sets its
        // layout in onCreate, which the first show triggers.
        dialog.findViewById(R.id.tv_choice1).setOnClickListener(v -> {
            dialog.dismiss();
            hasFinishDialog = false;
            checkImagePermission();

        });

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            hasFinishDialog = true;
            // The flag is set before dismissing, so the dismiss listener calls onBackPressed and
            // closes the activity.
            dialog.dismiss();

        });
    }

    /**
     * Dialog that inflates the given layout in onCreate, so its views exist only once it has been
     * shown.
     */
    class CustomDialog extends Dialog {
        private int mLayoutId;

        /**
         * @param context  上下文
         * @param style    样式
         * @param layoutId 要加载的布局文件
         */
        public CustomDialog(Context context, int style, int layoutId) {
            super(context, style);
            this.mLayoutId = layoutId;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(mLayoutId);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the result to XPermissionUtils so it can call the listener given in
        // checkImagePermission.
        XPermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK goes on. A cancel from the camera or from OcrActivity finishes this
        // activity without setting a result, so the caller gets the default RESULT_CANCELED.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_OCR_TAG) {
                // With RESULT_OK but no data, the activity stays open.
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    String result = bundle.getString(RESULT_CONTENT);
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_TAG, REQUEST_OCR_TAG);
                    intent.putExtra(RESULT_CONTENT, result);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            if (requestCode == REQUEST_CODE_ACCURATE_BASIC) {
                showProgressDialog(LanguageUtil.findLanguageString("app01115", DistinguishDialog.this));
                // Reads the same pic.jpg path that getOcrAccurateBasic gave CameraActivity. The
                // callback opens OcrActivity with the flattened text and then hides the progress
                // dialog.
                RecognizeService.recAccurateBasic(new File(getFilesDir(), "pic.jpg").getAbsolutePath(), result -> {
                    Intent intent = new Intent(DistinguishDialog.this, OcrActivity.class);
                    intent.putExtra("ocrStr", toOcrStr(result));
                    startActivityForResult(intent, REQUEST_OCR_TAG);
                    dismissProgressDialog();
                }, DistinguishDialog.this);

            }
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }


    // 检查相机权限
    private void checkImagePermission() {
        // 16 is the request code XPermissionUtils uses to match the result; the retry below uses
        // the same code.
        XPermissionUtils.requestPermissions(this, 16,
                new String[]{Manifest.permission.CAMERA},
                new XPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        getOcrAccurateBasic();
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                        ToastInstance.Companion.getINSTANCE().showToast("app01175");
                        // Marks a permission dialog as open, so its dismissal closes the activity.
                        hasPermissionsDialog = true;
                        // When the denial is permanent, the system will not prompt again, so the
                        // dialog opens this app's details settings instead.
                        if (alwaysDenied) {
                            new AlertDialog.Builder(DistinguishDialog.this)
                                    .setTitle(getTextString("app01176"))
                                    .setMessage(getTextString("app01170") + AppUtils.INSTANCE.getAppName(SuperUtils.superContext) + getTextString("app01171"))
                                    .setNegativeButton(getTextString("app00030"), null)
                                    .setPositiveButton(getTextString("app00951"), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.parse("package:" + getPackageName());
                                            intent.setData(uri);
                                            startActivity(intent);
                                        }
                                    }).setOnDismissListener(mDismissListener).show();
                        } else {
                            new AlertDialog.Builder(DistinguishDialog.this)
                                    .setTitle(getTextString("app00032"))
                                    .setMessage(getTextString("app01176"))
                                    .setNegativeButton(getTextString("app00030"), null)
                                    .setPositiveButton(getTextString("app01172"), (dialog, which) -> {
                                        // Clears the flag so the dismissal caused by this button
                                        // keeps the activity open while the new permission prompt
                                        // runs.
                                        hasPermissionsDialog = false;
                                        XPermissionUtils.requestPermissionsAgain(DistinguishDialog.this, deniedPermissions, 16);
                                    }).setOnDismissListener(mDismissListener).show();
                        }
                    }
                });
    }

    /**
     * Joins each "words" entry of "words_result", one per line. For example,
     * {"words_result":[{"words":"A"},{"words":"B"}]} gives "A\nB\n". On a parse error it shows a
     * toast and returns whatever was appended so far, which may be empty.
     */
    private String toOcrStr(String ocr) {

        StringBuilder ocrBuilder = new StringBuilder();
        try {
            LogUtils.d("ocr= " + ocr);

            JSONObject jsonObject = new JSONObject(ocr);
            JSONArray jsonArray = jsonObject.getJSONArray("words_result");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                ocrBuilder.append(object.getString("words"));
                ocrBuilder.append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("app01241");
        }
        return ocrBuilder.toString();
    }

    /**
     * 文字识别
     */
    private void getOcrAccurateBasic() {
        // 通用文字识别参数设置
        File file = new File(getFilesDir(), "pic.jpg");
        // CameraActivity saves the photo to this path, and onActivityResult reads the same file
        // name for REQUEST_CODE_ACCURATE_BASIC.
        Intent intent = new Intent(DistinguishDialog.this, CameraActivity.class);
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                file.getAbsolutePath());
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                CameraActivity.CONTENT_TYPE_GENERAL);


        startActivityForResult(intent, REQUEST_CODE_ACCURATE_BASIC);
    }

    /**
     * 显示进度条
     *
     * @param msg 自定义内容
     */
    public void showProgressDialog(String msg) {
        // Posted to the UI thread so recognition callbacks can call it. One dialog is reused: a
        // showing one is dismissed first, and an empty msg keeps the previous message.
        runOnUiThread(() -> {
            if (progressDialog == null)
                progressDialog = new ProgressDialog(DistinguishDialog.this);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (!TextUtils.isEmpty(msg)) progressDialog.setMessage(msg);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        });
    }

    /**
     * 隐藏进度条
     */
    public void dismissProgressDialog() {
        runOnUiThread(() -> {
            XPermissionUtils.clear();
            // Returns early when nothing is showing, so repeated calls do no harm.
            if (progressDialog == null || !progressDialog.isShowing()) {
                Log.w(TAG, "dismissProgressDialog  progressDialog == null || progressDialog.isShowing() == false >> return;");
                return;
            }
            progressDialog.dismiss();
        });
    }

    /**
     * 用API Key和Secret Key获取OCR的AccessToken，首次失败时重试一次
     */
    private void initAccessTokenWithAkSk() {
        // On error the request is repeated once on the UI thread; isFirstInit blocks a further
        // retry, so each instance makes at most two requests.
        OCR.getInstance(this).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                Log.e("initAccessTokenWithAkSk", "success");
                // 调用成功，返回AccessToken对象
                result.getAccessToken();
                // Records that the token request succeeded.
                hasGotToken = true;
            }

            @Override
            public void onError(OCRError error) {
                Log.e("initAccessTokenWithAkSk", "false");
                // 调用失败，返回OCRError子类SDKError对象
                error.printStackTrace();
                runOnUiThread(() -> {
                    if (isFirstInit) {
                        isFirstInit = false;
                        initAccessTokenWithAkSk();
                    }
                });
            }
        }, getApplicationContext(),  "YOUR_OCR_API_KEY", "YOUR_OCR_SECRET_KEY");
    }

    /**
     * Looks up a localized string for the given key in the current language.
     */
    private String getTextString(String key) {
        return LanguageUtil.findLanguageString(key, DistinguishDialog.this);
    }
}
