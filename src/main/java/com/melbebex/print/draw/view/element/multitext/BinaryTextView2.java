/*
 * Text view that prepares a blue fill paint and 10-pixel horizontal padding at construction, then
 * measures and draws as its parent does. Each draw logs the stored line height, which setLHeight
 * only stores.
 */
package com.melbebex.print.draw.view.element.multitext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

public class BinaryTextView2 extends androidx.appcompat.widget.AppCompatTextView {
    private static final String TAG = "BinaryTextView";

    private Paint linePaint;

    /**
     * Runs during construction before any layout, so getHeight gives 0 and the value stays 0 until
     * setLHeight is called.
     */
    private int mLineHeight = this.getHeight();

    public BinaryTextView2(Context context) {
        super(context);
        init();
    }

    public BinaryTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BinaryTextView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        linePaint = new Paint();
        linePaint.setStrokeWidth(1f);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(Color.BLUE);
        linePaint.setAntiAlias(true);
        // Values are raw pixels, and because init runs after the parent constructor this replaces
        // any padding set through attributes.
        setPadding(10, 0, 10, 0);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Log.d(TAG, "draw" + " mLineHeight = " + mLineHeight);
    }

    public void setLHeight(int mLineHeight) {
        this.mLineHeight =  mLineHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
