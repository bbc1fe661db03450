/*
 * Runs a print job in which pages are sent one block at a time under printer flow control.
 * printPage resets the job and starts a single-thread executor. That thread sends the job start,
 * asks the caller for pages through needDataCallBack, then polls until printState reaches 0, 3 or
 * 4. Each page given to sendPageData is queued in tasks and sent as page start, page size, block
 * data and page end. The static sendDataLock keeps command exchanges on different threads from
 * interleaving. pause, resume and cancelJob change printState and wake the threads that wait on
 * printLock or waitProgressLock.
 */
package com.melbebex.www.jcprintersdk.printer;

import android.os.SystemClock;

import com.melbebex.www.jcprintersdk.Constant;
import com.melbebex.www.jcprintersdk.callback.NeedDataCallBack;
import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataProcess;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.heartbeatutil.HeartBeatConstant;
import com.melbebex.www.jcprintersdk.log.PrintLog;
import com.melbebex.www.jcprintersdk.util.ByteUtil;
import com.melbebex.www.jcprintersdk.util.DataResloveUtil;
import com.melbebex.www.jcprintersdk.util.ThreadUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;

public abstract class ProtocolV3PrinterTask extends IxlebexPrinterTask {

    public static final String TAG = "ProtocolV3PrinterTask";
    /**
     * Static, so it is shared by every instance; it is held around command exchanges so that page
     * sending, pause, resume and cancel do not interleave on the stream.
     */
    private static Object sendDataLock = new Object();
    /**
     * Sent with the job start command, and decremented by pauseWaitPage once for each page the
     * printer reports as done.
     */
    protected int mTotalQuantityOfPrints;//总打印数量
    /**
     * Pages queued by sendPageData; pauseWaitPage removes finished ones and moves pagePrintTask to
     * the new head.
     */
    protected ArrayList<PagePrintTask> tasks = new ArrayList<>();// 任务列表
    protected ThreadPoolExecutor progressExecutor;// 线程池
    protected Object waitProgressLock = new Object();//waitProgress等待唤醒锁
    /**
     * Counts polling rounds spent in state 1; once it passes 200 the job fails with WAIT_TIMEOUT.
     */
    protected int timeOutCount = 0;//wait progress 期间
    /**
     * A block is sent only while this exceeds packetSize, and each block subtracts packetSize;
     * with maxPacket 1000 and packetSize 200, four blocks go out (1000, 800, 600, 400) and the
     * fifth waits at 200. In this class it is reset to maxPacket only by printPage.
     */
    protected volatile int sparePacket;// 当前可用数量
    /**
     * Printed-page count last read from the printer; pauseWaitPage takes the difference to the new
     * reading as the number of pages finished.
     */
    protected volatile int lastPage = 0;//上一个获取的页索引
    protected int emptyCount = 0;
    /**
     * Lines per block, and the step of the cumulative line offset checked after each block.
     */
    protected int packetSize = 200;//单包打印大小
    /**
     * Pages taller than this are sent one copy at a time instead of as one page with a copy count.
     */
    protected int maxPacket = 0;// 最大可打印数量
    /**
     * When set, the polling pause grows to 2000 ms unless the job is paused.
     */
    protected boolean isBackground = false;//本地判断标签是否为后台情况
    protected NeedDataCallBack needDataCallBack;//需要发送数据回调

