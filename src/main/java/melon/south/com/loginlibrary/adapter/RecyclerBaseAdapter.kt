/*
 * Base for list adapters that keep their items in the mutable mData list together with a Context.
 * It supplies getItemCount and getItem from mData and holds one optional item-click listener for
 * subclasses to call. setData swaps the list reference, while addData and addChildren append to
 * the current list, and each of them refreshes every row with notifyDataSetChanged.
 */
package melon.south.com.loginlibrary.adapter

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

/**
 *
 * 适配器基类
 * 1.直接初始化:比如用于网络获取的数据
 * val mAdapter = LanguageListAdapter(this, ArrayList())
 *
 * 2.地址方式初始化：有可能某处也在使用,进行数据更新需要像更新网络请求的数据
 * mAdapter.setData(mSelectList)
 */
abstract class RecyclerBaseAdapter<E, T : RecyclerView.ViewHolder>(
    var mContext: Context,
    var mData: ArrayList<E> = ArrayList()//注意：此处默认不清理数据
) :
    RecyclerView.Adapter<T>() {

    open fun setData(data: ArrayList<E>) {
        // Keeps the caller's list itself, so later changes to it elsewhere appear here after the
        // next refresh.
        this.mData = data
        notifyDataSetChanged()
    }

    fun addData(child: E) {
        this.mData.add(child)
        notifyDataSetChanged()
    }

    fun addChildren(children: ArrayList<E>) {
        this.mData.addAll(children)
        notifyDataSetChanged()
    }

    fun getItem(position: Int): E {
        // A position outside 0 until size throws, just as the list does.
        return this.mData[position]
    }

    override fun getItemCount(): Int {
        return this.mData.size
    }

    var itemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {

        fun onItemClickListener(position: Int)
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        // Wraps the lambda in an OnItemClickListener and replaces any listener set before.
        this.itemClickListener = object : OnItemClickListener {
            override fun onItemClickListener(position: Int) {
                listener(position)
            }
        }
    }
}
