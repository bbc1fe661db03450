/*
 * Draws label elements straight onto an Android Canvas, in points. startPage points the canvas at
 * a new white page bitmap held in one static field. The draw methods each save the canvas, rotate
 * it about the centre of their box, draw and restore. endPage returns that page, rotated by the
 * orientation. Because the page lives in a single static field, startPage must come before
 * endPage, and only one page can be in progress at a time.
 */
package com.melbebex.www.jcprintersdk.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.File;

/**
 * 没有打印任务类时（第三方机型）直接在画布上绘制页面；坐标和尺寸为点数
 */
public class CommonDraw {

    /**
     * Set by startPage and read by endPage.
     */
    private static Bitmap sPageBitmap;

    /**
     * 开始一页：给画布设上白底的页面图
     */
    public static void startPage(Canvas canvas, int width, int height, int orientation) {
        // Sizes are raised to at least 1, because Bitmap.createBitmap rejects zero or negative
        // sizes.
        sPageBitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        sPageBitmap.eraseColor(Color.WHITE);
        canvas.setBitmap(sPageBitmap);
    }

    /**
     * 结束一页：返回按方向旋转后的页面图
     */
    public static Bitmap endPage(int width, int height, int orientation) {
        Bitmap page = sPageBitmap;
        // With orientation 0, the same bitmap object is returned without a copy.
        if (page == null || orientation == 0) {
            return page;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(orientation);
        // For 90 or 270 degrees, the width and height swap; a 200×100 page comes back 100×200.
        return Bitmap.createBitmap(page, 0, 0, page.getWidth(), page.getHeight(), matrix, true);
    }

    private static Paint stroke(double lineWidth, int strokeType) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        // strokeType 1为实心，其他为线框
        paint.setStyle(strokeType == 1 ? Paint.Style.FILL : Paint.Style.STROKE);
        // Widths below 1 are raised to 1, so even a zero width draws a visible line.
        paint.setStrokeWidth((float) Math.max(1, lineWidth));
        return paint;
    }

    private static void rotate(Canvas canvas, int rotate, double x, double y, double width, double height) {
        // Turning about the box centre keeps the element in place while it rotates.
        canvas.rotate(rotate, (float) (x + width / 2), (float) (y + height / 2));
    }

    public static void drawText(Canvas canvas, String content, double x, double y, double width, double height, double fontSize,
                                double letterSpacing, float lineSpace, byte wordWrap, int textAlign, int rotate, boolean bold, String fontPath) {
        Typeface typeface = null;
        // The font loads only when the path names an existing file; otherwise the default typeface
        // is used.
        if (!TextUtils.isEmpty(fontPath) && new File(fontPath).isFile()) {
            typeface = Typeface.createFromFile(fontPath);
        }
        drawText(canvas, content, x, y, width, height, fontSize, letterSpacing, lineSpace, wordWrap, textAlign, rotate, bold, typeface);
    }

    public static void drawText(Canvas canvas, String content, double x, double y, double width, double height, double fontSize,
                                double letterSpacing, float lineSpace, byte wordWrap, int textAlign, int rotate, boolean bold, Typeface typeface) {
        if (content == null) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize((float) Math.max(1, fontSize));
        paint.setFakeBoldText(bold);
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        paint.setTextAlign(textAlign == 1 ? Paint.Align.CENTER : textAlign == 2 ? Paint.Align.RIGHT : Paint.Align.LEFT);
        // The anchor follows the alignment: with x 10 and width 100, centred text anchors at 60
        // and right-aligned text at 110.
        float anchor = (float) (textAlign == 1 ? x + width / 2 : textAlign == 2 ? x + width : x);
        canvas.save();
        rotate(canvas, rotate, x, y, width, height);
        // A lineSpace below 1 is treated as 1, so lines never overlap.
        float lineHeight = paint.getFontSpacing() * Math.max(1f, lineSpace);
        // ascent is negative, so subtracting it puts the top of the first line at y.
        float baseline = (float) y - paint.ascent();
        // Only newline characters start a new line; the width is used just for alignment and the
        // rotation centre.
        for (String line : content.split("\n")) {
            canvas.drawText(line, anchor, baseline, paint);
            baseline += lineHeight;
        }
        canvas.restore();
    }

    /**
     * 类型编码同BarCodeUtil（20~28）
     */
    public static BarcodeFormat barcodeFormat(int type) {
        // Type 20 and any unknown type fall to Code 128.
        switch (type) {
            case 21:
                return BarcodeFormat.UPC_A;
            case 22:
                return BarcodeFormat.UPC_E;
            case 23:
                return BarcodeFormat.EAN_8;
            case 24:
                return BarcodeFormat.EAN_13;
            case 25:
                return BarcodeFormat.CODE_93;
            case 26:
                return BarcodeFormat.CODE_39;
            case 27:
                return BarcodeFormat.CODABAR;
            case 28:
                return BarcodeFormat.ITF;
            default:
                return BarcodeFormat.CODE_128;
        }
    }

    private static Bitmap matrixBitmap(BitMatrix matrix) {
        Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // Set pixel by pixel: each set module becomes black, and the rest white.
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    public static void drawBarCode(Canvas canvas, String content, int type, double x, double y, int height, int width, int lineWidth,
                                   int textHeight, int readable, int rotate, int pageWidth, int pageHeight) {
        try {
            // Readable text takes textHeight from the bottom: height 80 with textHeight 20 leaves
            // 60 for the bars.
            int barHeight = Math.max(1, readable != 0 ? height - textHeight : height);
            // Content that the chosen format rejects throws inside encode, before the canvas is
            // saved. The catch below then leaves the canvas unchanged.
            BitMatrix matrix = new MultiFormatWriter().encode(content, barcodeFormat(type), Math.max(1, width), barHeight);
            canvas.save();
            rotate(canvas, rotate, x, y, width, height);
            canvas.drawBitmap(matrixBitmap(matrix), (float) x, (float) y, null);
            if (readable != 0) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setTextSize(Math.max(1, textHeight));
                paint.setTextAlign(Paint.Align.CENTER);
                // The text is centred under the bars, with its baseline on the bottom edge of the
                // box; a new Paint draws in black.
                canvas.drawText(content, (float) (x + width / 2.0), (float) (y + height), paint);
            }
            canvas.restore();
        } catch (WriterException | IllegalArgumentException ignored) {
        }
    }

