/*
 * Variant of the same model built on B21PrintTask, through one shared instance. It clamps page
 * width to 384 dots when sending the page size. It builds the crop array from getTrimming, using
 * the bottom cutting distance and point limit supplied by the parent class.
 */
package com.melbebex.www.jcprintersdk.printer.b21spp.b21c2b;

import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.printer.PageData;
import com.melbebex.www.jcprintersdk.printer.b21spp.B21PrintTask;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;

public class B21C2BPrintTask extends B21PrintTask {
    private static B21C2BPrintTask sB21C2BPrintTask;

    /**
     * Lazily builds the single shared instance with a second null check under the class lock;
     * callers receive it typed as B21PrintTask.
     */
    public static B21PrintTask getInstance() {
        if (null == sB21C2BPrintTask) {
            synchronized (B21C2BPrintTask.class) {
                if (null == sB21C2BPrintTask) {
                    sB21C2BPrintTask = new B21C2BPrintTask();
                }
            }
        }
        return sB21C2BPrintTask;
    }

    @Override
    protected void sendPageSize(PageData pageData) {
        // A page wider than 384 dots is sent as 384, so a 400-dot page becomes 384 while a 300-dot
        // page is unchanged.
        int pageWidth = Math.min(384, pageData.pageWidth);
        if (0 != DataSend.sendPageSize(pageData.pageHeight, pageWidth, outputStream, inputStream, printCallback)) {
            throw new JCPrinter.PrinterException(5642);
        }
    }

    @Override
    protected int[] getImageCropData(int size, int imgHeight, double width, double height) {
        int cuttingPosition = BitmapFileUtils.getTrimming(imgHeight, mm2Pix(width), mm2Pix(height),
                BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES, getPointLimit());
        // A positive trim value goes into the second and fourth entries; otherwise only the bottom
        // distance is nonzero.
        if (cuttingPosition > 0) {
            return new int[]{0, cuttingPosition, mm2Pix(getBottomCuttingDistance(size)), cuttingPosition};
        } else {
            return new int[]{0, 0, mm2Pix(getBottomCuttingDistance(size)), 0};
        }
    }
}
