// Stand-in for the Baidu OCR service SDK (a cloud service that is not rebuilt here). It hands out a
// local token and "recognises" an image by reading the text lines the picture carries in its comment
// (a JPEG COM segment, as `convert -comment` writes it), else those stored beside it in <image>.txt
// (UTF-8); an image with neither gives an empty words_result. The answer uses the service's JSON shape:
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
            String lines = commentOf(Files.readAllBytes(image.toPath()));
            if (lines == null && text.exists()) {
                lines = new String(Files.readAllBytes(text.toPath()), StandardCharsets.UTF_8);
            }
            if (lines != null) {
                for (String line : lines.split("\n")) {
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

    /** The comment a JPEG picture carries (its COM segment), or null. */
    private static String commentOf(byte[] b) {
        if (b.length > 4 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8) {
            for (int i = 2; i + 4 <= b.length && (b[i] & 0xff) == 0xFF; ) {
                int marker = b[i + 1] & 0xff;
                int length = (b[i + 2] & 0xff) << 8 | (b[i + 3] & 0xff);
                if (marker == 0xFE) return new String(b, i + 4, length - 2, StandardCharsets.UTF_8);
                if (marker == 0xDA) break; // the picture's data starts: no more headers
                i += 2 + length;
            }
        }
        return null;
    }

    public void release() {
        accessToken = null;
    }
}
