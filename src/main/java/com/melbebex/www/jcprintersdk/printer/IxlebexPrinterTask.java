/*
 * Abstract base for a label print task that turns label data or a bitmap into page data and
 * streams it to a printer over the given input and output streams. Page data is built by either
 * generatePageData overload, which validates sizes and margins, calls the image library and splits
 * the monochrome result into 200-line blocks. A job runs as: startJob stores the streams and sets
 * state 0; commitData stores the task and calls printPage, which sends the job start instruction,
 * then one page per remaining copy. pause, cancelJob and endJob send the end-job instruction under
 * printLock. The job state lives in printState, and subclasses supply the dot limit, dots per
 * millimetre and crop data.
 */
package com.melbebex.www.jcprintersdk.printer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataProcess;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.heartbeatutil.HeartBeatConstant;
import com.melbebex.www.jcprintersdk.log.PrintLog;
import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.util.Base64BitmapUtil;
import com.melbebex.www.jcprintersdk.util.LogFileUtils;
import com.jingchen.jcimagesdk.ImageParam;
import com.jingchen.jcimagesdk.JcImageSdkApi;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用打印任务基类
 */
public abstract class IxlebexPrinterTask implements PrintTask {

    private static final String TAG = "IxlebexPrinterTask";
    /**
     * 每次最大发送数据行数
     */
    protected static int BLOCK_LINE_COUNT = 200;
    /**
     * Set with hardwareVersion on every accepted commitData call.
     */
    protected String softwareVersion;
    protected String hardwareVersion;
    /**
     * 打印机连接IO，来自上层引用
     */
    public OutputStream outputStream;
    /**
     * Set by the three-argument startJob, or by endJob when still null; every instruction send
     * reads both streams.
     */
    public InputStream inputStream;
    /**
     * Copied from mCurrentPage when pausing and reset to 0 by startJob, cancelJob and resume.
     */
    public int mPausePage = 0;
    public int mCurrentPage = 0;
    /**
     * Taken from the committed task in commitData; printPage sends this same page once per
     * remaining copy.
     */
    protected PageData pageData;
    /**
     * Read from printQuantity each time the JSON form of generatePageData runs.
     */
    protected int quantity = 0;
    /**
     * Progress and ribbon callbacks are posted here so listeners run on the main thread.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    protected int paperType = -1;
    /**
     * Reset to 1 by the three-argument startJob and returned by getPageIndex.
     */
    protected int pageIndex = 1;
    /**
     * Job state: 0 after startJob (logged as idle), 1 once the start instruction succeeded, 2
     * while pause sends end-job, 6 after pause, 3 on cancel or page-data failure, 4 on send
     * failure; commitData also accepts 5.
     */
    protected AtomicInteger printState = new AtomicInteger();
    /**
     * Used only by waitPrinterEndJob for its timed wait.
     */
    private final Object lock = new Object();
    protected final Object stateLock = new Object();
    /**
     * 打印回调
     */
    protected PrintCallback printCallback;
    /**
     * Held by printPage for the whole copy loop and by pause and cancelJob while they send
     * end-job; printPage releases it only during its 10 ms wait between copies.
     */
    protected final Object printLock = new Object();
    /**
     * 需要打印的任务数据
     */
    protected PagePrintTask pagePrintTask;

    /**
     * 开始Job
     *
     * @param callback printCallback
     */
    @Override
    public void startJob(PrintCallback callback) {
        // Unlike the three-argument overload, this sends the start instruction at once, using
        // whatever streams are already set.
        mPausePage = 0;
        this.printCallback = callback;
        // sCancelJob is static on DataSend, so clearing it affects every task sharing that class.
        DataSend.sCancelJob = false;
        try {
            // On failure sendPrintStart has already set state 4; handleException only reports the
            // error.
            sendPrintStart();
        } catch (JCPrinter.PrinterException e) {
            handleException(e);
        }
    }

    /**
     * 取消Job
     */
    @Override
    public boolean cancelJob(OutputStream os, InputStream is, PrintCallback callback) {
        PrintLog.debug(TAG, "cancelJob", "call method");
        // Raised before waiting for printLock, so it is visible while a copy loop still holds the
        // lock.
        DataSend.sCancelJob = true;
        // printPage works on its own local reference, so a loop in progress is not affected by
        // this null.
        pagePrintTask = null;
        synchronized (printLock) {
            // State 6 means pause already sent end-job, so only the page counters are cleared.
            if (printState.get() == 6) {
                mPausePage = 0;
                mCurrentPage = 0;
                return true;
            }
            // Setting 3 first makes isInCancelJob true, so handleException suppresses error
            // callbacks from here on.
            printState.set(3);
            sendEndJob();
        }
        HeartBeatConstant.getInstance().setBeat(true);
        mPausePage = 0;
        mCurrentPage = 0;
        return true;
    }

