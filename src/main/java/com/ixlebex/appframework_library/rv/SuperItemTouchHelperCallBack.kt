package com.ixlebex.appframework_library.rv

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import java.util.Collections
import kotlin.math.abs
import kotlin.math.min

/**
 * @Description:  用于拖拽效果实现
 */
class SuperItemTouchHelperCallBack <T> (val date:List<T>, private val callBack: (fromPosition:Int,toPosition:Int) -> Unit) : ItemTouchHelper.Callback() {
    var mRecyclerView: RecyclerView? = null
    var newPosition: Int = 0
    private var dragStartPosition: Int = 0
    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // Only data rows are dragged; head and foot rows stay where they are.
        return makeMovementFlags(if (viewHolder is SuperRecyclerAdapter.MainViewHolder) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // A data row is not dropped onto a head or foot row.
        if (target !is SuperRecyclerAdapter.MainViewHolder) return false
        // Kept so onSelectedChanged can still reach the adapter after the drop, when no ViewHolder
        // is passed.
        mRecyclerView = recyclerView
        val fromPostion = viewHolder.adapterPosition
        val toPosition = target.adapterPosition
        // Last drop target. After release it bounds the range of rows that are rebound.
        newPosition = toPosition
        // The adapter lists its head rows before the data, so a data row's index in date is its
        // position less the number of head rows.
        val headCount = recyclerView.adapter!!.run { (0 until itemCount).indexOfFirst { getItemViewType(it) == SuperRecyclerAdapter.MAIN_VIEW } }
        //交换数据
        Collections.swap(date, fromPostion - headCount, toPosition - headCount)
        recyclerView.adapter?.notifyItemMoved(fromPostion, toPosition)
        //回调
        callBack.invoke(fromPostion - headCount, toPosition - headCount)
        return true
    }


    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            dragStartPosition = viewHolder.adapterPosition
            newPosition = dragStartPosition
        }
        // On release viewHolder is null, so oldPosition is where the drag started.
        val oldPosition = viewHolder?.adapterPosition ?: dragStartPosition
        if(viewHolder == null && oldPosition != newPosition
            && mRecyclerView != null && mRecyclerView?.adapter != null) {
            // Example: a drag from row 1 to row 3 gives start 1 and count 3, so rows 1 to 3 rebind.
            mRecyclerView?.adapter?.notifyItemRangeChanged(
                min(oldPosition, newPosition), abs(oldPosition - newPosition) + 1)
        }
    }
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

    }
}
