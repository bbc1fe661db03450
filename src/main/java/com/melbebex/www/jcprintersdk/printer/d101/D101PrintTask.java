/*
 * Does the same page-size and both-sides trimming work as the new-style task, but on top of the
 * D11 print task. It sends height then width and fails with 5642 on any non-zero reply. The trim
 * is bounded by 192 dots and written to the second and fourth slots of the crop array.
 */
package com.melbebex.www.jcprintersdk.printer.d101;

import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.printer.PageData;
import com.melbebex.www.jcprintersdk.printer.d11.D11PrintTask;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;

/**
 * @Description: D101打印类
 */
public class D101PrintTask extends D11PrintTask {

    private static final String TAG = "D110PrintTask";

    /**
     * The instance lives in sSMTPrintTask, which comes from the superclass, and the return type is
     * the superclass type.
     */
    public static D11PrintTask getInstance(){
        if (sSMTPrintTask == null) {
            synchronized(D101PrintTask.class) {
                if (sSMTPrintTask == null) {
                    sSMTPrintTask = new D101PrintTask();
                }
            }
        }
        return sSMTPrintTask;
    }

    @Override
    protected void sendPageSize(PageData pageData) {
        // Any non-zero result from the page-size exchange throws PrinterException 5642 and stops
        // the print.
        int result = DataSend.sendPageSize(pageData.pageHeight, pageData.pageWidth, outputStream, inputStream, printCallback);
        if (result != 0) {
            throw new JCPrinter.PrinterException(5642);
        }
    }

    @Override
    protected int[] getImageCropData(int cuttingType, int rotate, double width, double height) {
        int drawWidth = mm2Pix(width);
        int drawHeight = mm2Pix(height);
        // The same trim amount is used for both sides, and a result of 0 or below leaves every
        // slot 0.
        int mbdoubleside = BitmapFileUtils.getTrimming(rotate, drawWidth, drawHeight, BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES, getPointLimit());
        if (mbdoubleside > 0) {
            return new int[]{0,mbdoubleside,0,mbdoubleside};
        }else{
            return new int[]{0,0,0,0};
        }
    }

    @Override
    protected int getPointLimit() {
        return 192;
    }
}
