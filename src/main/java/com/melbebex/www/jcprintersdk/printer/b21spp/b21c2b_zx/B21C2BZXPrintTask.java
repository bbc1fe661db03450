/*
 * Drives a V3-protocol print job for this model. Queued pages are sent block by block, but only
 * while the printer's reported free buffer space (sparePacket) allows, and each block is verified
 * and resent if needed. waitProgress polls the printer to refresh that space, count printed copies
 * and advance through the task queue. printState is shared by every method: 1 is set when the job
 * starts, 2 by pause, 3 by cancelJob, 0 when resume restarts through printPage, and 4 when
 * waitProgress times out; any of 0, 3 or 4 makes the sending loops return.
 */
package com.melbebex.www.jcprintersdk.printer.b21spp.b21c2b_zx;

import com.melbebex.www.jcprintersdk.Constant;
import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.heartbeatutil.HeartBeatConstant;
import com.melbebex.www.jcprintersdk.log.PrintLog;
import com.melbebex.www.jcprintersdk.printer.BitmapUtil;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.printer.PageData;
import com.melbebex.www.jcprintersdk.printer.PagePrintTask;
import com.melbebex.www.jcprintersdk.printer.ProtocolV3PrinterTask;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;
import com.melbebex.www.jcprintersdk.util.ByteUtil;
import com.melbebex.www.jcprintersdk.util.DataResloveUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class B21C2BZXPrintTask extends ProtocolV3PrinterTask {
    private static B21C2BZXPrintTask sB21C2BPrintTask;
    private final double BOTTOM_CUTTING_DISTANCE = 1f;
    protected static final int MAX_LABEL_WIDTH = 384;

    /**
     * Lazily creates the one shared instance, rechecking null inside the class lock.
     */
    public static B21C2BZXPrintTask getInstance() {
        if (null == sB21C2BPrintTask) {
            synchronized (B21C2BZXPrintTask.class) {
                if (null == sB21C2BPrintTask) {
                    sB21C2BPrintTask = new B21C2BZXPrintTask();
                }
            }
        }
        return sB21C2BPrintTask;
    }

    @Override
    protected int[] getImageCropData(int size, int imgHeight, double width, double height) {
        // Trims using the label size converted to pixels and the 384-dot limit. A positive result
        // fills the second and fourth entries, otherwise they are 0, and the third is always the
        // bottom cutting distance in pixels.
        int cuttingPosition = BitmapFileUtils.getTrimming(imgHeight, mm2Pix(width), mm2Pix(height),
                BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES, getPointLimit());
        if (cuttingPosition > 0) {
            return new int[]{0, cuttingPosition, mm2Pix(getBottomCuttingDistance(size)), cuttingPosition};
        } else {
            return new int[]{0, 0, mm2Pix(getBottomCuttingDistance(size)), 0};
        }
    }

    @Override
    protected void sendPrintStart() {
        // The start command, carrying the total copy count, is sent only when the state is not
        // already 1, so a repeat call just reasserts state 1. A nonzero reply aborts before the
        // state changes.
        if (printState.get() != 1) {
            if (0 != DataSend.printStartInstructionSendV3(outputStream, inputStream, mTotalQuantityOfPrints)) {
                throw new JCPrinter.PrinterException(2306);
            }
        }
        PrintLog.info("ProtocolV3PrinterTask", "sendPrintStart", "设置为PRINT_STATE_START");
        printState.set(1);
    }

    public void sendPageData(PagePrintTask pagePrintTask) {
        synchronized (printLock) {
            // A task is adopted as the current one, whose copies waitProgress counts down, only
            // when none is set; later tasks just join the queue.
            if (this.pagePrintTask == null) {
                this.pagePrintTask = pagePrintTask;
            }
            if (pagePrintTask == null) {
                PrintLog.debug("ProtocolV3PrinterTask", "sendPageData", "无数据");
                return;
            }
            PrintLog.debug("ProtocolV3PrinterTask", "sendPageData", "printTask:" + pagePrintTask.toString() + " page_height:" + ((PageData) pagePrintTask.pageData).pageHeight + "   maxPacket:" + maxPacket);
            // After a timeout (state 4) the page is not queued but handed straight back through
            // onError so the caller keeps it.
            if (printState.get() == 4) {
                ArrayList<PagePrintTask> list = new ArrayList<>();
                list.add(pagePrintTask);
                needDataCallBack.onError(new ArrayList<>(list));
                return;
            }
            tasks.add(pagePrintTask);
        }
        // In states 0, 3 or 4 the page stays queued but nothing is sent.
        if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4) {
            return;
        }
        try {
            // A page taller than maxPacket is sent once per copy, with sendPageSize declaring a
            // quantity of 1 each time. A shorter page is sent once and the printer is told the
            // full quantity. With maxPacket 200 and quantity 3, a 500-row page goes out three
            // times and a 150-row page once.
            if (((PageData) pagePrintTask.pageData).pageHeight > maxPacket) {
                //处理高超过最大包的情况
                for (int j = 0; j < pagePrintTask.quantity; j++) {
                    if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4) {
                        return;
                    }
                    sendPageInfo(pagePrintTask);
                }
            } else {
                sendPageInfo(pagePrintTask);
            }
            if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4) {
                return;
            }
            // The next page is requested only after this one has gone out without the job
            // stopping.
            needDataCallBack.need();
        } catch (JCPrinter.PrinterException e) {
            // Send failures go through handleException, which may first delay if a resume just
            // happened.
            handleException(e);
        }
    }

    private void sendPageInfo(PagePrintTask pagePrintTask) {
        synchronized (printLock) {
            PrintLog.debug("ProtocolV3PrinterTask", "sendPageInfo", "获得printLock锁");
            // While paused, this sleeps and then waits briefly on printLock. The wait releases the
            // lock so resume and cancel can take it and change the state.
            while (printState.get() == 2) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    printLock.wait(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4) {
                PrintLog.debug("ProtocolV3PrinterTask", "sendPageInfo", "state： " + printState.get());
                return;
            }
            // Page start, size, data and end go in this order; if the job stops during the data,
            // the end-page command is skipped.
            sendPageStart();
            sendPageSize(pagePrintTask);
            sendPrintData((PageData) pagePrintTask.pageData);
            if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4) {
                PrintLog.debug("ProtocolV3PrinterTask", "sendPageInfo", "state： " + printState.get());
                return;
            }
            sendEndPage();
        }
    }

    protected void sendPageSize(PagePrintTask pagePrintTask) {
        int quantity = 1;
        PageData pageData = (PageData) pagePrintTask.pageData;
        // Pages within maxPacket carry the full copy count in one size command. Taller pages use 1
        // because sendPageData repeats them per copy.
        if (pageData.pageHeight <= maxPacket) {
            quantity = pagePrintTask.quantity;
        }
        // Holding DataSend.sendDataLock keeps this command and its reply from interleaving with
        // other sends on the same lock, such as the checks in checkLine.
        synchronized (DataSend.sendDataLock) {
            if (0 != DataSend.sendPageSize(pageData.pageHeight, pageData.pageWidth, quantity, outputStream, inputStream, printCallback)) {
                throw new JCPrinter.PrinterException(5642);
            }
        }
    }

    /**
     * Must run while holding printLock, as sendPageInfo does, because the loops below call
     * printLock.wait, which throws IllegalMonitorStateException without the monitor.
     */
    public void sendPrintData(PageData pageData) {
        int height = pageData.pageHeight;
        int index = 1;
        PrintLog.debug("ProtocolV3PrinterTask", "sendPrintData", "pageHeight is " + height);
        for (PageData.BlockData blockData : pageData.blocks) {
            while (true) {
                try {
                    if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4) {
                        PrintLog.debug("ProtocolV3PrinterTask", "sendPrintData", "state： " + printState.get());
                        return;
                    }
                    // A block is sent only when the printer reports more free space than one
                    // packet; until then the loop refreshes sparePacket through waitProgress.
                    if (sparePacket > this.packetSize) {
                        //剩余包满足高度，可以发数据,可能不止发1行，要看packetSize的大小，有可能超过1倍
                        break;
                    }

                    if (printState.get() == 2) {
                        Thread.sleep(100);
                        printLock.wait(5);
                    } else if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4) {
                        PrintLog.debug("ProtocolV3PrinterTask", "sendPrintData", "state： " + printState.get());
                        return;
                    } else {
                        PrintLog.debug("ProtocolV3PrinterTask", "sendPrintData", "空间不足 " + sparePacket);
                        // Passing false keeps these polls from adding to the timeout counter.
                        waitProgress(false);
                        printLock.wait(5);
                        Thread.sleep(50);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            //发送数据前判断是否暂停
            while (printState.get() == 2) {
                try {
                    Thread.sleep(100);
                    printLock.wait(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                PrintLog.debug("ProtocolV3PrinterTask", "sendPrintData", "暂停等待中： " + printState.get());
            }
            if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4) {
                PrintLog.debug("ProtocolV3PrinterTask", "sendPrintData", "state： " + printState.get());
                return;
            }
            PageData.LineData[] lines = blockData.lines;
            for (PageData.LineData lineData : lines) {
                sendLineData(lineData);
            }

            //最后一个包加上当前发送的包的高度
            //如果pageHeight 小于packetSize，则pageHeight全部一次性发完，不需要遵循packetSize的模式
            int lastLine = (height < packetSize) ? pageData.pageHeight : packetSize * index;
            // One packet of the reported space is spent now, so the next block waits for a fresh
            // report instead of reusing a stale count.
            sparePacket -= packetSize;
            PrintLog.debug("ProtocolV3PrinterTask", "sendPrintData", "sparePacket is " + sparePacket + " packetsize:" + packetSize + "   maxPacket:" + maxPacket);
            // lastLine is the full pageHeight while the remaining height is below packetSize,
            // otherwise packetSize times the block index. With packetSize 50 the first blocks end
            // at rows 50 and 100, and a 30-row page ends at 30. After a verified block the
            // remaining height shrinks by BLOCK_LINE_COUNT.
            if (checkLine(lastLine, blockData) == 1) {
                height = height - BLOCK_LINE_COUNT;
            }
            index = index + 1;
        }
    }

    @Override
    public void startJob(PrintCallback Bcallback, InputStream inputStream, OutputStream outputStream) {
        // Resetting lastPage before the base start stops waitProgress from measuring the new job's
        // printed count against the previous job's.
        lastPage = 0;
        PrintLog.debug("ProtocolV3PrinterTask", "sendPrintData", "lastPage =" + lastPage);
        super.startJob(Bcallback, inputStream, outputStream);
        PrintLog.info("ProtocolV3PrinterTask", "waitDataCommitNew", "outputStrem4:" + this.inputStream + "   ");
    }

    @Override
    public void pause(InputStream inputStream, OutputStream outputStream) {
        PrintLog.debug("ProtocolV3PrinterTask", "pause", "begin");
        // After a timeout no pause command is sent. Instead every queued task is handed back
        // through onError, the end-job check is attempted with failures ignored, and the pause is
        // still reported.
        if (printState.get() == 4) {
            pauseWaitPage();
            needDataCallBack.onError(tasks);
            try {
                DataCheck.checkEndJob(15, outputStream, inputStream, printCallback);
            } catch (Exception e) {

            }
            if (null != printCallback) {
                printCallback.onPause(true);
            }
            PrintLog.debug("ProtocolV3PrinterTask", "pause", "end, state:" + printState.get());
            return;
        }
        synchronized (printLock) {
            PrintLog.debug("ProtocolV3PrinterTask", "pause", "获得printLock锁");
            // State 2 is set before the pause command so the sending loops stop at their next
            // check. Errors from the command are only printed, and onPause(true) is reported
            // regardless.
            printState.set(2);
            try {
                DataSend.sendPauseOrResume(true, outputStream, inputStream, printCallback);
                pauseWaitPage();
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Turns the heartbeat on while paused; resume turns it off again.
            HeartBeatConstant.getInstance().setBeat(true);
            if (null != printCallback) {
                printCallback.onPause(true);
            }
            PrintLog.debug("ProtocolV3PrinterTask", "pause", "end, state:" + printState.get());
        }
    }

    @Override
    public void resume(InputStream inputStream, OutputStream outputStream) {
        PrintLog.debug("ProtocolV3PrinterTask", "resume", "begin");
        HeartBeatConstant.getInstance().setBeat(false);
        if (printState.get() == 2) {
            synchronized (printLock) {
                PrintLog.debug("ProtocolV3PrinterTask", "resume", "获得printLock锁");
                try {
                    // A failed resume command is ignored: the finally block still records the
                    // resume time and returns the state to 1, so the waiting loops carry on.
                    DataSend.sendPauseOrResume(false, outputStream, inputStream, printCallback);
                } catch (Exception e) {

                } finally {
                    lastResumeTime = System.currentTimeMillis();
                    printState.set(1);
                    PrintLog.debug("ProtocolV3PrinterTask", "resume", "end " + printState);
                }
            }
            try {
                Thread.sleep(1000);
                if (null != printCallback) {
                    printCallback.onResume(true);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            // When not paused, for example after a timeout, resuming restarts printing from state
            // 0 through printPage instead of sending a resume command.
            if (null != printCallback) {
                printCallback.onResume(true);
            }
            printState.set(0);
            printPage();
        }
    }

    /**
     * Time of the last resume, read by handleException.
     */
    long lastResumeTime;

    protected synchronized void handleException(JCPrinter.PrinterException e) {
        // An error arriving within one second of a resume is held back one second before base
        // handling. For example, a resume at time t and an error at t+300 ms sleeps 1000 ms first.
        if (System.currentTimeMillis() - lastResumeTime < 1000) {
            try {
                Thread.sleep(1000);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        super.handleException(e);
    }

    @Override
    public boolean cancelJob(OutputStream outputStream, InputStream inputStream, PrintCallback Bcallback) {
        PrintLog.debug("ProtocolV3PrinterTask", "cancelJob", "call method");
        // The cancel flag and state 3 are set before taking printLock. Loops running under the
        // lock see state 3 at their next check, and their waits on printLock let this method
        // acquire it.
        DataSend.sCancelJob = true;
        printState.set(3);
        synchronized (printLock) {
            PrintLog.debug("ProtocolV3PrinterTask", "cancelJob", "获得printLock锁");
            try {
                // Sends the end-job command and stops the progress executor. Any failure is only
                // printed, and the method clears the current task and returns true in every case.
                sendEndJob();
                if (null != progressExecutor) {
                    progressExecutor.shutdownNow();
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            PrintLog.debug("ProtocolV3PrinterTask", "cancelJob", "end " + printState);
            HeartBeatConstant.getInstance().setBeat(true);
            pagePrintTask = null;
            return true;
        }
    }

    @Override
    public boolean endJob(OutputStream outputStream, InputStream inputStream, PrintCallback Bcallback) {
        // Clears the current task so waitProgress stops counting against it once the job ends.
        pagePrintTask = null;
        return super.endJob(outputStream, inputStream, Bcallback);
    }

    @Override
    public PageData generatePrintData(byte[] imgs, int width, int height, boolean invertColor, boolean flipHorizontal) {
        // Builds pages using the same packetSize that sendPrintData charges per block, with the
        // width limit from getPointLimit.
        return BitmapUtil.generatePageData(imgs, width, height, packetSize, getPointLimit(), invertColor, flipHorizontal);
    }

    private int checkLine(int lastLine, PageData.BlockData blockData) {
        //验证数据是否正确到达。
        int result = 0;
        // Polls the printer up to ten times to confirm that rows up to lastLine arrived. A result
        // of 1 means confirmed, 3 means resend every line of the block and ask again, and any
        // other result just asks again. After ten unconfirmed tries the page fails with an
        // exception.
        for (int i = 0; i < 10; i++) {
            synchronized (DataSend.sendDataLock) {
                result = DataCheck.printCheckDataDataResend(outputStream, inputStream, lastLine, printState.get() == 0);
            }
            PrintLog.info("ProtocolV3PrinterTask", "sendPrintData", "result:" + result);
            if (result == 1) {//验证成功
                return 1;
            } else if (result == 3) {
                PageData.LineData[] lines = blockData.lines;
                for (PageData.LineData lineData : lines) {
                    sendLineData(lineData);
                }
            }
        }
        throw new JCPrinter.PrinterException(1539);
    }

    /**
     * Returns true when the job is already stopped or an error has been handed to handleException,
     * false otherwise. Along the way it refreshes sparePacket and counts printed copies.
     */
    protected synchronized boolean waitProgress(boolean hasDataSend) {
        //注意，多线程，这里可能成为瓶颈，如果没有必要，请不要轻易调用，一个原则只能有一个地方调用。
        if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4) {
            return true;
        }
        PrintLog.debug("ProtocolV3PrinterTask", "waitProgress", "开始发送数据a3");
        byte[] result = DataSend.printWaitPageNumber(outputStream, inputStream);
        // A null reply is a communication failure. A 30-byte all-zero reply counts as empty, and
        // five in a row are treated the same way; any other reply resets that count.
        if (null == result) {
            Constant.isExceptionExitPrint = true;
            handleException(new JCPrinter.PrinterException(Constant.ErrorCode.COMMUNICATION_EXCEPTION));
        } else {
            if (Arrays.equals(result, new byte[30])) {
                emptyCount++;
                PrintLog.debug("ProtocolV3PrinterTask", "waitProgress", "emptyCount:" + emptyCount);
                if (emptyCount >= 5) {
                    Constant.isExceptionExitPrint = true;
                    handleException(new JCPrinter.PrinterException(Constant.ErrorCode.COMMUNICATION_EXCEPTION));
                    return true;
                }
            } else {
                //将空包计数设置为0
                emptyCount = 0;
            }
        }

        // Jobs in state 0 or 3 skip parsing and report no error.
        if (printState.get() == 0 || printState.get() == 3) {
            return false;
        }
        int index = DataResloveUtil.getByteIndexOf(result, Constant.QUERY_PRINTER_STATUS_RECEIVE_HEAD_V3);
        if (index != -1) {
            // Once the status header is found and its three leading bytes match, bytes 8 and 9
            // past it form the free space as a high and low byte. For example, 0x01 and 0x2C give
            // 300.
            if (result[index] == 85 && result[index + 1] == 85 && result[index + 2] == -77) {
                if (result.length >= index + 8) {
                    sparePacket = result[index + 8] << 8;
                    sparePacket = sparePacket + ByteUtil.byte2int(result[index + 9]);
                    PrintLog.debug("ProtocolV3PrinterTask", "waitProgress", "sparePacket is " + sparePacket);
                }
                if (result.length >= index + 6) {
                    // Bytes 4 and 5 past the header give the printer's printed-copy count the same
                    // way.
                    int page = result[index + 4] << 8;
                    page = page + ByteUtil.byte2int(result[index + 5]);
                    //已打印数量
                    if (page != lastPage) {
                        timeOutCount = 0;
                        PrintLog.info("ProtocolV3PrinterTask", "waitProgress", "page:" + page + "   lastPage:" + lastPage + " byte：" + ByteUtil.toHexLog(result));
                        int diff = page - lastPage;
                        lastPage = page;
                        PrintLog.info("ProtocolV3PrinterTask", "waitProgress", "   设置lastPage:" + lastPage);
                        if (pagePrintTask != null) {
                            for (int i = 0; i < diff; i++) {
                                pagePrintTask.decrease();
                                mTotalQuantityOfPrints--;
                                PrintLog.info("ProtocolV3PrinterTask", "waitProgress", "pagePrintTask:" + pagePrintTask.toString());
                                try {
                                    Thread.sleep(10);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                callbackProgress(pagePrintTask.getPageIndex(), pagePrintTask.getQuantityProgress());

                                // A finished task leaves the queue, and the next queued one, if
                                // any, becomes current. Otherwise the current task is cleared
                                // under printLock and the queue is read again in case sendPageData
                                // added one meanwhile.
                                if (pagePrintTask.isFinish()) {
                                    tasks.remove(pagePrintTask);
                                    if (tasks.size() > 0) {
                                        pagePrintTask = tasks.get(0);
                                    } else {
                                        synchronized (printLock) {
                                            if (pagePrintTask != null) {
                                                pagePrintTask = null;
                                            }
                                            if (tasks.size() > 0) {
                                                pagePrintTask = tasks.get(0);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // A positive fault byte after the counts is shifted left eight bits to form the
                // error code passed to handleException.
                if (result.length >= index + 10
                        && result[index + 9 + 1] > 0) { //有故障
                    handleException(new JCPrinter.PrinterException(result[index + 9 + 1] << 8));
                    return true;
                }
            }
        }
        // A reply carrying the separate error header is handled the same way, using the byte four
        // past it.
        int errorIndex = DataResloveUtil.getByteIndexOf(result, Constant.PRINTER_STATUS_ERROR_HEAD);
        if (errorIndex != -1) {
            if (result[errorIndex] == 85 && result[errorIndex + 1] == 85 && result[errorIndex + 2] == -37) {//有故障
                handleException(new JCPrinter.PrinterException(result[errorIndex + 4] << 8));
                return true;
            }
        }

        // Only polls made in state 1 with data sent count toward the timeout. More than 200 such
        // polls without a change in printed count set state 4 and throw.
        if (printState.get() == 1 && hasDataSend) {
            timeOutCount++;
        }
        if (timeOutCount > 200) {
            Constant.isExceptionExitPrint = true;
            printState.set(4);
            throw new JCPrinter.PrinterException(Constant.ErrorCode.WAIT_TIMEOUT);
        }
        return false;
    }

    /**
     * Size 2 gets a 1 mm bottom cutting distance; every other size gets 0.
     */
    protected double getBottomCuttingDistance(int size) {
        if (size == 2)
            return BOTTOM_CUTTING_DISTANCE;
        return 0;
    }

    /**
     * The 384-dot width limit shared by trimming in getImageCropData and page building in
     * generatePrintData.
     */
    protected int getPointLimit() {
        return MAX_LABEL_WIDTH;
    }

    /**
     * Multiple reported to the base class for this model.
     */
    @Override
    protected float getPrinterMultiple() {
        return 8.0f;
    }
}
