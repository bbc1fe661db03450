/*
 * Adapts the parent new-style print task to this model by sending the page size and computing an
 * equal trim for both sides of the image, bounded by 192 dots. A page-size failure stops the job
 * with a PrinterException. getInstance hands out one lazily created shared object.
 */
package com.melbebex.www.jcprintersdk.printer.d101;

import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.printer.PageData;
import com.melbebex.www.jcprintersdk.printer.b16.B16NewPrintTask;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;

/**
 * @Description: D101新打印类
 */
public class D101NewPrintTask extends B16NewPrintTask {

    private static final String TAG = "D101NewPrintTask";

    private static D101NewPrintTask sSMTPrintTask;

    /**
     * The second null check inside the lock keeps concurrent first calls from creating two
     * instances.
     */
    public static D101NewPrintTask getInstance() {
        if (sSMTPrintTask == null) {
            synchronized (D101NewPrintTask.class) {
                if (sSMTPrintTask == null) {
                    sSMTPrintTask = new D101NewPrintTask();
                }
            }
        }
        return sSMTPrintTask;
    }

    @Override
    public void sendPageSize(PageData pageData) {
        // Height is passed before width; any non-zero reply ends the job with error 5642.
        int result = DataSend.sendPageSize(pageData.pageHeight, pageData.pageWidth, outputStream, inputStream, printCallback);
        if (result != 0) {
            throw new JCPrinter.PrinterException(5642);
        }
    }


    @Override
    public int[] getImageCropData(int cuttingType,int rotate, double width, double height) {
        int drawWidth = mm2Pix(width);
        int drawHeight = mm2Pix(height);
        // cuttingType is not consulted; the same trim goes into the second and fourth slots, and a
        // non-positive trim yields all zeros.
        int mbdoubleside = BitmapFileUtils.getTrimming(rotate, drawWidth, drawHeight, BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES, getPointLimit());
        if (mbdoubleside > 0) {
            return new int[]{0,mbdoubleside,0,mbdoubleside};
        }else {
            return new int[]{0,0,0,0};
        }
    }

    @Override
    protected int getPointLimit() {
        return 192;
    }
}
