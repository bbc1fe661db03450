/*
 * Turns drag gestures into scrolls of a target view, keeping a running content offset inside
 * limits held in JCBoundsRF's static fields. onScroll converts each finger step into content units
 * and drops any axis step that would cross its limit. It then reports the accepted move to the
 * DrawCanvasListener and calls scrollBy. A confirmed single tap goes to the same listener, and the
 * other gestures are only consumed. The offset is never read back from the view, so reInitDis has
 * to set it whenever the view's scroll is changed elsewhere.
 */
package com.melbebex.print.draw.view.canvas.gesture;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * @desc : 手势滑动监听
 */
public class JCScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

    private DrawCanvasListener mDrawCanvasListener;
    private ViewGroup mParentView;
    private View mTargetView;
    /**
     * Running offset: it grows when dx or dy is below zero and shrinks otherwise. boundsLeft and
     * boundsTop cap it from above, and boundsRight and boundsBottom cap it from below.
     */
    private float mDistanceX = 0;
    private float mDistanceY = 0;

    public JCScrollGestureListener(DrawCanvasListener drawCanvasListener, ViewGroup parentView, View targetView) {
        mDrawCanvasListener = drawCanvasListener;
        mParentView = parentView;
        mTargetView = targetView;
    }


    /**
     * Sets the offset directly, for example after the view is scrolled back, and does no bound
     * check.
     */
    public void reInitDis(int disx,int disy ) {
        mDistanceX = disx;
        mDistanceY = disy;
    }

    public View getTargetView() {
        return mTargetView;
    }


    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Log.d(JCGestureHelper.TAG, "JCScrollGestureListener onSingleTapUp");
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // The detector calls this only once a second tap can no longer follow, so a double tap
        // does not also arrive here.
        if (mDrawCanvasListener != null) {
            mDrawCanvasListener.onSingleTapConfirmed();
        }
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true marks the down event handled, and the detector passes that result back
        // from onTouchEvent.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.d(JCGestureHelper.TAG, "JCScrollGestureListener onScroll  distanceX = " + distanceX + " ,distanceY = " + distanceY + "  ,x =" + e1.getX()+" ,rawX"+ e1.getRawX());
        Log.d(JCGestureHelper.TAG, " JCScrollGestureListener [mDistanceX-mDistanceY]= [" + mDistanceX + "-" + mDistanceY + "]");

        // Finger distance is divided by the view scale so the content follows the finger. At scale
        // 2, a 10 px drag moves the content 5 units. The step is truncated here, so the offset
        // tracks only what scrollBy moves.
        int dx = (int) (distanceX / mTargetView.getScaleX());
        int dy = (int) (distanceY / mTargetView.getScaleY());

        // If a step would cross a bound, the whole step is dropped and the offset stays, so the
        // view does not move in that event.
        if (dx < 0) {
            // Example: with offset 40, dx -15 and boundsLeft 50, the sum 55 exceeds 50, so dx
            // becomes 0 and the offset stays 40.
            float calculateWidth = mDistanceX + Math.abs(dx);
            if (calculateWidth > JCBoundsRF.boundsLeft) {
                //移动距离不能超过Bounds
                dx = 0;
                calculateWidth = mDistanceX;
            }
            mDistanceX = calculateWidth;
        } else {
            // A dx of zero also lands here; it leaves the offset unchanged whether or not the
            // check trips.
            float calculateWidth = mDistanceX - Math.abs(dx);
            if (calculateWidth < JCBoundsRF.boundsRight) {
                //移动距离不能超过Bounds
                dx = 0;
                calculateWidth = mDistanceX;
            }
            mDistanceX = calculateWidth;
        }
        if (dy < 0) {
            float calculateHeight = mDistanceY + Math.abs(dy);
            if (calculateHeight > JCBoundsRF.boundsTop) {
                //移动距离不能超过Bounds
                dy = 0;
                calculateHeight = mDistanceY;
            }
            mDistanceY = calculateHeight;
        } else {
            float calculateHeight = mDistanceY - Math.abs(dy);
            if (calculateHeight < JCBoundsRF.boundsBottom) {
                //移动距离不能超过Bounds
                dy = 0;
                calculateHeight = mDistanceY;
            }
            mDistanceY = calculateHeight;
        }
        if (mDrawCanvasListener != null) {
            // The listener gets the negated step, which is the direction the content moved, and it
            // is told before scrollBy runs.
            mDrawCanvasListener.onDrawCanvasMove(-(int) dx,-(int) dy);
        }
        // Positive scrollBy values move the content left or up. This matches finger distances,
        // which are positive when the finger moves left or up.
        mTargetView.scrollBy((int) dx, (int) dy);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Log.d(JCGestureHelper.TAG, "JCScrollGestureListener onFling");
        // Fling velocity is ignored, and returning true only marks the fling consumed.
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return true;
    }
}
