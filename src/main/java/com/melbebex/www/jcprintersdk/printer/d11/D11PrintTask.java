/*
 * Singleton task for a 96-dot head at a multiple of 8 that crops excess width equally from left
 * and right. Progress comes from CMD_PROGRESS frames whose first two data bytes hold a big-endian
 * page number, decoded by checkPrintQuantity. waitPrintProgress blocks for such a frame, while
 * waitPrintProgressFinaly reads only what is already buffered. endPrintWaitPage cancels the print
 * and then ends the job.
 */
package com.melbebex.www.jcprintersdk.printer.d11;

import com.melbebex.www.jcprintersdk.Constant;
import com.melbebex.www.jcprintersdk.data.DataProcess;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.data.IxlebexSppPacket;
import com.melbebex.www.jcprintersdk.printer.IxlebexPrinterTask;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * D11打印任务：通用页流程；打印机每打完一份上报进度帧(0xE0 [页码高, 页码低])
 */
public class D11PrintTask extends IxlebexPrinterTask {

    private static final int MAX_LABEL_WIDTH = 96;

    /**
     * Holds only the instance created by D11PrintTask.getInstance. The subclasses here keep their
     * own static instances.
     */
    protected static D11PrintTask sSMTPrintTask;

    protected int totalQuantityOfPrints;

    protected D11PrintTask() {
    }

    public static D11PrintTask getInstance() {
        if (sSMTPrintTask == null) {
            synchronized (D11PrintTask.class) {
                if (sSMTPrintTask == null) {
                    sSMTPrintTask = new D11PrintTask();
                }
            }
        }
        return sSMTPrintTask;
    }

    @Override
    public void setTotalQuantityOfPrints(int totalQuantityOfPrints) {
        this.totalQuantityOfPrints = totalQuantityOfPrints;
    }

    /**
     * 每页前清除打印机缓存；打印机拒绝时抛2306
     */
    public void sendPrintClear() {
        // Any nonzero reply to the clear instruction stops the job with 2306.
        if (DataSend.allowPrintClearInstructionSend(outputStream, inputStream, printCallback) != 0) {
            throw new JCPrinter.PrinterException(2306);
        }
    }

    @Override
    protected int getPointLimit() {
        return MAX_LABEL_WIDTH;
    }

    @Override
    protected float getPrinterMultiple() {
        return 8f;
    }

    /**
     * 超出打印头的部分两侧各裁一半：[上, 左, 下, 右]
     */
    @Override
    protected int[] getImageCropData(int colorMode, int rotation, double width, double height) {
        int side = BitmapFileUtils.getTrimming(rotation, mm2Pix(width), mm2Pix(height), BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES, getPointLimit());
        return new int[]{0, side, 0, side};
    }

    /**
     * 数据中的进度帧页码，没有时为-1
     */
    protected int checkPrintQuantity(byte[] data) {
        // If the data holds several progress frames, the last one wins. With none, the result is
        // -1.
        int page = -1;
        for (IxlebexSppPacket packet : IxlebexSppPacket.parse(data)) {
            if (packet.getCommandWord() == Constant.CMD_PROGRESS && packet.getData().length >= 2) {
                // Masking keeps each byte unsigned. For example, data bytes 0x01 and 0x02 give
                // (1<<8)+2 = 258, and 0xFF counts as 255 rather than -1.
                page = ((packet.getData()[0] & 0xFF) << 8) + (packet.getData()[1] & 0xFF);
            }
        }
        return page;
    }

    /**
     * 等到一个进度帧，返回页码；超时抛5644
     */
    protected int waitPrintProgress(InputStream inputStream) {
        try {
            // Waits up to 10000 for a CMD_PROGRESS reply and runs checkAbnormal on it before
            // looking for the page.
            byte[] data = DataSend.readReply(inputStream, 10000, Constant.CMD_PROGRESS);
            DataProcess.checkAbnormal(data);
            int page = checkPrintQuantity(data);
            // Having no page while printState is 1 is treated as a timeout. In any other state, -1
            // is returned, so callers must handle -1.
            if (page < 0 && printState.get() == 1) {
                throw new JCPrinter.PrinterException(Constant.ErrorCode.WAIT_TIMEOUT);
            }
            return page;
        } catch (IOException e) {
            throw new JCPrinter.PrinterException(Constant.ErrorCode.COMMUNICATION_EXCEPTION);
        }
    }

    /**
     * 暂停前读取已缓存的最后进度，不等待
     */
    protected int waitPrintProgressFinaly(InputStream inputStream) {
        try {
            // Reads only the bytes already available. When nothing is buffered the array is empty
            // and the result is -1.
            byte[] data = new byte[inputStream.available()];
            DataSend.readData(inputStream, data);
            return checkPrintQuantity(data);
        } catch (IOException e) {
            throw new JCPrinter.PrinterException(Constant.ErrorCode.COMMUNICATION_EXCEPTION);
        }
    }

    /**
     * 取消打印并结束任务
     */
    protected boolean endPrintWaitPage(OutputStream outputStream, InputStream inputStream) {
        // The cancel result is computed first. sendEndJob is still called when the cancel fails,
        // and true is returned only if both succeed.
        boolean cancelled = DataSend.cancelPrintInstructionSend(outputStream, inputStream) == 0;
        return sendEndJob() && cancelled;
    }
}
