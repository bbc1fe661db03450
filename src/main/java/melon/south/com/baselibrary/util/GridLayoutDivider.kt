/*
 * Draws grid lines of one color and thickness between RecyclerView items placed by a
 * GridLayoutManager or StaggeredGridLayoutManager. getItemOffsets reserves mWidth pixels to the
 * right of and below every item, plus to the left of first-column items and above first-row items,
 * and onDraw then fills those gaps through draw. Both classify each position with getSpanCount,
 * isFirsSpan and isFirstRow, so the bars line up with the reserved space only while those checks
 * agree.
 */
package melon.south.com.baselibrary.util

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * mWidth is both the line thickness and the inset reserved in getItemOffsets, so each bar lands
 * exactly in the gap just past an item's margin.
 */
class GridLayoutDivider(mWidth: Int, mColor: Int) : RecyclerView.ItemDecoration() {
    private var mWidth = mWidth
    private var mColor = mColor
    private var mPaint = Paint(Paint.ANTI_ALIAS_FLAG).also {
        it.color = mColor
    }

    /**
     * onDraw paints before the item views, so the bars show only in the gaps and under transparent
     * parts of items.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        draw(c, parent)
    }

    /**
     * 画分割线
     * @param c
     * @param parent
     */
    private fun draw(c: Canvas?, parent: RecyclerView?) {
        val childCount = parent?.childCount!!
        if(childCount <= 0) return

        for(i in 0 until childCount){
            val child = parent!!.getChildAt(i)
            val lp = child.layoutParams as RecyclerView.LayoutParams

            // 画底部的分割线
            var left = child.left - lp.leftMargin - mWidth
            // The bottom bar reaches mWidth past the child on both sides, so it meets the vertical
            // bars at the corners without leaving a notch.
            var right = child.right + mWidth
            var top = child.bottom + lp.bottomMargin
            var bottom = top + mWidth

            mPaint?.let {
                c?.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), mPaint)

                // 第一行再画顶部的分割线
                if (isFirstRow(i, getSpanCount(parent), childCount, parent)) {
                    if (isFirsSpan(i, getSpanCount(parent), childCount)) {
                        top = child.top + lp.bottomMargin - mWidth
                    } else {
                        top = child.top + lp.bottomMargin
                    }
                    bottom = top + mWidth
                    c?.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), mPaint)
                }
            }

            // 画右边的分割线部分
            top = child.top - lp.topMargin - mWidth
            // The vertical bars run from mWidth above to mWidth below the child, which covers the
            // squares where horizontal and vertical gaps cross.
            bottom = child.bottom + lp.bottomMargin + mWidth
            mPaint?.let {
                left = child.right + lp.rightMargin
                right = left + mWidth
                c?.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), mPaint)
            }

            // 第一列再画左边的分割线
            if (isFirsSpan(i, getSpanCount(parent), childCount)) {
                if (isFirstRow(i, getSpanCount(parent), childCount, parent)) {
                    left = child.left + lp.rightMargin - mWidth
                } else {
                    left = child.left + lp.rightMargin
                }
                right = left + mWidth
                c?.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), mPaint)
            }
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // The layout position is used, so the insets follow the item's place in the grid and not
        // its index among attached children.
        val itemPosition = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
        val spanCount = getSpanCount(parent)
        val childCount = parent.adapter?.itemCount
        var right = 0
        var bottom = 0
        // Despite their names, bottom holds the left inset and right holds the top inset. Example
        // with 3 spans in a GridLayoutManager: position 0 gets mWidth on all four sides, 3 gets
        // left, right and bottom, and 4 gets only right and bottom.
        if (isFirsSpan(itemPosition, spanCount, childCount)) {
            bottom = mWidth
        }
        if (isFirstRow(itemPosition, spanCount, childCount, parent)) {
            right = mWidth
        }
        // Rect.set takes left, top, right, bottom. Every item gets mWidth on the right and bottom.
        // First-span items also get mWidth on the left, and first-row items get mWidth on top.
        outRect.set(bottom, right, mWidth, mWidth)
    }

    /**
     * 是否是第一列
     * @param pos
     * @param spanCount
     * @param childCount
     * @return
     */
    private fun isFirsSpan(pos: Int, spanCount: Int, childCount: Int?): Boolean {
        // With 3 spans, positions 0, 3 and 6 count as the first column.
        return pos % spanCount == 0
    }


    /**
     * 是否是第一行（GridLayoutManager）
     * @param pos
     * @param spanCount
     * @param childCount
     * @return
     */
    private fun isFirstRow(pos: Int, spanCount: Int, childCount: Int?, parent: RecyclerView?): Boolean {
        // A null parent, or a layout manager of neither grid type, gives false.
        val layoutManager = parent?.layoutManager
        if (layoutManager != null) {
            if (layoutManager is GridLayoutManager) {
                return pos / spanCount == 0
            } else if (layoutManager is StaggeredGridLayoutManager) {

                // 相对复杂
                val orientation = layoutManager.orientation
                if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                    // The vertical staggered case needs an adapter item count; with no adapter it
                    // reports false.
                    if (childCount != null) {
                        // Matches the leading positions. With 3 spans, positions 0 to 2 match.
                        if (pos < spanCount) {
                            return true
                        }
                    }
                } else {
                    // Matches the first span of each column. With 3 spans that is 0, 3, 6.
                    if (pos % spanCount == 0) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * 获取列数
     * @param parent
     * @return
     */
    private fun getSpanCount(parent: RecyclerView?): Int {
        // Returns 0 when parent is null or the layout manager is neither grid type, and isFirsSpan
        // and isFirstRow use this value as a divisor, so the decoration needs a grid layout
        // manager.
        var spanCount = 0
        if (parent != null) {
            val layoutManager = parent.layoutManager
            if (layoutManager != null && layoutManager is GridLayoutManager) {
                spanCount = layoutManager.spanCount
            } else if (layoutManager != null && layoutManager is StaggeredGridLayoutManager) {
                spanCount = layoutManager.spanCount
            }
        }
        return spanCount
    }

}