    @Override
    protected void printPage() {
        // Waits only once for the stream and does not check it again.
        if(outputStream == null){
            SystemClock.sleep(100);
        }
        try {
            DataProcess.setIgnoredErrors(new byte[]{});
            if (hasHeartbeat()) {
                HeartBeatConstant.getInstance().setBeat(false);
            }
            // Resetting under printLock keeps the reset from overlapping a block being sent in
            // sendPrintData.
            synchronized (printLock) {
                lastPage = 0;
                tasks.clear();
                sparePacket = maxPacket;
                // Any earlier executor is interrupted so two polling loops never drive the same
                // job.
                if (progressExecutor != null) {
                    try {
                        progressExecutor.shutdownNow();
                        progressExecutor = null;
                    } catch (Exception e) {

                    }
                }
                // A new single-thread pool per run; the random suffix keeps thread names distinct.
                progressExecutor = ThreadUtil.getSingleThreadPool("CommitDataExecutor-" + UUID.randomUUID());
                progressExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The start command goes first so pages requested through need()
                            // arrive with the printer already in state 1; the polling loop then
                            // holds this thread until the job ends.
                            sendPrintStart();
                            needDataCallBack.need();
                            waitProgressAlways();
                        } catch (JCPrinter.PrinterException e) {
                            handleException(e);
                        } catch (Exception e) {
                            PrintLog.debug(TAG, "waitProgress", "Exception......... " + e.getMessage());
                        }
                        PrintLog.debug(TAG, "waitProgress", "waitProgress......... end");
                    }
                });
            }
        } catch (JCPrinter.PrinterException e) {
            handleException(e);
        }
        PrintLog.debug(TAG, "printPage", "end state:" + printState);
    }

    /**
     * Runs on the executor thread. timeOutCount grows only in state 1, so time spent paused does
     * not count. At 50 ms per round the timeout comes after roughly ten seconds in the foreground,
     * or about 400 seconds in the background.
     */
    protected void waitProgressAlways() {
        timeOutCount = 0;
        emptyCount = 0;
        // 状态 0、3、4 时结束轮询
        while (printState.get() != 0 && printState.get() != 3 && printState.get() != 4) {
            waitProgress(true);
            if (printState.get() == 1) {
                timeOutCount++;
            }
            try {
                int time = 50;
                // 50 ms while printing, 1000 ms while paused, 2000 ms in the background.
                if (printState.get() == 2) {
                    time = 1000;
                } else if (isBackground) {
                    time = 2000;
                }
                synchronized (printLock){
                    // Waits at most 5 ms, and returns sooner if sendDataNotify wakes this thread.
                    printLock.wait(5);
                }
                Thread.sleep(time);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (timeOutCount > 200) {
                PrintLog.debug(TAG, "waitProgressAlways", "超时抛出异常：");
                // State 4 is set before the throw, so handleException sees it and returns before
                // calling super.handleException.
                Constant.isExceptionExitPrint = true;
                printState.set(4);
                throw new JCPrinter.PrinterException(Constant.ErrorCode.WAIT_TIMEOUT);
            }
        }
    }

    @Override
    protected void sendPrintStart() {

        // When the state is already 1, as when resume restarts through printPage, the start
        // command is skipped; a non-zero reply fails with 2306.
        if (printState.get() != 1) {
            int pos = DataSend.printStartInstructionSendV3(outputStream, inputStream, mTotalQuantityOfPrints);
            if (pos != 0) {
                throw new JCPrinter.PrinterException(2306);
            }
        }
        PrintLog.info(TAG, "startJob", "设置为PRINT_STATE_START");
        printState.set(1);
    }

    /**
     * The first page seen becomes pagePrintTask for progress tracking. Example: a quantity of 3
     * with height 1500 and maxPacket 1000 gives three full sends, each with copy count 1; with
     * height 800 there is one send with copy count 3.
     */
    public void sendPageData(PagePrintTask printTask) {
        PrintLog.debug(TAG, "sendPageData", "printTask:" + printTask.toString() + " page_height:" + ((PageData) printTask.pageData).pageHeight + "   maxPacket:" + this.maxPacket);
        if (pagePrintTask == null)
            pagePrintTask = printTask;
        // After an error the page is not queued; it goes straight back to the caller as a
        // one-element list.
        if (printState.get() == 4) {
            ArrayList<PagePrintTask> printTasks = new ArrayList<>();
            printTasks.add(printTask);
            needDataCallBack.onError(new ArrayList<>(printTasks));
            return;
        }
        // Queued before the end-state check, so pauseWaitPage and onError still see it.
        tasks.add(printTask);
        if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4)
            return;

        try {
            if (((PageData) printTask.pageData).pageHeight > maxPacket) {
                for (int i = 0; i < printTask.quantity; i++) {
                    if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4)
                        return;
                    sendPageInfo(printTask);
                }
            } else {
                sendPageInfo(printTask);
            }
            // Asks the caller for the next page only after this one has been fully sent.
            needDataCallBack.need();
        } catch (JCPrinter.PrinterException e) {
            handleException(e);
        }
    }

    private void sendPageInfo(PagePrintTask printTask) {
        // Page start and size are sent as one unit. The block data is sent outside this lock, so
        // pause and cancel can take it between blocks.
        synchronized (sendDataLock) {
            sendPageStart();
            sendPageSize(printTask);
        }

        sendPrintData((PageData) printTask.pageData);

        synchronized (sendDataLock) {
            sendEndPage();
        }
    }

    @Override
    protected void sendPageStart() {
        int pos;
        // Guarded by DataSend's own lock, which is a different object from this class's
        // sendDataLock. A non-zero reply fails with 5637.
        synchronized (DataSend.sendDataLock) {
            pos = DataSend.printPageStartInstructionSend(outputStream, inputStream, printCallback);
            if (pos != 0) {
                throw new JCPrinter.PrinterException(5637);
            } else {
                PrintLog.info(TAG, "sendPageStart", "页开始成功");
            }
        }
    }

    @Override
    protected void sendEndPage() {
        int pos;
        synchronized (DataSend.sendDataLock) {
            // A non-zero reply fails with 5638.
            pos = DataCheck.checkEndPage(15, outputStream, inputStream, printCallback);
            PrintLog.info("IxlebexPrinterTask", "sendEndPage", "receive response");
            if (pos != 0) {
                throw new JCPrinter.PrinterException(5638);
            }
        }
    }

    protected void sendPageSize(PagePrintTask printTask) {
        int pos;
        PageData pageData = (PageData) printTask.pageData;
        int printNum = printTask.quantity;
        // Tall pages are sent once per copy, so each send declares a single copy.
        if (pageData.pageHeight > maxPacket) {
            printNum = 1;
        }
        pos = DataSend.sendPageSize(pageData.pageHeight, pageData.pageWidth, printNum,
                outputStream, inputStream, printCallback);
        // A non-zero reply fails with 5642.
        if (pos != 0) {
            throw new JCPrinter.PrinterException(5642);
        }
    }

    @Override
    public void sendPrintData(PageData pageData) {
        int pageHeight = pageData.pageHeight;
        PrintLog.debug(TAG, "sendPrintData", "pageHeight is " + pageHeight);
        int blockIndex = 1;
        for (PageData.BlockData blockData : pageData.blocks) {
            // Before each block, the thread waits out a pause, then polls every 100 ms for free
            // space. It returns early if the job ends.
            sendDataWait();
            while(true) {
                try {
                    //如果当前无可用空间等待
                    if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4) {
                        PrintLog.debug(TAG, "sendPrintData", "state： " + printState.get());
                        return;
                    }
                    if(sparePacket > packetSize)
                        break;
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            PrintLog.debug(TAG, "sendPrintData", "开始发送数据");
            // pause takes printLock before sendDataLock, the same order used here through
            // checkLine, so a pause waits until the current block is sent and checked.
            synchronized (printLock) {
                PageData.LineData[] lineDatas;
                lineDatas = blockData.lines;
                for (PageData.LineData lineData : lineDatas) {
                    sendLineData(lineData);
                }

                // Cumulative lines sent so far: with packetSize 200, the third block gives 600. A
                // page of 150 lines, shorter than one packet, gives 150.
                int lineOffset = blockIndex * packetSize;
                if (pageHeight < packetSize) {
                    lineOffset = pageData.pageHeight;
                }
                sparePacket = sparePacket - packetSize;
                PrintLog.debug(TAG, "sendPrintData", "sparePacket is " + sparePacket + " packetsize:" + packetSize + "   maxPacket:" + maxPacket);
                int lineCheckResult = checkLine(lineOffset, blockData);

                // The local pageHeight shrinks only for the short-page test on later blocks; the
                // offset itself is still taken from blockIndex.
                if (lineCheckResult == 1) {
                    pageHeight -= BLOCK_LINE_COUNT;
                }
                blockIndex++;
            }
        }
    }

    private void sendDataWait() {
        // Parks the sending thread while paused until resume calls sendDataNotify.
        if (printState.get() == 2) {
            try {
                synchronized (printLock) {
                    PrintLog.info(TAG, "sendDataWait", "开始等待");
                    // The state is checked again under the lock, so a resume is not missed.
                    while (printState.get() == 2) {
                        printLock.wait();
                    }
                }
                PrintLog.info(TAG, "sendDataWait", "结束等待");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A single wait with no loop; it ends when waitProgressNotify is called.
     */
    private void waitProgressWait() {
        if (printState.get() == 2) {
            try {
                synchronized (waitProgressLock) {
                    PrintLog.info(TAG, "waitProgressWait", "开始等待");
                    waitProgressLock.wait();
                }
                PrintLog.info(TAG, "waitProgressWait", "恢复等待");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    protected void sendDataNotify() {
        synchronized (printLock) {
            PrintLog.info(TAG, "sendDataNotify", "notify");
            // notify wakes only one thread waiting on printLock.
            printLock.notify();
        }
    }

    private void waitProgressNotify() {
        synchronized (waitProgressLock) {
            PrintLog.info(TAG, "waitProgressNotify", "notify");
            waitProgressLock.notify();
        }
    }

    protected void sendDataLockNotify() {
        synchronized (sendDataLock) {
            PrintLog.info(TAG, "sendDataLockNotify", "notify");
            // The lock is static, so this wakes one waiter from any instance.
            sendDataLock.notify();
        }
    }

    @Override
    public void startJob(PrintCallback printCallback, InputStream inputStream, OutputStream outputStream) {
        // Resetting before the base start makes pauseWaitPage count finished pages from zero for
        // the new job.
        lastPage = 0;
        PrintLog.debug(TAG, "sendPrintData", "lastPage =" + lastPage);
        super.startJob(printCallback, inputStream, outputStream);
    }

    @Override
    public void pause(InputStream inputStream, OutputStream outputStream) {
        PrintLog.debug(TAG, "pause", "begin");
        // After an error no pause command is sent; progress is reconciled and the queued pages are
        // handed back through onError.
        if (printState.get() == 4) {
            pauseWaitPage();
            //当出现异常时尝试获取当前打印进度并反馈给上层直接暂停
            needDataCallBack.onError(tasks);
            if (printCallback != null) {
                printCallback.onPause(true);
            }
            PrintLog.debug(TAG, "pause", "end, state:" + printState.get());
        } else {
            synchronized (printLock) {
                synchronized (sendDataLock) {
                    // The state is set to 2 before reconciling and sending the pause, so the
                    // sending and polling loops stop at their next check.
                    printState.set(2);
                    pauseWaitPage();
                    try {
                        DataSend.sendPauseOrResume(true, outputStream, inputStream, printCallback);
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Heartbeats stay enabled while paused; resume turns them off again.
                    HeartBeatConstant.getInstance().setBeat(true);
                    if (printCallback != null) {
                        printCallback.onPause(true);
                    }
                    PrintLog.debug(TAG, "pause", "end, state:" + printState.get());
                }
            }
        }
    }

    /**
     * Does nothing until a page has been sent.
     */
    protected void pauseWaitPage() {
        if (pagePrintTask == null)
            return;
        synchronized (sendDataLock) {
            //尝试由打印机中获取当前已打印页数
            byte[] result = DataSend.printWaitPageNumber(outputStream, inputStream);
            int headReceive = DataResloveUtil.getByteIndexOf(result, Constant.QUERY_PRINTER_STATUS_RECEIVE_HEAD_V3);

            if (headReceive != -1 && result.length >= headReceive + 6) {
                // The page count is the two bytes after the header, high byte first: 0x01 and 0x2C
                // give 300. The length test makes sure both bytes exist.
                int page = (result[headReceive + 4] << 8) + ByteUtil.byte2int(result[headReceive + 5]);
                //当前页数与打印机中获取到的页数不一致进行减值
                if (page != lastPage) {
                    PrintLog.info(TAG, "暂停" + "waitProgress", "page:" + page + "   lastPage:" + lastPage + " byte：" + ByteUtil.toHexLog(result));
                    // Example: lastPage 2 and a reading of 5 give three decrements and progress
                    // callbacks. A lower reading updates lastPage but runs no iterations.
                    int positionChange = page - lastPage;
                    lastPage = page;
                    PrintLog.info(TAG, "暂停" + "waitProgress", "   设置lastPage:" + lastPage);
                    for (int i = 0; i < positionChange; i++) {
                        pagePrintTask.decrease();
                        mTotalQuantityOfPrints--;
                        PrintLog.info(TAG, "waitProgress", "pagePrintTask:" + pagePrintTask.toString());
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        callbackProgress(pagePrintTask.getPageIndex(), pagePrintTask.getQuantityProgress());
                        // A finished task is dropped, and the next queued task becomes the one
                        // tracked.
                        if (pagePrintTask.isFinish()) {
                            tasks.remove(pagePrintTask);
                            if (tasks.size() > 0) {
                                pagePrintTask = tasks.get(0);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Always returns true here; both callers ignore the result.
     */
    protected boolean waitProgress(boolean isStart) {
        return true;
    }

    @Override
    public void resume(InputStream inputStream, OutputStream outputStream) {
        PrintLog.debug(TAG, "resume", "begin");
        // Heartbeats stop before anything else, so resuming does not overlap with them.
        HeartBeatConstant.getInstance().setBeat(false);
        if (printState.get() == 2) {
            synchronized (sendDataLock) {
                try {
                    DataSend.sendPauseOrResume(false, outputStream, inputStream, printCallback);
                    // The state is set to 1 before the notifications below, so woken threads see
                    // printing resumed and leave their wait loops.
                    printState.set(1);
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (printCallback != null) {
                    printCallback.onResume(true);
                }
            }
            PrintLog.debug(TAG, "resume", "end " + printState);
            // Notified outside sendDataLock so the woken threads can take it right away.
            sendDataNotify();
            waitProgressNotify();
        } else {
            // When not paused, the job restarts from scratch; printPage clears tasks and lastPage
            // and refills sparePacket.
            printPage();
            if (printCallback != null) {
                printCallback.onResume(true);
            }
        }
    }

    @Override
    public boolean cancelJob(OutputStream outputStream, InputStream inputStream, PrintCallback printCallback) {
        PrintLog.debug(TAG, "cancelJob", "call method");
        DataSend.sCancelJob = true;
        // With state 3 set first, the sending and polling loops return at their next check, and
        // handleException ignores the errors they raise.
        printState.set(3);
        synchronized (sendDataLock) {
            try {
                sendEndJob();
                // Interrupts the polling thread's sleep or wait.
                progressExecutor.shutdownNow();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            PrintLog.debug(TAG, "cancelJob", "end " + printState);
            HeartBeatConstant.getInstance().setBeat(true);

            // Cleared so the next sendPageData adopts its own first task.
            pagePrintTask = null;
        }
        return true;
    }

    @Override
    public boolean endJob(OutputStream outputStream, InputStream inputStream, PrintCallback printCallback) {
        // Cleared so that the next job's first page becomes the tracked task.
        pagePrintTask = null;
        return super.endJob(outputStream, inputStream, printCallback);
    }

    @Override
    public PageData generatePrintData(byte[] data, int width, int height, boolean isQuickMode, boolean isRotate) {
        // Blocks are cut to packetSize lines, so setPacketSize must come before generating data.
        return BitmapUtil.generatePageData(data, width, height, packetSize, getPointLimit(), isQuickMode, isRotate);
    }

    /**
     * Makes up to 10 checks. Result 1 means the block was accepted; result 3 resends the block's
     * lines before checking again; other results simply check again. Ten checks without a 1 fail
     * with 1539.
     */
    private int checkLine(int lineOffset, PageData.BlockData blockData) {
        int result;
        for (int i = 0; i < 10; i++) {
            synchronized (sendDataLock) {
                result = DataCheck.printCheckDataDataResend(outputStream, inputStream, lineOffset, printState.get() == 0);
            }
            PrintLog.info(TAG, "sendPrintData", "result:" + result);
            if (result == 1)
                return 1;
            if (result == 3) {
                //重发数据
                PageData.LineData[] lineDatas;
                lineDatas = blockData.lines;
                for (PageData.LineData lineData : lineDatas) {
                    sendLineData(lineData);
                }
            }
        }
        throw new JCPrinter.PrinterException(1539);
    }

    @Override
    protected void handleException(JCPrinter.PrinterException e) {
        // Errors after a cancel are expected, because cancelJob closes the job under the running
        // threads.
        if (printState.get() == 3) {
            //主动终止后主动抛异常退出打印所需操作
            PrintLog.info(TAG, "handleException", "取消后抛异常return:");
            return;
        }
        Constant.isExceptionExitPrint = true;
        // Only the first error is passed to the base handler; later ones just return.
        if (printState.get() == 4)
            return;
        printState.set(4);
        super.handleException(e);
    }

    @Override
    public void setTotalQuantityOfPrints(int mTotalQuantityOfPrints) {
        this.mTotalQuantityOfPrints = mTotalQuantityOfPrints;
    }

    /**
     * Note the order: maxPacket comes first, then packetSize.
     */
    public void setPacketSize(int maxPacket, int packetSize) {
        this.packetSize = packetSize;
        this.maxPacket = maxPacket;
    }

    public void setIsBackground(boolean isBackground) {
        this.isBackground = isBackground;
        // Coming back to the foreground while printing polls progress at once, without waiting for
        // the next round.
        if (!isBackground && pagePrintTask != null && printState.get() == 1) {
            waitProgress(false);
        }
    }

    /**
     * Must be set before printPage or sendPageData, since both call it directly.
     */
    public void setNeedDataCallBack(NeedDataCallBack needDataCallBack) {
        this.needDataCallBack = needDataCallBack;
    }
}
