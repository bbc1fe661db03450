/*
 * Drives label printing on the P1 model. It reuses the step-queue protocol of its base class,
 * B32PrintTask, and converts millimetres to printer dots at 11.81 per millimetre. printPage trims
 * blank head and tail lines from the page image and rebuilds the page data. It then queues three
 * steps, print_start, print_page and wait_progress, and drains them on the calling thread;
 * waitProgress keeps re-queuing itself until the page task finishes. pause and cancelJob either
 * run their printer exchange inline, when no loop is draining the queue, or slip a step into the
 * queue. mStepLock keeps the queue's emptiness and mStepLoopRunning consistent between those
 * threads.
 */
package com.melbebex.www.jcprintersdk.printer.p1;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.melbebex.www.jcprintersdk.Constant;
import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataGenerator;
import com.melbebex.www.jcprintersdk.data.DataProcess;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.heartbeatutil.HeartBeatConstant;
import com.melbebex.www.jcprintersdk.log.PrintLog;
import com.melbebex.www.jcprintersdk.printer.BitmapUtil;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.printer.IxlebexPrinterTask;
import com.melbebex.www.jcprintersdk.printer.PageData;
import com.melbebex.www.jcprintersdk.printer.b32.B32PrintTask;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;
import com.melbebex.www.jcprintersdk.util.ByteUtil;
import com.melbebex.www.jcprintersdk.util.CommonDraw;
import com.melbebex.www.jcprintersdk.util.LogFileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p><b>Description:</b><br>
 *  P1打印机实现类
 */
public class P1PrintTask extends B32PrintTask {
    private static final String TAG = "P1PrintTask";
    // 最大纸宽
    private static final int MAX_LABEL_WIDTH = 664;
    // 模糊度
    private static final int CHECK_FOR_200 = 200;
    // 最小边界1.5mm
    private static final int MIN_MARGIN_TOP = 3;
    private boolean isCancelJob;
    /**
     * Page size in dots, set by startJob(mm) and used by startPage and endPage as the canvas size.
     */
    private int mWidth = 0;
    private int mHeight = 0;

    /**
     * Margins in dots, computed by startJob(mm); the top margin is raised to 3 mm when the
     * truncated millimetre value is below 3.
     */
    int mMarginTop;
    int mMarginLeft;
    int mMarginRight;
    int mMarginBottom;

    private int mPrintCopies;

    // 总的打印张数
    private int mTotalQuantityOfPrints;

    // 起始打印的张数
    private int mCurrentPrintJobQuantity;

    // 图片
    private Bitmap mPageBitmap;
    /**
     * Holds at most one bitmap, because endPage clears the list before adding the page it just
     * rendered.
     */
    private final List<Bitmap> mPrintBitmaps = new ArrayList<>();
    private int mOrientation;

    private static P1PrintTask sP1PrintTask;
    /**
     * Reset by startJob(callback, streams) and incremented once per page index parsed in
     * waitProgress. It is sent as the starting index in sendPrintTimes.
     */
    private int printedQuantity;

    private final boolean isEndJob = true;
    private boolean mAllowCancel;
    private boolean mPrintingProcessCancelJobSuccess;

    /**
     * Blank rows found at the head and tail of the page image. dataHeight is the printed height
     * left between them. sendPageSize, sendPrintData and the carbonUsed value in waitProgress all
     * read dataHeight.
     */
    private int dataBlankMarginTop;
    private int dataBlankMarginEnd;
    private int dataHeight;

    private CommitJobThread mCommitJobThread;

    /**
     * Guards the pairing of stepQueue's emptiness with mStepLoopRunning, so a pause or cancel
     * never runs inline while printPage is about to take a step.
     */
    private final Object mStepLock = new Object();
    /**
     * True while printPage's loop has found a queued step, including while that step runs. It is
     * volatile because pause reads it without taking mStepLock.
     */
    private volatile boolean mStepLoopRunning;


    /**
     * Protected so that callers go through getInstance; both cancel flags start out true until
     * startJob(mm) clears them.
     */
    protected P1PrintTask() {
        mPrintingProcessCancelJobSuccess = true;
        mAllowCancel = true;
    }

    /**
     * Lazily creates the one shared instance, rechecking inside the class lock so that two first
     * callers cannot create two instances.
     */
    public static P1PrintTask getInstance() {

        if (sP1PrintTask == null) {
            synchronized (P1PrintTask.class) {
                if (sP1PrintTask == null) {
                    sP1PrintTask = new P1PrintTask();
                }
            }
        }
        return sP1PrintTask;
    }

