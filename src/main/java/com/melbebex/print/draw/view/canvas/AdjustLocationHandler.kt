/*
 * Repositions the canvas's selected decor views, with mirror copies excluded, for align, centre,
 * even-spread and 5 px nudge commands. adjustSelectItemViewLocation dispatches on MoveType to a
 * private helper, which writes new left/top/right/bottom values directly on each view. It then
 * copies left and top into the RelativeLayout margins so the positions hold. With one view,
 * alignment targets an edge or the centre of the drawing area; with several, it targets the
 * selection's own outermost edge or midpoint. Even spreads need three or more views.
 */
package com.melbebex.print.draw.view.canvas

import android.widget.RelativeLayout
import com.melbebex.print.draw.view.element.ItemDecorView
import com.melbebex.print.draw.view.operate.menubar.detail.common.LocationMenuHandler.MoveType

/**
 * 位置调整功能类
 * 处理图形调整布局 左对齐、右对齐、上对齐、底对齐等功能
 */
class AdjustLocationHandler(private val drawCanvas: DrawCanvas) {
    /**
     * 调整所选图层位置：对齐、居中、均匀分布及微移
     */
    fun adjustSelectItemViewLocation(moveType: MoveType): Boolean {
        // Each helper reads the selection list itself. The Boolean returned by the move helpers is
        // ignored here. Any other MoveType changes nothing before the margin sync.
        when (moveType) {
            MoveType.ALIGN_LEFT ->
                adjustAlignLeft() //左对齐
            MoveType.ALIGN_RIGHT ->
                adjustAlignRight() //右对齐
            MoveType.ALIGN_BOTTOM ->
                adjustAlignBottom() // 底对齐
            MoveType.ALIGN_TOP ->
                adjustAlignTop() // 上对齐
            MoveType.CENTER_HORIZONTAL ->
                adjustCenterHorizontal() // 水平居中
            MoveType.CENTER_VERTICAL ->
                adjustCenterVertical() // 垂直居中
            MoveType.UNIFORM_HORIZONTAL ->
                adjustUniformHorizontal() // 水平均匀分布
            MoveType.UNIFORM_VERTICAL ->
                adjustUniformVertical() // 垂直均匀分布
            MoveType.MOVE_LEFT -> moveLeft()
            MoveType.MOVE_TOP -> moveTop()
            MoveType.MOVE_RIGHT -> moveRight()
            MoveType.MOVE_BOTTOM -> moveBottom()
            else -> {

            }
        }
        // The helpers set left/top/right/bottom directly, and a later RelativeLayout pass would
        // place views again from their layout params. Copying left and top into the margins keeps
        // the new positions. The right and bottom margins are reset to 0.
        for (itemDecorView in drawCanvas.selectItemDecorViewListExcludeMirror) {
            val lp = itemDecorView.layoutParams as RelativeLayout.LayoutParams
            lp.setMargins(itemDecorView.left, itemDecorView.top, 0, 0)
        }
        // Always reports the command as handled, even when nothing was selected or moved.
        return true
    }


    /**
     * Aligns the displayed left edges of the selected items. One view goes to the drawing area's
     * left edge; several go to the smallest itemViewDisplayLeft among them.
     */
    private fun adjustAlignLeft() {
        val list = drawCanvas.selectItemDecorViewListExcludeMirror

        // Left edge of the drawing area in the container's parent coordinates. It is used only
        // when one view is selected; with an empty list the loop below does nothing.
        var value = drawCanvas.drawViewContainer.left + drawCanvas.drawView.left

        if (list.size > 1) {
            value = list.first().itemViewDisplayLeft.toInt()
            for (view in list) {
                if (view.itemViewDisplayLeft.toInt() < value) {
                    value = view.itemViewDisplayLeft.toInt()
                }
            }
        }

        for (view in list) {
            // Width is read first because setting left moves only that edge; right is then rebuilt
            // from it. Example: target 30 and an item shown at 50 means left drops by 20 and the
            // width is unchanged.
            val width = view.width
            view.left = view.left + value - view.itemViewDisplayLeft.toInt()
            view.right = view.left + width
        }
    }


    /**
     * Centres items horizontally. One view centres on the drawing area's midline. Several centre
     * on the midpoint of the union of their decor view left..right bounds, not their display
     * bounds.
     */
    private fun adjustCenterHorizontal() {

        var value = drawCanvas.drawViewContainer.left + drawCanvas.drawView.left + (drawCanvas.drawView.width * 0.5).toInt()
        val list = drawCanvas.selectItemDecorViewListExcludeMirror
        if (list.size > 1) {
            var minValue = list.first().left
            var maxValue = list.first().right

            for (view in list) {
                if (view.left < minValue) {
                    minValue = view.left
                }
                if (view.right > maxValue) {
                    maxValue = view.right
                }
            }
            // Midpoint of the union, truncated toward zero: min 10 and max 110 give 60.
            value = ((maxValue - minValue) * 0.5).toInt() + minValue
        }

        for (view in list) {
            // Horizontal centre of the inner itemView in the decor view's parent coordinates.
            // Example: left 10, itemView.left 5 and width 40 give 35, so target 60 shifts the view
            // right by 25.
            val centre = view.left + view.itemView.left + (view.itemView.width * 0.5).toInt()
            val width = view.width
            view.left = view.left + value - centre
            view.right = view.left + width
        }
    }


