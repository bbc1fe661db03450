/*
 * Backs a BaseAdapter with an ArrayList, using each position as its item id and calling
 * notifyDataSetChanged after every change so the list redraws.
 */
package melon.south.com.baselibrary.util

import android.content.Context
import android.widget.BaseAdapter

/**
 * 用来简化BaseAdapter的
 * 需要把列表组适配到列表中
 */
abstract class ListBaseAdapter<T>(
        protected val mContext: Context,
        private var mData: ArrayList<T>
) :BaseAdapter(){

    override fun getItem(position: Int): T = mData[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getCount(): Int = mData.size

    fun setData(data: ArrayList<T>){
        // The caller's list itself is kept, so later addChild and clearData calls change that same
        // list.
        mData = data
        notifyDataSetChanged()
    }

    fun addChild(child: T){
        mData.add(child)
        notifyDataSetChanged()
    }

    fun clearData(){
        mData.clear()
        notifyDataSetChanged()
    }
}
