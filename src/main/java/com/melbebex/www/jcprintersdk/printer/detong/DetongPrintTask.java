/*
 * Prints pages through LPAPI one copy at a time. commitData stores the page task and its bitmap
 * and starts the first copy. Each onPrintSuccess lowers the remaining count, posts progress to the
 * main thread and calls printNext again, until the page task reports it is finished. printState is
 * the gate: startJob sets it to 1, and endJob or a failure resets it to 0, after which printNext
 * does nothing. Methods read pagePrintTask into a local once, so a cancelJob that clears the field
 * midway cannot cause a null dereference.
 */
package com.melbebex.www.jcprintersdk.printer.detong;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dothantech.lpapi.LPAPI;
import com.dothantech.printer.IDzPrinter;
import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.printer.PagePrintTask;
import com.melbebex.www.jcprintersdk.printer.ThirdPartyPrintTask;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * 德通打印机的打印任务：每页画成图片交给LPAPI打印，一份打完（onPrintSuccess）再打下一份
 */
public class DetongPrintTask extends ThirdPartyPrintTask {

    private final LPAPI lpapi;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * getMultiple returns this scale, and getTrimmingData multiplies the margins by it. At the
     * default 8, a margin of 2 becomes 16 pixels.
     */
    private int multiple = 8;
    /**
     * A negative value keeps PRINT_DENSITY out of the parameter bundle. Any value of 0 or above is
     * passed through unchanged.
     */
    private int density = -1;
    private volatile PagePrintTask pagePrintTask;
    private Bitmap pageBitmap;

    public DetongPrintTask(LPAPI lpapi) {
        this.lpapi = lpapi;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public void setPrinterDensity(int density) {
        this.density = density;
    }

    /**
     * 标签类型1~3直接使用，其他不支持(-3)
     */
    public int setLabelType(int labelType) {
        // An out-of-range value leaves the inherited labelType as it was, and printNext still
        // sends that value as GAP_TYPE.
        if (labelType < 1 || labelType > 3) {
            return -3;
        }
        this.labelType = labelType;
        return 0;
    }

    @Override
    protected int getMultiple() {
        return multiple;
    }

    @Override
    protected int[] getImageCropData(int pageIndex, int height, int width, int labelType) {
        // Only the fourth entry is non-zero: the label height converted by mm2Pix.
        return new int[]{0, 0, 0, mm2Pix(height)};
    }

    @Override
    public void startJob(PrintCallback callback, InputStream inputStream, OutputStream outputStream) {
        // Writes nothing to the streams; it only keeps the callback and opens the gate that
        // printNext checks.
        this.printCallback = callback;
        printState = 1;
    }

    @Override
    public void commitJob(String printData, String fontInformation, String otherInformation, OutputStream outputStream, InputStream inputStream) {
    }

    @Override
    public Object generatePageData(int rotation, Bitmap bitmap, int width, int height, int colorMode, int leftMargin, int topMargin,
                                   int rightMargin, int downMargin) {
        // Width and height go through mm2Pix, while getTrimmingData scales the margins by
        // getMultiple. The width is capped at 384 points, and any excess is cut from the right.
        return BitmapFileUtils.getTrimmingData(rotation, mm2Pix(width), mm2Pix(height), bitmap, topMargin, leftMargin, downMargin, rightMargin,
                getMultiple(), BitmapFileUtils.MAX_LABEL_WIDTH_B11_B50, BitmapFileUtils.CUTTING_POSITION_RIGHT);
    }

    @Override
    public Object generatePageData(String printData, String labelTemplate, int pageIndex) {
        // genBitmap returns null when the image library fails; printNext then skips printing
        // because pageBitmap is null.
        return BitmapFileUtils.genBitmap(printData, labelTemplate);
    }

    @Override
    public void commitData(PagePrintTask pagePrintTask, String printData, String otherInformation) {
        this.pagePrintTask = pagePrintTask;
        // pageData must hold a Bitmap, as generatePageData produces; any other type throws
        // ClassCastException here.
        this.pageBitmap = (Bitmap) pagePrintTask.pageData;
        printNext();
    }

    private void printNext() {
        PagePrintTask task = pagePrintTask;
        // Nothing is sent when the task was cleared by cancel or end, when all copies are done,
        // when the job is not in state 1, or when no bitmap exists.
        if (task == null || task.isFinish() || printState != 1 || pageBitmap == null) {
            return;
        }
        Bundle param = new Bundle();
        if (density >= 0) {
            param.putInt("PRINT_DENSITY", density);
        }
        param.putInt("GAP_TYPE", labelType);
        lpapi.printBitmap(pageBitmap, param);
    }

    /**
     * 一份打印成功
     */
    public void onPrintSuccess() {
        final PagePrintTask task = pagePrintTask;
        if (task == null) {
            return;
        }
        // The count drops before progress is reported, so the callback sees the finished copy, and
        // printNext's isFinish check can stop after the last one.
        task.decrease();
        mainHandler.post(() -> {
            if (printCallback != null) {
                printCallback.onProgress(task.getPageIndex(), task.getQuantityProgress(), new HashMap<String, Object>());
            }
        });
        printNext();
    }

    /**
     * 打印失败：取消时不回调，其他原因回调异常码
     */
    public void handleException(Object reason) {
        // A cancellation, or a failure after the job already ended, only resets the state and
        // calls no callback. Any other reason reports 5632 through the int overload.
        if (reason == IDzPrinter.PrintFailReason.Cancelled || printState != 1) {
            printState = 0;
            return;
        }
        handleException(5632);
    }

    @Override
    public int getPageIndex() {
        PagePrintTask task = pagePrintTask;
        return task == null ? 0 : task.getPageIndex();
    }

    @Override
    public PagePrintTask getPagePrintTask() {
        return pagePrintTask;
    }

    @Override
    public boolean cancelJob(OutputStream outputStream, InputStream inputStream, PrintCallback printCallback) {
        // The task is cleared before cancelling, so a late onPrintSuccess returns early instead of
        // starting another copy.
        pagePrintTask = null;
        return cancelPrint();
    }

    @Override
    public boolean endJob(OutputStream outputStream, InputStream inputStream, PrintCallback printCallback) {
        pagePrintTask = null;
        printState = 0;
        return true;
    }

    @Override
    public Bitmap getPreview() {
        // Returns the last committed page; endJob does not clear it.
        return pageBitmap;
    }
}
