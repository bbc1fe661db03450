/*
 * Routes touches on a parent view either to the canvas's own item handling or to the canvas pan
 * and zoom gesture detectors. bind builds the helper and installs it as the parent's touch
 * listener. On each ACTION_DOWN the canvas decides whether that whole gesture belongs to an item,
 * and later events then follow that decision until UP or CANCEL. reInitSize rewrites the static
 * pan bounds in JCBoundsRF, which every instance shares.
 */
package com.melbebex.print.draw.view.canvas.gesture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;

import com.melbebex.print.draw.view.canvas.DrawCanvas;

/**
 * 画板手势：单指落在元素上时交给元素处理，否则平移画板；双指缩放画板。
 */
public class JCGestureHelper {

    public static final String TAG = "JCGestureHelper";

    private final DrawCanvas drawCanvas;
    private final JCScaleGestureListener scaleGestureListener;
    private final JCScrollGestureListener scrollGestureListener;
    private final ScaleGestureDetector scaleGestureDetector;
    private final GestureDetector gestureDetector;
    /**
     * 当前手势是否由元素处理
     */
    private boolean touchOnItem = false;

    private JCGestureHelper(Context context, ViewGroup parentView, DrawCanvas drawCanvas, DrawCanvasListener listener) {
        this.drawCanvas = drawCanvas;
        scaleGestureListener = new JCScaleGestureListener(drawCanvas, parentView, listener);
        scrollGestureListener = new JCScrollGestureListener(listener, parentView, drawCanvas);
        scaleGestureDetector = new ScaleGestureDetector(context, scaleGestureListener);
        gestureDetector = new GestureDetector(context, scrollGestureListener);
    }

    @SuppressLint("ClickableViewAccessibility")
    public static JCGestureHelper bind(Context context, ViewGroup parentView, DrawCanvas drawCanvas, DrawCanvasListener listener) {
        final JCGestureHelper helper = new JCGestureHelper(context, parentView, drawCanvas, listener);
        // When parentView is null, the helper is still returned but never receives touch events.
        if (parentView != null) {
            parentView.setOnTouchListener((v, event) -> helper.onTouchEvent(event));
        }
        return helper;
    }

    private boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Only the result returned on DOWN matters. The results of the forwarded events that
            // follow are ignored.
            touchOnItem = drawCanvas.interceptTouchEventForItem(event);
            if (touchOnItem) {
                return true;
            }
        } else if (touchOnItem) {
            drawCanvas.interceptTouchEventForItem(event);
            if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                touchOnItem = false;
            }
            return true;
        }
        scaleGestureDetector.onTouchEvent(event);
        // Only single-pointer events go to the GestureDetector, so the scroll detection never sees
        // events from a two-finger pinch.
        if (event.getPointerCount() == 1) {
            gestureDetector.onTouchEvent(event);
        }
        // Every event is consumed, so the parent keeps receiving the rest of the gesture.
        return true;
    }

    public void setFullGroup(boolean enable) {
        scaleGestureListener.setFullGroup(enable);
    }

    public float getScale() {
        return scaleGestureListener.getScale();
    }

    /**
     * 画板内容或尺寸变化后：重新计算平移边界（可把内容拖出一半），同步当前平移量
     */
    public void reInitSize() {
        // The scale listener is reset before the display size is read for the new bounds.
        scaleGestureListener.reInitSize();
        // The bounds let the content move half its displayed size each way. For example, a display
        // width of 800 allows an X offset from -400 to 400.
        float halfWidth = drawCanvas.getDrawViewDisplayWidth() / 2f;
        float halfHeight = drawCanvas.getDrawViewDisplayHeight() / 2f;
        JCBoundsRF.boundsLeft = halfWidth;
        JCBoundsRF.boundsRight = -halfWidth;
        JCBoundsRF.boundsTop = halfHeight;
        JCBoundsRF.boundsBottom = -halfHeight;
        // The canvas's current scroll is passed in negated, so panning continues from where the
        // canvas already sits.
        scrollGestureListener.reInitDis(-drawCanvas.getScrollX(), -drawCanvas.getScrollY());
    }

    /**
     * 恢复默认缩放
     */
    public void reInitDefSize() {
        scaleGestureListener.reInitDefSize();
    }
}
