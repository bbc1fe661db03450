// Stand-in for the bruce pickerview library (not served by a registry): a vertical wheel of strings;
// dragging moves the selection one row per item height, the selected row is drawn in the middle.
package com.bruce.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LoopView extends View {
    private final List<String> dataList = new ArrayList<>();
    private int selectedItem = 0;
    private boolean canLoop = true;
    private LoopScrollListener loopListener;
    private float itemHeight = 60;
    private float downY;
    private int downItem;
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerPaint.setColor(Color.rgb(0x26, 0x26, 0x26));
        centerPaint.setTextSize(40);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setColor(Color.rgb(0xB7, 0xB7, 0xB7));
        outerPaint.setTextSize(34);
        outerPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDataList(List<String> list) {
        dataList.clear();
        if (list != null) dataList.addAll(list);
        if (selectedItem >= dataList.size()) selectedItem = 0;
        invalidate();
    }

    public void setInitPosition(int position) {
        if (position >= 0 && position < dataList.size()) {
            selectedItem = position;
            invalidate();
        }
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setLoopListener(LoopScrollListener listener) {
        this.loopListener = listener;
    }

    public void setTextSize(float size) {
        centerPaint.setTextSize(size);
        outerPaint.setTextSize(size * 0.85f);
        itemHeight = size * 1.6f;
        invalidate();
    }

    private void select(int item) {
        int size = dataList.size();
        if (size == 0) return;
        int target = canLoop ? ((item % size) + size) % size : Math.max(0, Math.min(size - 1, item));
        if (target != selectedItem) {
            selectedItem = target;
            invalidate();
            if (loopListener != null) loopListener.onItemSelect(selectedItem);
        }
    }

    /**
     * Dragging here jumps straight to the nearest row, with no fling or settling animation, unlike
     * the library's LoopView, which keeps the wheel turning after a fling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downItem = selectedItem;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                select(downItem + Math.round((downY - event.getY()) / itemHeight));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = dataList.size();
        if (size == 0) return;
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        int visible = (int) (getHeight() / itemHeight / 2) + 1;
        for (int offset = -visible; offset <= visible; offset++) {
            int index = selectedItem + offset;
            if (canLoop) {
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            Paint paint = offset == 0 ? centerPaint : outerPaint;
            canvas.drawText(dataList.get(index), x, centerY + offset * itemHeight + paint.getTextSize() / 3, paint);
        }
    }
}
