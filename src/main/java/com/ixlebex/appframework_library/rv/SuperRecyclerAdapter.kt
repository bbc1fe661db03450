/*
 * Supplies a RecyclerView with one list of items framed by optional header and footer rows, each
 * inflated from its own layout. When the list is empty and an empty layout is set, a single empty
 * row replaces everything. Adapter positions run headers first, then data items, then footers, and
 * each data method adds the header count to a data index before notifying. Binding stores a
 * row-relative index in each item view's tag, which the click and long-click handlers read back.
 * onAttachedToRecyclerView must run before the context or drag support is used.
 */
package com.ixlebex.appframework_library.rv

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ixlebex.appframework_library.expand.getViewById
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import java.util.Collections
import java.util.Objects

/**
 *通用Rv适配器
 */
abstract class SuperRecyclerAdapter<T>(private val layoutId: Int, val data: ArrayList<T> = ArrayList()) : RecyclerView.Adapter<SuperRecyclerAdapter.SuperViewHolder>(), View.OnLongClickListener {

    protected var mSideViewId: Int? = null//侧滑布局id 需要
    protected var mEmptyViewId: Int? = null
    protected val mHeadViewIds = ArrayList<Int>()
    protected val mFootViewIds = ArrayList<Int>()
    protected var mRecyclerView: RecyclerView? = null
    /**
     * Setting this before the adapter is attached throws, since mRecyclerView is still null.
     * Setting it to true attaches a new ItemTouchHelper holding the move listener current at that
     * moment, so setDragListener must be called first.
     */
    var isDrag: Boolean = false
        set(value) {
            Objects.requireNonNull(mRecyclerView, "after onAttachedToRecyclerView")
            if (value) enableDrag()
            field = value
        }
    val context: Context get() = mContext
    /**
     * Filled in onAttachedToRecyclerView, so reading context before then throws.
     */
    protected lateinit var mContext: Context
    protected var mOnHeadItemClickListener: ((View, Int) -> Unit)? = null
    protected var mOnFootItemClickListener: ((View, Int) -> Unit)? = null
    protected var mOnItemClickListener: ((View, Int) -> Unit)? = null
    protected var mOnEmptyItemClickListener: ((View) -> Unit)? = null
    protected var mOnItemLongClickListener: ((View, Int) -> Boolean)? = null
    private var mOnMoveListener: (Int, Int) -> Unit = { _, _ -> }

