/*
 * Runs a page-by-page print job over an input/output stream pair, as a lazily created singleton
 * that extends the B21 task. printPage sends the job and page commands in a fixed order under
 * stateLock: start, optional RFID write, size, copy count, image data, end page. It then polls the
 * input stream for progress frames until the page's copies finish. The shared printState integer
 * moves between 0 and 6 through printPage, cancelJob, pause and endJob, and each handshake loop
 * may raise a PrinterException through parseException. finishedPrintCount and finishedTaskSet turn
 * the printer's running copy index into a per-task count across pages and across pause and resume.
 */
package com.melbebex.www.jcprintersdk.printer.b32;

import android.os.SystemClock;
import android.text.TextUtils;

import com.melbebex.www.jcprintersdk.Constant;
import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataGenerator;
import com.melbebex.www.jcprintersdk.data.DataProcess;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.data.IxlebexSppPacket;
import com.melbebex.www.jcprintersdk.heartbeatutil.HeartBeatConstant;
import com.melbebex.www.jcprintersdk.log.PrintLog;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.printer.IxlebexFrame;
import com.melbebex.www.jcprintersdk.printer.PageData;
import com.melbebex.www.jcprintersdk.printer.PagePrintTask;
import com.melbebex.www.jcprintersdk.printer.b21spp.B21PrintTask;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;
import com.melbebex.www.jcprintersdk.util.ByteUtil;
import com.melbebex.www.jcprintersdk.util.LogFileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * B32 print Task
 */
public class B32PrintTask extends B21PrintTask {
    private static final String TAG = "B32PrintTask";
    /**
     * 当前单例对象
     */
    private static volatile B32PrintTask sB32PrintTask;
    /**
     * Bounds how many getProgress attempts waitProgress makes in one pass; it is used for every
     * page, not only RFID ones.
     */
    private static final int RFID_RETRY_TIMES = 3;
    // 最大打印宽度（点）
    private final int MAX_PAGE_WIDTH = 856;
    /**
     * 记录已完成的打印任务
     */
    private final HashSet<PagePrintTask> finishedTaskSet = new HashSet<>();
    /**
     * Offset subtracted from the printer's copy index before it is stored as the task's progress.
     * It grows as tasks finish and goes negative after a pause.
     */
    protected int finishedPrintCount = 0;

    /**
     * 打印步骤队列
     */
    protected LinkedBlockingDeque<PrintStep> stepQueue = new LinkedBlockingDeque<>();

    protected B32PrintTask() {

    }

    /**
     * Double-checked locking on the volatile field, so concurrent first callers still share one
     * instance.
     */
    public static B32PrintTask getInstance() {
        if (sB32PrintTask == null) {
            synchronized (B32PrintTask.class) {
                if (sB32PrintTask == null) {
                    sB32PrintTask = new B32PrintTask();
                }
            }
        }
        return sB32PrintTask;
    }

    @Override
    public void startJob(PrintCallback printCallback, InputStream inputStream, OutputStream outputStream) {
        // The per-job counters are reset after the parent's startJob, so each new job starts
        // counting copies from zero.
        super.startJob(printCallback, inputStream, outputStream);
        finishedTaskSet.clear();
        finishedPrintCount = 0;
    }

    /**
     * Left empty because printPage sends the print-start command itself when printState is 0.
     */
    @Override
    protected void startPrint() {
    }

