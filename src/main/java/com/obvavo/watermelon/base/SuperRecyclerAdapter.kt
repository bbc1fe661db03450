/*
 * Shows one list of items of type T in a RecyclerView as head rows, then data rows, then foot
 * rows, or as a single empty row when there is no data and an empty layout is set. Adapter
 * positions map to data indices by subtracting the head count. getItemViewType picks a view type,
 * onCreateViewHolder turns it into a holder subclass, and onBindViewHolder stores each row's index
 * within its section in the row's tag before calling the matching bind hook. Clicks on data rows
 * read that tag and pass it to the listener lambdas. Methods that change the data edit mData and
 * then send the matching notify calls.
 */
package com.obvavo.watermelon.base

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
import kotlin.math.abs
import kotlin.math.min

/**
 * Subclasses give layoutId for data rows and implement onBind. A list passed as mData is the list
 * this adapter edits and the drag helper reorders.
 */
@Suppress("UNCHECKED_CAST")
abstract class SuperRecyclerAdapter<T>(
    private val layoutId: Int,
    private val mData: ArrayList<T> = ArrayList()
) : RecyclerView.Adapter<SuperRecyclerAdapter.SuperViewHolder>(),
    View.OnClickListener, View.OnLongClickListener {
    /**
     * While this is null, no empty row is shown even when mData is empty.
     */
    protected var mEmptyViewId: Int? = null
    protected var mSideViewId: Int? = null

    /**
     * Set only in onAttachedToRecyclerView, so reading it before the adapter is attached throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mContext: Context
    protected var mRecyclerView: RecyclerView? = null
    /**
     * Head layout ids in display order; a repeated id adds another row of the same type.
     */
    protected val mHeadViewIds = ArrayList<Int>()
    protected val mFootViewIds = ArrayList<Int>()
    protected var mOnItemClickListener: ((View, Int) -> Unit)? = null
    protected var mOnItemLongClickListener: ((View, Int) -> Boolean)? = null
    protected var mOnEmptyItemClickListener: ((View) -> Unit)? = null
    protected var mOnHeadItemClickListener: ((View, Int) -> Unit)? = null
    protected var mOnFootItemClickListener: ((View, Int) -> Unit)? = null
    /**
     * enableDrag passes the value held at that moment, so setDragListener must be called before
     * isDrag is set to true.
     */
    private var mOnMoveListener: (Int, Int) -> Unit = { _, _ -> }

    /**
     * Returns the mData list itself, so edits made through it send no notify calls.
     */
    val data by this::mData

    val context: Context
        get() = mContext


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
        mContext = recyclerView.context
    }

    /**
     * 免疫双击事件,不可使用
     */
    final override fun onClick(v: View?) {
        v ?: return
        // The tag is the row's index within its section, set in onBindViewHolder; a view without
        // an Int tag is ignored.
        val tag = v.tag as? Int ?: return
        onClick(v, tag)
    }


    final override fun onLongClick(v: View?): Boolean {
        // Returning true reports the long click as consumed.
        v ?: return true
        val tag = v.tag as? Int ?: return true
        return onLongClick(v, tag)
    }

    /**
     * position is the data index from the tag, with heads already subtracted.
     */
    open fun onClick(v: View, position: Int) {
        mOnItemClickListener?.invoke(v, position)
    }

    open fun onLongClick(v: View, position: Int): Boolean {
        // position is a data index, so adding the head count turns it back into an adapter
        // position for the section checks. For example, with 2 heads, data index 0 is checked as
        // row 2. A missing listener also counts as consumed.
        return if (isHeadPosition(position + mHeadViewIds.size) || isFootPosition(position + mHeadViewIds.size) || isNeedShowEmptyView()) {
            true
        } else {
            mOnItemLongClickListener?.invoke(v, position) ?: true
        }
    }

    /**
     * When this holds, the list shows only the empty row, with no heads or feet.
     */
    fun isNeedShowEmptyView(): Boolean = mData.isEmpty() && mEmptyViewId != null

    override fun getItemViewType(position: Int): Int {
        return when {
            // While the empty row is shown, getItemCount is 1, so position 0 is the only row.
            isNeedShowEmptyView() && position == 0 -> EMPTY_VIEW
            // Each head row takes its layout id as view type, so it is inflated from its own layout.
            isHeadPosition(position) -> mHeadViewIds[position]
            // Each foot row takes its layout id, negated, as view type: it is inflated from its own
            // layout and never shares a type with a head of the same layout.
            isFootPosition(position) -> -mFootViewIds[position - mHeadViewIds.size - mData.size]
            else -> MAIN_VIEW
        }
    }


    /**
     * Returns the data-row view from getViewById whether or not mSideViewId is set.
     */
    fun getItemView(parent: ViewGroup): View? {
        return mSideViewId?.let {
            HorizontalScrollView(mContext)
            getViewById(parent, layoutId)
        } ?: getViewById(parent, layoutId)
    }

    override fun getItemCount(): Int {
        // Example: 2 heads, 5 items and 1 foot give 8 rows.
        return if (isNeedShowEmptyView()) 1 else mData.size + mHeadViewIds.size + mFootViewIds.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuperViewHolder {
        return when (viewType) {
            // Branches are tried in order: MAIN_VIEW, then head ids, then negated foot ids, then
            // EMPTY_VIEW. Any other type throws.
            MAIN_VIEW -> MainViewHolder(getViewById(parent, layoutId))
            in mHeadViewIds -> HeadViewHolder(getViewById(parent, viewType))
            in mFootViewIds.map { -it } -> FootViewHolder(getViewById(parent, -viewType))
            // Not null here, because EMPTY_VIEW is only returned while isNeedShowEmptyView holds.
            EMPTY_VIEW -> EmptyViewHolder(getViewById(parent, mEmptyViewId!!))
            else -> throw  RuntimeException("item Type  is  error")
        }
    }

    /**
     * position is the adapter position, heads included; item is already taken from mData.
     */
    abstract fun onBind(holder: SuperViewHolder, position: Int, item: T, payloads: MutableList<Any>)

    /**
     * Left empty because RecyclerView calls the payloads overload below, which does all the
     * binding.
     */
    override fun onBindViewHolder(holder: SuperViewHolder, position: Int) {
    }

    override fun onBindViewHolder(holder: SuperViewHolder, position: Int, payloads: MutableList<Any>) {
        if (holder is HeadViewHolder) {
            // For a head row, the adapter position equals its index among the heads.
            holder.itemView.tag = position
            onHeadBind(holder, position,payloads)
        } else if (holder is MainViewHolder) {
            // The click goes through onClick(View?), which reads the tag set below, so it reports
            // the index from the latest bind.
            holder.itemView.setOnNotDoubleClickListener { onClick(holder.itemView) }
            holder.itemView.setOnLongClickListener(this)
            holder.itemView.tag = position - mHeadViewIds.size
            onBind(holder, position, mData[position - mHeadViewIds.size], payloads)
        } else if (holder is FootViewHolder) {
            // A foot row's index among the feet: with 2 heads and 5 items, row 7 gets tag 0.
            holder.itemView.tag = position - mHeadViewIds.size - mData.size
            onFootBind(holder, position,payloads)
        }
    }
    open fun onHeadBind(holder: SuperViewHolder, position: Int, payloads: MutableList<Any>) {

    }

    open fun onFootBind(holder: SuperViewHolder, position: Int, payloads: MutableList<Any>) {

    }
    /**
     * Takes an adapter position, as isFootPosition does.
     */
    private fun isHeadPosition(position: Int): Boolean {
        return position < mHeadViewIds.size
    }

    private fun isFootPosition(position: Int): Boolean {
        return position >= mData.size + mHeadViewIds.size
    }

    fun setOnItemClickListener(onClickListener: (View, Int) -> Unit) {
        mOnItemClickListener = onClickListener
    }

    fun setOnEmptyClickListener(onClickListener: (View) -> Unit) {
        mOnEmptyItemClickListener = onClickListener
    }

    fun setOnItemLongClickListener(listener: (View, Int) -> Boolean) {
        mOnItemLongClickListener = listener
    }

    fun setOnHeadItemClickListener(listener: (View, Int) -> Unit) {
        mOnHeadItemClickListener = listener
    }

    fun setOnFootItemClickListener(listener: (View, Int) -> Unit) {
        mOnFootItemClickListener = listener
    }

    fun setEmptyView(viewId: Int) {
        mEmptyViewId = viewId
    }

    /**
     * A null collection just clears the list.
     */
    fun setNewData(data: Collection<T>?) {
        mData.clear()
        data?.run { mData.addAll(this) }
        notifyDataSetChanged()
    }

    infix fun addData(data: Collection<T>) {
        mData.addAll(data)
        notifyDataSetChanged()
    }

    fun addData(data: T, position: Int) {
        // Every later row shifts, so after the insert all rows from the first data row to the end
        // are rebound to refresh their tags. Example: with 1 head, inserting at 2 notifies row 3
        // inserted and rows 1 to itemCount - 1 changed.
        mData.add(position, data)
        val index = position + mHeadViewIds.size
        val size = mHeadViewIds.size
        notifyItemInserted(index)
        notifyItemRangeChanged(size, itemCount - size)
    }

    fun removeDate(position: Int) {
        // As in addData, the rows after the removed one shift, so all data and foot rows are
        // rebound to update their tags.
        mData.removeAt(position)
        val size = mHeadViewIds.size
        notifyItemRemoved(position + size)
        notifyItemRangeChanged(size, itemCount - size)
    }

    fun removeDate(data: Collection<T>) {
        // Removes every element that equals any element in data.
        mData.removeAll(data)
        notifyDataSetChanged()
    }

    fun replateDate(newData: T, position: Int) {
        // Data index plus head count gives the adapter row.
        mData[position] = newData
        notifyItemChanged(position + mHeadViewIds.size)
    }

    fun moveDate(oldPosition: Int, newPosition: Int) {
        // Swaps the two items, so the items between them stay where they are.
        Collections.swap(this.mData, oldPosition, newPosition)
        val fromRow = oldPosition + mHeadViewIds.size
        val toRow = newPosition + mHeadViewIds.size
        notifyItemMoved(fromRow, toRow)
        // Every row between the two swapped positions is rebound. For example, fromRow = 1 and toRow = 4
        // rebind 4 rows starting at 1.
        notifyItemRangeChanged(min(fromRow, toRow), abs(fromRow - toRow) + 1)

    }

    open fun addHead(viewId: Int) {
        // notifyDataSetChanged already refreshes every row, row 0 included.
        mHeadViewIds.add(viewId)
        notifyDataSetChanged()
        notifyItemChanged(0)
    }

    open fun addFoot(viewId: Int) {
        mFootViewIds.add(viewId)
        notifyDataSetChanged()
    }

    /**
     * Setting true requires mRecyclerView, so it must be set after the adapter is attached. Each
     * true attaches another ItemTouchHelper. Setting false only stores the value.
     */
    var isDrag: Boolean = false
        set(value) {
            Objects.requireNonNull(mRecyclerView, "after onAttachedToRecyclerView")
            if (value) {
                enableDrag()
            }
            field = value
        }

    private fun enableDrag() {
        // The callback gets the same mData list, so reordering by drag changes the adapter's data
        // directly.
        ItemTouchHelper(SuperItemTouchHelperCallBack(mData, mOnMoveListener))
            .attachToRecyclerView(mRecyclerView)
    }

    fun setDragListener(onMoveListener: (Int, Int) -> Unit) {
        this.mOnMoveListener = onMoveListener
    }

    open class SuperViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Caches views by id, so each id is searched in itemView only once per holder.
         */
        val mViews: HashMap<Int, View> = HashMap()

        /**
         * A missing id throws NullPointerException from requireNonNull. Because T is reified, the
         * cast is checked, and a wrong T throws ClassCastException here.
         */
        inline fun <reified T : View> findViewById(id: Int): T {
            var view = mViews[id]
            if (view == null) {
                view = itemView.findViewById<View>(id)
                Objects.requireNonNull<View>(view, "this  viewId  can not find view")
                mViews[id] = view!!
            }
            return view as T
        }
    }


    class EmptyViewHolder(view: View) : SuperViewHolder(view) {
        init {
            // The inflated view must already have layout params; this stretches the empty row to
            // fill both dimensions.
            val layoutParams = view.layoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            view.layoutParams = layoutParams
        }
    }

    class HeadViewHolder(view: View) : SuperViewHolder(view)
    class FootViewHolder(view: View) : SuperViewHolder(view)
    class MainViewHolder(view: View) : SuperViewHolder(view)
    /**
     * getItemViewType returns only MAIN_VIEW and EMPTY_VIEW from these constants; heads and feet
     * use layout ids as their types.
     */
    companion object {
        const val HEAD_VIEW = 17
        const val MAIN_VIEW = 18
        const val FOOT_VIEW = 19
        const val EMPTY_VIEW = 20
    }

}
