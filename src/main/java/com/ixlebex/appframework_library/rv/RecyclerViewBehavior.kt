/*
 * Extends the app bar scrolling behavior so that pressing outside the scrolling child stops
 * scrolling in a RecyclerView inside it. On each ACTION_DOWN whose raw Y is not below the child's
 * top on screen, the first RecyclerView found depth-first in the child has its nested and own
 * scrolling stopped. That RecyclerView is cached for later presses, and the superclass still
 * decides interception.
 */
package com.ixlebex.appframework_library.rv

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout

class RecyclerViewBehavior(context: Context, attrs: AttributeSet?): AppBarLayout.ScrollingViewBehavior(context, attrs) {

    private var mRecyclerView: RecyclerView ?= null

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: View, ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN && !onTouchedSelf(child, ev)) {
            val recyclerView = mRecyclerView ?: getNestedScrollingChild(child)
            recyclerView?.apply {
                stopNestedScroll()
                stopScroll()
                mRecyclerView = this
            }
        }

        return super.onInterceptTouchEvent(parent, child, ev)
    }

    private fun onTouchedSelf(view: View, ev: MotionEvent): Boolean {
        val location = intArrayOf(0, 0)
        view.getLocationOnScreen(location)
        // Only height is compared: with the child's top at 300, a press at raw Y 250 returns
        // false, so scrolling is stopped.
        return ev.rawY > location[1]
    }

    private fun getNestedScrollingChild(parentView: View): RecyclerView? {
        if (parentView is RecyclerView) {
            return parentView
        }
        if (parentView !is ViewGroup) {
            return null
        }

        parentView.apply {
            val childNum = childCount
            if (childNum <= 0) {
                return null
            }

            var index = 0
            do {
                val childView = getChildAt(index)
                if (childView is ViewGroup) {
                    // The search is depth-first, so the first RecyclerView in child order is
                    // returned.
                    val target = getNestedScrollingChild(childView)
                    if (target != null) {
                        return target
                    }
                }
            } while (++index < childNum)
        }
        return null
    }
}
