/*
 * Sends label prints to a zpBluetoothPrinter as bitmaps through its drawBitmap call. There are two
 * paths. commitJob renders JSON print data into one bitmap and draws it once per requested copy.
 * commitData takes a prepared page, whose pageData comes from generatePageData, and redraws it
 * until the page reports finished. Both paths draw while holding printLock and pause between
 * copies. cancelJob takes the same lock to clear printState, which stops the page loop. mm2Pix
 * turns lengths into dots at 8 per unit.
 */
package com.melbebex.www.jcprintersdk.printer.zicox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.SystemClock;

import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.log.PrintLog;
import com.melbebex.www.jcprintersdk.printer.PagePrintTask;
import com.melbebex.www.jcprintersdk.printer.ThirdPartyPrintTask;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import zpSDK.zpSDK.zpBluetoothPrinter;

public class ZicoxPrintTask extends ThirdPartyPrintTask {
    /**
     * Multiplied by getMultiple in getPointLimit, giving a limit of 8 * 74 = 592 dots.
     */
    private static final int MAX_PRINTER_HEAD_WIDTH = 74;
    private final zpSDK.zpSDK.zpBluetoothPrinter printer;
    /**
     * Set by commitData and read by printPage and getPagePrintTask; cancelJob nulls it from
     * another thread, so readers must tolerate null.
     */
    private PagePrintTask pagePrintTask;
    private static final double BOTTOM_CUTTING_DISTANCE = 5;

    public ZicoxPrintTask(zpBluetoothPrinter printer, Context context) {
        this.printer = printer;
    }

    @Override
    public void startJob(PrintCallback callback, InputStream inputStream, OutputStream outputStream) {
        // printState 1 is the condition printPage needs to keep looping; cancelJob resets it to 0.
        this.printCallback = callback;
        this.printState = 1;
    }

