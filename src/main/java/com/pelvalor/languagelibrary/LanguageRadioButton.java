/*
 * A radio button whose text goes through LanguageUtil, and which can paint two extras over the
 * normal drawing: a rounded bar centred on the bottom edge and a small circle near the top. Every
 * setter stores its value and calls invalidate, so the next onDraw uses it. The bar's colour
 * follows the checked or pressed state, and the circle always uses the checked colour.
 */
package com.pelvalor.languagelibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.blankj.utilcode.util.SizeUtils;
import com.pelvalor.languagelibrary.utils.LanguageUtil;

public class LanguageRadioButton extends AppCompatRadioButton {
    private int indicatorCheckedColor = Color.parseColor("#fb4b42");
    /**
     * A colour int of 0 is fully transparent, so by default the bar is invisible until checked or
     * pressed.
     */
    private int indicatorColor = 0;
    private int indicatorHeight = SizeUtils.dp2px(3);
    private int indicatorWidth = SizeUtils.dp2px(20);
    /**
     * Shared by the bar's corner rounding and the circle, where it is both the circle's radius and
     * its vertical centre.
     */
    private float radius = SizeUtils.dp2px(4);
    private boolean needIndicator = false;
    private boolean needBubble = false;

    public LanguageRadioButton(Context context) {
        super(context);
    }

    public LanguageRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LanguageRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIndicatorCheckedColor(int indicatorCheckedColor) {
        this.indicatorCheckedColor = indicatorCheckedColor;
        invalidate();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        invalidate();
    }

    public void setIndicatorWidth(int indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setNeedIndicator(boolean needIndicator) {
        this.needIndicator = needIndicator;
        invalidate();
    }

    public void setText() {
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The text is tried as a language key; unmatched text comes back unchanged, and an empty
        // result (such as for null text) falls back to the original value.
        String language = LanguageUtil.findLanguageString(text != null ? text.toString() : "", getContext());
        super.setText(language.isEmpty() ? text : language, type);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (needIndicator) {
            Paint indicatorPaint = new Paint();
            // Pressed uses the checked colour too, so the bar lights up during a touch before the
            // check state changes.
            if (isChecked() || isPressed()) {
                indicatorPaint.setColor(indicatorCheckedColor);
            } else {
                indicatorPaint.setColor(indicatorColor);
            }
            RectF indicatorRect = new RectF();
            // Integer division centres the bar, e.g. width 100 px and bar width 60 px give left 20
            // and right 80.
            indicatorRect.left = (getWidth() - indicatorWidth) / 2;
            indicatorRect.right = indicatorRect.left + indicatorWidth;
            indicatorRect.bottom = getHeight();
            // The bar fills the bottom indicatorHeight pixels of the view.
            indicatorRect.top = getHeight() - indicatorHeight;
            canvas.drawRoundRect(indicatorRect, radius, radius, indicatorPaint);
        }
        // Drawn after the bar and the text so the circle sits on top of both.
        showBubble(canvas);
    }

    public void setNeedBubble(boolean needBubble) {
        this.needBubble = needBubble;
        invalidate();
    }

    private void showBubble(Canvas canvas) {
        if (needBubble) {
            Paint indicatorPaint = new Paint();
            indicatorPaint.setColor(indicatorCheckedColor);
            getCompoundDrawables();
            // Places the circle 10 dp right of the horizontal centre; a y centre equal to radius
            // makes it touch the top edge.
            float cx = getWidth() / 2 + SizeUtils.dp2px(10);
            canvas.drawCircle(cx, radius, radius, indicatorPaint);
        }
    }
}