    /**
     * 没有内容时的条码占位图：标题、空白码区和内容文字
     */
    public static Bitmap generateEmptyBarCode(String title, String content, int type, int width, int height, int textSize,
                                              int mainFontSpace, int titleFontSpace) {
        // The placeholder is its own white bitmap, not the shared page.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(Math.max(1, textSize));
        paint.setTextAlign(Paint.Align.CENTER);
        if (!TextUtils.isEmpty(title)) {
            canvas.drawText(title, width / 2f, textSize + titleFontSpace, paint);
        }
        if (!TextUtils.isEmpty(content)) {
            canvas.drawText(content, width / 2f, height - mainFontSpace, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        // The frame lies between the title and the content text. With height 100, textSize 20 and
        // both spacings 5, it runs from y 30 to y 70.
        canvas.drawRect(0, textSize + titleFontSpace * 2f, width - 1, height - textSize - mainFontSpace * 2f, paint);
        return bitmap;
    }

    public static void drawQrCode(Canvas canvas, String content, double x, double y, double size, int rotate) {
        try {
            // The size is cut to an int and raised to at least 1. Content that cannot be encoded
            // draws nothing.
            BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, (int) Math.max(1, size), (int) Math.max(1, size));
            canvas.save();
            rotate(canvas, rotate, x, y, size, size);
            canvas.drawBitmap(matrixBitmap(matrix), (float) x, (float) y, null);
            canvas.restore();
        } catch (WriterException | IllegalArgumentException ignored) {
        }
    }

    public static void drawBitmap(Canvas canvas, Bitmap bitmap, double x, double y, double height, double width, int rotate) {
        if (bitmap == null) {
            return;
        }
        canvas.save();
        rotate(canvas, rotate, x, y, width, height);
        // The bitmap stretches to fill the box. Note that height comes before width in the
        // parameter list.
        canvas.drawBitmap(bitmap, null, new RectF((float) x, (float) y, (float) (x + width), (float) (y + height)), null);
        canvas.restore();
    }

    public static void drawLine(Canvas canvas, double x, double y, double endX, double endY, double lineWidth, int strokeType) {
        // Passing 0 draws an outline whatever strokeType holds.
        canvas.drawLine((float) x, (float) y, (float) endX, (float) endY, stroke(lineWidth, 0));
    }

    /**
     * 经过控制点的曲线
     */
    public static void drawLine(Canvas canvas, double x, double y, double endX, double endY, double controlX, double controlY, double lineWidth, int strokeType) {
        Path path = new Path();
        path.moveTo((float) x, (float) y);
        // Draws a quadratic Bézier from the start to the end, pulled toward the control point.
        path.quadTo((float) controlX, (float) controlY, (float) endX, (float) endY);
        canvas.drawPath(path, stroke(lineWidth, 0));
    }

    public static void drawRectangle(Canvas canvas, double x, double y, double width, double height, double lineWidth, int rotate, int strokeType) {
        canvas.save();
        rotate(canvas, rotate, x, y, width, height);
        canvas.drawRect((float) x, (float) y, (float) (x + width), (float) (y + height), stroke(lineWidth, strokeType));
        canvas.restore();
    }

    public static void drawRectangle(Canvas canvas, double x, double y, double width, double height, double lineWidth, double radiusX,
                                     double radiusY, int rotate, int strokeType) {
        canvas.save();
        rotate(canvas, rotate, x, y, width, height);
        canvas.drawRoundRect(new RectF((float) x, (float) y, (float) (x + width), (float) (y + height)), (float) radiusX, (float) radiusY, stroke(lineWidth, strokeType));
        canvas.restore();
    }

    public static void drawRoundRect(Canvas canvas, double x, double y, double width, double height, double lineWidth, double radius,
                                     int rotate, int strokeType) {
        // Uses one radius for both corner axes.
        drawRectangle(canvas, x, y, width, height, lineWidth, radius, radius, rotate, strokeType);
    }

    public static void drawCircle(Canvas canvas, double x, double y, double width, double height, int strokeType) {
        // Draws in the box with a line width of 1 and no rotation; unequal width and height give
        // an ellipse.
        drawOval(canvas, x, y, width, height, 1, 0, strokeType);
    }

    public static void drawCircle(Canvas canvas, double x, double y, double width, double height, double lineWidth, double spacing, int strokeType) {
        // Uses the given line width and no rotation.
        drawOval(canvas, x, y, width, height, lineWidth, 0, strokeType);
    }

    public static void drawOval(Canvas canvas, double x, double y, double width, double height, double lineWidth, int rotate, int strokeType) {
        canvas.save();
        rotate(canvas, rotate, x, y, width, height);
        canvas.drawOval(new RectF((float) x, (float) y, (float) (x + width), (float) (y + height)), stroke(lineWidth, strokeType));
        canvas.restore();
    }

    public static void drawOval(Canvas canvas, double x, double y, double width, double height, double lineWidth, double radiusX,
                                double radiusY, int rotate, int strokeType) {
        // Delegates to the plain oval overload with the same box, line width, rotation and style.
        drawOval(canvas, x, y, width, height, lineWidth, rotate, strokeType);
    }
}
