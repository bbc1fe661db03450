/*
 * Prints pages for this model on top of D11PrintTask, sharing printState, printLock, pagePrintTask
 * and the page counters with it. printPage sends the job start when the state is 0. While the
 * state is 1, it sends one page's clear, start, size, copy count, data and end under printLock,
 * then polls for page-number replies, decrementing pagePrintTask and reporting progress for each
 * one. pause and cancelJob first change printState and then take printLock, which the printing
 * thread releases during its 10 ms waits. mCurrentPage records the last page number received and
 * mPausePage the page reached at pause; the final wait stops once a page beyond the pause page is
 * seen.
 */
package com.melbebex.www.jcprintersdk.printer.d110;

import com.melbebex.www.jcprintersdk.Constant;
import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataGenerator;
import com.melbebex.www.jcprintersdk.data.DataProcess;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.heartbeatutil.HeartBeatConstant;
import com.melbebex.www.jcprintersdk.log.PrintLog;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.printer.d11.D11PrintTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * D110打印任务子类
 */

public class D110PrintTask extends D11PrintTask {
    private static final String TAG = "D110PrintTask";

    /**
     * Double-checked locking on the inherited static field means concurrent first calls build a
     * single object.
     */
    public static D11PrintTask getInstance() {
        if (sSMTPrintTask == null) {
            synchronized (D110PrintTask.class) {
                if (sSMTPrintTask == null) {
                    sSMTPrintTask = new D110PrintTask();
                }
            }
        }

        return sSMTPrintTask;
    }

    @Override
    public void pause(InputStream inputStream, OutputStream outputStream) {
        PrintLog.debug(TAG, "pause", "begin");
        // 状态 4：打印失败，2：暂停
        if (printState.get() == 4) {
            printState.set(2);
            HeartBeatConstant.getInstance().setBeat(true);
            printCallback.onPause(true);
        } else {
            // The page reached is recorded before the repeat-pause check, so
            // waitPrintQuantityResponseFinaly can count only pages past it.
            mPausePage=mCurrentPage;
            if (printState.get() == 2) {
                return;
            }
            // The state is set before the lock is taken so the printing thread's progress loop,
            // which requires state 1, stops on its next check.
            printState.set(2);
            synchronized (printLock) {

                // 等待计数器扣减完成
                waitLastProgressResponse();
                // onPause(true) fires only if both the cancel and the job end succeed, and only
                // then is the heartbeat restored.
                boolean isCancelSuccess = cancelPrint();
                if (!isCancelSuccess) {
                    //取消打印失败
                    printCallback.onPause(false);
                } else {
                    boolean isSuccess = sendEndJob();
                    if (isSuccess) {
                        printCallback.onPause(true);
                        HeartBeatConstant.getInstance().setBeat(true);
                    } else {
                        printCallback.onPause(false);
                    }
                }
            }
        }
        PrintLog.debug(TAG, "pause", "end");

    }

    @Override
    public boolean cancelJob(OutputStream outputStream, InputStream inputStream, PrintCallback printCallback) {
        PrintLog.debug("D11PrintTask", "cancelJob", "begin");
        boolean isCancel = true;

        try {
            synchronized (printLock) {
                // State 3 and DataSend.sCancelJob are set before ending the job, so loops checking
                // either can stop.
                printState.set(3);
                DataSend.sCancelJob = true;

                try {
                    // The end-and-wait result becomes the return value, and a failure is rethrown
                    // as COMMUNICATION_EXCEPTION. notify in finally wakes one thread waiting on
                    // printLock.
                    isCancel = endPrintWaitPage(outputStream, inputStream);
                } catch (Exception e) {
                    PrintLog.debug(TAG, "cancelJob", "取消任务结束和等待页码抛出异常Constant.ErrorCode.COMMUNICATION_EXCEPTION");
                    throw new JCPrinter.PrinterException(Constant.ErrorCode.COMMUNICATION_EXCEPTION);
                } finally {
                    printLock.notify();
                }
                // The reset to idle happens only when ending succeeded; the outer finally still
                // clears the pages.
                printState.set(0);
                mPausePage=0;
                mCurrentPage=0;
            }
        } finally {
            // This undoes printPage's ignoring of error 10, drops the page task and restores the
            // heartbeat even when an exception is thrown.
            DataProcess.setIgnoredErrors(new byte[0]);
            pagePrintTask = null;
            HeartBeatConstant.getInstance().setBeat(true);
            mPausePage=0;
            mCurrentPage=0;
            PrintLog.debug("D11PrintTask", "cancelJob", "end");
        }
        return isCancel;
    }

