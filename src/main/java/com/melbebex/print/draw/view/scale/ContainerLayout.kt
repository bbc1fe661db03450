/*
 * A RelativeLayout that takes every touch event away from its children so they reach its own touch
 * handling.
 */
package com.melbebex.print.draw.view.scale

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout

/**
 * 标尺与画板的容器：拦截全部触摸，交给 JCGestureHelper 设置的 OnTouchListener 分发
 * （元素拖拽、画板平移与缩放）。
 */
class ContainerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Returning true for every event, ACTION_DOWN included, means child views never receive
     * touches.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return true
    }
}