    /**
     * 结束Job
     *
     * @param os 通讯流
     * @param is 通讯流
     * @return true：结束成功；false：出现异常
     */
    @Override
    public boolean endJob(OutputStream os, InputStream is, PrintCallback callback) {
        try {
            // Passed streams are adopted only when none were set by startJob.
            if (outputStream == null) {
                outputStream = os;
            }
            if (inputStream == null) {
                inputStream = is;
            }
            int currentState = printState.get();
            // Paused (6) and cancelled (3) jobs have already sent end-job, so it is not sent
            // twice.
            if (currentState != 6 && currentState != 3) {
                sendEndJob();
            }
            // Back to 0 so a later commitData resends the start instruction.
            printState.set(0);
        } catch (JCPrinter.PrinterException e) {
            handleException(e);
            return false;
        } finally {
            // In finally so the heartbeat resumes even when end-job fails.
            HeartBeatConstant.getInstance().setBeat(true);
        }
        return true;
    }

    /**
     * 调用图像库生成打印数据
     *
     * @param printData   打印数据
     * @param printerInfo 打印机参数信息
     * @param colorMode   颜色模式
     * @return PageData对象，失败时返回null
     */
    @Override
    public Object generatePageData(String printData, String printerInfo, int colorMode) {
        // Edits the printer info JSON in place (margins in dots, crop, dots per mm), re-serializes
        // it, and hands both strings to the image library.
        PageData pageData = null;
        try {
            try {
                JSONObject printerInfoJson = new JSONObject(printerInfo);
                JSONObject printerImageProcessingInfoJSONObject = printerInfoJson.getJSONObject("printerImageProcessingInfo");
                // getInt and getDouble throw JSONException on missing keys, which is mapped to
                // 6656 below.
                quantity = printerImageProcessingInfoJSONObject.getInt("printQuantity");
                double width = printerImageProcessingInfoJSONObject.getDouble("width");
                double height = printerImageProcessingInfoJSONObject.getDouble("height");
                if (width <= 0 || height <= 0) {
                    throw new JCPrinter.PrinterException(6147);
                }
                int rotation = 0;
                // orientation is optional and defaults to 0; any value other than a right angle
                // gives 6400.
                if (printerImageProcessingInfoJSONObject.has("orientation")) {
                    rotation = printerImageProcessingInfoJSONObject.getInt("orientation");
                }
                if (!(rotation == 0 || rotation == 90 || rotation == 180 || rotation == 270)) {
                    throw new JCPrinter.PrinterException(6400);
                }
                // Validates the margin array and rewrites it in dots, or adds four zero margins
                // when absent.
                setMargin(rotation, printerImageProcessingInfoJSONObject, width, height);
                int[] cropParams = getImageCropData(colorMode, rotation, width, height);
                JSONArray jsonArray = new JSONArray(cropParams);
                printerImageProcessingInfoJSONObject.put("imageCrop", jsonArray);
                printerImageProcessingInfoJSONObject.put("printMultiple", getPrinterMultiple());
                // Re-serialized so the image library sees the margin, imageCrop and printMultiple
                // values added above.
                printerInfo = printerInfoJson.toString();
                PrintLog.debug(TAG, "generatePageData", "SDK测试-开始生成数据，打印数据为:" + printData + ",打印机信息数据为:" + printerInfo);

                ImageParam imageParam = JcImageSdkApi.generatePrintData(printData, printerInfo);
                if (imageParam == null || imageParam.data == null) {
                    throw new JCPrinter.PrinterException(6656);
                }
                int pageWidth = imageParam.width;
                int pageHeight = imageParam.height;
                PrintLog.debug(TAG, "generatePageData", "pageHeight is " + pageHeight);
                // The rendered width in dots must fit the printer head; wider or empty images give
                // 6147.
                if (pageWidth > getPointLimit()) {
                    throw new JCPrinter.PrinterException(6147);
                }
                if (pageWidth <= 0 || pageHeight <= 0) {
                    throw new JCPrinter.PrinterException(6147);
                }

                pageData = generatePrintData(imageParam.data, pageWidth, pageHeight, false, true);
                pageData.canvasWidth = width;
                pageData.canvasHeight = height;
                pageData.rotation = rotation;
                pageData.imgData = imageParam.data;
            } catch (JSONException e) {
                throw new JCPrinter.PrinterException(6656);
            }
        } catch (JCPrinter.PrinterException e) {
            printState.set(3);
            printCallback.onError(e.errorCode);
            return null;
        }
        return pageData;
    }