    companion object {
        const val HEAD_VIEW = 17
        const val MAIN_VIEW = 18
        const val FOOT_VIEW = 19
        const val EMPTY_VIEW = 20
    }


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
        mContext = recyclerView.context
    }


    /**
     * Main rows carry their data index as tag; a view without an Int tag has its long press
     * consumed without calling anything.
     */
    final override fun onLongClick(v: View?): Boolean {
        if (v == null) return true
        return onLongClick(v, (v.tag as? Int) ?: return true)
    }

    open fun onClick(v: View, position: Int) {
        mOnItemClickListener?.invoke(v, position)
    }

    /**
     * position is a data index, so the header count is added back to test the adapter position.
     * With 2 headers and 5 items, index 0 maps to 2, which is neither a header (2 < 2 fails) nor a
     * footer (2 >= 7 fails). With no listener set, the press is still consumed.
     */
    open fun onLongClick(v: View, position: Int): Boolean {
        if (isHeadPosition(position + mHeadViewIds.size) || isFootPosition(position + mHeadViewIds.size) || isNeedShowEmptyView()) return true
        return mOnItemLongClickListener?.invoke(v, position) ?: true
    }


    fun isNeedShowEmptyView(): Boolean {
        return data.size == 0 && mEmptyViewId != null
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // This check must come first: with no items, position 0 would otherwise match the
            // header test, or the footer test when there are no headers.
            isNeedShowEmptyView() && position == 0 -> EMPTY_VIEW
            // Each head row takes its layout id as view type, so it is inflated from its own layout.
            isHeadPosition(position) -> mHeadViewIds[position]
            // Each foot row takes its layout id, negated, as view type: it is inflated from its own
            // layout and never shares a type with a head of the same layout.
            isFootPosition(position) -> -mFootViewIds[position - mHeadViewIds.size - data.size]
            else -> MAIN_VIEW
        }
    }


    fun getItemView(parent: ViewGroup): View {
        return mSideViewId?.run {
            HorizontalScrollView(mContext)
            getViewById<View>(parent, layoutId)
        } ?: getViewById(parent, layoutId)
    }

    /**
     * With 2 headers, 5 items and 1 footer this gives 8; with no items and an empty layout set it
     * gives 1, hiding headers and footers too.
     */
    override fun getItemCount(): Int {
        return if (isNeedShowEmptyView()) 1 else data.size + mHeadViewIds.size + mFootViewIds.size
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuperViewHolder {
        return when (viewType) {
            // A header row's view type is its layout id, and a footer row's is its layout id negated.
            in mHeadViewIds -> HeadViewHolder(getViewById(parent, viewType))
            in mFootViewIds.map { -it } -> FootViewHolder(getViewById(parent, -viewType))
            // Only reached when isNeedShowEmptyView held in getItemViewType, so mEmptyViewId is
            // set here.
            EMPTY_VIEW -> EmptyViewHolder(getViewById(parent, mEmptyViewId!!))
            MAIN_VIEW -> MainViewHolder(getViewById(parent, layoutId))
            else -> throw RuntimeException("item Type  is  error")
        }
    }

    /**
     * RecyclerView calls the payload overload below, which does all the binding; this one stays
     * empty because the base class requires it.
     */
    open override fun onBindViewHolder(holder: SuperViewHolder, position: Int) {}

    /**
     * Empty rows match no branch, so they get no tag and no listener here.
     */
    override fun onBindViewHolder(holder: SuperViewHolder, position: Int, payloads: MutableList<Any>) {
        when (holder) {
            is HeadViewHolder -> {
                // For a header, the adapter position equals its header index.
                holder.itemView.tag = position
                onHeadBind(holder, position, payloads)
            }
            is MainViewHolder -> {
                // The listener is reinstalled on every bind and reads the tag at click time, so it
                // reports the index from the latest bind.
                holder.itemView.setOnNotDoubleClickListener {
                    onClick(it, (it.tag as? Int) ?: return@setOnNotDoubleClickListener)
                }
                holder.itemView.setOnLongClickListener(this)
                // Data index: with 2 headers, adapter position 4 gets tag 2 and is bound to
                // data[2].
                holder.itemView.tag = position - mHeadViewIds.size
                onBind(holder, position, data[position - mHeadViewIds.size], payloads)
            }
            is FootViewHolder -> {
                // Footer index: with 2 headers and 5 items, adapter position 7 gets tag 0.
                holder.itemView.tag = position - mHeadViewIds.size - data.size
                onFootBind(holder, position, payloads)
            }
        }

    }

    /**
     * Takes an adapter position, as does isFootPosition below.
     */
    private fun isHeadPosition(position: Int) = position < mHeadViewIds.size

    private fun isFootPosition(position: Int) = position >= data.size + mHeadViewIds.size


    abstract fun onBind(holder: SuperViewHolder, position: Int, item: T, payloads: List<Any>)


    open fun onHeadBind(holder: SuperViewHolder, position: Int, payloads: List<Any>?) {}

    open fun onFootBind(holder: SuperViewHolder, position: Int, payloads: List<Any>?) {}


    fun setOnItemClickListener(onClickListener: (view: View, position: Int) -> Unit) {
        mOnItemClickListener = onClickListener
    }

    fun setOnEmptyClickListener(onClickListener: (view: View) -> Unit) {
        mOnEmptyItemClickListener = onClickListener
    }

    fun setOnItemLongClickListener(listener: (view: View, position: Int) -> Boolean) {
        mOnItemLongClickListener = listener
    }


    fun setOnHeadItemClickListener(listener: (view: View, position: Int) -> Unit) {
        mOnHeadItemClickListener = listener
    }

    fun setOnFootItemClickListener(listener: (view: View, position: Int) -> Unit) {
        mOnFootItemClickListener = listener
    }

    fun setEmptyView(viewId: Int) {
        this.mEmptyViewId = viewId
    }


    /**
     * A null collection just empties the list.
     */
    fun setNewData(data: Collection<T>?) {
        this.data.clear()
        data?.let {
            this.data.addAll(data)
        }
        notifyDataSetChanged()
    }

    fun addData(data: Collection<T>) {
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Items after the insertion point shift by one, so the range change rebinds them and refreshes
     * their tags. With 1 header, inserting at index 2 notifies an insertion at 3, then a change of
     * data.size rows starting at 1.
     */
    fun addData(data: T, position: Int) {
        this.data.add(position, data)
        val headSize = mHeadViewIds.size
        notifyItemInserted(headSize + position)
        notifyItemRangeChanged(headSize, this.data.size)
    }

    /**
     * The removed row sits at headSize + position, and the later rows are rebound so their tag
     * indexes drop by one.
     */
    fun removeDate(position: Int) {
        this.data.removeAt(position)
        val headSize = mHeadViewIds.size
        notifyItemRemoved(headSize + position)
        notifyItemRangeChanged(headSize, this.data.size)
    }

    fun removeDate(data: Collection<T>) {
        this.data.removeAll(data)
        notifyDataSetChanged()
    }

    fun replateDate(newData: T, position: Int) {
        this.data[position] = newData
        notifyItemChanged(position + mHeadViewIds.size)
    }

    /**
     * Swaps the two items, then rebinds every row between them so their tags match. With 1 header,
     * moving 1 to 3 notifies a move from 2 to 4 and a change of 3 rows from 2.
     */
    fun moveDate(oldPosition: Int, newPosition: Int) {
        Collections.swap(data, oldPosition, newPosition)
        val startPos = oldPosition + mHeadViewIds.size
        val endPos = newPosition + mHeadViewIds.size
        notifyItemMoved(startPos, endPos)
        notifyItemRangeChanged(Math.min(startPos, endPos), Math.abs(startPos - endPos) + 1)

    }


    open fun addHead(viewId: Int) {
        mHeadViewIds.add(viewId)
        // Every row after the headers shifts its adapter position, so the whole list is refreshed.
        notifyDataSetChanged()
        notifyItemChanged(0)
    }

    open fun addFoot(viewId: Int) {
        mFootViewIds.add(viewId)
        // The new footer is the last row; while the empty row is shown the count stays 1, so
        // nothing is inserted.
        if (!isNeedShowEmptyView()) notifyItemInserted(itemCount - 1)
    }

    private fun enableDrag() {
        // Hands the live data list itself, not a copy, to the callback, together with the current
        // move listener.
        val callback = SuperItemTouchHelperCallBack(data, mOnMoveListener)
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(mRecyclerView)
    }

    fun setDragListener(onMoveListener: (startPos: Int, endPos: Int) -> Unit) {
        this.mOnMoveListener = onMoveListener

    }

    class MainViewHolder(view: View) : SuperViewHolder(view)

    class FootViewHolder(view: View) : SuperViewHolder(view)

    class HeadViewHolder(view: View) : SuperViewHolder(view)

    class EmptyViewHolder(view: View) : SuperViewHolder(view) {
        init {
            val layoutParams = view.layoutParams
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the empty row fills its parent in both
            // directions.
            layoutParams.width = -1
            layoutParams.height = -1
            view.layoutParams = layoutParams
        }
    }

    open class SuperViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Public because the inline findViewById below reads it at the call site.
         */
        val mViews = HashMap<Int, View>()

        /**
         * Looks each id up in itemView once and caches it; an id that is not found throws a
         * NullPointerException with the given message.
         */
        inline fun <reified T : View?> findViewById(id: Int): T {
            var view = mViews[id]
            if (view == null) {
                view = itemView.findViewById(id)
                Objects.requireNonNull(view, "this  viewId  can not find view")
                mViews[id] = view!!
            }
            return view as T
        }
    }

}
