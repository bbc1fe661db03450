/*
 * Renders animation frames through a native library into an offscreen bitmap, then draws that
 * bitmap and at once asks for another draw, so frames repeat continuously. setJSON stores the JSON
 * string and the size, allocates a fresh bitmap of that size and invalidates. Each onDraw then
 * advances a wrapping frame counter and passes the bitmap, counter and string to renderBitmap
 * before copying the bitmap onto the canvas.
 */
package com.melbebex.print.draw.view.element.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.LogUtils;

public class MyImageView extends androidx.appcompat.widget.AppCompatImageView {
    private static final String TAG = "MyImageView";
    private Bitmap bitmap;
    private String ixlebexJson;
    private int frameIndex = 0;
    private int mW, mH;

    public MyImageView(Context context) {
        super(context);
    }

    public void setJSON(String ixlebexJson, int w, int h) {
        this.ixlebexJson = ixlebexJson;
        this.mW = w;
        this.mH = h;
        LogUtils.d("MyImageView," + " ixlebexJson =" + ixlebexJson);
        LogUtils.d("MyImageView," + " mW =" + mW + " ,mH = " + mH);
        createBitmap();
        invalidate();
    }

    private void createBitmap() {
        // Each call replaces the previous bitmap; ARGB_8888 takes 4 bytes per pixel, so 100 by 50
        // needs 20000 bytes, and a zero or negative size makes createBitmap throw.
        bitmap = Bitmap.createBitmap(mW, mH, Bitmap.Config.ARGB_8888);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long startTime = System.currentTimeMillis();
        // The increment runs first, so frame ids go 1, 2 … 199, then 200 is reset to 0, then 1
        // again.
        if (++frameIndex == 200) {
            frameIndex = 0;
        }
        // Until setJSON runs the bitmap is null: nothing is drawn and invalidate is never called,
        // so no loop starts; setJSON's invalidate starts it.
        if (bitmap != null) {
            // 使用so文件底层去绘制
            renderBitmap(bitmap, frameIndex, ixlebexJson);
            // Drawn unscaled from the view's top-left corner, so content beyond the view size is
            // clipped.
            canvas.drawBitmap(bitmap, 0, 0, null);
            // 通知重绘画面
            invalidate();
            // 记录帧耗时
            Log.v(TAG, "frame render time " + (System.currentTimeMillis() - startTime));
        }
    }

    // 加载动态库
    static {
        // Runs once when the class loads, before any renderBitmap call can happen.
        System.loadLibrary("native-lib");
    }

    // 申明底层的渲染绘制函数，用于渲染动画到 bitmap
    native void renderBitmap(Bitmap bitmap, int frameId, String ixlebexJson);
}
