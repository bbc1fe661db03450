/*
 * Declares the contract for a print job: starting it, committing data either as whole jobs or as
 * generated pages, drawing label elements onto a Canvas, and pausing, resuming, cancelling or
 * ending it. Page printing is a sequence. startPage and endPage bracket drawing, generatePageData
 * builds the page payload, and commitData sends a PagePrintTask holding it. Most transport calls
 * take the connection's InputStream and OutputStream, so the implementation need not own the link.
 */
package com.melbebex.www.jcprintersdk.printerInterface;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;

import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.printer.PagePrintTask;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 任务接口
 */
public interface PrintTask {

    /**
     * startJob打印开始接口
     */
    void startJob(PrintCallback printCallback, InputStream inputStream, OutputStream outputStream);

    /**
     * Geometry form of starting a job: page size, orientation, x and y resolution, and offsets.
     */
    void startJob(double pageWidth, double pageHeight, int orientation, double xRes, double yRes, double offsetX, double offsetY);

    /**
     * startJob打印开始接口
     */
    void startJob(PrintCallback printCallback);

    /**
     * Total copies across the job, declared separately from the per-commit data.
     */
    void setTotalQuantityOfPrints(int totalQuantityOfPrints);

    /**
     * Commits one page of string data at a given width, with an optional connection check before
     * sending.
     */
    void commitJob(boolean isDetectConnect ,int currentPage, int width, String data,
                   OutputStream outputStream, InputStream inputStream, PrintCallback printCallback);

    void commitJob(String printData, String fontInformation, String otherInformation, OutputStream outputStream, InputStream inputStream);

    /**
     * @param pageIndex 旋转参数
     * @param width  标签宽度
     * @param height 标签高度
     */
    Object generatePageData(int pageIndex, Bitmap bitmap, int width, int height, int pageNum, int needCout, int identify,
                            int dotWidth, int dotHeight);

    /**
     * 开始分页打印
     */
    void startPage(Canvas canvas, int pageIndex);

    /**
     * String-based form that builds page data from print data and a label template for one page
     * index.
     */
    Object generatePageData(String printData, String labelTemplate, int pageIndex);

    void endPage(int pageIndex);

    /**
     * The page task carries the payload generatePageData produced; getPagePrintTask returns the
     * task currently held.
     */
    void commitData(PagePrintTask pagePrintTask, String printData, String otherInformation);

    int getPageIndex();

    PagePrintTask getPagePrintTask();

    /**
     * pause and resume act on the same stream pair used to commit the job.
     */
    void pause(InputStream inputStream, OutputStream outputStream);

    void drawBarCode(Canvas canvas, String data, int codeType, double x, double y, double width, double height, double lineWidth, double angle, int align, int texRotation);

    /**
     * The two drawText forms differ only in the last argument, a Typeface object or a font name
     * string.
     */
    void drawText(Canvas canvas, String data, double x, double y, double rotationAngle, double boxWidth, double boxHeight, double letterSpacing, float fontSize, byte wordWrap, int textAlign, int textOutline, boolean bold, Typeface typeface);

    void drawText(Canvas canvas, String data, double x, double y, double rotationAngle, double boxWidth, double boxHeight, double letterSpacing, float fontSize, byte wordWrap, int textAlign, int textOutline, boolean bold, String fontName);

    void drawQrCode(Canvas canvas, String data, double x, double y, double width, int frameEnabled);

    void drawBitmap(Canvas canvas, Bitmap data, double x, double y, double width, double height, int frameEnabled);

    void drawOval(Canvas canvas, double startX, double startY, double endX, double endY, double lineWidth, double radiusX, double radiusY, int thicknessDetermination, int fillColor);

    /**
     * Shorter overloads of the shapes omit radiusX and radiusY; drawRoundRect keeps cornerRadius
     * in both.
     */
    void drawOval(Canvas canvas, double startX, double startY, double endX, double endY, double lineWidth, int thicknessDetermination, int fillColor);

    void drawRoundRect(Canvas canvas, double startX, double startY, double endX, double endY, double lineWidth, double radiusX, double radiusY, double cornerRadius, int thicknessDetermination, int fillColor);

    void drawRoundRect(Canvas canvas, double startX, double startY, double endX, double endY, double lineWidth, double cornerRadius, int thicknessDetermination, int fillColor);

    void drawLine(Canvas canvas, double startX, double startY, double endX, double endY, double lineWidth, double radiusX, double radiusY, int fillColor);

    void drawLine(Canvas canvas, double startX, double startY, double endX, double endY, double lineWidth, int fillColor);

    void drawRectangle(Canvas canvas, double startX, double startY, double endX, double endY, double lineWidth, double radiusX, double radiusY, int thicknessDetermination, int fillColor);

    void drawRectangle(Canvas canvas, double startX, double startY, double endX, double endY, double lineWidth, int thicknessDetermination, int fillColor);

    void drawCircle(Canvas canvas, double x, double y, double radius, double lineWidth, double radiusX, double radiusY, int fillColor);

    void drawCircle(Canvas canvas, double x, double y, double radius, double lineWidth, int fillColor);

    /**
     * cancelJob and endJob report success as a boolean and receive the callback to notify.
     */
    boolean cancelJob(OutputStream outputStream, InputStream inputStream, PrintCallback printCallback);

    boolean endJob(OutputStream outputStream, InputStream inputStream, PrintCallback printCallback);

    void resume(InputStream inputStream, OutputStream outputStream);

    /**
     * length to pixel
     */
    int mm2Pix(double length);

    /**
     * Used to generate a print preview image
     */
    @Deprecated
    Bitmap getPreview();
}
