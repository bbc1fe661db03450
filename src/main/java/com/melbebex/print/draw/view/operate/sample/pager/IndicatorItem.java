/*
 * Dot for a pager indicator that draws a filled circle, dark when selected and grey otherwise. Its
 * size comes from layout params built in init from a 2 dp unit: 8 units wide and 4 units high.
 * setSelect stores the selected state that onDraw reads, and the containing indicator view calls
 * it for every item.
 */
package com.melbebex.print.draw.view.operate.sample.pager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.melbebex.print.draw.util.SizeUtils;

/**
 * description: pager指示器item
 */

public class IndicatorItem extends View {

    private Path drawPath = new Path();
    //正常状态画笔
    private Paint normalPaint;
    //选中状态画笔
    private Paint selectPaint;

    /**
     * The 2 dp base unit that the width, height and side padding are all built from.
     */
    private int padding;

    public IndicatorItem(Context context) {
        super(context);
        init();
    }

    public IndicatorItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndicatorItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        padding =  SizeUtils.dp2px(getContext(), 2);
        // At 2 dp this gives 16 dp by 8 dp.
        setLayoutParams(new ViewGroup.LayoutParams(padding * 4 * 2, padding * 4));
        setPadding(padding * 2, 0, padding * 2, 0);

        normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        normalPaint.setStyle(Paint.Style.FILL);
        normalPaint.setColor(Color.parseColor("#B7BABF"));

        selectPaint = new Paint();
        selectPaint.setAntiAlias(true);
        selectPaint.setColor(Color.parseColor("#262626"));
        selectPaint.setStyle(Paint.Style.FILL);
    }

    public void setSelect(boolean isSelected) {
        setSelected(isSelected);
        // Both states get the same width of eight units, so only the colour changes.
        int selected = padding * 4* 2;
        getLayoutParams().width = selected;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centre and radius come from the layout params, not the measured size or padding: at 8 dp
        // high, the radius is 4 dp and the centre sits at (8 dp, 4 dp).
        if (isSelected())
            canvas.drawCircle(getLayoutParams().width / 2f, getLayoutParams().height / 2f, getLayoutParams().height / 2f, selectPaint);
        else
            canvas.drawCircle(getLayoutParams().width / 2f, getLayoutParams().height / 2f, getLayoutParams().height / 2f, normalPaint);
    }
}