    private void waitLastProgressResponse() {
        PrintLog.debug(TAG, "waitLastProgressResponse", "begin");
        // 当前打印任务是否正常
        try {
            // Each positive page number decrements the task and reports progress, and a
            // non-positive one ends the loop. A PrinterException is swallowed so pause can still
            // go on to cancel.
            while (pagePrintTask != null && !pagePrintTask.isFinish()) {
                synchronized (printLock) {
                    // 等待进度里程碑数据
                    int currentProgress = waitPrintProgressFinaly(inputStream);
                    if (currentProgress > 0) {
                        // 打印进度已完成
                        pagePrintTask.decrease();
                        PrintLog.debug(TAG, "waitLastProgressResponse", "onProgress:" + pagePrintTask.getQuantityProgress());
                        callbackProgress(pagePrintTask.getPageIndex(), pagePrintTask.getQuantityProgress());

                        try {
                            printLock.wait(10L);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                    } else {
                        // 打印任务异常
                        break;
                    }
                }
            }
        } catch (JCPrinter.PrinterException e) {

        }
        PrintLog.debug(TAG, "waitLastProgressResponse", "end");
    }


    @Override
    protected int waitPrintProgressFinaly(InputStream inputStream) {
        try {
            // IOException from the final poll is converted to COMMUNICATION_EXCEPTION.
            return waitPrintQuantityResponseFinaly(inputStream, 0, 0);
        } catch (IOException e) {
            throw new JCPrinter.PrinterException(Constant.ErrorCode.COMMUNICATION_EXCEPTION);
        }
    }

    /**
     * 获取页码
     *
     * @param inputStream 打印机返回的数据流
     * @return 页码
     */
    private int getPageNumber(InputStream inputStream) {
        int pageQuantity = -1;
        byte[] data = null;

        try {
            // Only the bytes available right now are read; if none are, the array is empty.
            data = new byte[inputStream.available()];
            DataSend.readData(inputStream, data);
            // Abnormal responses 1 through 8 map to error code i << 8 (for example, i = 3 gives
            // 768). The job is marked failed before the exception is thrown.
            for (int i = 1; i <= 8; i++) {
                // 判断是否含有传入的响应 是否是异常
                if (DataCheck.isContainData(data, DataGenerator.generateAbnormalResponse(i))) {
                    Constant.isExceptionExitPrint = true;
                    printState.set(4);
                    throw new JCPrinter.PrinterException(i << 8);
                }
            }
            pageQuantity = checkPrintQuantity(data);
        } catch (IOException e) {
            throw new JCPrinter.PrinterException(Constant.ErrorCode.COMMUNICATION_EXCEPTION);
        }

        return pageQuantity;
    }

    @Override
    protected void printPage() {
        PrintLog.debug("D11PrintTask", "printPage", "begin");
        try {
            //关闭心跳
            HeartBeatConstant.getInstance().setBeat(false);
            //打印过程中忽略0x0a错误
            DataProcess.setIgnoredErrors(new byte[]{10});

            // After a job start, the page block below runs only if the state has become 1.
            if (printState.get() == 0) {
                sendPrintStart();
            }

            if (printState.get() == 1) {
                // 每次打印一页页码
                synchronized (printLock) {
                    // 发送打印数据
                    sendPrintClear();
                    sendPageStart();
                    // 发送打印宽高
                    sendPageSize(pageData);
                    // 发送打印数量
                    sendPrintTimes(pagePrintTask.remain);
                    // 发送打印内容
                    sendPrintData(pageData);
                    sendEndPage();
                    // 等待打印进度
                    waitProgressResponse();
                    // After a pause or cancel, a short wait hands printLock to the waiting thread.
                    if (printState.get() == 2 || printState.get() == 3) {
                        try {
                            printLock.wait(10L);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } catch (JCPrinter.PrinterException e) {
            // Any PrinterException marks the job failed (state 4) before it is handled.
            printState.set(4);
            handleException(e);
        } finally {
            synchronized (printLock) {
                // This wakes every thread waiting on printLock, including pause and cancel,
                // whether the page succeeded or failed.
                printLock.notifyAll();
            }
            PrintLog.debug("D11PrintTask", "printPage", "end");

        }

    }

    @Override
    protected int waitPrintProgress(InputStream inputStream) {
        try {
            // The method waits up to about 10 s for bytes, then reads them, checks the abnormal
            // responses and parses the page number.
            waitPrintQuantityResponse(inputStream, 0, 0);
            byte[] data = new byte[inputStream.available()];
            DataSend.readData(inputStream, data);
            for (int i = 1; i <= 8; i++) {
                if (DataCheck.isContainData(data, DataGenerator.generateAbnormalResponse(i))) {
                    Constant.isExceptionExitPrint = true;
                    printState.set(4);
                    throw new JCPrinter.PrinterException(i << 8);
                }
            }
            return checkPrintQuantity(data);

        } catch (IOException e) {
            throw new JCPrinter.PrinterException(Constant.ErrorCode.COMMUNICATION_EXCEPTION);
        }
    }

    private void waitProgressResponse() {
        PrintLog.debug("D11PrintTask", "waitProgressResponse", "begin");
        // 当前打印任务是否正常
        while (pagePrintTask != null && !pagePrintTask.isFinish() && printState.get() == 1) {
            synchronized (printLock) {
                // 等待进度里程碑数据
                int currentProgress = waitPrintProgress(inputStream);
                if (currentProgress > 0) {
                    // The last page number is kept so pause can record it as mPausePage.
                    mCurrentPage = currentProgress;
                    PrintLog.debug(TAG, "waitProgressResponse", "收到页码后，剩余张数：" + pagePrintTask.remain);

                    //打印进度已完成
                    pagePrintTask.decrease();
                    PrintLog.debug("D11PrintTask", "waitProgressResponse", "onProgress:" + pagePrintTask.getQuantityProgress());
                    callbackProgress(pagePrintTask.getPageIndex(), pagePrintTask.getQuantityProgress());

                }
                try {
                    // The 10 ms wait releases printLock so pause and cancelJob can enter between
                    // replies.
                    printLock.wait(10L);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }

        try {
            // cancelJob may have set pagePrintTask to null, which makes this log line throw
            // NullPointerException.
            PrintLog.debug("D11PrintTask", "waitProgressResponse", "剩余张数：" + pagePrintTask.remain + "  当前份数:" + quantity + " 当前页数:" + pageIndex);
        } catch (NullPointerException e) {
            // 任务已被取消
        }
        PrintLog.debug("D11PrintTask", "waitProgressResponse", "end");
    }

    /**
     * 等待打印机返回里程碑数据
     *
     * @param inputStream   打印机返回的数据流
     * @param waitTime      已等待次数
     * @param availableSize 可读取的数据长度
     * @throws IOException
     */
    private void waitPrintQuantityResponse(InputStream inputStream, int waitTime, int availableSize) throws IOException {
        // availableSize is local, so the loop ends only when bytes arrive, the job fails, or it is
        // paused with no bytes.
        while (availableSize == 0) {
            // 获取当前打印状态
            int printingState = printState.get();
            if (printingState == 4) {
                break;
            }
            availableSize = inputStream.available();
            if (availableSize == 0 && printingState == 2) {
                // 暂停状态下不再继续判断可读取数据
                break;
            }
            waitTime++;
            try {
                // More than 1000 polls of 10 ms (about 10 s) throws WAIT_TIMEOUT; interruption is
                // ignored.
                if (waitTime > 1000) {
                    // 超时
                    throw new JCPrinter.PrinterException(Constant.ErrorCode.WAIT_TIMEOUT);
                }
                Thread.sleep(10);
            } catch (InterruptedException e) {

            }
        }
    }

    /**
     * 打印结束后 等待页码反馈
     *
     * @param inputStream   打印机返回的数据流
     * @param waitTime      已等待次数
     * @param availableSize 可读取的数据长度
     * @return 页码，未获取到时返回 -1
     * @throws IOException
     */
    private int waitPrintQuantityResponseFinaly(InputStream inputStream, int waitTime, int availableSize) throws IOException {
        PrintLog.debug(TAG, "waitPrintQuantityResponse", "begin");
        // Polls up to 100 times at 100 ms (about 10 s) through getPageNumber, and stops early if
        // the job fails.
        while (availableSize == 0 && printState.get() != 4) {
            PrintLog.debug(TAG, "waitPrintQuantityResponse", "currentPage:" + mCurrentPage + "  pausePage:" + mPausePage);

            // Example: pausing at page 3 sets both counters to 3. The first call receives page 4
            // and returns it, and the next call sees 4 > 3 and returns -1, so at most one more
            // page is counted.
            if (mCurrentPage > 0 && mCurrentPage > mPausePage) {
                return -1;
            }

            inputStream.available();
            waitTime++;
            try {
                if (waitTime > 100) {
                    // 超时
                    throw new JCPrinter.PrinterException(Constant.ErrorCode.WAIT_TIMEOUT);
                }

                Thread.sleep(100);

                int currentPage = getPageNumber(inputStream);
                // A negative page number means nothing has arrived yet, so polling continues.
                if (currentPage < 0) {
                    availableSize = 0;
                    continue;
                }
                mCurrentPage = currentPage;
                PrintLog.debug(TAG, "waitPrintQuantityResponse", "end");
                return currentPage;

            } catch (InterruptedException e) {
                // Interruption during the sleep is treated as a communication failure.
                throw new JCPrinter.PrinterException(Constant.ErrorCode.COMMUNICATION_EXCEPTION);
            }
        }

        PrintLog.debug(TAG, "waitPrintQuantityResponse", "end");
        return -1;
    }

}
