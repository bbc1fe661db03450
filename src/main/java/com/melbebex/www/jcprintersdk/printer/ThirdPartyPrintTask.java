/*
 * Base for print tasks whose whole page image is handed to an outside library instead of this
 * SDK's frame protocol. For that reason the PrintTask drawing methods, commitJob, startPage and
 * endPage are empty, and generatePageData returns null. Subclasses supply getMultiple and
 * getImageCropData, and getJsonMarginCuttingProcessing writes their results into the
 * printerImageProcessingInfo object of the printer info JSON. Job state lives in the volatile
 * printState and isCancelJob fields. startJob, pause, resume, cancelPrint and handleException
 * change that state. Progress and page-complete callbacks are posted to the main looper through
 * mainHandler.
 */
package com.melbebex.www.jcprintersdk.printer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * 第三方库打印的机型（德通、芯烨）的任务基类：页面整张图交给第三方库打印，
 * 不走本SDK的帧协议；绘制类接口不使用
 */
public abstract class ThirdPartyPrintTask implements PrintTask {

    /**
     * 0:空闲 1:打印中
     */
    protected volatile int printState = 0;
    /**
     * Set by startJob(PrintCallback) and null before it. Every use in this class checks it for
     * null first.
     */
    protected PrintCallback printCallback;
    protected final Object printLock = new Object();
    /**
     * Passed as the last argument to getImageCropData and starts at 1.
     */
    protected int labelType = 1;
    protected int totalQuantityOfPrints;
    /**
     * Set by cancelPrint and cleared by startJob. It is volatile, so a write on one thread is
     * visible to reads on other threads.
     */
    protected volatile boolean isCancelJob = false;
    /**
     * Bound to the main Looper, so every posted callback runs on the main thread after the calling
     * method returns.
     */
    protected final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 每毫米点数
     */
    protected abstract int getMultiple();

    /**
     * 裁切参数：[底部裁切, 0, 0, 打印高度]
     */
    protected abstract int[] getImageCropData(int pageIndex, int height, int width, int labelType);

    /**
     * The state is reset to idle before the error is reported, so the callback already sees
     * printState 0.
     */
    protected void handleException(int errorCode) {
        printState = 0;
        if (printCallback != null) {
            printCallback.onError(errorCode);
        }
    }