    /**
     * 仿照android PrintManager的接口调用
     * 根据宽度，高度启动打印
     *
     * @param widthMillimeters  宽度,毫米
     * @param heightMillimeters 高度,毫米
     * @param orientation       旋转角度
     * @param marginTop         上边距毫米
     * @param marginLeft        左边距毫米
     * @param marginBottom      下边距毫米
     * @param marginRight       右边距毫米
     */
    @Override
    public void startJob(double widthMillimeters, double heightMillimeters
            , int orientation, double marginTop, double marginLeft, double marginBottom, double marginRight) {
        // DataSend.sCancelJob is a static flag that cancelJob sets to true; clearing it here lets
        // the new job's transfers go ahead.
        isCancelJob = false;
        DataSend.sCancelJob = false;
        mPrintingProcessCancelJobSuccess = false;
        mAllowCancel = false;
        mCurrentPrintJobQuantity = 0;
        mPrintCopies = 0;
        mTotalQuantityOfPrints = 1;


        mOrientation = orientation;
        // The cast truncates before the comparison: 2.5 mm gives 2 < 3, so the margin is mm2Pix(3)
        // = 36 dots; 3.5 mm gives 3, so it is mm2Pix(3.5) = 42 dots.
        mMarginTop = (int) marginTop < 3 ? mm2Pix(3) : mm2Pix(marginTop);
        mMarginBottom = mm2Pix(marginBottom);
        mMarginLeft = mm2Pix(marginLeft);
        mMarginRight = mm2Pix(marginRight);

        // Rounds up through mm2Pix, so a 50 mm width becomes 590.5, which is stored as 591 dots.
        mWidth = mm2Pix(widthMillimeters);
        mHeight = mm2Pix(heightMillimeters);
    }

    /**
     * 获取Canvas，自行绘制图片(解决动态生成条码、二维码和文字的问题)
     * 用法仿照android PrintManager的接口调用逻辑
     * startJob()
     * ...
     * startPage()
     * drawBitmap();
     * drawLine();
     * drawText();
     *
     * endPage();
     * ...
     * commitJob();
     *
     * @param canvas    画布
     * @param pageIndex 页码
     */
    @Override
    public void startPage(Canvas canvas, int pageIndex) {
        CommonDraw.startPage(canvas, mWidth, mHeight, pageIndex);
    }

    /**
     * 从画布结束页码获取
     *
     * @param pageIndex 页码
     */
    @Override
    public void endPage(int pageIndex) {
        // Renders the page drawn since startPage at mWidth by mHeight dots and makes it the only
        // bitmap queued for printing.
        this.mPageBitmap = CommonDraw.endPage(mWidth, mHeight, pageIndex);

        mPrintBitmaps.clear();
        mPrintBitmaps.add(mPageBitmap);
    }

    /**
     * 设置打印份数
     *
     * @param number 打印张数
     */
    @Override
    public void setTotalQuantityOfPrints(int number) {
        // Not validated here; printPage rejects a total of zero or less with error 24737.
        mTotalQuantityOfPrints = number;
    }

    @Override
    public void startJob(PrintCallback printCallback, final InputStream inputStream, final OutputStream outputStream) {
        // Clears leftover steps from a previous job so that printPage's loop starts from an empty
        // queue. printedQuantity restarts at 0 for the first page-count instruction.
        super.startJob(printCallback, inputStream, outputStream);
        isCancelJob = false;
        stepQueue.clear();

        printedQuantity = 0;
    }

    /*
    * 提交打印任务
    * */
    @Deprecated
    @Override
    public void commitJob(final boolean isPrintFirstPage, final int quantity, int orientation, String direction,
                          final OutputStream outputStream, final InputStream inputStream, final PrintCallback printCallback) {
        // Only logs a warning; nothing is sent to the printer.
        LogFileUtils.w(TAG, "call deprecated function:commitJob");
    }

