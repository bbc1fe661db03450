/*
 * Extends the new-style print task for this model with two changes. Ending a job resets the page
 * counter to 1 before the parent's end-of-job logic runs. Before printing, sendPrintClear asks the
 * printer for permission, but only when the hardware version is 3.0 or higher. Older versions
 * count as allowed, and a result of -1 or -3 aborts the job with that code. One shared instance
 * comes from getInstance.
 */
package com.melbebex.www.jcprintersdk.printer.d11;

import android.graphics.Bitmap;

import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.printer.b16.B16NewPrintTask;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: D11打印类
 */
public class D11NewPrintTask extends B16NewPrintTask {

    private static final String TAG = "D11NewPrintTask";

    private Bitmap mPageBitmap;
    private int mWidth = 0;
    private int mHeight = 0;
    private List<Bitmap> mPrintBitmaps = new ArrayList<>();
    private int mOrientation;
    private int mMarginLeft;
    private int mMarginTop;
    private int mMarginRight;
    private int mMarginBottom;

    /**
     * Protected so subclasses in other packages can see it.
     */
    protected static D11NewPrintTask sSMTPrintTask;

    /**
     * Protected so subclasses can call it; other code gets the object through getInstance.
     */
    protected D11NewPrintTask() {
    }

    public static D11NewPrintTask getInstance(){
        if (sSMTPrintTask == null) {
            synchronized(D11NewPrintTask.class) {
                if (sSMTPrintTask == null) {
                    sSMTPrintTask = new D11NewPrintTask();
                }
            }
        }
        return sSMTPrintTask;
    }


    @Override
    public boolean endJob(OutputStream outputStream, InputStream inputStream, PrintCallback callback) {
        // Reset before delegating, so the next job on this shared instance numbers its pages from
        // 1 again.
        this.pageIndex = 1;
        return super.endJob(outputStream, inputStream, callback);
    }

    @Override
    protected int getAllowPrintClearReceiveValue(String hardwareVersion, OutputStream outputStream, InputStream inputStream, PrintCallback callback) {
        // The version string must parse as a number. For example, "2.5" skips the instruction and
        // returns 0, and "3.1" sends it and returns the printer's reply. A non-numeric string
        // throws NumberFormatException, and null throws NullPointerException.
        if (Double.parseDouble(hardwareVersion) >= 3.0) {
            return DataSend.allowPrintClearInstructionSend(outputStream, inputStream, callback);
        }
        return 0;
    }

    @Override
    public void sendPrintClear() {
        int result = getAllowPrintClearReceiveValue(hardwareVersion, outputStream, inputStream, printCallback);
        // Only -1 and -3 stop the job, and they become the exception code; 0 and any other value
        // let printing continue.
        if (result == -3 || result == -1 ) {
            throw new JCPrinter.PrinterException(result);
        }
    }
}