    /**
     * 打印数据和打印机参数都是JSON对象
     */
    protected boolean verificationData(String printData, String printerInfo) {
        // Null or whitespace-only input returns false without any parsing.
        if (printData == null || printerInfo == null || printData.trim().isEmpty() || printerInfo.trim().isEmpty()) {
            return false;
        }
        try {
            // The parsed object is discarded. This only checks that printData is a JSON object,
            // and any other text throws JSONException, which gives false.
            new JSONObject(printData);
            // printerInfo passes only if it has the printerImageProcessingInfo key. The value
            // under that key is not checked here.
            return new JSONObject(printerInfo).has("printerImageProcessingInfo");
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * 在打印机参数中填入裁切参数和打印倍数；宽高不合法时回调1540并返回null
     */
    protected JSONObject getJsonMarginCuttingProcessing(String printData, String printerInfo) {
        try {
            JSONObject info = new JSONObject(printerInfo);
            JSONObject processing = info.getJSONObject("printerImageProcessingInfo");
            // A missing or non-numeric width or height throws JSONException, which is handled as
            // 1540.
            double width = processing.getDouble("width");
            double height = processing.getDouble("height");
            // A zero or negative size reports 1540, which also sets printState to 0, and returns
            // null. Callers must check for null.
            if (width <= 0 || height <= 0) {
                handleException(1540);
                return null;
            }
            // orientation is optional and defaults to 0. It is passed into the parameter named
            // pageIndex.
            int orientation = processing.optInt("orientation", 0);
            // Height and width are cut to int before use, so 40.9 becomes 40, and they go in
            // height-then-width order. The returned int array is stored as a JSON array.
            processing.put("imageCrop", new JSONArray(getImageCropData(orientation, (int) height, (int) width, labelType)));
            // Lets the outside library know the dots per millimetre.
            processing.put("printMultiple", getMultiple());
            // The printerInfo object is returned with the two keys added to its nested processing
            // object.
            return info;
        } catch (JSONException e) {
            handleException(1540);
            return null;
        }
    }

    /**
     * otherInformation中的打印份数
     */
    protected int getQuantity(String otherInformation) throws JSONException {
        // A JSONException from bad JSON or a missing printQuantity goes to the caller.
        JSONObject info = new JSONObject(otherInformation);
        // A nested printerImageProcessingInfo.printQuantity takes precedence over a top-level
        // printQuantity.
        if (info.has("printerImageProcessingInfo")) {
            return info.getJSONObject("printerImageProcessingInfo").getInt("printQuantity");
        }
        return info.getInt("printQuantity");
    }

    protected void callbackProgress(final int copyIndex) {
        // printCallback is read when the posted task runs, so the null check happens at that
        // point. copyIndex is zero-based and is reported one-based, so 0 is reported as 1.
        // onProgress always gets 1 as its first argument and an empty map.
        mainHandler.post(() -> {
            if (printCallback != null) {
                printCallback.onPrintProgress(copyIndex + 1);
                printCallback.onProgress(1, copyIndex + 1, new HashMap<String, Object>());
            }
        });
    }

    protected void callbackPageComplete() {
        mainHandler.post(() -> {
            if (printCallback != null) {
                // Always reports page 1 as completed.
                printCallback.onPrintPageCompleted(1);
            }
        });
    }

    protected boolean cancelPrint() {
        // Only sets the flags and returns true. Nothing is sent to the printer here.
        isCancelJob = true;
        printState = 0;
        return true;
    }

    @Override
    public int mm2Pix(double length) {
        // Rounds to the nearest dot. With a multiple of 8, 10.06 mm gives 80.48, which becomes 80,
        // and 10.07 mm gives 80.56, which becomes 81.
        return (int) Math.round(length * getMultiple());
    }

    @Override
    public void startJob(PrintCallback printCallback) {
        // Clears any cancel flag left over from the previous job before marking the state as
        // printing.
        this.printCallback = printCallback;
        isCancelJob = false;
        printState = 1;
    }

    @Override
    public void startJob(double pageWidth, double pageHeight, int orientation, double xRes, double yRes, double offsetX, double offsetY) {
    }

    @Override
    public void setTotalQuantityOfPrints(int totalQuantityOfPrints) {
        this.totalQuantityOfPrints = totalQuantityOfPrints;
    }

    @Override
    public void commitJob(boolean isDetectConnect, int currentPage, int width, String data, OutputStream outputStream, InputStream inputStream, PrintCallback printCallback) {
    }

    @Override
    public void startPage(Canvas canvas, int pageIndex) {
    }

    @Override
    public Object generatePageData(String printData, String labelTemplate, int pageIndex) {
        return null;
    }

    @Override
    public void endPage(int pageIndex) {
    }

    @Override
    public void pause(InputStream inputStream, OutputStream outputStream) {
        // Only changes the state and reports true to the callback. Both streams are ignored.
        printState = 0;
        if (printCallback != null) {
            printCallback.onPause(true);
        }
    }

    @Override
    public void resume(InputStream inputStream, OutputStream outputStream) {
        // Mirrors pause by setting printState to 1 and reporting true, with no stream I/O.
        printState = 1;
        if (printCallback != null) {
            printCallback.onResume(true);
        }
    }

    @Override
    public void drawBarCode(Canvas canvas, String data, int codeType, double x, double y, double width, double height, double lineWidth, double angle, int align, int texRotation) {
    }

    @Override
    public void drawText(Canvas canvas, String data, double x, double y, double rotationAngle, double boxWidth, double boxHeight, double letterSpacing, float fontSize, byte wordWrap, int textAlign, int textOutline, boolean bold, Typeface typeface) {
    }

    @Override
    public void drawText(Canvas canvas, String data, double x, double y, double rotationAngle, double boxWidth, double boxHeight, double letterSpacing, float fontSize, byte wordWrap, int textAlign, int textOutline, boolean bold, String fontName) {
    }

    @Override
    public void drawQrCode(Canvas canvas, String data, double x, double y, double width, int frameEnabled) {
    }

    @Override
    public void drawBitmap(Canvas canvas, Bitmap data, double x, double y, double width, double height, int frameEnabled) {
    }

    @Override
    public void drawOval(Canvas canvas, double startX, double startY, double endX, double endY, double lineWidth, double radiusX, double radiusY, int thicknessDetermination, int fillColor) {
    }

    @Override
    public void drawOval(Canvas canvas, double startX, double startY, double endX, double endY, double lineWidth, int thicknessDetermination, int fillColor) {
    }

    @Override
    public void drawRoundRect(Canvas canvas, double startX, double startY, double endX, double endY, double lineWidth, double radiusX, double radiusY, double cornerRadius, int thicknessDetermination, int fillColor) {
    }

    @Override
    public void drawRoundRect(Canvas canvas, double startX, double startY, double endX, double endY, double lineWidth, double cornerRadius, int thicknessDetermination, int fillColor) {
    }

    @Override
    public void drawLine(Canvas canvas, double startX, double startY, double endX, double endY, double lineWidth, double radiusX, double radiusY, int fillColor) {
    }

    @Override
    public void drawLine(Canvas canvas, double startX, double startY, double endX, double endY, double lineWidth, int fillColor) {
    }

    @Override
    public void drawRectangle(Canvas canvas, double startX, double startY, double endX, double endY, double lineWidth, double radiusX, double radiusY, int thicknessDetermination, int fillColor) {
    }

    @Override
    public void drawRectangle(Canvas canvas, double startX, double startY, double endX, double endY, double lineWidth, int thicknessDetermination, int fillColor) {
    }

    @Override
    public void drawCircle(Canvas canvas, double x, double y, double radius, double lineWidth, double radiusX, double radiusY, int fillColor) {
    }

    @Override
    public void drawCircle(Canvas canvas, double x, double y, double radius, double lineWidth, int fillColor) {
    }
}