    /**
     * 生成打印数据
     *
     * @param rotation    打印角度, 0/90/180/270
     * @param bitmap      待打印的图片
     * @param cutWidth    cutWidth
     * @param cutHeight   cutHeight
     * @param colorMode   colorMode
     * @param leftMargin  leftMargin
     * @param topMargin   topMargin
     * @param rightMargin rightMargin
     * @param downMargin  downMargin
     * @return PageData对象，失败时返回null
     */
    @Override
    public Object generatePageData(int rotation, Bitmap bitmap, int cutWidth, int cutHeight,
                                    int colorMode, int leftMargin, int topMargin, int rightMargin,
                                    int downMargin) {
        PageData pageData = null;
        try {
            try {
                if (!(rotation == 0 || rotation == 90 || rotation == 180 || rotation == 270)) {
                    throw new JCPrinter.PrinterException(6400);
                }
                // Each millimetre value is rounded up to whole dots by mm2Pix.
                int left = mm2Pix(leftMargin);
                int top = mm2Pix(topMargin);
                int right = mm2Pix(rightMargin);
                int bottom = mm2Pix(downMargin);
                int width = mm2Pix(cutWidth);
                int height = mm2Pix(cutHeight);
                // Throws 5376 for negative margins or margins that leave no printable area.
                setMargin(rotation, left, top, right, bottom, width, height);
                // Scales to the cut size in dots; at 8 dots per mm a 50 x 30 mm label becomes 400
                // x 240.
                bitmap = Bitmap.createScaledBitmap(bitmap, mm2Pix(cutWidth), mm2Pix(cutHeight), true);
                if (rotation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(rotation);
                    // A 90 or 270 rotation swaps the bitmap width and height.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                ImageParam imageParam = getTrimmingData(rotation, mm2Pix(leftMargin), mm2Pix(topMargin), mm2Pix(rightMargin), mm2Pix(downMargin), bitmap);
                if (imageParam == null) {
                    throw new JCPrinter.PrinterException(6656);
                }
                byte[] imgData = imageParam.data;
                int w = imageParam.width;
                int h = imageParam.height;
                // Each input byte packs eight pixels, most significant bit first. A set bit
                // becomes 0 and a clear bit becomes 1, so output is one inverted byte per pixel.
                // Example: 0xA0 gives 0,1,0,1,1,1,1,1. The buffer holds w*h bytes, so the data
                // must carry at most w*h bits, or put throws.
                ByteBuffer byteBuffer = ByteBuffer.allocate(w * h);
                for (int index = 0; index < imgData.length; index++) {
                    if ((imgData[index] & 0x80) == 0x80) {
                        byteBuffer.put((byte) 0);
                    } else {
                        byteBuffer.put((byte) 1);
                    }
                    if ((imgData[index] & 0x40) == 0x40) {
                        byteBuffer.put((byte) 0);
                    } else {
                        byteBuffer.put((byte) 1);
                    }
                    if ((imgData[index] & 0x20) == 0x20) {
                        byteBuffer.put((byte) 0);
                    } else {
                        byteBuffer.put((byte) 1);
                    }
                    if ((imgData[index] & 0x10) == 0x10) {
                        byteBuffer.put((byte) 0);
                    } else {
                        byteBuffer.put((byte) 1);
                    }
                    if ((imgData[index] & 0x08) == 0x08) {
                        byteBuffer.put((byte) 0);
                    } else {
                        byteBuffer.put((byte) 1);
                    }
                    if ((imgData[index] & 0x04) == 0x04) {
                        byteBuffer.put((byte) 0);
                    } else {
                        byteBuffer.put((byte) 1);
                    }
                    if ((imgData[index] & 0x02) == 0x02) {
                        byteBuffer.put((byte) 0);
                    } else {
                        byteBuffer.put((byte) 1);
                    }
                    if ((imgData[index] & 0x01) == 0x01) {
                        byteBuffer.put((byte) 0);
                    } else {
                        byteBuffer.put((byte) 1);
                    }
                }
                // The dot-limit and size checks run only after the image work, so invalid sizes
                // still pay for scaling and trimming.
                if (mm2Pix(cutWidth) > getPointLimit()) {
                    throw new JCPrinter.PrinterException(6147);
                }
                if (cutWidth <= 0 || cutHeight <= 0) {
                    throw new JCPrinter.PrinterException(6147);
                }

                imgData = byteBuffer.array();
                pageData = generatePrintData(imgData, w, h, false, true);
                // Canvas size stays in millimetres here while page width and height are in dots.
                pageData.canvasWidth = cutWidth;
                pageData.canvasHeight = cutHeight;
                pageData.pageHeight = h;
                pageData.pageWidth = w;
                pageData.rotation = rotation;
            } catch (JSONException e) {
                throw new JCPrinter.PrinterException(6656);
            }
        } catch (JCPrinter.PrinterException e) {
            printState.set(3);
            printCallback.onError(e.errorCode);
            return null;
        }
        return pageData;
    }

    /**
     * 图像转成RGB数据
     *
     * @param bitmap 待打印图片
     * @return 每个像素的红色分量
     */
    public byte[] bitmap2RGBData(Bitmap bitmap) {
        // Keeps only the red channel, one byte per pixel; for example a pixel 0xFF3366CC yields
        // 0x33.
        int bytes = bitmap.getWidth() * bitmap.getHeight();
        int[] pixels = new int[bytes];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0,
                bitmap.getWidth(), bitmap.getHeight());
        byte[] rgbData = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int red = (pixels[i] >> 16) & 0xff;
            rgbData[i] = (byte) red;
        }
        return rgbData;
    }

    /**
     * 获取打印数据
     *
     * @param rotation 打印角度
     * @param left     左边距
     * @param top      顶边距
     * @param right    右边距
     * @param down     底边距
     * @param image    原图
     */
    private ImageParam getTrimmingData(int rotation, int left, int top, int right, int down, Bitmap image) {
        // Delegates with isReverse false, so thresholded data keeps the library's default
        // polarity.
        return getTrimmingData(rotation, left, top, right, down, image, false);
    }

    /**
     * 获取打印数据
     *
     * @param rotation  打印角度
     * @param left      左边距
     * @param top       顶边距
     * @param right     右边距
     * @param down      底边距
     * @param image     原图
     * @param isReverse 处理后的图片反色
     */
    private ImageParam getTrimmingData(int rotation, int left, int top, int right, int down, Bitmap image, boolean isReverse) {
        // The image travels as Base64 text: margins are applied to the encoded bitmap, and the
        // returned bytes are treated as Base64 again.
        String imgBase64 = Base64BitmapUtil.bitmapToBase64(image);
        byte[] imgData = JcImageSdkApi.imageMarginPro(imgBase64, left, top, right, down);
        if (imgData == null) {
            return null;
        }
        // The crop is measured on the bitmap before margins were applied.
        int cutSize = calculateCrop(image, rotation);
        imgData = imageCrop(cutSize, imgData);
        if (imgData == null) {
            return null;
        }
        ImageParam result = new ImageParam();
        String processedImgBase64 = new String(imgData);
        // Decoded only to read the final width and height for the result.
        Bitmap processedImg = Base64BitmapUtil.base64ToBitmap(processedImgBase64);
        result.height = processedImg.getHeight();
        result.width = processedImg.getWidth();
        // Thresholds at 127 with no reversal; the result is packed pixel data for the bitmap
        // overload of generatePageData to unpack.
        result.data = JcImageSdkApi.thresholdImageProcess(new String(imgData), false, 1.0, 127, isReverse);
        return result;
    }

    protected byte[] imageCrop(int cropSize, byte[] imgData) {
        // A cropSize of 0 returns the input unchanged. Otherwise cropSize is passed in the second
        // and fourth positions with zero in the others, and a null library result becomes null.
        if (cropSize != 0) {
            imgData = JcImageSdkApi.imageCrop(new String(imgData), 0, cropSize, 0, cropSize);
            if (imgData == null) {
                return null;
            }
        }
        return imgData;
    }

    /**
     * 计算裁切尺寸
     *
     * @param processedImg 待裁切的图片
     * @param rotation     打印角度
     * @return 单侧裁切的点数
     */
    private int calculateCrop(Bitmap processedImg, int rotation) {
        // Returns half the excess over the dot limit, measured on height for 90 or 270 and on
        // width otherwise. Example: limit 384 and width 401 give 8 per side, leaving 385 dots.
        int cutSize = 0;
        if (rotation == 90 || rotation == 270) {
            if (processedImg.getHeight() > getPointLimit()) {
                cutSize = (processedImg.getHeight() - getPointLimit()) / 2;
            }
        } else {
            if (processedImg.getWidth() > getPointLimit()) {
                cutSize = (processedImg.getWidth() - getPointLimit()) / 2;
            }
        }
        return cutSize;
    }

    @Override
    public synchronized void commitData(PagePrintTask task, String softwareVersion, String hardwareVersion) {
        // Only states 0, 1 and 5 accept work; a paused, cancelled or failed task ignores the
        // commit silently.
        int printState = this.printState.get();
        if (printState != 0 && printState != 1 && printState != 5) {
            return;
        }
        this.pagePrintTask = task;
        PrintLog.debug(TAG, "commitData", "task is " + task.toString());
        this.softwareVersion = softwareVersion;
        this.hardwareVersion = hardwareVersion;
        // The task must carry a PageData instance, or this cast throws before printing starts.
        pageData = (PageData) task.pageData;
        try {
            // printPage handles PrinterException itself; anything else is only printed here.
            printPage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 开始Job
     *
     * @param callback     printCallback
     * @param inputStream  设备输入流
     * @param outputStream 设备输出流
     */
    @Override
    public void startJob(PrintCallback callback, InputStream inputStream, OutputStream outputStream) {
        // No instruction is sent here: state 0 makes printPage send the start instruction on the
        // first commit.
        mPausePage = 0;
        pageIndex = 1;
        this.inputStream = inputStream;
        this.outputStream = outputStream;
        this.printCallback = callback;
        PrintLog.info(TAG, "startJob", "inputStream:" + inputStream + "  this:" + this);
        DataSend.sCancelJob = false;
        try {
            // The heartbeat is switched off while the job owns the streams; cancel, pause and
            // endJob turn it back on.
            HeartBeatConstant.getInstance().setBeat(false);
            printState.set(0);
            PrintLog.info(TAG, "startJob", "设置为PRINT_STATE_IDLE");
        } catch (JCPrinter.PrinterException e) {
            handleException(e);
        }
    }

    @Override
    public void pause(InputStream is, OutputStream os) {
        PrintLog.debug(TAG, "pause", "begin, state:" + printState.get());
        // Taking printLock waits for the copy loop's next 10 ms wait, so a pause lands between
        // pages, never inside one.
        synchronized (printLock) {
            mPausePage = mCurrentPage;
            // State 2 makes the copy loop stop, and 6 afterwards tells cancelJob and endJob that
            // end-job was already sent.
            printState.set(2);
            sendEndJob();
            printState.set(6);
        }
        HeartBeatConstant.getInstance().setBeat(true);
        // Called directly on the caller's thread, not posted to mainHandler, and it needs a
        // callback from startJob.
        printCallback.onPause(true);
        PrintLog.debug(TAG, "pause", "end, state:" + printState.get());
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public PagePrintTask getPagePrintTask() {
        return pagePrintTask;
    }

    @Override
    public void resume(InputStream is, OutputStream os) {
        PrintLog.debug(TAG, "resume", "begin");
        // Nothing is sent here: state 0 makes the next commitData resend the start instruction and
        // print again.
        mPausePage = 0;
        mCurrentPage = 0;
        printState.set(0);
        if (printCallback != null) {
            printCallback.onResume(true);
        }
        PrintLog.debug(TAG, "resume", "end " + printState);
    }

    protected boolean cancelPrint() {
        sendEndJob();
        return true;
    }

    /**
     * 启动打印
     */
    protected void printPage() {
        // Local copy so cancelJob setting the field to null does not break the loop below.
        PagePrintTask task = pagePrintTask;
        try {
            DataProcess.setIgnoredErrors(new byte[0]);
            if (hasHeartbeat()) {
                HeartBeatConstant.getInstance().setBeat(false);
            }
            synchronized (printLock) {
                PrintLog.debug(TAG, "printPage", "begin state:" + printState.get());
                // Paused or cancelled jobs send nothing.
                if (printState.get() == 2 || printState.get() == 3) {
                    return;
                }
                PrintLog.info(TAG, "startJob", "printPage");
                // From state 0 this sends the start instruction and moves to 1; state 5 sends
                // nothing and skips the loop.
                if (printState.get() == 0) {
                    sendPrintStart();
                }
                // Each pass sends one full copy of the same pageData, then decreases the task's
                // remaining count.
                while (!task.isFinish() && printState.get() == 1) {
                    PrintLog.debug(TAG, "printPage", "send PageData begin");
                    sendPageStart();
                    sendPageSize(pageData);
                    sendPrintData(pageData);
                    sendEndPage();
                    task.decrease();
                    // Progress is posted, so listeners may see it after later pages have already
                    // been sent.
                    callbackProgress(task.getPageIndex(), task.getQuantityProgress());
                    if (task.remain <= 0 && printState.get() == 2) {
                        String logstr = "pagePrintTask.remain is" + task.remain + "----print state is " + printState;
                        PrintLog.debug(TAG, "startPrint", logstr);
                        break;
                    }
                    try {
                        // Waiting releases printLock for up to 10 ms so pause or cancelJob can
                        // take it and change the state, which ends the loop.
                        printLock.wait(10);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    PrintLog.debug(TAG, "printPage", "send PageData end, state:" + printState.get());
                }
            }
        } catch (JCPrinter.PrinterException e) {
            printState.set(4);
            handleException(e);
        }
        PrintLog.debug(TAG, "printPage", "end state:" + printState);
    }

    protected void startPrint() {
    }

    protected void setMargin(int rotation, int left, int top, int right, int bottom, int width, int height) throws JSONException {
        // Negative margins, or margins that leave no printable area, give 5376.
        if (left < 0 || top < 0 || right < 0 || bottom < 0) {
            throw new JCPrinter.PrinterException(5376);
        }
        int tempWidth = width;
        int tempHeight = height;
        // For 0 and 180 the sides are swapped before the check, so left+right is tested against
        // height. Example: rotation 0, width 400, height 240 and left+right 240 is rejected.
        if (rotation != 90 && rotation != 270) {
            tempWidth = height;
            tempHeight = width;
        }
        if (tempWidth <= (left + right) || tempHeight <= (top + bottom)) {
            throw new JCPrinter.PrinterException(5376);
        }
    }

    protected void setMargin(int rotation, JSONObject printerImageProcessingInfoJSONObject, double width, double height) throws JSONException {
        // Missing margins default to four zeros; present ones must number exactly four and be
        // non-negative.
        if (printerImageProcessingInfoJSONObject.has("margin")) {
            JSONArray marginInfo = printerImageProcessingInfoJSONObject.getJSONArray("margin");
            if (marginInfo.length() != 4) {
                throw new JCPrinter.PrinterException(5376);
            } else {
                for (int i = 0; i < marginInfo.length(); i++) {
                    if (marginInfo.getDouble(i) < 0.0) {
                        throw new JCPrinter.PrinterException(5376);
                    }
                }
            }
            double tempWidth = width;
            double tempHeight = height;
            // Same side swap as the integer overload, but checked in millimetres before
            // conversion.
            if (rotation != 90 && rotation != 270) {
                tempWidth = height;
                tempHeight = width;
            }
            if (tempWidth <= marginInfo.getDouble(0) + marginInfo.getDouble(2) ||
                    tempHeight <= marginInfo.getDouble(1) + marginInfo.getDouble(3)) {
                throw new JCPrinter.PrinterException(5376);
            }
            for (int i = 0; i < marginInfo.length(); i++) {
                // Replaced in place with dots; at 8 dots per mm, 1.5 mm becomes 12.
                marginInfo.put(i, mm2Pix(marginInfo.getDouble(i)));
            }
        } else {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(0).put(0).put(0).put(0);
            printerImageProcessingInfoJSONObject.put("margin", jsonArray);

        }
    }

    /**
     * 发送开始Job指令
     */
    protected void sendPrintStart() {
        // When already in state 1 the instruction is not resent; a failed send sets state 4 and
        // throws 2306.
        if (printState.get() != 1) {
            if (DataSend.printStartInstructionSend(outputStream, inputStream) != 0) {
                printState.set(4);
                throw new JCPrinter.PrinterException(2306);
            } else {
                PrintLog.info(TAG, "startJob", "设置为PRINT_STATE_START");
                printState.set(1);
            }
        } else {
            PrintLog.info(TAG, "startJob", "设置为PRINT_STATE_START");
            printState.set(1);
        }
    }

    /**
     * 发送开始Page指令
     */
    protected void sendPageStart() {
        // A failed page-start sets state 4 before throwing 5637.
        if (DataSend.printPageStartInstructionSend(outputStream, inputStream, printCallback) != 0) {
            //发送指令失败
            printState.set(4);
            throw new JCPrinter.PrinterException(5637);
        } else {
            PrintLog.info(TAG, "sendPageStart", "页开始成功");
        }
    }

    protected void sendPageSize(PageData pageData) {
        // Sends the page height in dot lines; failure throws 5642, and printPage then sets state
        // 4.
        if (DataSend.printPageHeightInstructionSend(pageData.pageHeight, outputStream, inputStream, printCallback) != 0) {
            throw new JCPrinter.PrinterException(5642);
        }
    }

    /**
     * 判断当前状态是否为取消
     *
     * @return 是否取消
     */
    protected boolean isInCancelJob() {
        // handleException uses this to suppress error callbacks during cancel.
        return printState.get() == 3;
    }

    /**
     * Subclasses can override to list error codes that handleException must not report.
     */
    protected HashSet<Integer> getIgnoredErrorCode() {
        return new HashSet<>();
    }

    /**
     * When true, printPage turns the heartbeat off before sending.
     */
    protected boolean hasHeartbeat() {
        return true;
    }

    /**
     * 处理异常，根据打印状态回调打印异常，该方法不会中断流程
     *
     * @param e 异常
     */
    protected void handleException(JCPrinter.PrinterException e) {
        // Always logs; the callback fires only when set, the job is not cancelling and the code is
        // not ignored.
        PrintLog.logException(TAG, "handleException", e);
        LogFileUtils.w("JCPrinterSDK", Log.getStackTraceString(e));
        if (printCallback != null && !isInCancelJob() && !getIgnoredErrorCode().contains(e.errorCode)) {
            printCallback.onError(e.errorCode);
        }
        LogFileUtils.logError(e.errorCode);
    }

    /**
     * 查询打印机是否空闲，非空闲时抛出异常
     */
    protected void queryPrinterIdle() {
        // Throws 2306 when the printer does not report itself free.
        if (!DataSend.getPrinterQueryIsFree(outputStream,
                inputStream)) {
            throw new JCPrinter.PrinterException(2306);
        }
    }


    protected void callbackProgress(final int pageIndex, final int quantityIndex) {
        // Sends an empty info map; the overload below forwards caller-supplied details.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                printCallback.onProgress(pageIndex, quantityIndex, new HashMap<String, Object>());
            }
        });
    }

    protected void callbackProgress(final int pageIndex, final int quantityIndex, final HashMap<String, Object> progressInfo) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                printCallback.onProgress(pageIndex, quantityIndex, progressInfo);
            }
        });
    }

    /**
     * Posted to the main thread like the progress callbacks.
     */
    protected void callRibbonUsed(final double ribbonLenOfMM) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                printCallback.onRibbonUsed(ribbonLenOfMM);
            }
        });
    }

    /**
     * 结束页
     */
    protected void sendEndPage() {
        // A nonzero result from the end-page check throws 5638.
        int res = DataCheck.checkEndPage(15, outputStream, inputStream, printCallback);
        PrintLog.info(TAG, "sendEndPage", "receive response");
        if (res != 0) {
            throw new JCPrinter.PrinterException(5638);
        }
    }

    protected boolean needWaitAfterEndJob() {
        return false;
    }

    /**
     * 结束整个Job
     *
     * @return 是否结束成功
     */
    protected boolean sendEndJob() {
        // Never throws on a bad response: it reports 5632 with a second argument of 3 and returns
        // false, and callers continue either way.
        boolean result = false;
        PrintLog.debug(TAG, "sendEndJob", "begin");
        try {
            int res = DataCheck.checkEndJob(15, outputStream, inputStream, printCallback);
            if (res != 0) {
                if (printCallback != null) {
                    printCallback.onError(5632, 3);
                }
            } else {
                result = true;
            }
        } finally {
            PrintLog.debug(TAG, "sendEndJob", "end");
        }
        return result;
    }

    /**
     * 发送页数据
     *
     * @param pageData 页数据
     */
    protected void sendPrintData(PageData pageData) {
        // After each block's lines, while at least 200 lines remain, it asks the printer to
        // confirm block blockCount, counted from 1. Example: 450 lines give checks after blocks 1
        // and 2 only, leaving 50 unchecked. BLOCK_LINE_COUNT must match the 200 used in
        // generatePrintData for blocks and checks to line up.
        int pageHeight = pageData.pageHeight;
        PrintLog.debug(TAG, "sendPrintData", "pageHeight is " + pageHeight);
        int blockCount = 1;
        for (PageData.BlockData blockData : pageData.blocks) {
            for (PageData.LineData lineData : blockData.lines) {
                sendLineData(lineData);
            }
            if (pageHeight >= BLOCK_LINE_COUNT) {
                // A failed block confirmation throws 1539.
                if (!DataCheck.printCheckData200(outputStream, inputStream, blockCount++, printState.get() == 0)) {
                    throw new JCPrinter.PrinterException(1539);
                }
                pageHeight = pageHeight - BLOCK_LINE_COUNT;
            }
        }
    }

    /**
     * 生成打印数据
     *
     * @param data      待打印数据
     * @param width     图片宽
     * @param height    图片高
     * @param isReverse 是否反色
     * @param isSplit   是否分块
     * @return PageData实例对象
     */
    protected PageData generatePrintData(byte[] data, int width, int height, boolean isReverse, boolean isSplit) {
        // Splits the pixel data into blocks of 200 lines, limited to the printer's dot width.
        return BitmapUtil.generatePageData(data, width, height, 200, getPointLimit(), isReverse, isSplit);
    }


    /**
     * 打印机最大打印宽度点数
     *
     * @return 点数
     */
    protected abstract int getPointLimit();

    /**
     * 一毫米的点数
     *
     * @return 点数
     */
    protected abstract float getPrinterMultiple();

    /**
     * 将一行图片数据发送到打印机端
     *
     * @param lineData 行数据
     */
    protected void sendLineData(PageData.LineData lineData) {
        // Writes one raw line and sleeps 1 ms, so large pages take at least one millisecond per
        // line.
        try {
            DataSend.writeData(outputStream, lineData.data);
            SystemClock.sleep(1);

        } catch (IOException e) {
            LogFileUtils.w(TAG, "exception in LineData " + e.getMessage());
            // Any write failure becomes 5632, which printPage turns into state 4.
            throw new JCPrinter.PrinterException(5632);
        }
    }

    protected void sendPrintTimes(int times) {
        LogFileUtils.d("PrintCache", "sendPrintTimes " + times);
        int res = DataSend.printTimesInstructionSend(times,
                outputStream, inputStream, printCallback);
        // The nonzero result itself is thrown as the error code.
        if (res != 0) {
            throw new JCPrinter.PrinterException(res);
        }
    }

    private void waitPrinterEndJob() {
        // Returns after at most 500 ms, or earlier if notified on lock.
        synchronized (lock) {
            try {
                lock.wait(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 毫米换算成像素
     *
     * @param mm 毫米
     * @return 像素个数
     */
    @Override
    public int mm2Pix(double mm) {
        // Rounds up any fraction above 1e-10. Example at 8 dots per mm: 2.5 mm gives 20 and 2.55
        // mm gives 20.4, rounded to 21.
        double pix = mm * getPrinterMultiple();
        double decimal = pix - Math.floor(pix);
        if (decimal < 1e-10) {
            pix = (int) pix;
        } else {
            pix = (int) pix + 1;
        }
        return (int) pix;
    }

    /**
     * This commitJob and the following drawing and page overrides are empty; getPreview returns
     * null.
     */
    @Override
    public void commitJob(String printData, String fontInformation, String otherInformation, OutputStream os, InputStream is) {

    }

    @Override
    public void commitJob(boolean isDetectConnect, int currentPage, int width, String data, OutputStream os, InputStream is, PrintCallback callback) {

    }

    @Override
    public void startJob(double width, double height, int paperType, double leftMargin, double topMargin, double rightMargin, double downMargin) {

    }

    @Override
    public void startPage(Canvas canvas, int pageIndex) {

    }

    @Override
    public void drawOval(Canvas canvas, double left, double top, double right, double bottom, double xRadius, double yRadius, double angle, int direction, int bold) {

    }

    @Override
    public void drawOval(Canvas canvas, double left, double top, double right, double bottom, double angle, int direction, int bold) {

    }

    @Override
    public void drawCircle(Canvas canvas, double x, double y, double xRadius, double yRadius, double rotation, double unknown, int direction) {

    }

    @Override
    public void drawCircle(Canvas canvas, double x, double y, double radius, double unknown, int direction) {

    }

    @Override
    public void drawRoundRect(Canvas canvas, double left, double top, double right, double bottom, double xRadius, double yRadius, double strokeWidth, double rotation, int direction, int bold) {

    }

    @Override
    public void drawRoundRect(Canvas canvas, double left, double top, double right, double bottom, double xRadius, double yRadius, int direction, int bold) {

    }

    @Override
    public void drawRectangle(Canvas canvas, double left, double top, double right, double bottom, double strokeWidth, double startAngle, double endAngle, int direction, int bold) {

    }

    @Override
    public void drawRectangle(Canvas canvas, double left, double top, double right, double bottom, double angle, int direction, int bold) {

    }

    @Override
    public void drawLine(Canvas canvas, double startX, double startY, double stopX, double stopY, double pointX, double pointY, double size, int strokeWidth) {

    }

    @Override
    public void drawLine(Canvas canvas, double startX, double startY, double stopX, double stopY, double size, int strokeWidth) {

    }

    @Override
    public void drawBitmap(Canvas canvas, Bitmap bitmap, double left, double top, double right, double bottom, int direction) {

    }

    @Override
    public void drawText(Canvas canvas, String text, double left, double top, double right, double bottom, double pointX, double pointY, float pointSize, byte alignment, int bold, int italic, boolean antialias, String fontName) {

    }

    @Override
    public void drawText(Canvas canvas, String text, double left, double top, double right, double bottom, double pointX, double pointY, float pointSize, byte alignment, int bold, int italic, boolean antialias, Typeface typeface) {

    }

    @Override
    public void drawQrCode(Canvas canvas, String content, double left, double top, double size, int direction) {

    }

    @Override
    public void drawBarCode(Canvas canvas, String code, int format, double left, double top, double right, double bottom, double rotation, double direction, int outputFormat, int alignment) {

    }

    @Override
    public Bitmap getPreview() {
        return null;
    }

    @Override
    public void endPage(int count) {

    }

    /**
     * The returned array is stored as imageCrop in the printer info before image generation.
     */
    protected abstract int[] getImageCropData(int colorMode, int rotation, double width, double height);

    public int getByteIndexOf(byte[] source, byte[] target, int sourceOffset, int sourceCount) {
        if (source == null || target == null || source.length == 0 || target.length == 0) {
            return -1;
        }
        // sourceCount is clamped to the array length and used as an exclusive end index. Example:
        // source {1,2,3,2,3}, target {2,3}, offset 2 returns 3.
        sourceCount = sourceCount > source.length ? source.length : sourceCount;
        for (int i = sourceOffset; i < sourceCount; i++) {
            // Only positions where the whole target still fits before sourceCount are compared.
            if (source[i] == target[0] && i + target.length <= sourceCount) {
                int j = 1;
                while (j < target.length) {
                    if (source[i + j] != target[j]) {
                        break;
                    }
                    j++;
                }
                if (j == target.length) {
                    return i; //match the whole target
                }
            }
        }
        return -1;
    }
}
