/*
 * Lets a flag take touch events away from the children. While needInterceptTouchEvent is true,
 * each event is intercepted and mOnInterceptListener is called. Otherwise the default FrameLayout
 * interception applies.
 */
package com.melbebex.print.draw.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class InterceptFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var mOnInterceptListener: (() -> Unit)? = null
    var needInterceptTouchEvent = false

    /**
     * 设置拦截事件监听器
     */
    fun setOnInterceptListener(listener: ()->Unit) {
        // Replaces any earlier listener.
        mOnInterceptListener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (this.needInterceptTouchEvent) {
            mOnInterceptListener?.invoke()
            true
        } else {
            super.onInterceptTouchEvent(ev)
        }
    }
}
