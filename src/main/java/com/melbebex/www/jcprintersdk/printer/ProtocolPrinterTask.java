/*
 * Adapts the base printer task to the protocol that clears the printer's buffer before printing.
 * sendPrintStart first calls sendPrintClear, which aborts with 2306 unless the printer accepts,
 * and then runs the base start. Page size goes out as height followed by width. Any width beyond
 * getPointLimit is cropped equally from the left and right edges.
 */
package com.melbebex.www.jcprintersdk.printer;

import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 新协议（握手应答CONNECTED_NEW）打印任务：开始打印前先清除打印机缓存，页尺寸带宽度
 */
public abstract class ProtocolPrinterTask extends IxlebexPrinterTask {

    /**
     * 允许清除缓存指令的应答
     */
    protected int getAllowPrintClearReceiveValue(String hardwareVersion, OutputStream outputStream, InputStream inputStream, PrintCallback callback) {
        // The printer's reply to the clear-buffer instruction, where 0 means accepted. The
        // hardwareVersion argument is not used in this implementation.
        return DataSend.allowPrintClearInstructionSend(outputStream, inputStream, callback);
    }

    public void sendPrintClear() {
        int result = getAllowPrintClearReceiveValue(hardwareVersion, outputStream, inputStream, printCallback);
        // Any nonzero reply stops the job with PrinterException 2306 before the base start is
        // sent.
        if (result != 0) {
            throw new JCPrinter.PrinterException(2306);
        }
    }

    @Override
    protected void sendPrintStart() {
        // The clear is sent only when printState is not 1. The base start runs in both cases.
        if (printState.get() != 1) {
            sendPrintClear();
        }
        super.sendPrintStart();
    }

    @Override
    protected void sendPageSize(PageData pageData) {
        // Height is passed before width. A nonzero reply raises 5642.
        if (DataSend.sendPageSize(pageData.pageHeight, pageData.pageWidth, outputStream, inputStream, printCallback) != 0) {
            throw new JCPrinter.PrinterException(5642);
        }
    }

    protected int totalQuantityOfPrints;

    @Override
    public void setTotalQuantityOfPrints(int totalQuantityOfPrints) {
        this.totalQuantityOfPrints = totalQuantityOfPrints;
    }

    @Override
    protected float getPrinterMultiple() {
        // The print multiple reported to the base class is 8.
        return 8f;
    }

    /**
     * 超出打印头的部分两侧各裁一半：[上, 左, 下, 右]
     */
    @Override
    protected int[] getImageCropData(int colorMode, int rotation, double width, double height) {
        // side is the trim for each of the left and right edges. The array is [top, left, bottom,
        // right], so top and bottom stay 0. colorMode is not used.
        int side = BitmapFileUtils.getTrimming(rotation, mm2Pix(width), mm2Pix(height), BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES, getPointLimit());
        return new int[]{0, side, 0, side};
    }
}
