package com.obvavo.watermelon.base

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections
import kotlin.math.abs
import kotlin.math.min

/**
 * Description: Item拖动处理类
 */
class SuperItemTouchHelperCallBack<T> (val date: List<T>, private val callBack: (fromPos: Int, toPos: Int) -> Unit)
    : ItemTouchHelper.Callback() {

    var mRecyclerView: RecyclerView? = null
    var newPosition: Int = 0
    private var dragStartPosition: Int = 0

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // dragFlags 是拖拽标志。有上下左右拖拽的标志 有重复可自己设定
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
        // 侧滑标志为0，不启用侧滑
        val swipeFlags = 0
        // Vertical drag only. Swipe flags are 0, so onSwiped() is never reached.
        return makeMovementFlags(dragFlags, swipeFlags)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        mRecyclerView =  recyclerView
        val fromPosition = viewHolder.adapterPosition //得到拖动ViewHolder的position
        val toPosition = target.adapterPosition //得到目标ViewHolder的position
        // Kept after the drag ends so onSelectedChanged() knows where the item landed.
        newPosition = toPosition
            // date must be mutable at runtime, because Collections.swap() calls set(). onMove
            // fires for each step, so the item moves one neighbour at a time.
            Collections.swap(date, fromPosition, newPosition)
            recyclerView.adapter?.notifyItemMoved(fromPosition, newPosition)
        callBack(fromPosition, newPosition)
        // true tells ItemTouchHelper the move was applied, so the drag continues from the new
        // position.
        return true //改为false则拖动不生效
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // 侧滑时会调用，这里不处理
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            dragStartPosition = viewHolder.adapterPosition
            newPosition = dragStartPosition
        }
        val adapterPosition = viewHolder?.adapterPosition ?: dragStartPosition
        // 拖动结束后刷新移动范围内的item
        if (viewHolder == null) {
            if (adapterPosition != newPosition)
                // Refreshes both ends inclusive. For example, positions 2 and 5 give start 2 and
                // count 4.
                mRecyclerView?.adapter?.notifyItemRangeChanged(
                    min(adapterPosition, newPosition),
                    abs(adapterPosition - newPosition) + 1
                )
        }
    }
}
