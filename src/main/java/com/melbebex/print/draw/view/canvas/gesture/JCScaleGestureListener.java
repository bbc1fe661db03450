/*
 * Turns pinch gestures from a ScaleGestureDetector into a zoom of one target view, stepped to
 * tenths and held between SCALE_MIN and SCALE_MAX. Two values work together: mScaleTemp is the
 * scale when the current pinch began, and mScale is the last applied value. onScaleEnd copies
 * mScale into mScaleTemp so the next pinch continues from it. Each change moves the pivot to the
 * focus point with a translation fix and then tells the DrawCanvasListener, while reInitSize and
 * reInitDefSize set the scale directly and keep both values in step.
 */
package com.melbebex.print.draw.view.canvas.gesture;

import android.util.Log;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.LogUtils;

/**
 * <pre>
 *     desc   : 缩放手势监听
 * </pre>
 */

public class JCScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * 默认缩放比例
     */
    public static final float SCALE_DEFAULT = 1.0f;
    /**
     * 默认最大缩放比例
     */
    public static final float SCALE_MAX = 6.0f;
    /**
     * 默认最小缩放比例
     */
    public static final float SCALE_MIN = 0.3f;

    private View targetView;

    private DrawCanvasListener mDrawCanvasListener;

    private float mScale = SCALE_DEFAULT;
    //手势结束时的缩放比例,作为下次缩放的基准
    private float mScaleTemp = SCALE_DEFAULT;
    //是否是铺满画布
    private boolean isFullGroup = false;

    JCScaleGestureListener(View targetView, ViewGroup parentView , DrawCanvasListener drawCanvasListener) {
        this.targetView = targetView;
        this.mDrawCanvasListener =drawCanvasListener;

    }


    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        LogUtils.d("JCGestureHelper onScale = " + detector.getScaleFactor());

        //保留一位小数并限制在最小与最大缩放比例之间
        float scale = Math.max(SCALE_MIN, Math.min(Math.round(mScaleTemp * detector.getScaleFactor() * 10) / 10f, SCALE_MAX));

        // Example: base 1.0 and factor 1.26 give 12.6, rounded to 13, so 1.3; base 5.0 and factor
        // 1.5 give 7.5, clamped to 6.0. Since values are rounded to tenths, small finger moves
        // often give the same value, and then nothing is applied or reported.
        if (scale != mScale){

            mScale = scale;
            Log.d(JCGestureHelper.TAG, "onScale mScale = " + mScale);
            applyScale(detector.getFocusX(),detector.getFocusY(),mScale);

            if (mDrawCanvasListener != null) {
                mDrawCanvasListener.onDrawCanvasScale(detector.getFocusX(),detector.getFocusY(), mScale);
            }
        }

        // Returning false leaves the event unhandled, so the detector keeps measuring the factor
        // from the start of the pinch, which is why it is multiplied with mScaleTemp rather than
        // mScale.
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector continue the gesture; false would end it before any
        // onScale call.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        mScaleTemp = mScale;
    }

    float getScale() {
        return mScale;
    }

    void setFullGroup(boolean enable) {
        isFullGroup = enable;
    }

    /**
     * 铺满画布时缩放比例不小于最小缩放比例
     */
    void reInitSize() {
        // This acts only while full-canvas mode is on, and it sets the view and both stored values
        // together so the next pinch starts from the new value.
        if(isFullGroup) {
            if (mScale < SCALE_MIN) {
                mScale = SCALE_MIN;
                targetView.setScaleX(SCALE_MIN);
                targetView.setScaleY(mScale);
                mScaleTemp = mScale;
            }
        }
    }

    /**
     * 设置绑定的view缩放比例
     */
    private void applyScale(float scale) {
        //设置轴心点,也就是以哪个点放大.
        targetView.setPivotX(0);
        targetView.setPivotY(0);

        targetView.setScaleX(scale);
        targetView.setScaleY(scale);

    }

    /**
     * Example: with pivot 0, scale 2 and focus 100, the translation grows by 100, so a content
     * point p stays at 2p plus the translation both before and after the pivot moves to 100.
     */
    private void applyScale(float focusX,float focusY,float scale) {
        // 移动轴心点前补偿平移,使当前缩放下内容位置不变
        targetView.setTranslationX(targetView.getTranslationX() - (focusX - targetView.getPivotX()) * (1 - targetView.getScaleX()));
        targetView.setTranslationY(targetView.getTranslationY() - (focusY - targetView.getPivotY()) * (1 - targetView.getScaleY()));
        //设置轴心点,也就是以哪个点放大.
        targetView.setPivotX(focusX);
        targetView.setPivotY(focusY);

        targetView.setScaleX(scale);
        targetView.setScaleY(scale);

    }

    /**
     * 恢复默认缩放比例
     */
    void reInitDefSize() {
        // Only the scale is reset; the pivot and translation left by the last pinch are kept.
        mScale = SCALE_DEFAULT;
        targetView.setScaleX(SCALE_DEFAULT);
        targetView.setScaleY(mScale);
        mScaleTemp = mScale;
    }
}
