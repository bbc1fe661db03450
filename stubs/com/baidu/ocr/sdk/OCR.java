// Stand-in for the Baidu OCR service SDK (a cloud service that is not rebuilt here). It hands out a
// local token and "recognises" an image by reading the text lines stored beside it in <image>.txt
// (UTF-8); an image without one gives an empty words_result. The answer uses the service's JSON shape:
// {"words_result_num":n,"words_result":[{"words":"..."}]}.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class OCR {
    private static OCR instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AccessToken accessToken;

    private OCR() {
    }

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        if (ak == null || ak.isEmpty() || sk == null || sk.isEmpty()) {
            mainHandler.post(() -> listener.onError(new OCRError(110, "Access key or secret key missing")));
            return;
        }
        accessToken = new AccessToken("local-" + Integer.toHexString((ak + sk).hashCode()));
        AccessToken token = accessToken;
        mainHandler.post(() -> listener.onResult(token));
    }

    public void recognizeAccurateBasic(GeneralBasicParams params, OnResultListener<GeneralResult> listener) {
        File image = params.getImageFile();
        if (image == null || !image.exists()) {
            mainHandler.post(() -> listener.onError(new OCRError(216201, "image not found")));
            return;
        }
        try {
            JSONArray words = new JSONArray();
            File text = new File(image.getAbsolutePath() + ".txt");
            if (text.exists()) {
                for (String line : new String(Files.readAllBytes(text.toPath()), StandardCharsets.UTF_8).split("\n")) {
                    if (!line.trim().isEmpty()) {
                        words.put(new JSONObject().put("words", line.trim()));
                    }
                }
            }
            JSONObject result = new JSONObject();
            result.put("words_result_num", words.length());
            result.put("words_result", words);
            String json = result.toString();
            mainHandler.post(() -> listener.onResult(new GeneralResult(json)));
        } catch (Exception e) {
            mainHandler.post(() -> listener.onError(new OCRError(282000, e.getMessage())));
        }
    }

    public void release() {
        accessToken = null;
    }
}
