/*
 * Horizontal row of pager dots, each one an indicator item. setIndicatorCount must run before
 * setIndicator, because setIndicator only walks the items that have already been added. The
 * measure and layout overrides simply pass through to the linear layout.
 */
package com.melbebex.print.draw.view.operate.sample.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * description: pager指示器
 */
public class IndicatorView extends LinearLayout {

    private List<IndicatorItem> arrayList = new ArrayList<>();

    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call appends count more items and keeps the existing ones; a count of zero or less adds
     * nothing.
     */
    public void setIndicatorCount(int count) {
        for (int i = 0; i < count; i++) {
            IndicatorItem item = new IndicatorItem(getContext());
            addView(item);
            arrayList.add(item);
        }
    }

    public void setIndicator(int select) {
        for (int i = 0; i < arrayList.size(); i++) {
            // An index outside the list leaves every item unselected.
            if (i == select) {
                arrayList.get(i).setSelect(true);
            } else {
                arrayList.get(i).setSelect(false);
            }
        }
        // Layout is requested again because each item has its width reset, and invalidate redraws
        // the circles in their new colours.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
}