    /**
     * Right-edge counterpart of adjustAlignLeft. The target is the drawing area's right edge for
     * one view, otherwise the largest itemViewDisplayRight. Right moves first, and left is rebuilt
     * from the saved width.
     */
    private fun adjustAlignRight() {

        val list = drawCanvas.selectItemDecorViewListExcludeMirror
        var value = drawCanvas.drawViewContainer.left + drawCanvas.drawView.right

        if (list.size > 1) {
            value = list.first().itemViewDisplayRight.toInt()
            for (view in list) {
                if (view.itemViewDisplayRight.toInt() > value) {
                    value = view.itemViewDisplayRight.toInt()
                }
            }
        }

        for (view in list) {
            val width = view.width
            view.right = view.right + value - view.itemViewDisplayRight.toInt()
            view.left = view.right - width
        }
    }

    /**
     * Spreads the inner-item centres evenly between the leftmost and rightmost items, which stay
     * in place. With fewer than three views there is nothing between them, so it returns.
     */
    private fun adjustUniformHorizontal() {
        val list = drawCanvas.selectItemDecorViewListExcludeMirror
        if (list.size < 3) return
        var minView = list.first()
        var maxView = list.first()
        // The anchors are minView, with the smallest displayed left edge, and maxView, with the
        // largest displayed right edge. The comparisons are strict, so ties keep the earlier view.
        for (view in list) {
            if (view.itemViewDisplayLeft < minView.itemViewDisplayLeft) {
                minView = view
            }
            if (view.itemViewDisplayRight > maxView.itemViewDisplayRight) {
                maxView = view
            }
        }
        // Insertion-sorts the other views by displayed left edge. The loop breaks only on a
        // strictly greater value, so equal lefts keep their selection order.
        val temp: MutableList<ItemDecorView> = ArrayList()
        for (view in list) {
            if (view == minView || view == maxView) continue
            var i = 0
            for (tempView in temp) {
                if (tempView.itemViewDisplayLeft > view.itemViewDisplayLeft) break
                i++
            }
            temp.add(i, view)
        }
        val startCentre = minView.left + minView.itemView.left + (minView.itemView.width * 0.5).toInt()
        val endCentre = maxView.left + maxView.itemView.left + (maxView.itemView.width * 0.5).toInt()
        // Integer gap between consecutive centres over size - 1 intervals. Example: 4 views with
        // end centres 0 and 90 give offset 30, so the middle views are centred at 30 and 60. Any
        // remainder is dropped.
        val offset = (endCentre - startCentre) / (list.size - 1)
        for (index in temp.indices) {
            val view = temp[index]
            val centre = view.left + view.itemView.left + (view.itemView.width * 0.5).toInt()
            val width = view.width
            // index + 1 skips the start anchor. The view shifts by the target centre minus its
            // current centre, and right is rebuilt to keep the width.
            view.left = view.left + startCentre + offset * (index + 1) - centre
            view.right = view.left + width
        }
    }

    /**
     * Vertical counterpart of adjustAlignLeft. One view goes to the drawing area's top edge;
     * several go to the smallest itemViewDisplayTop. Height is saved before top moves so bottom
     * can be rebuilt.
     */
    private fun adjustAlignTop() {
        val list = drawCanvas.selectItemDecorViewListExcludeMirror

        var value = drawCanvas.drawViewContainer.top + drawCanvas.drawView.top

        if (list.size > 1) {
            value = list.first().itemViewDisplayTop.toInt()
            for (view in list) {
                if (view.itemViewDisplayTop.toInt() < value) {
                    value = view.itemViewDisplayTop.toInt()
                }
            }
        }

        for (view in list) {
            val height = view.height
            view.top = view.top + value - view.itemViewDisplayTop.toInt()
            view.bottom = view.top + height
        }
    }

    /**
     * Vertical counterpart of adjustCenterHorizontal. It takes the union midpoint from decor view
     * top/bottom and shifts each view by the vertical centre of its inner itemView.
     */
    private fun adjustCenterVertical() {

        var value = drawCanvas.drawViewContainer.top + drawCanvas.drawView.top + (drawCanvas.drawView.height * 0.5).toInt()

        val list = drawCanvas.selectItemDecorViewListExcludeMirror
        if (list.size > 1) {
            var minValue = list.first().top
            var maxValue = list.first().bottom

            for (view in list) {
                if (view.top < minValue) {
                    minValue = view.top
                }
                if (view.bottom > maxValue) {
                    maxValue = view.bottom
                }
            }
            value = ((maxValue - minValue) * 0.5).toInt() + minValue
        }

        for (view in list) {
            val centre = view.top + view.itemView.top + (view.itemView.height * 0.5).toInt()
            val height = view.height
            view.top = view.top + value - centre
            view.bottom = view.top + height
        }
    }