    @Override
    public void commitJob(String printData, String fontInformation, String otherInformation, OutputStream outputStream, InputStream inputStream) {
        // Invalid data is reported through handleException with 1540, while later failures below
        // go straight to printCallback.onError.
        if (!verificationData(printData, fontInformation)) {
            handleException(1540);
            return;
        }

        JSONObject marginCuttingProcessing = getJsonMarginCuttingProcessing(printData, fontInformation);
        if (null == marginCuttingProcessing) {
            return;
        }

        Bitmap bitmap = BitmapFileUtils.genBitmap(printData, marginCuttingProcessing.toString());
        if (null == bitmap) {
            printCallback.onError(1538);
            return;
        }

        int printQuantity;
        try {
            printQuantity = getQuantity(otherInformation);
        } catch (JSONException e) {
            printCallback.onError(1540);
            return;
        }

        // isCancelJob is checked only between copies, so a copy already drawn still waits out its
        // pause.
        for (int i = 0; i < printQuantity; i++) {
            if (isCancelJob) {
                break;
            }
            synchronized (printLock) {
                printer.drawBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), 0, labelType);
                callbackProgress(i);
                try {
                    // Waits up to four milliseconds per bitmap row unless the lock is notified,
                    // e.g. a 400-row bitmap pauses up to 1600 ms before the next copy.
                    printLock.wait(bitmap.getHeight() * 4);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so callers can still see the interruption; the
                    // loop itself continues.
                    Thread.currentThread().interrupt();
                }

            }
        }

        callbackPageComplete();
    }

    @Override
    public int mm2Pix(double dpi) {
        // Rounds any fractional part above 1e-10 up, e.g. 2.5 gives 20.0 and stays 20, while 2.55
        // gives 20.4 and becomes 21.
        double printDpi = dpi * 8;
        int ret_int;
        if ((printDpi - (Math.floor(printDpi))) >= 1e-10) {
            ret_int = ((int) printDpi) + 1;
        } else {
            ret_int = (int) printDpi;
        }
        return ret_int;
    }

    @Override
    public Object generatePageData(int pageIndex, Bitmap bitmap, int width, int height, int pageNum, int needCout,
                                   int identify, int dotWidth, int dotHeight) {
        // pageIndex serves as the rotation angle in degrees; 0 skips the extra rotated copy.
        Bitmap dst = Bitmap.createScaledBitmap(bitmap, mm2Pix(width), mm2Pix(height), true);
        if (pageIndex != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(pageIndex);
            dst = Bitmap.createBitmap(dst, 0, 0, dst.getWidth(), dst.getHeight(), matrix, true);
        }
        // Every size handed on is first converted to dots with mm2Pix, alongside the multiple 8
        // and right-side cutting.
        return BitmapFileUtils.getTrimmingData(pageIndex, mm2Pix(width), mm2Pix(height), dst, mm2Pix(pageNum),
                mm2Pix(needCout), mm2Pix(identify), mm2Pix(dotWidth), getMultiple(),
                BitmapFileUtils.MAX_LABEL_WIDTH_B3, BitmapFileUtils.CUTTING_POSITION_RIGHT);
    }

    @Override
    public Bitmap getPreview() {
        return null;
    }

    @Override
    public void commitData(PagePrintTask task, String fontInformation, String otherInformation) {
        this.pagePrintTask = task;
        printPage();
    }

    private void printPage() {
        // Assumes pageData holds a Bitmap, as generatePageData supplies through getTrimmingData;
        // any other type fails the cast.
        Bitmap bitmap = (Bitmap) pagePrintTask.pageData;
        while (pagePrintTask != null && !pagePrintTask.isFinish() && printState == 1) {
            PrintLog.debug("ZicoxPrintTask", "printPage", "drawBitmap begin");
            synchronized (printLock) {
                PrintLog.debug("ZicoxPrintTask", "printPage", "bitmap width:" + bitmap.getWidth() + " ,height: " + bitmap.getHeight());
                printer.drawBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), 0, labelType);
                // Sleeps 32 ms per unit of templateHeight while still holding printLock, e.g. 50
                // gives 1600 ms, so a concurrent cancelJob blocks until the sleep ends.
                SystemClock.sleep(pagePrintTask.templateHeight * 32);
                try {
                    // The short wait briefly releases printLock, letting cancelJob get in before
                    // the next copy.
                    printLock.wait(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }

            }
            PrintLog.debug("ZicoxPrintTask", "printPage", "drawBitmap end");
            // cancelJob may set pagePrintTask to null on another thread at any point after the
            // locked block, including before the posted Runnable runs on the main thread.
            final PagePrintTask tempTask = pagePrintTask;
            if (tempTask == null) {
                break;
            }
            // Counts one copy done before posting progress, so the main-thread callback reports
            // the updated count from the captured task.
            tempTask.decrease();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    printCallback.onProgress(tempTask.getPageIndex(), tempTask.getQuantityProgress(), new HashMap<String, Object>());
                }
            });
        }
    }

    @Override
    public int getPageIndex() {
        return 0;
    }

    @Override
    public PagePrintTask getPagePrintTask() {
        return pagePrintTask;
    }

    @Override
    public boolean cancelJob(OutputStream outputStream, InputStream inputStream, PrintCallback callback) {
        synchronized (printLock) {
            // Changed under printLock so it cannot land in the middle of a drawBitmap and sleep;
            // the page loop sees 0 on its next check.
            this.printState = 0;
            super.cancelPrint();
        }
        // Nulled after the lock is released; printPage copies the field into tempTask so it does
        // not dereference a null task.
        pagePrintTask = null;
        return true;
    }

    @Override
    protected int getMultiple() {
        return 8;
    }

    protected int getPointLimit() {
        return getMultiple() * MAX_PRINTER_HEAD_WIDTH;
    }

    @Override
    protected int[] getImageCropData(int pageIndex, int height, int width, int labelType) {
        int[] data = new int[4];
        int printHeight = BitmapFileUtils.getTrimming(pageIndex, mm2Pix(height), mm2Pix(width),
                BitmapFileUtils.CUTTING_POSITION_RIGHT, getPointLimit());

        // The labelType parameter, not the field, picks the bottom offset: 40 for type 5,
        // otherwise 0.
        data[0] = (int) getBottomCuttingDistance(labelType);
        data[1] = 0;
        data[2] = 0;
        // Height in dots that getTrimming allows for the right-side cut, bounded by getPointLimit.
        data[3] = printHeight;
        return data;
    }

    @Override
    public boolean endJob(OutputStream outputStream, InputStream inputStream, PrintCallback callback) {
        return true;
    }


    /**
     * get Bottom Cutting Distance
     *
     * @param labelType Label Type
     * @return get Bottom Cutting Distance
     */
    protected double getBottomCuttingDistance(int labelType) {
        // Type 5 is the value setLabelType stores for caller type 2; 8 * 5 gives 40.0.
        if (labelType == 5) {
            return 8 * BOTTOM_CUTTING_DISTANCE;
        } else {
            return 0;
        }
    }

    /**
     * Set label type
     * @param type label type
     * @return error code
     */
    public int setLabelType(int type) {
        // Maps caller codes to device values: 1→1, 2→5, 3→0, 4→4. Anything else stores -3 in
        // labelType and returns -3 as the error code.
        switch (type) {
            case 1:
                labelType = 1;
                break;
            case 2:
                labelType = 5;
                break;
            case 3:
                labelType = 0;
                break;
            case 4:
                labelType = 4;
                break;
            default:
                labelType = -3;
                return -3;
        }
        return 0;
    }
}