    /**
     * 设置打印边界
     *
     * @param width  页面毫米宽度
     * @param height 页面毫米高度
     * @throws JSONException
     */
    @Override
    protected void setMargin(int angle, JSONObject bData, double width, double height) throws JSONException {
        // The "margin" array holds four millimetre values. Entries 0 and 2 are checked against the
        // vertical extent and entries 1 and 3 against the horizontal one, and all four are
        // rewritten in place as dots. A wrong length, a negative entry or margins that leave no
        // printable area throw 5376.
        if (bData.has("margin")) {
            JSONArray margin = bData.getJSONArray("margin");
            if (margin.length() != 4) {
                // 参数不合法
                throw new JCPrinter.PrinterException(5376);
            } else {
                for (int i = 0; i < margin.length(); i++) {
                    double dMargin = margin.getDouble(i);
                    if (dMargin < 0) {
                        // 边界不合法
                        throw new JCPrinter.PrinterException(5376);
                    }
                }
                // A positive trimming value, in dots, raises the margins at positions 1 and 3
                // further down.
                int trimming = BitmapFileUtils.getTrimming(
                        angle,
                        mm2Pix(width),
                        mm2Pix(height),
                        BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES,
                        getPointLimit());
                double offsetX, offsetY;
                // At 90 or 270 degrees the page is turned, so its millimetre width becomes the
                // vertical extent and its height the horizontal one.
                if (angle == 90 || angle == 270) {
                    offsetY = width;
                    offsetX = height;
                } else {
                    offsetY = height;
                    offsetX = width;
                }

                // The opposing margins must sum to less than their extent: a 30 mm extent with
                // margins of 15 and 15 gives 30 <= 30 and is rejected.
                if (offsetY <= margin.getDouble(0) + margin.getDouble(2) || offsetX <= margin.getDouble(1) + margin.getDouble(3)) {
                    throw new JCPrinter.PrinterException(5376);
                }

                // With no trimming, each margin is raised to at least 1.5 mm (MIN_MARGIN_TOP / 2)
                // before conversion: 0.5 mm becomes 1.5 mm, which is 17.715 and rounds up to 18
                // dots.
                if (trimming <= 0) {
                    for (int i = 0; i < margin.length(); i++) {
                        double dMargin = margin.getDouble(i);
                        if (dMargin < MIN_MARGIN_TOP / 2d) {
                            dMargin = MIN_MARGIN_TOP / 2d;
                        }
                        margin.put(i, mm2Pix(dMargin));
                    }
                } else {
                    // getInt drops the fractional millimetres, so 2.7 is read as 2 and becomes 24
                    // dots. Top and bottom have a floor of 1.5 mm; left and right have a floor of
                    // trimming + 18 dots. For example, with trimming 10, a 1 mm left margin gives
                    // max(12, 28) = 28.
                    margin.put(0, mm2Pix(Math.max(margin.getInt(0), MIN_MARGIN_TOP / 2d)))
                            .put(1, Math.max(mm2Pix(margin.getInt(1)), trimming + 18))
                            .put(2, mm2Pix(Math.max(margin.getInt(2), MIN_MARGIN_TOP / 2d)))
                            .put(3, Math.max(mm2Pix(margin.getInt(3)), trimming + 18));
                }
            }
        } else {
            // With no margin given, all four sides get 1.5 mm, which is 18 dots.
            JSONArray margin = new JSONArray();
            int defaultMargin = mm2Pix(MIN_MARGIN_TOP / 2d);
            margin.put(defaultMargin).put(defaultMargin).put(defaultMargin).put(defaultMargin);
            bData.put("margin", margin);
        }
    }

    /**
     * 获取图片裁剪尺寸
     *
     * @param pageIndex   当前页码
     * @param angle       图片角度
     * @param pageWidth   页面毫米宽度
     * @param pageHeight  页面毫米高度
     * @return
     */
    @Override
    protected int[] getImageCropData(int pageIndex, int angle, double pageWidth, double pageHeight) {
        // The same trimming used by setMargin fills positions 1 and 3, matching the horizontal
        // margin positions. A non-positive value is replaced by 0, so nothing is cropped.
        int trimming = BitmapFileUtils.getTrimming(
                angle,
                mm2Pix(pageWidth),
                mm2Pix(pageHeight),
                BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES,
                getPointLimit());
        if (trimming <= 0) {
            trimming = 0;
        }
        return new int[] {0, trimming, 0, trimming};
    }

    @Override
    protected boolean sendEndJob() {
        try {
            // Any result other than 0 reports onError(5632, 3). The queue is cleared in both
            // cases, and the finally block turns the heartbeat back on even if checkEndJob throws,
            // undoing the pause set in printPage.
            int remainData = DataCheck.checkEndJob(15, outputStream, inputStream, printCallback);
            this.stepQueue.clear();
            if (remainData == 0) {
                return true;
            }
            if (printCallback != null) {
                printCallback.onError(5632, 3);
            }
        } finally {
            HeartBeatConstant.getInstance().setBeat(true);
        }
        return false;
    }

