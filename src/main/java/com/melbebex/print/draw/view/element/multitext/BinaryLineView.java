/*
 * Turns a drag on this view into listener callbacks. DOWN and UP report raw screen coordinates,
 * and each MOVE reports whole-pixel deltas since the last reported position. The view consumes
 * DOWN, MOVE, UP and CANCEL, and leaves any other action to the default handling.
 */
package com.melbebex.print.draw.view.element.multitext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 双列文本中间的分割线，拖动时把横向、纵向的移动量回调出去
 */
public class BinaryLineView extends View {

    public interface MiddleViewTouchLisener {
        void onMove(int x, int y);

        void onDown(int x, int y);

        void onUp(int x, int y);
    }

    private MiddleViewTouchLisener middleViewTouchLisener;
    private float lastX;
    private float lastY;

    public BinaryLineView(Context context) {
        this(context, null);
    }

    public BinaryLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMiddleViewTouchLisener(MiddleViewTouchLisener listener) {
        this.middleViewTouchLisener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                if (middleViewTouchLisener != null) {
                    middleViewTouchLisener.onDown((int) lastX, (int) lastY);
                }
                // Returning true on DOWN is what makes the view receive the MOVE and UP events
                // that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - lastX);
                int dy = (int) (event.getRawY() - lastY);
                // lastX advances by the truncated delta, not to the raw position, so fractions
                // carry over. Example: a drag from 100 to 100.7 reports 0 and keeps lastX at 100;
                // moving on to 101.2 then reports 1, so the deltas add up to the whole movement.
                lastX += dx;
                lastY += dy;
                if (middleViewTouchLisener != null) {
                    middleViewTouchLisener.onMove(dx, dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            // A cancelled drag still ends with onUp, so the listener always sees the drag finish.
            case MotionEvent.ACTION_CANCEL:
                if (middleViewTouchLisener != null) {
                    middleViewTouchLisener.onUp((int) event.getRawX(), (int) event.getRawY());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
