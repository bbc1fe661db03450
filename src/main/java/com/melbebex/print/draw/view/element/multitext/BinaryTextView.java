/*
 * Draws a fixed text string through a StaticLayout and sizes the view to that layout. init builds
 * the paint and a layout exactly as wide as the text. onMeasure picks width and height from the
 * measure specs and rebuilds the layout narrower when a width limit is tighter, wrapping the text.
 * draw paints the layout shifted by the padding.
 */
package com.melbebex.print.draw.view.element.multitext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class BinaryTextView extends View {
    private static final String TAG = "BinaryTextView";
    String mText = "This is some text.";
    TextPaint mTextPaint;
    StaticLayout mStaticLayout;

    private Paint linePaint;

    public BinaryTextView(Context context) {
        super(context);
        init();
    }

    public BinaryTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BinaryTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        // Scales 16 by display density, so density 2.0 gives 32 px text.
        mTextPaint.setTextSize(16 * getResources().getDisplayMetrics().density);
        mTextPaint.setColor(0xff000000);
        // default to a single line of text
        int width = (int) mTextPaint.measureText(mText);
        // Spacing multiplier 1.0 and extra 0 keep the font's own line height; false leaves out the
        // extra font padding above and below.
        mStaticLayout = new StaticLayout(mText, mTextPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // save and restore keep the padding shift from affecting later drawing on the same canvas.
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        mStaticLayout.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // 设置宽度
        int width = -1;
        if (widthMode == MeasureSpec.EXACTLY) {
            // 明确指定子视图范围
            width = widthSize;
        } else {
            // 没有明确指定范围
            // 根据布局计算
            int desired = getPaddingLeft() + mStaticLayout.getWidth() + getPaddingRight();

            if (widthMode == MeasureSpec.AT_MOST) {
                // Example: text 300 px wide with padding 10 each side and an AT_MOST limit of 200
                // gives desired 320, so width becomes 200.
                if (desired > widthSize) {
                    width = widthSize;
                    // The layout is rebuilt 200 px wide and wraps to more lines; height is
                    // measured below from this new layout, and later passes take its width as the
                    // base.
                    mStaticLayout = new StaticLayout(mText, mTextPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
                } else {
                    width = desired;
                }
            } else {
                // UNSPECIFIED width: take the full text width plus padding.
                width = desired;
            }
        }
        // 设置高度
        int height = -1;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // Height follows the layout's line count plus top and bottom padding.
            height = getPaddingTop() + mStaticLayout.getHeight() + getPaddingBottom();
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }

        setMeasuredDimension(width, height);
    }
}
