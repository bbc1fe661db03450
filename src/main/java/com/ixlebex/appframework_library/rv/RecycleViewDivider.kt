/*
 * Reserves space after each list item in getItemOffsets and paints the drawable into that space in
 * onDraw, both sized by size(), so the gap and the drawing stay the same size.
 */
package com.ixlebex.appframework_library.rv

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws a drawable after each item of a list, as tall (or, across, as wide) as the drawable.
 */
class RecycleViewDivider(context: Context, private val orientation: Int, drawableId: Int) :
    RecyclerView.ItemDecoration() {
    private val divider: Drawable? = ContextCompat.getDrawable(context, drawableId)

    /**
     * Uses the drawable's height for vertical lists and its width otherwise; a missing drawable or
     * a negative intrinsic size, such as -1 for a plain color, gives 0.
     */
    private fun size(): Int = divider?.let {
        if (orientation == LinearLayoutManager.VERTICAL) it.intrinsicHeight else it.intrinsicWidth
    }?.coerceAtLeast(0) ?: 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size())
        } else {
            outRect.set(0, 0, size(), 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = divider ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Starts below the item's bottom margin and spans the list's width inside its
                // padding: child bottom 100, margin 8 and size 2 draw from 108 to 110.
                val top = child.bottom + params.bottomMargin
                drawable.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + size())
            } else {
                // Across, the strip starts right of the item's end margin and runs the list's
                // height inside its padding.
                val left = child.right + params.rightMargin
                drawable.setBounds(left, parent.paddingTop, left + size(), parent.height - parent.paddingBottom)
            }
            drawable.draw(c)
        }
    }
}