    /**
     * Vertical counterpart of adjustAlignRight. The target is the drawing area's bottom edge for
     * one view, otherwise the largest itemViewDisplayBottom. Bottom moves first, and top follows
     * from the saved height.
     */
    private fun adjustAlignBottom() {

        val list = drawCanvas.selectItemDecorViewListExcludeMirror

        var value = drawCanvas.drawViewContainer.top + drawCanvas.drawView.bottom

        if (list.size > 1) {
            value = list.first().itemViewDisplayBottom.toInt()
            for (view in list) {
                if (view.itemViewDisplayBottom.toInt() > value) {
                    value = view.itemViewDisplayBottom.toInt()
                }
            }
        }

        for (view in list) {
            val height = view.height
            view.bottom = view.bottom + value - view.itemViewDisplayBottom.toInt()
            view.top = view.bottom - height
        }
    }

    /**
     * Same even spread as adjustUniformHorizontal, on the vertical axis. The anchors are chosen by
     * displayed top and bottom, and the middle views are sorted by displayed top.
     */
    private fun adjustUniformVertical() {
        val list = drawCanvas.selectItemDecorViewListExcludeMirror
        if (list.size < 3) return
        var minView = list.first()
        var maxView = list.first()
        for (view in list) {
            if (view.itemViewDisplayTop < minView.itemViewDisplayTop) {
                minView = view
            }
            if (view.itemViewDisplayBottom > maxView.itemViewDisplayBottom) {
                maxView = view
            }
        }
        val temp: MutableList<ItemDecorView> = ArrayList()
        for (view in list) {
            if (view == minView || view == maxView) continue
            var i = 0
            for (tempView in temp) {
                if (tempView.itemViewDisplayTop > view.itemViewDisplayTop) break
                i++
            }
            temp.add(i, view)
        }
        val startCentre = minView.top + minView.itemView.top + (minView.itemView.height * 0.5).toInt()
        val endCentre = maxView.top + maxView.itemView.top + (maxView.itemView.height * 0.5).toInt()
        val offset = (endCentre - startCentre) / (list.size - 1)
        for (index in temp.indices) {
            val view = temp[index]
            val centre = view.top + view.itemView.top + (view.itemView.height * 0.5).toInt()
            val height = view.height
            view.top = view.top + startCentre + offset * (index + 1) - centre
            view.bottom = view.top + height
        }
    }

    /**
     * Nudges every selected view 5 px left by shifting both edges, so its size is unchanged. The
     * selection is copied into tempList first, and the loop iterates that copy.
     */
    private fun moveLeft(): Boolean {
        val tempList = ArrayList<ItemDecorView>()
        val list = drawCanvas.selectItemDecorViewListExcludeMirror
        for (view in list) {
            tempList.add(view)
        }
        for (view: ItemDecorView in tempList) {
            val left = view.left
            val right = view.right
            view.left = left - 5
            view.right = right - 5
        }

        return true
    }

    /**
     * Same 5 px nudge as moveLeft, upward, with top and bottom shifted together.
     */
    private fun moveTop(): Boolean {
        val tempList = ArrayList<ItemDecorView>()
        val list = drawCanvas.selectItemDecorViewListExcludeMirror
        for (view in list) {
            tempList.add(view)
        }
        for (view: ItemDecorView in tempList) {
            val top = view.top
            val bottom = view.bottom
            view.top = top - 5
            view.bottom = bottom - 5
        }

        return true
    }

    /**
     * Same 5 px nudge to the right; left and right both grow by 5.
     */
    private fun moveRight(): Boolean {
        val maxWidth = drawCanvas.drawViewContainer.width

        val tempList = ArrayList<ItemDecorView>()
        val list = drawCanvas.selectItemDecorViewListExcludeMirror
        for (view in list) {
            tempList.add(view)
        }
        for (view: ItemDecorView in tempList) {
            val left = view.left
            val right = view.right
            view.left = left + 5
            view.right = right + 5
        }

        return true
    }

    /**
     * Same 5 px nudge downward; top and bottom both grow by 5.
     */
    private fun moveBottom(): Boolean {
        val maxHeight = drawCanvas.drawViewContainer.height

        val tempList = ArrayList<ItemDecorView>()
        val list = drawCanvas.selectItemDecorViewListExcludeMirror
        for (view in list) {
            tempList.add(view)
        }
        for (view: ItemDecorView in tempList) {
            val top = view.top
            val bottom = view.bottom
            view.top = top + 5
            view.bottom = bottom + 5
        }

        return true
    }

}
