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
        // Only data rows are dragged; head and foot rows stay where they are.
        val dragFlags = if (viewHolder is SuperRecyclerAdapter.MainViewHolder) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0
        // 侧滑标志为0，不启用侧滑
        val swipeFlags = 0
        // Vertical drag only. Swipe flags are 0, so onSwiped() is never reached.
        return makeMovementFlags(dragFlags, swipeFlags)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // A data row is not dropped onto a head or foot row.
        if (target !is SuperRecyclerAdapter.MainViewHolder) return false
        mRecyclerView =  recyclerView
        val fromPosition = viewHolder.adapterPosition //得到拖动ViewHolder的position
        val toPosition = target.adapterPosition //得到目标ViewHolder的position
        // Kept after the drag ends so onSelectedChanged() knows where the item landed.
        newPosition = toPosition
        // The adapter lists its head rows before the data, so a data row's index in date is its
        // position less the number of head rows.
        val headCount = recyclerView.adapter!!.run { (0 until itemCount).indexOfFirst { getItemViewType(it) == SuperRecyclerAdapter.MAIN_VIEW } }
            // date must be mutable at runtime, because Collections.swap() calls set(). onMove
            // fires for each step, so the item moves one neighbour at a time.
            Collections.swap(date, fromPosition - headCount, newPosition - headCount)
            recyclerView.adapter?.notifyItemMoved(fromPosition, newPosition)
        callBack(fromPosition - headCount, newPosition - headCount)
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
