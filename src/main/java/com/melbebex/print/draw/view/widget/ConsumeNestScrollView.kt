/*
 * Resizes the scroll view itself during a vertical nested scroll, before the child scrolls. A
 * positive dy grows it toward CONTAINER_MAX_HEIGHT, and a negative dy shrinks it toward
 * CONTAINER_MIN_HEIGHT. The amount used is reported through consumed, so the child scrolls only
 * the rest.
 */
package com.melbebex.print.draw.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import com.melbebex.print.draw.util.SizeUtils
import com.ixlebex.appframework_library.expand.heightChanged

/**
 *  文件描述  嵌套滚动时先在最小与最大高度之间调整自身高度
 */
class ConsumeNestScrollView(context: Context, attrs: AttributeSet) :
    NestedScrollView(context, attrs) {

    val CONTAINER_MAX_HEIGHT = SizeUtils.dp2px(260f)
    val CONTAINER_MIN_HEIGHT = SizeUtils.dp2px(160f)

    var lastDy = 0
    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        lastDy = 0
        return axes and ViewCompat.SCROLL_AXIS_VERTICAL != 0
    }

    override fun onNestedPreScroll(target: View, _dx: Int, _dy: Int, consumed: IntArray, type: Int) {
        // Once a gesture has a direction, deltas of the opposite sign are ignored. This lasts
        // until onStartNestedScroll resets lastDy or a zero delta clears it.
        if (lastDy * _dy < 0) {
            return
        }
        lastDy = _dy
        var dy = _dy
        if (dy > 0){
            if(height < CONTAINER_MAX_HEIGHT){
                var containerHeight = height + dy
                // Clamped at the maximum: with height 250, maximum 260 and dy 30, only 10 is
                // consumed and the child gets the other 20.
                if (containerHeight > CONTAINER_MAX_HEIGHT){
                    dy = (CONTAINER_MAX_HEIGHT - height)
                    containerHeight = CONTAINER_MAX_HEIGHT
                }
                heightChanged(containerHeight)
                consumed[1] = dy
            }
        }else if(dy < 0){
            if(height > CONTAINER_MIN_HEIGHT) {
                var  containerHeight = height + dy
                if (containerHeight < CONTAINER_MIN_HEIGHT){
                    dy = (CONTAINER_MIN_HEIGHT - height)
                    containerHeight = CONTAINER_MIN_HEIGHT
                }
                heightChanged(containerHeight)
                consumed[1] = dy
                // Moves its own scroll position by the full unclamped _dy, not by the consumed
                // part.
                scrollY += _dy
            }
        }
    }
}
