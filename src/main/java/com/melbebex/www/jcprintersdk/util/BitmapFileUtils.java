/*
 * Prepares page images for the print head: it works out how many points overflow the head, rotates
 * and trims margins, and converts the image library's output into a black-and-white bitmap.
 */
package com.melbebex.www.jcprintersdk.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;

import com.jingchen.jcimagesdk.ImageParam;
import com.jingchen.jcimagesdk.JcImageSdkApi;

/**
 * 页面图像的裁切：超出打印头宽度的部分裁掉
 */
public class BitmapFileUtils {

    /**
     * 打印头宽度（点）
     */
    public static final int MAX_LABEL_WIDTH_B3 = 576;
    public static final int MAX_LABEL_WIDTH_B3S = 384;
    public static final int MAX_LABEL_WIDTH_B11_B50 = 384;
    /**
     * 超宽部分从右侧裁掉 / 两侧各裁一半
     */
    public static final int CUTTING_POSITION_RIGHT = 0;
    public static final int CUTTING_POSITION_BOTH_SIDES = 1;

    /**
     * 需要裁掉的点数：旋转0/180时看宽度，90/270时看高度；两侧裁切时返回单侧点数
     */
    public static int getTrimming(int rotate, int drawWidth, int drawHeight, int cuttingPosition, int pointLimit) {
        // With rotate 90, drawHeight 400 and limit 384, the excess is 16. Cutting both sides
        // returns 8.
        int size = (rotate == 90 || rotate == 270) ? drawHeight : drawWidth;
        if (size <= pointLimit) {
            return 0;
        }
        int excess = size - pointLimit;
        return cuttingPosition == CUTTING_POSITION_BOTH_SIDES ? excess / 2 : excess;
    }

    /**
     * 预览图：按方向旋转，去掉边距，宽度裁到打印头宽度
     */
    public static Bitmap getTrimmingData(int orientation, int width, int height, Bitmap bitmap, int marginTop, int marginLeft,
                                         int marginBottom, int marginRight, float multiple, int maxWidth, int cuttingPosition) {
        if (bitmap == null) {
            return null;
        }
        Bitmap source = bitmap;
        if (orientation != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(orientation);
            // Rotation makes a new bitmap; the caller's bitmap is left untouched.
            source = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        // The margins are scaled by multiple and clamped, so the crop always keeps at least one
        // pixel in each direction.
        int left = Math.min((int) (marginLeft * multiple), source.getWidth() - 1);
        int top = Math.min((int) (marginTop * multiple), source.getHeight() - 1);
        int right = Math.max(left + 1, source.getWidth() - (int) (marginRight * multiple));
        int bottom = Math.max(top + 1, source.getHeight() - (int) (marginBottom * multiple));
        int cropWidth = right - left;
        // A 400-wide crop with maxWidth 384 drops 16 pixels. Cutting both sides moves left by 8;
        // cutting from the right keeps left and trims the right end.
        if (cropWidth > maxWidth) {
            int excess = cropWidth - maxWidth;
            if (cuttingPosition == CUTTING_POSITION_BOTH_SIDES) {
                left += excess / 2;
            }
            cropWidth = maxWidth;
        }
        return Bitmap.createBitmap(source, left, top, cropWidth, bottom - top);
    }

    /**
     * 用图像库把标签数据画成打印用的黑白图片（printerInfo带printerImageProcessingInfo），失败时返回null
     */
    public static Bitmap genBitmap(String printData, String printerInfo) {
        // A null result, or one with no data, is reported as null.
        ImageParam param = JcImageSdkApi.generatePrintData(printData, printerInfo);
        if (param == null || param.data == null) {
            return null;
        }
        int[] pixels = new int[param.width * param.height];
        for (int i = 0; i < pixels.length; i++) {
            // Any non-zero byte becomes black, and zero becomes white.
            pixels[i] = param.data[i] != 0 ? Color.BLACK : Color.WHITE;
        }
        return Bitmap.createBitmap(pixels, param.width, param.height, Bitmap.Config.ARGB_8888);
    }
}