    @Override
    protected boolean cancelPrint() {
        try {
            // A 0 reply counts as success; any exception is printed and reported as false.
            return DataSend.cancelPrintInstructionSend(outputStream, inputStream) == 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 结束打印说明：
     * 当所有的打印数据都已经发送完后，调用该函数执行停止打印的指令。
     * 发送多张纸打印时，需要在打印完最后一张时，再调用该函数。
     *
     * @return 当前打印是否成功结束。
     */
    @Override
    public boolean endJob(OutputStream os, InputStream is, PrintCallback callback) {

        try {
            // Uses the task's own streams and callback rather than the arguments. sendEndJob's
            // result is not checked, so only a PrinterException makes this return false.
            sendEndJob();
            HeartBeatConstant.getInstance().setBeat(true);
        } catch (JCPrinter.PrinterException printerE) {
            handleException(printerE);
            return false;
        }
        return true;
    }

    @Override
    public int mm2Pix(double mm) {
        // Converts at 11.81 dots per millimetre and rounds any fractional part up: 2 mm is 23.62,
        // giving 24, and 10 mm is 118.1, giving 119. A whole-number result is kept as it is.
        double value = mm * 11.81;
        return (int) (value - Math.floor(value) >= 1e-10 ? (int) value + 1 : value);
    }

    /**
     * 像素到毫米的转换
     *
     * @param pixValue 像素
     * @return 毫米
     */
    public double pix2mm(double pixValue) {
        // Rounds up to two decimals, so 350 dots is 29.636 mm and is reported as 29.64.
        double mmValue = pixValue / 11.81;
        BigDecimal bigDecimal = new BigDecimal(mmValue);
        return bigDecimal.setScale(2, BigDecimal.ROUND_CEILING).doubleValue();
    }

    @Override
    protected void sendPrintStart() {
        // Skipped once printState is 1, which sendPrintTimes sets after a successful page-count
        // exchange, so re-running print_start does not resend the start instruction.
        if (printState.get() == 1) {
            return;
        }
        //发送总开始
        int result = DataSend.printStartInstructionSend(this.outputStream, this.inputStream);
        if (result != 0) {
            throw new JCPrinter.PrinterException(2306);
        }
        LogFileUtils.d("PrintCache", "总开始成功");
    }

    /**
     * Left empty, so no idle query is made before a page is queued.
     */
    @Override
    protected void queryPrinterIdle() {
    }

    /**
     * 空实现
     */
    @Override
    protected void startPrint() {
    }

    /**
     * Sends the current index and the total quantity. On success it sets printState to 1, so later
     * print_start runs skip both this and sendPrintStart; on failure it sets 4 and throws the
     * returned code.
     */
    protected void sendPrintTimes(int quantityIndex, int totalQuantity) {
        if (printState.get() == 1) {
            return;
        }
        int reason = DataSend.printPageNumberInstructionSend(quantityIndex, totalQuantity, this.outputStream, this.inputStream, printCallback);
        if (reason != 0) {
            printState.set(4);
            throw new JCPrinter.PrinterException(reason);
        }
        printState.set(1);
    }

    @Override
    protected void sendPageSize(PageData pageData) {
        // Reports the trimmed dataHeight rather than the full page height, together with the width
        // of the rebuilt page data.
        int result = DataSend.sendPageSize(dataHeight, pageData.pageWidth, this.outputStream, this.inputStream, this.printCallback);
        if (result != 0) {
            printState.set(4);
            throw new JCPrinter.PrinterException(result);
        }
    }

    @Override
    protected HashSet<Integer> getIgnoredErrorCode() {
        // Returns an empty set, so no printer error code is ignored for this model.
        return new HashSet<>();
    }

    @Override
    protected void printPage() {
        // No device errors are ignored for this page, and the heartbeat is paused while the page
        // is exchanged. sendEndJob, pause and cancelJob turn it back on.
        DataProcess.setIgnoredErrors(new byte[0]);
        HeartBeatConstant.getInstance().setBeat(false);

        byte[] imgData = this.pageData.imgData;

        // Blank rows are counted on the original image. For example, a 400-row page with 20 blank
        // rows at the top and 30 at the bottom has a dataHeight of 350.
        dataBlankMarginTop = BitmapUtil.getHeadBlankLine(imgData, this.pageData.pageWidth);
        dataBlankMarginEnd = BitmapUtil.getTailBlankLine(imgData, this.pageData.pageWidth);
        dataHeight = this.pageData.pageHeight - this.dataBlankMarginTop - this.dataBlankMarginEnd;

        PageData newPageData;

        // The tail blank count equals the full height only for an all-blank page. That page is
        // replaced by a 60-row blank block, 30 dots wide, with a top margin of 30, so a label is
        // still fed.
        if (this.pageData.pageHeight == this.dataBlankMarginEnd) {
            List<List<List<Byte>>> listLine = new ArrayList();
            dataHeight = 60;
            List<List<Byte>> emptyImages = new ArrayList();
            List<Byte> emptyImage = BitmapUtil.generateBlankLineData(dataHeight, (byte) 0, ((byte) 0));
            emptyImages.add(emptyImage);
            listLine.add(emptyImages);
            newPageData = BitmapUtil.getPageData(listLine);
            newPageData.pageHeight = 60;
            newPageData.pageWidth = 30;
            dataBlankMarginTop = 30;
        } else {
            PrintLog.debug(TAG, "printPage", "重新组装打印数据开始");
            newPageData = generatePrintData(imgData, this.pageData.pageWidth, this.pageData.pageHeight, true, true);
            PrintLog.debug(TAG, "printPage", "重新组装打印数据结束");
        }

        try {
            this.wait(10);
        } catch (Exception ignored) {
        }

        // Rejects blank counts larger than the page or an empty printable height with 6145, and a
        // non-positive total quantity with 24737.
        if (dataBlankMarginTop > this.pageData.pageHeight || dataBlankMarginEnd > this.pageData.pageHeight || dataHeight <= 0) {
            throw new JCPrinter.PrinterException(6145);
        } else if (mTotalQuantityOfPrints <= 0) {
            throw new JCPrinter.PrinterException(24737);
        }
        try {
            // If a pause arrived before anything was queued, nothing is sent; the finally block
            // still clears mStepLoopRunning.
            if (printState.get() == 2) {
                PrintLog.debug(TAG, "printPage", "开始任务之前点击了暂停");
                return;
            }
            // The steps run in the order queued. The final wait_progress step may append further
            // wait_progress steps, and pause or cancel may add their own steps between them.
            this.stepQueue.add(new B32PrintTask.PrintStep("print_start") {
                /**
                 * 总开始指令
                 */
                public void run() {
                    PrintLog.debug(TAG, "printPage", "print_start Queue :" + printState);
                    sendPrintStart();
                    sendPrintTimes(printedQuantity, mTotalQuantityOfPrints);
                }
            });
            final PageData pageDataNew = newPageData;
            // The rows trimmed from the top go out as a blank-compensation count rather than as
            // image data; the size, page count, data and end-of-page exchanges follow in that
            // order.
            this.stepQueue.add(new B32PrintTask.PrintStep("print_page") {
                public void run() {
                    PrintLog.debug(TAG, "printPage", "sendPageStart Queue :" + printState);
                    // checked 循环开始
                    sendPageStart();
                    // checked 1.标签空白补偿
                    sendMarginTop(dataBlankMarginTop);
                    // checked 2.标签大小
                    sendPageSize(pageDataNew);
                    // checked 3.发送打印页数指令
                    sendPageTimes(pagePrintTask.remain);

                    // checked 5.发送打印数据
                    sendPrintData(pageDataNew);

                    // checked 6.发送当前循环完成指令
                    sendEndPage();
                }
            });
            // checked 7.1 状态循环然后退出
            this.stepQueue.add(new B32PrintTask.PrintStep("wait_progress") {
                public void run() {
                    PrintLog.debug(TAG, "printPage", "wait_progress Queue :" + printState);
                    // isContinue 无暂停
                    waitProgress(true);
                }
            });

            // The flag is refreshed under mStepLock before each poll, so a step that pause or
            // cancel adds while another step runs is picked up on the next pass.
            while (hasNextPrintStep()) {
                PrintLog.debug(TAG, "printPage", "printState :" + printState);
                Runnable e = this.stepQueue.poll();
                e.run();
            }
        } catch (JCPrinter.PrinterException e) {
            printState.set(4);
            this.stepQueue.clear();
            this.handleException(e);

        } finally {
            // Lets later pause and cancelJob calls run inline now that no loop is draining the
            // queue.
            mStepLoopRunning = false;
        }
    }

    /**
     * Sets and returns the flag under the same lock that queueOrRunStep and pollIdleCancelStep
     * read, so the loop cannot appear idle while steps remain.
     */
    private boolean hasNextPrintStep() {
        synchronized (mStepLock) {
            mStepLoopRunning = !stepQueue.isEmpty();
            return mStepLoopRunning;
        }
    }

    /**
     * Appends the step when the loop is running or work is waiting. Otherwise it runs the step at
     * once on the caller's thread, outside the lock, so the printer exchange does not hold
     * mStepLock.
     */
    private void queueOrRunStep(PrintStep step) {
        synchronized (mStepLock) {
            if (mStepLoopRunning || !stepQueue.isEmpty()) {
                stepQueue.add(step);
                return;
            }
        }
        step.run();
    }

    /**
     * Takes the step out only when no loop runs and it is the sole entry, which is the cancel step
     * just added. Otherwise it returns null, leaving the step for the loop.
     */
    private Runnable pollIdleCancelStep() {
        synchronized (mStepLock) {
            return !mStepLoopRunning && stepQueue.size() == 1 ? stepQueue.poll() : null;
        }
    }

    /**
     * 发送打印页数指令
     *
     * @param remain
     */
    protected void sendPageTimes(int remain) {
        // remain comes from the page task and gives the number of copies still to print for this
        // page.
        int reason = DataSend.printTimesInstructionSend(remain, this.outputStream, this.inputStream, this.printCallback);
        if (reason != 0) {
            printState.set(4);
            throw new JCPrinter.PrinterException(reason);
        }
    }

    /**
     * 标签空白补偿
     *
     * @param sendSize
     */
    protected void sendMarginTop(int sendSize) {
        int reason = DataSend.printMarginTopInstructionSend(sendSize, this.outputStream, this.inputStream, this.printCallback);
        if (reason != 0) {
            printState.set(4);
            throw new JCPrinter.PrinterException(reason);
        }
    }

    /**
     * Polls available() every 40 ms until bytes arrive. After 500 sleeps, about 20 seconds, it
     * throws WAIT_TIMEOUT only while printState is 1; in any other state it returns with nothing
     * to read. An interrupt sets state 4, restores the thread's interrupt flag and returns.
     */
    protected void waitPrintQuantityResponse(int retryCount, int length, boolean isContinue) throws IOException {
        PrintLog.debug(TAG, "waitPrintQuantityResponse", "begin");
        while (length == 0) {
            length = this.inputStream.available();
            ++retryCount;

            try {
                if (retryCount <= 500) {
                    Thread.sleep(40L);
                    continue;
                }
                PrintLog.debug(TAG, "waitPrintQuantityResponse", "timeout");
                if (printState.get() == 1) {
                    printState.set(4);
                    throw new JCPrinter.PrinterException(Constant.ErrorCode.WAIT_TIMEOUT);
                }
            } catch (InterruptedException e) {
                printState.set(4);
                PrintLog.debug(TAG, "waitPrintQuantityResponse", "InterruptedException");
                Thread.currentThread().interrupt();
                return;
            }
            break;
        }
    }

    @Override
    protected void sendPrintData(PageData pageData) {
        // nSize counts the rows still unchecked. After each block, a check is sent only if at
        // least BLOCK_LINE_COUNT rows remain: with 2.5 blocks of rows, checks 1 and 2 follow the
        // first two blocks and the last partial block gets none. A failed check sets state 4 and
        // throws 1539.
        int nSize = this.dataHeight;
        int index = 0;
        // 开始发送行打印数据
        PageData.BlockData[] blocks = pageData.blocks;
        for (PageData.BlockData block : blocks) {
            PageData.LineData[] lines = block.lines;
            for (PageData.LineData line : lines) {
                this.sendLineData(line);
            }
            if (nSize >= BLOCK_LINE_COUNT) {
                index++;
                boolean result = DataCheck.printCheckData200(this.outputStream, this.inputStream, index, this.printState.get() == 0);
                nSize -= BLOCK_LINE_COUNT;
                if (!result) {
                    printState.set(4);
                    throw new JCPrinter.PrinterException(1539);
                }
            }
        }
    }

    @Override
    protected void waitProgress(boolean isContinue) {
        PrintLog.debug(TAG, "waitProgress", "begin" + "isContinue:" + isContinue);
        if (null == pagePrintTask) {
            PrintLog.debug(TAG, "waitProgress", "null == pagePrintTask");
            return;
        }
        if (printState.get() == 1 || !isContinue) {
            PrintProgress progress = getProgress(isContinue);
            if (progress != null && -1 != progress.quantityIndex) {
                // The printer's index counts all finished copies, so finishedPrintCount is
                // subtracted: an index of 5 with 3 already finished gives a progress of 2.
                // carbonUsed is dataHeight converted to millimetres.
                pagePrintTask.setQuantityProgress(progress.quantityIndex - finishedPrintCount);
                HashMap<String, Object> extra = new HashMap(1);
                extra.put("carbonUsed", pix2mm(this.dataHeight));
                callbackProgress(pagePrintTask.getPageIndex(), pagePrintTask.getQuantityProgress(), extra);
                callRibbonUsed(pix2mm(this.dataHeight));
                printedQuantity++;
            } else {
                // With no page index parsed, no further wait_progress step is queued, which lets
                // printPage's loop end.
                return;
            }

            // A pending abnormal code i is thrown as i << 8, so 3 becomes 768. Otherwise another
            // wait_progress step keeps the loop polling until the page task reports it is
            // finished.
            if (pagePrintTask.isFinish()) {
                updateFinishedCount();
            } else if (!isContinue) {
                return;
            } else if (progress.exception != 0) {
                Constant.isExceptionExitPrint = true;
                printState.set(4);
                throw new JCPrinter.PrinterException(progress.exception << 8);
            } else {
                this.stepQueue.add(new PrintStep("wait_progress") {
                    @Override
                    public void run() {
                        waitProgress(true);
                    }
                });
            }
        }
    }

    @Override
    protected PrintProgress getProgress(boolean isContinue) {
        try {
            // Reads every byte available after the wait and parses the page index from them. When
            // several abnormal responses match, the highest code is kept.
            waitPrintQuantityResponse(0, 0, isContinue);
            byte[] data = new byte[this.inputStream.available()];
            DataSend.readData(this.inputStream, data);
            PrintProgress progress = this.getPrintProgress(data);

            PrintLog.debug(TAG, "waitPrintQuantityResponse", "progress is null " + (progress.quantityIndex == -1));

            for (int i = 1; i <= 8; i++) {
                if (DataCheck.isContainData(data, DataGenerator.generateAbnormalResponse(i))) {
                    progress.exception = i;
                }
            }
            if (progress.quantityIndex != -1) {
                LogFileUtils.d(TAG, "P1S打印进度: " + progress.toString());
                return progress;
            } else {
                // Without a page index, the lowest matching abnormal code is thrown as code << 8;
                // if none matches, the method returns null.
                for (int i = 1; i <= 8; i++) {
                    if (DataCheck.isContainData(data, DataGenerator.generateAbnormalResponse(i))) {
                        Constant.isExceptionExitPrint = true;
                        printState.set(4);
                        throw new JCPrinter.PrinterException(i << 8);
                    }
                }
            }
        } catch (IOException e) {
            printState.set(4);
            throw new JCPrinter.PrinterException(Constant.ErrorCode.COMMUNICATION_EXCEPTION);
        }
        PrintLog.debug(TAG, "waitPrintQuantityResponse", "progress return null");
        return null;
    }

    /**
     * Finds the PRINTER_PAGE_INDEX pattern and reads a big-endian value from the bytes 4 and 5
     * after its start. For example, 0x01 and 0x02 give 258. If the pattern is missing or the data
     * is too short, the index is -1.
     */
    private PrintProgress getPrintProgress(byte[] data) {
        PrintLog.info("P1PrintTask", "checkPrintQuantity", "SDK-功能测试-解析页码数据-数据为:" + ByteUtil.toHexLog(data));
        int progress = -1;
        int progressIndex = this.getByteIndexOf(data, Constant.PRINTER_PAGE_INDEX, 0, data.length);
        if (-1 != progressIndex && progressIndex + 5 < data.length) {
            int high = ByteUtil.byte2int(data[progressIndex + 4]);
            int low = ByteUtil.byte2int(data[progressIndex + 5]);
            progress = high * 256 + low;
        }
        PrintLog.info("P1PrintTask", "checkPrintQuantity", "SDK-功能测试-解析页码数据-解析完成页码为:" + progress);
        return new PrintProgress(progress, new byte[0]);
    }


    /**
     * 重写当前循环完成的抽象方法
     */
    @Override
    protected void sendEndPage() {
        // A non-zero result throws 5638 without touching printState here; printPage's catch sets
        // it to 4.
        int result = DataCheck.checkEndPage(20, this.outputStream, this.inputStream, this.printCallback);
        PrintLog.info(IxlebexPrinterTask.class.getCanonicalName(), "sendEndPage", "receive response");
        if (result != 0) {
            throw new JCPrinter.PrinterException(5638);
        }
    }

    /**
     * The 664-dot limit feeds both the trimming calculation in setMargin and getImageCropData and
     * page-data generation.
     */
    @Override
    protected int getPointLimit() {
        return MAX_LABEL_WIDTH;
    }

    @Override
    @Deprecated
    public Bitmap getPreview() {
        return null;
    }

    @Override
    protected float getPrinterMultiple() {
        // Returns the same 11.81 dots-per-millimetre factor used by mm2Pix and pix2mm.
        return 11.81F;
    }

    @Override
    protected PageData generatePrintData(byte[] imageData, int imageWidth, int imageHeight, boolean isReverse, boolean isHorizontal) {
        // Passes CHECK_FOR_200 and the 664-dot limit to BitmapUtil; printPage always calls this
        // with reverse and horizontal both true.
        return BitmapUtil.generatePageData(imageData, imageWidth, imageHeight, CHECK_FOR_200, getPointLimit(), isReverse, isHorizontal);
    }

    /**
     * 暂停
     */
    @Override
    public void pause(InputStream inputStream, OutputStream outputStream) {
        PrintLog.debug(TAG, "pause", "finishedPrintCount:" + this.finishedPrintCount);
        // An empty queue with no step in progress means no print loop is draining it, so the
        // pause runs here on the caller's thread. Otherwise it is queued to run between print steps.
        if (stepQueue.isEmpty() && !mStepLoopRunning) {
            PrintLog.debug(TAG, "pause", "isEmpty true");
            // State 4 means an error already stopped the page, so no cancel instruction is sent;
            // the job is ended, the finished count saved and the pause reported as successful.
            if (printState.get() == 4) {
                sendEndJob();
                HeartBeatConstant.getInstance().setBeat(true);
                this.saveFinishedCount();

                this.stepQueue.clear();
                printState.set(2);
                if (printCallback != null) {
                    PrintLog.debug(TAG, "pause", "success");
                    HeartBeatConstant.getInstance().setBeat(true);
                    printCallback.onPause(true);
                }
            } else {
                // Holding stateLock keeps cancelJob from reading the state mid-pause. Error 1280
                // from the cancel instruction is handled and the method returns with no onPause
                // callback; any other exception is ignored and the pause goes on.
                synchronized (stateLock) {
                    printState.set(2);
                    try {
                        DataSend.cancelPrintInstructionSend(outputStream, inputStream);
                    } catch (Exception e) {
                        if (e instanceof JCPrinter.PrinterException &&
                                ((JCPrinter.PrinterException) e).errorCode == 1280) {
                            handleException((JCPrinter.PrinterException) e);
                            return;
                        }
                    }

                    if (printState.get() != 4) {
                        try {
                            // Called with false so that it reads the last page index and records
                            // progress even though the state is no longer 1.
                            waitProgress(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    sendEndJob();
                    HeartBeatConstant.getInstance().setBeat(true);
                    this.saveFinishedCount();

                    this.stepQueue.clear();
                    if (printCallback != null) {
                        PrintLog.debug(TAG, "pause", "success");
                        printCallback.onPause(true);
                    }

                }
            }

        } else {
            PrintLog.debug(TAG, "pause", "isEmpty false");
            // Runs between print steps, or inline if the loop finished after the check above.
            // Clearing the queue afterwards drops the remaining print steps, so printPage's loop
            // exits. A failed cancel leaves the queue as it is and reports onPause(false).
            queueOrRunStep(new PrintStep("print_pause") {
                @Override
                public void run() {
                    boolean result = cancelPrint();
                    if (result) {
                        if (printState.get() != 4) {
                            try {
                                waitProgress(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        synchronized (stateLock) {
                            printState.set(2);

                            sendEndJob();
                            HeartBeatConstant.getInstance().setBeat(true);
                            saveFinishedCount();

                            stepQueue.clear();
                            if (printCallback != null) {
                                PrintLog.debug(TAG, "pause", "success");
                                printCallback.onPause(true);
                            }
                        }
                    } else {
                        if (printCallback != null) {
                            printCallback.onPause(false);
                        }
                        PrintLog.debug(TAG, "pause", "fail");
                    }
                }
            });
        }
        PrintLog.debug(TAG, "pause", "finishedPrintCount:" + this.finishedPrintCount);
    }

    /**
     * 恢复打印
     * @param inputStream
     * @param outputStream
     */
    @Override
    public void resume(InputStream inputStream, OutputStream outputStream) {
        super.resume(inputStream, outputStream);
        PrintLog.debug(TAG, "pause", "finishedPrintCount:" + this.finishedPrintCount);
    }

    @Override
    public boolean cancelJob(OutputStream os, InputStream is, PrintCallback callback) {
        PrintLog.debug("B32PrintTask", "cancelJob", "begin---printState:" + this.printState);
        try {
            // 已暂停
            synchronized (stateLock) {
                // A paused job was already ended by pause, so only the state is reset and nothing
                // is sent.
                if (printState.get() == 2) {
                    printState.set(0);
                    return true;
                }
            }
            // 异常状态下取消
            if (printState.get() == 4) {
                // After an error only the end-job exchange is needed, since no page is still
                // printing.
                boolean endJobResult = endJob(os, is, callback);
                printState.set(0);
                HeartBeatConstant.getInstance().setBeat(true);
                return endJobResult;
            }
            // State 3 and the static cancel flag are set before the step is queued, so that
            // transfers already under way can see the cancel.
            printState.set(3);
            DataSend.sCancelJob = true;
            final AtomicBoolean cancelResult = new AtomicBoolean();
            final CountDownLatch latch = new CountDownLatch(1);
            stepQueue.add(new PrintStep("cancel_job") {
                @Override
                public void run() {
                    // On a successful cancel the state is set to 1 so that waitProgress can read
                    // the final page index. The job is then ended, the task dropped and the state
                    // reset to 0. The latch is released in both outcomes so that the waiting
                    // caller returns.
                    boolean isSuccess = cancelPrint();
                    if (isSuccess) {
                        printState.set(1);
                        if (pagePrintTask != null && !pagePrintTask.isFinish()) {
                            try {
                                waitProgress(false);
                            } catch (JCPrinter.PrinterException ignored) {
                            }
                        }
                        endJob(os, is, callback);
                        HeartBeatConstant.getInstance().setBeat(true);
                        clearTask();
                        pagePrintTask = null;
                        stepQueue.clear();
                        printState.set(0);
                        cancelResult.set(true);
                    } else {
                        cancelResult.set(false);
                    }
                    latch.countDown();
                }
            });

            // If the cancel step is the only entry and no print loop is running a step, it runs
            // inline. Otherwise the print loop runs it, and if the latch is not released within 5
            // seconds the default false is returned.
            Runnable action = pollIdleCancelStep();
            if (action != null) {
                action.run();
            } else {
                try {
                    latch.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            PrintLog.debug("B32PrintTask", "cancelJob", "end");
            return cancelResult.get();
        } finally {
            // Turns the heartbeat back on whichever path returned.
            HeartBeatConstant.getInstance().setBeat(true);
        }
    }



    /**
     * Its body is empty, so CommitJobThread's run sends nothing to the printer.
     */
    private void commitJobSync(boolean isPrintFirstPage, int quantity, int direction, int marginTop,
                               int marginLeft, int marginBottom, int marginRight, OutputStream outputStream, InputStream inputStream, PrintCallback printCallback) {

    }

    /**
     * Captures the commit arguments so that commitJobSync can run with them on a separate thread.
     */
    class CommitJobThread extends Thread {
        boolean mIsPrintFirstPage;
        int mQuantity;
        int mOrientation;
        OutputStream mOutputStream;
        InputStream mInputStream;
        PrintCallback mPrintCallBack;
        int mMarginTop, mMarginLeft, mMarginBottom, mMarginRight;

        CommitJobThread(boolean isPrintFirstPage, int quantity, int direction, int marginTop, int marginLeft,
                        int marginBottom, int marginRight, OutputStream os, InputStream is, PrintCallback callback) {
            mIsPrintFirstPage = isPrintFirstPage;
            mQuantity = quantity;
            mOrientation = direction;
            mOutputStream = os;
            mInputStream = is;
            mPrintCallBack = callback;
            mMarginTop = marginTop;
            mMarginBottom = marginBottom;
            mMarginLeft = marginLeft;
            mMarginRight = marginRight;
        }

        @Override
        public void run() {
            super.run();
            commitJobSync(mIsPrintFirstPage, mQuantity, mOrientation, mMarginTop,
                    mMarginLeft, mMarginBottom, mMarginRight, mOutputStream, mInputStream, mPrintCallBack);
        }
    }
}
