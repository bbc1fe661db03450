/*
 * A NestedScrollView that stops intercepting a gesture once it moves sideways past the touch slop,
 * so horizontally scrolling children keep it. Every other gesture goes through the normal
 * NestedScrollView interception.
 */
package com.ixlebex.appframework_library.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.core.widget.NestedScrollView

class CustomNestScrollView: NestedScrollView {
    constructor(context: Context):super(context){
        mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }
    constructor(context: Context, attrs: AttributeSet?):super(context,attrs){
        mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context,attrs,defStyleAttr){
        mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }
    /**
     * The initializer gives 0, then each constructor body sets the system's scaled touch slop.
     */
    private var mTouchSlop : Int = 0
    private var downX = 0
    private var downY = 0
    private var moveX = 0
    private var moveY = 0
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.rawX.toInt()
                downY = e.rawY.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                moveY = e.rawY.toInt()
                moveX = e.rawX.toInt()
                // 横向滑动超过阈值时不拦截，交给子View处理
                if (Math.abs(moveX -downX) > mTouchSlop) {
                    return false
                }
            }
        }
        return super.onInterceptTouchEvent(e)
    }

}
