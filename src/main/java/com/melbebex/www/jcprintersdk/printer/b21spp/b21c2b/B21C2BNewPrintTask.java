/*
 * Sets up this model's page-size and cropping behaviour on the ProtocolPrinterTask base class,
 * through one shared instance. Page width is clamped to 384 dots before the page size is sent.
 * Image trimming is computed from the label size with the same 384-dot limit. Only size 2 gets a 1
 * mm bottom cutting margin.
 */
package com.melbebex.www.jcprintersdk.printer.b21spp.b21c2b;

import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.printer.PageData;
import com.melbebex.www.jcprintersdk.printer.ProtocolPrinterTask;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;

public class B21C2BNewPrintTask extends ProtocolPrinterTask {
    private static B21C2BNewPrintTask sB21C2BPrintTask;
    private final double BOTTOM_CUTTING_DISTANCE = 1f;
    protected static final int MAX_LABEL_WIDTH = 384;

    /**
     * Lazily creates the one shared instance, rechecking null inside the class lock.
     */
    public static B21C2BNewPrintTask getInstance() {
        if (null == sB21C2BPrintTask) {
            synchronized (B21C2BNewPrintTask.class) {
                if (null == sB21C2BPrintTask) {
                    sB21C2BPrintTask = new B21C2BNewPrintTask();
                }
            }
        }
        return sB21C2BPrintTask;
    }

    @Override
    protected void sendPageSize(PageData pageData) {
        // Pages wider than 384 dots are sent as 384. A nonzero reply aborts with a
        // PrinterException.
        int pageWidth = Math.min(MAX_LABEL_WIDTH, pageData.pageWidth);
        if (0 != DataSend.sendPageSize(pageData.pageHeight, pageWidth, outputStream, inputStream, printCallback)) {
            throw new JCPrinter.PrinterException(5642);
        }
    }

    @Override
    protected int[] getImageCropData(int size, int imgHeight, double width, double height) {
        int cuttingPosition = BitmapFileUtils.getTrimming(imgHeight, mm2Pix(width), mm2Pix(height),
                BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES, getPointLimit());
        if (cuttingPosition > 0) {
            // A positive trim from getTrimming fills the second and fourth entries; otherwise both
            // are 0. The third entry is always the bottom distance in pixels.
            return new int[]{0, cuttingPosition, mm2Pix(getBottomCuttingDistance(size)), cuttingPosition};
        } else {
            return new int[]{0, 0, mm2Pix(getBottomCuttingDistance(size)), 0};
        }
    }

    protected double getBottomCuttingDistance(int size) {
        if (size == 2)
            return BOTTOM_CUTTING_DISTANCE;
        return 0;
    }

    protected int getPointLimit() {
        return MAX_LABEL_WIDTH;
    }

    @Override
    protected float getPrinterMultiple() {
        return 8.0f;
    }
}