    @Override
    protected void printPage() {
        PrintLog.debug(TAG, "printPage", "method begin");
        // Clears the ignored-error list and stops the heartbeat while page data is being sent;
        // cancelJob, pause and endJob switch the heartbeat back on.
        DataProcess.setIgnoredErrors(new byte[]{});
        HeartBeatConstant.getInstance().setBeat(false);
        // 如果开始任务时就暂停了，停止发送打印消息，避免打印机异常
        if (printState.get() == 2) {
            PrintLog.debug("P1PrintTask", "printPage",
                    "开始任务之前点击了暂停");
            return;
        }
        try {
            synchronized (stateLock) {
                PrintLog.debug(TAG, "printPage", "start print begin");
                int state = printState.get();
                // Only state 0 (idle) or 5, which is set once a page's copies are done, may start
                // a page. Any other state leaves the method without sending anything.
                if (state != 0 && state != 5) {
                    PrintLog.error(TAG, "printPage", "failed to start print cause of wrong state:" + state);
                    return;
                }
                // 空闲状态下先发送开始打印
                if (printState.get() == 0) {
                    // The job-level start command goes out only from the idle state. A following
                    // page entered from state 5 skips it and goes straight to the page commands.
                    sendPrintStart();
                }
                printState.set(1);
                PrintLog.debug(TAG, "printPage", "send page data begin");
                //send print data
                state = printState.get();
                if (state == 1) {
                    // Command order matters: page start, then the RFID write, size, copy count,
                    // image data and end page.
                    sendPageStart();
                    //写RFID
                    if (pagePrintTask.rfid != null && pagePrintTask.rfid.length > 0 &&
                            (JCPrinter.sPrinterType == 2050 || JCPrinter.sPrinterType == 2052)) {
                        // RFID is written only when the task carries RFID bytes and sPrinterType
                        // is 2050 or 2052. byteToProgress applies the same test.
                        sendWriteRFID(pagePrintTask.rfid);
                    }

                    // pageWidth and pageHeight are passed to sendPageSize, which hands them to
                    // DataSend in height, width order.
                    sendPageSize(pageData.pageWidth, pageData.pageHeight);
                    //页打印次数
                    sendPrintTimes(pagePrintTask.remain);
                    //页打印
                    sendPrintData(pageData);
                    //结束页打印
                    sendEndPage();
                    try {
                        // wait releases stateLock for up to 10 ms, letting a waiting cancelJob or
                        // pause thread take the lock before progress polling starts.
                        stateLock.wait(10);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    PrintLog.debug(TAG, "printPage", "send page data end");
                } else {
                    PrintLog.error(TAG, "printPage", "failed to send page data cause of wrong state:" + state);
                    stepQueue.clear();
                }
            }
            // Progress is awaited outside the lock, so cancel or pause can change printState while
            // waitProgress polls.
            if (printState.get() == 1) {
                //wait for progress
                waitProgress(true);
            }
        } catch (JCPrinter.PrinterException e) {
            // Any printer error during a page moves the job to state 4. cancelJob then treats
            // state 4 as needing endJob.
            printState.set(4);
            handleException(e);
        }
        PrintLog.debug(TAG, "printPage", "end");
    }

    @Override
    public boolean cancelJob(OutputStream outputStream, InputStream inputStream, PrintCallback printCallback) {
        PrintLog.debug(TAG, "cancelJob", "begin");
        int state;
        // State is read and a running print (state 1) is cancelled under the lock, so printPage
        // cannot start sending a page at the same moment.
        synchronized (stateLock) {
            PrintLog.debug(TAG, "cancelJob", "synchronized begin");
            state = printState.get();
            if (state == 1) {
                cancelPrint();
                printState.set(3);
                PrintLog.debug(TAG, "cancelJob", "set state:PRINT_STATE_CANCEL");
            }
            PrintLog.debug(TAG, "cancelJob", "synchronized end");
        }
        // State 6, set by a completed pause, only needs a reset to 0, because pause already sent
        // the end-job command.
        if (state == 6) {
            printState.set(0);
        } else if (printState.get() == 4 || printState.get() == 5) {
            endJob(outputStream, inputStream, printCallback);
            printState.set(0);
        } else if (printState.get() == 3) {
            //wait for progress
            if (pagePrintTask != null && !pagePrintTask.isFinish()) {
                try {
                    // After a cancel, any pending progress frames are drained before endJob.
                    // Errors raised by the cancel are swallowed so the job is still ended.
                    waitProgress(false);
                } catch (JCPrinter.PrinterException printerException) {
                    //取消导致异常，直接endJob
                }
            }
            endJob(outputStream, inputStream, printCallback);
            printState.set(0);
        }
        // Runs for every state, so the task, counters, heartbeat and step queue are always reset,
        // and the method always returns true.
        clearTask();
        HeartBeatConstant.getInstance().setBeat(true);
        stepQueue.clear();
        PrintLog.debug(TAG, "cancelJob", "end");
        return true;
    }


    @Override
    public void pause(InputStream inputStream, OutputStream outputStream) {
        synchronized (stateLock) {
            // A running print is cancelled on the printer and marked 2 under the lock, the same
            // way cancelJob marks it 3.
            if (printState.get() == 1) {
                cancelPrint();
                printState.set(2);
            }
        }

        int state = printState.get();
        // States 6 and 3 report a failed pause. State 0 reports success and records state 2, so a
        // later printPage returns before sending anything.
        if (state == 6 || state == 3 || state == 0) {
            if (state == 0) {
                if (printCallback != null) {
                    printCallback.onPause(true);
                }
            } else {
                if (printCallback != null) {
                    printCallback.onPause(false);
                }
                PrintLog.error(TAG, "pause", "fail to pause cause of wrong state: state" + state);
                return;
            }
            printState.set(2);
            return;
        }

        //wait for progress
        if (state == 2) {
            // The page may still emit progress after the cancel; it is read here so the copy count
            // is current before saveFinishedCount.
            if (pagePrintTask != null && !pagePrintTask.isFinish()) {
                try {
                    waitProgress(false);
                } catch (JCPrinter.PrinterException printerException) {
                    //取消导致异常，直接endJob
                }
            }
        }

        PrintLog.debug(TAG, "pause", "send endJob state: state " + state);
        synchronized (stateLock) {
            if (state == 1) {
                //接收任意进度
                waitProgress(false);
            }
            //暂停打印，发送cancel指令，需要执行endJob
            endJob(outputStream, inputStream, printCallback);
            HeartBeatConstant.getInstance().setBeat(true);
            // Must run before printState becomes 6. It stores the copies already printed as a
            // negative offset for the resumed job.
            saveFinishedCount();
            printState.set(6);
            if (printCallback != null) {
                printCallback.onPause(true);
            }

            PrintLog.debug(TAG, "pause", "end");
        }
    }

    @Override
    public boolean endJob(OutputStream outputStream, InputStream inputStream, PrintCallback printCallback) {
        synchronized (stateLock) {
            // A job that is already idle needs no end command, so the call succeeds at once.
            if (printState.get() == 0) {
                return true;
            }
        }
        try {
            sendEndJob();
            printState.set(0);
        } catch (JCPrinter.PrinterException e) {
            handleException(e);
            return false;
        } finally {
            // The heartbeat is switched back on whether or not ending the job succeeded.
            HeartBeatConstant.getInstance().setBeat(true);
        }

        return true;
    }

    @Override
    protected boolean sendEndJob() {
        // Up to 20 rounds, each sending END_PRINT and reading the replies. A round that brings no
        // confirmation counts as one retry, and the method returns false after 20 of them.
        int repeatTimes = 0;
        int confirmTime = 20;
        while (repeatTimes < confirmTime) {
            IxlebexSppPacket[] responses;
            try {
                responses = DataSend.sendRequest(10, outputStream, inputStream, Constant.END_PRINT);
                if (responses.length == 0) {
                    throw new JCPrinter.PrinterException(Constant.ErrorCode.COMMUNICATION_EXCEPTION);
                }

                boolean confirm = false;
                for (IxlebexSppPacket response : responses) {
                    //异常
                    if (response.getCommandWord() == -37) {
                        parseException(response.toBytes());
                    }
                    //进度
                    if (response.getCommandWord() == -32) {
                        parseProgress(response);
                    }
                    //打印机响应
                    if (response.getCommandWord() == -12) {
                        byte[] data = response.getData();
                        if (data != null) {
                            // A reply byte of 0x00 waits 500 ms and skips the rest of this round's
                            // replies, leaving confirm false so another round is sent. 0x01
                            // confirms.
                            if (data[0] == (byte) 0x00) {
                                SystemClock.sleep(500);
                                break;
                            } else if (data[0] == (byte) 0x01) {
                                confirm = true;
                            }
                        }
                    }
                }
                if (!confirm) {
                    repeatTimes++;
                } else {
                    break;
                }
            } catch (IOException e) {
                // An IO failure is reported as a communication error instead of being retried.
                throw new JCPrinter.PrinterException(Constant.ErrorCode.COMMUNICATION_EXCEPTION);
            }
        }
        if (repeatTimes == confirmTime) {
            return false;
        }
        return true;
    }

    @Override
    protected boolean cancelPrint() {
        PrintLog.info(TAG, "cancelPrint", "call method");
        int repeatTimes = 0;
        // Same handshake as sendEndJob, but for CANCEL_PRINT_JOB: at most 10 rounds, with the
        // acknowledgement in reply command word -48.
        int confirmTime = 10;
        while (repeatTimes < confirmTime) {
            IxlebexSppPacket[] responses;
            try {
                responses = DataSend.sendRequest(10, outputStream, inputStream, Constant.CANCEL_PRINT_JOB);
                if (responses.length == 0) {
                    throw new JCPrinter.PrinterException(Constant.ErrorCode.COMMUNICATION_EXCEPTION);
                }

                boolean confirm = false;
                for (IxlebexSppPacket response : responses) {
                    //异常
                    if (response.getCommandWord() == -37) {
                        parseException(response.toBytes());
                    }
                    //进度
                    if (response.getCommandWord() == -32) {
                        parseProgress(response);
                    }
                    //打印机响应
                    if (response.getCommandWord() == -48) {
                        byte[] data = response.getData();
                        if (data != null) {
                            if (data[0] == (byte) 0x00) {
                                SystemClock.sleep(500);
                                break;
                            } else if (data[0] == (byte) 0x01) {
                                confirm = true;
                            }
                        }
                    }
                }
                if (!confirm) {
                    repeatTimes++;
                } else {
                    break;
                }
            } catch (IOException e) {
                throw new JCPrinter.PrinterException(Constant.ErrorCode.COMMUNICATION_EXCEPTION);
            }
        }
        if (repeatTimes == confirmTime) {
            return false;
        }
        return true;
    }

    /**
     * Handles a progress reply that arrives during a command handshake. It applies the same update
     * as waitProgress, and when the task finishes it also counts it and sets state 5.
     */
    private void parseProgress(IxlebexSppPacket response) {
        PrintProgress progress;
        progress = byteToProgress(response.toBytes());
        if (progress != null) {
            int quantityIndex = progress.quantityIndex;
            // Converts the printer's index to a task count. For example, an index of 7 with
            // finishedPrintCount 5 gives 2 copies of this task.
            pagePrintTask.setQuantityProgress(quantityIndex - finishedPrintCount);
            // Ribbon use per copy is taken along the feed direction. At rotation 90 or 270 it is
            // canvasWidth, otherwise canvasHeight; a canvas 40 wide and 30 high rotated 90 reports
            // 40.
            double carbonUsed = pageData.rotation == 90
                    || pageData.rotation == 270
                    ? pageData.canvasWidth
                    : pageData.canvasHeight;
            callRibbonUsed(carbonUsed);
            HashMap<String, Object> statusMap = new HashMap<>(1);
            // 回传 progress 的rfid
            if (!TextUtils.isEmpty(progress.rfid)) {
                statusMap.put("rfid", progress.rfid);
            }
            //回传消耗碳带
            statusMap.put("carbonUsed", carbonUsed);

            callbackProgress(
                    pagePrintTask.getPageIndex(),
                    pagePrintTask.getQuantityProgress(),
                    statusMap);
            if (pagePrintTask.isFinish()) {
                updateFinishedCount();
                printState.set(5);
            }
        }
    }

    /**
     * A result of -3 from DataSend becomes error 6144. Any other non-zero result is thrown
     * unchanged as the error code, and 0 returns normally.
     */
    private void sendPageSize(int pageWidth, int pageHeight) {
        int state = DataSend.sendPageSize(pageHeight, pageWidth, outputStream, inputStream, printCallback);
        if (state == -3) {
            throw new JCPrinter.PrinterException(6144);
        }
        if (state != 0) {
            throw new JCPrinter.PrinterException(state);
        }
    }

    /**
     * Only a -3 result aborts the page, with error 5120. Any other failure, including an IO error,
     * is logged and printing goes on.
     */
    private void sendWriteRFID(byte[] rfid) {
        PrintLog.debug(TAG, "sendWriteRFID", ByteUtil.toHexLog(rfid));
        try {
            int state = DataSend.sendWriteRFID(rfid, outputStream, inputStream, printCallback);
            if (state == -3) {
                throw new JCPrinter.PrinterException(5120);
            }
            if (state == 0) {
                PrintLog.debug(TAG, "sendWriteRFID", "success");
                return;
            }
        } catch (IOException ignore) {

        }
        PrintLog.debug(TAG, "sendWriteRFID", "fail");
        LogFileUtils.d(TAG, "write RFID fail");
    }

    @Override
    protected void sendData(List<List<Byte>> imageList, OutputStream outputStream) throws IOException {
        byte[] temp;
        try {
            int slen = imageList.size();
            for (int i = 0; i < slen; i++) {
                int len = imageList.get(i).size();
                temp = new byte[len];
                for (int j = 0; j < len; j++) {
                    temp[j] = imageList.get(i).get(j);
                }
                LogFileUtils.d(TAG, "sendData " + ByteUtil.toHexLog(temp));
                outputStream.write(temp);
                // When byte 2 of the packet is 0x84, the pause is byte 6 shifted right by one, so
                // 20 gives 10 ms. Otherwise it is the value of byte 9, in milliseconds.
                if (temp[2] == (byte) 0x84) {
                    Thread.sleep(temp[6] >> 1);
                } else {
                    Thread.sleep(temp[9]);
                }
            }
        } catch (InterruptedException e) {
            // An interrupt during a pause stops sending the remaining packets without an exception
            // reaching the caller.
            e.printStackTrace();
        }
    }

    @Override
    protected HashSet<Integer> getIgnoredErrorCode() {
        // A new empty set is returned on each call.
        return new HashSet<>();
    }

    /**
     * Named runnable step held in stepQueue. Within this class the queue is only ever cleared, in
     * printPage and cancelJob.
     */
    public abstract static class PrintStep implements Runnable {
        public String stepName;

        public PrintStep(String stepName) {
            this.stepName = stepName;
        }
    }

    /**
     * 绘制一页
     *
     * @param buff   Image Buffer Data
     * @param width  Image Width
     * @param height Image Height
     */
    @Override
    protected PageData generatePrintData(byte[] buff, int width, int height, boolean isShiftLeft, boolean isShiftRight) {
        // Both shift flags are forced to false, whatever the caller passes.
        return super.generatePrintData(buff, width, height, false, false);
    }

    protected void waitProgress(boolean queryStatus) {
        PrintLog.debug(TAG, "waitProgressResponse", "begin isContinue:" + queryStatus);
        if (pagePrintTask == null) {
            return;
        }
        // A finished task is counted once and the state is set to 5, which lets printPage accept
        // the next page.
        if (pagePrintTask.isFinish()) {
            updateFinishedCount();
            synchronized (stateLock) {
                printState.set(5);
            }
            return;
        }
        // Up to three polls while the job is neither in state 3 nor state 4. The first successful
        // progress read updates the task and fires the callbacks.
        for (int i = 0; i < RFID_RETRY_TIMES && printState.get() != 3 && printState.get() != 4; i++) {
            PrintProgress progress = getProgress(queryStatus);
            if (progress != null) {
                PrintLog.debug(TAG, "waitProgressResponse", "progress:" + progress.toString());
                int quantityIndex = progress.quantityIndex;
                pagePrintTask.setQuantityProgress(quantityIndex - finishedPrintCount);
                PrintLog.debug(TAG, "waitProgressResponse", "progress response:" +
                        quantityIndex + ", task remain quantity:" +
                        pagePrintTask.remain);
                double carbonUsed = pageData.rotation == 90 ||
                        pageData.rotation == 270 ? pageData.canvasWidth : pageData.canvasHeight;

                callRibbonUsed(carbonUsed);
                HashMap<String, Object> statusMap = new HashMap<>(1);
                // 回传 progress 的rfid
                if (!TextUtils.isEmpty(progress.rfid)) {
                    statusMap.put("rfid", progress.rfid);
                }
                //回传消耗碳带
                statusMap.put("carbonUsed", carbonUsed);
                callbackProgress(pagePrintTask.getPageIndex(), pagePrintTask.getQuantityProgress(), statusMap);
                break;
            }
        }
        // When queryStatus is true and the print is still in state 1, it polls again. It returns
        // once state 1 is left, for example when parseProgress sets state 5 or a cancel or pause
        // changes it.
        if (queryStatus && printState.get() == 1) {
            waitProgress(queryStatus);
        }
    }

    protected PrintProgress getProgress(boolean queryStatus) {
        try {
            // Blocks until bytes are available or the wait gives up. It then reads every available
            // byte at once, so several frames can be parsed from one read.
            waitProgressResponse(0, 0, queryStatus);
            PrintProgress progress = null;
            if (inputStream.available() > 0) {
                byte[] data = new byte[inputStream.available()];
                DataSend.readData(inputStream, data);
                // Error frames are checked before progress, so an error in the same read throws
                // before any progress is returned.
                parseException(data);
                progress = byteToProgress(data);
            }
            return progress;

        } catch (IOException e) {
            e.printStackTrace();
            throw new JCPrinter.PrinterException(Constant.ErrorCode.COMMUNICATION_EXCEPTION);
        }
    }

    private void parseException(byte[] responseData) {
        // Abnormal codes 1 to 8 map to error code i << 8; code 3 gives 768. They also set
        // isExceptionExitPrint, which codes 0x0a, 0x0e and 0x0f do not.
        for (int i = 1; i <= 8; i++) {
            if (DataCheck.isContainData(responseData, DataGenerator.generateAbnormalResponse(i))) {
                printState.set(4);
                Constant.isExceptionExitPrint = true;
                throw new JCPrinter.PrinterException(i << 8);
            }
        }

        if (DataCheck.isContainData(responseData, DataGenerator.generateAbnormalResponse((byte) 0x0a))) {
            printState.set(4);
            throw new JCPrinter.PrinterException(5120);
        }

        if (DataCheck.isContainData(responseData, DataGenerator.generateAbnormalResponse((byte) 0x0e))) {
            printState.set(4);
            throw new JCPrinter.PrinterException(3328);
        }

        if (DataCheck.isContainData(responseData, DataGenerator.generateAbnormalResponse((byte) 0x0f))) {
            printState.set(4);
            throw new JCPrinter.PrinterException(3072);
        }
    }

    protected void waitProgressResponse(int tryTimes, int available, boolean isContinue) throws IOException {
        PrintLog.debug(TAG, "waitPrintQuantityResponse", "wait begin, printState: " + printState);
        //没有收到响应继续等待
        while (available == 0) {
            int state = printState.get();
            // When the job has been cancelled, paused or has failed and isContinue is true, it
            // waits for at most about 50 polls, roughly 2.5 s. It then stops without error.
            if ((state == 3
                    || state == 2
                    || state == 4) && isContinue) {
                if (tryTimes < 50) {
                    available = inputStream.available();
                    tryTimes++;
                    synchronized (stateLock) {
                        try {
                            stateLock.wait(50);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                    }
                    continue;
                }

                PrintLog.debug(TAG, "waitPrintQuantityResponse", "wait interrupt, printState: " + printState);
                break;
            }
            available = inputStream.available();
            tryTimes++;
            // Otherwise the count runs on from the value the paused branch reached. After 150
            // polls it throws WAIT_TIMEOUT if the print is still in state 1, or just returns if
            // the state has changed.
            if (tryTimes <= 150) {
                synchronized (stateLock) {
                    try {
                        stateLock.wait(50);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            } else {
                if (printState.get() == 1) {
                    PrintLog.debug(TAG, "waitPrintQuantityResponse", "wait timeout");
                    throw new JCPrinter.PrinterException(Constant.ErrorCode.WAIT_TIMEOUT);
                } else {
                    // 打印状态变了直接退出
                    break;
                }
            }
        }
        PrintLog.debug(TAG, "waitPrintQuantityResponse", "wait end, printState: " + printState);
    }

    /**
     * Scans every frame for a -32 progress frame. A 2-byte payload holds only the index, and a
     * 14-byte payload holds the index plus 12 RFID bytes. Frames with other payload lengths are
     * skipped.
     */
    private PrintProgress byteToProgress(byte[] data) {
        for (IxlebexFrame f : IxlebexFrame.fetchFrames(data)) {
            if (f.commandWord == -32) {
                if (f.content.length == 2) {
                    // 需要写RFID的机型，忽略不带rfid数据的进度
                    if (pagePrintTask.rfid != null && pagePrintTask.rfid.length > 0 &&
                            (JCPrinter.sPrinterType == 2050 || JCPrinter.sPrinterType == 2052)) {
                        return null;
                    }
                    // The index is big-endian. Bytes 0x01 0x02 give (1 << 8) + 2 = 258.
                    return new PrintProgress((ByteUtil.byte2int(f.content[0]) << 8) + ByteUtil.byte2int(f.content[1]), new byte[]{});
                } else if (f.content.length == 14) {
                    return new PrintProgress((ByteUtil.byte2int(f.content[0]) << 8) + ByteUtil.byte2int(f.content[1]),
                            Arrays.copyOfRange(f.content, 2, 14));
                }
            } else if (f.commandWord == -58) {
                PrintLog.debug(TAG, "byteToProgress", "reset timeout");
            }
        }

        return null;
    }

    /**
     * Also drops the current page task, so later waitProgress calls return at once.
     */
    protected void clearTask() {
        finishedTaskSet.clear();
        finishedPrintCount = 0;
        pagePrintTask = null;
    }

    protected void saveFinishedCount() {
        PrintLog.debug(TAG, "saveFinishedCount", "begin");
        finishedTaskSet.clear();
        finishedPrintCount = 0;
        // 暂停时保存当前页已打印的张数，重新开始打印后进度需要加上
        if (pagePrintTask != null && !pagePrintTask.isFinish()) {
            // The copies already printed are stored as a negative offset. If getQuantityProgress
            // reports 3, the offset becomes -3, and a resumed index of 2 is stored as 2 - (-3) =
            // 5.
            finishedPrintCount = -pagePrintTask.getQuantityProgress();
        }
        PrintLog.debug(TAG, "saveFinishedCount", "finishedPrintCount is" + finishedPrintCount);
        PrintLog.debug(TAG, "saveFinishedCount", "end");
    }

    protected void updateFinishedCount() {
        // The set makes sure a task's copies are added only once, even though both parseProgress
        // and waitProgress may call this method for the same finished task.
        if (pagePrintTask != null && finishedTaskSet.add(pagePrintTask)) {
            finishedPrintCount += pagePrintTask.getQuantityProgress();
        }
        PrintLog.debug(TAG, "updateFinishedCount", "finishedPrintCount: " + finishedPrintCount);
    }

    /**
     * 计算剪切尺寸
     */
    @Override
    protected int[] getImageCropData(int labelType,int rotation, double width, double height) {
        int leftCrop;
        int rightCrop;
        int widthcrop;
        //先裁剪本身左右两边要剪掉的白色
        widthcrop = BitmapFileUtils.getTrimming(rotation, mm2Pix(width),
                mm2Pix(height), BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES, getPointLimit());

        if (widthcrop > 0) {
            leftCrop = 0;
            rightCrop = widthcrop;
            // The result holds left crop, right crop, bottom cut in pixels, and total width trim.
            // A trim of 24 with a bottom cut of 12 gives {0, 24, 12, 24}.
            return new int[]{leftCrop, rightCrop, mm2Pix(getBottomCuttingDistance(labelType)), widthcrop};
        }
        return new int[]{0, 0, mm2Pix(getBottomCuttingDistance(labelType)), 0};
    }

    public static class PrintProgress {
        public int quantityIndex;
        public String rfid;
        public int exception = 0;

        /**
         * The RFID bytes are turned into a string at once. An empty array is passed when a frame
         * has no RFID, and waitProgress and parseProgress then leave the rfid key out.
         */
        public PrintProgress(int quantityIndex, byte[] rfid) {
            this.quantityIndex = quantityIndex;
            this.rfid = ByteUtil.convertRFIDBytesToString(rfid);
        }

        @Override
        public String toString() {
            return "index:" + quantityIndex + "rfid:" + rfid;
        }
    }

    @Override
    protected void sendEndPage() {
        int repeatTimes = 0;
        // Same handshake as cancelPrint, for END_PAGE_PRINT, with the acknowledgement in reply
        // command word -28. It has no result, so ten unconfirmed rounds simply end the loop.
        int confirmTime = 10;
        while (repeatTimes < confirmTime) {
            IxlebexSppPacket[] responses;
            try {
                responses = DataSend.sendRequest(10, outputStream, inputStream, Constant.END_PAGE_PRINT);
                if (responses.length == 0) {
                    throw new JCPrinter.PrinterException(Constant.ErrorCode.COMMUNICATION_EXCEPTION);
                }

                boolean confirm = false;
                for (IxlebexSppPacket response : responses) {
                    //异常
                    if (response.getCommandWord() == -37) {
                        parseException(response.toBytes());
                    }
                    //进度
                    if (response.getCommandWord() == -32) {
                        // A progress reply here can finish the task and set state 5 before
                        // printPage starts waiting for progress.
                        parseProgress(response);
                    }
                    //打印机响应
                    if (response.getCommandWord() == -28) {
                        byte[] data = response.getData();
                        if (data != null) {
                            if (data[0] == (byte) 0x00) {
                                SystemClock.sleep(500);
                                break;
                            } else if (data[0] == (byte) 0x01) {
                                confirm = true;
                            }
                        }
                    }
                }
                if (!confirm) {
                    repeatTimes++;
                } else {
                    break;
                }
            } catch (IOException e) {
                throw new JCPrinter.PrinterException(Constant.ErrorCode.COMMUNICATION_EXCEPTION);
            }
        }
    }

    @Override
    protected int getPointLimit(){
        return MAX_PAGE_WIDTH;
    }

    @Override
    protected float getPrinterMultiple() {
        return 11.81F;
    }
}
