/*
 * Binds each ElementSample to a grid cell's TextView, showing its text with its icon drawn above
 * it. Clicks on a cell go to gridItemClickListener when one is set, and otherwise fall back to the
 * base adapter's handling.
 */
package com.melbebex.print.draw.view.operate.sample

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.melbebex.print.draw.R
import com.ixlebex.appframework_library.rv.SuperRecyclerAdapter

class GridAdapter(list: ArrayList<ElementSample>) :
    SuperRecyclerAdapter<ElementSample>(R.layout.adapter_grid, list) {

    var gridItemClickListener: ((View, ElementSample) -> Unit)? = null

    override fun onBind(holder: SuperViewHolder, position: Int, item: ElementSample, payloads: List<Any>) {
        // 先从缓存中取视图，没有则查找并缓存
        val viewId = R.id.tv_text
        // The TextView is cached in holder.mViews under its id, so findViewById runs only once per
        // holder. A layout without that id throws instead of binding.
        var view = holder.mViews[viewId]
        if (view == null) {
            view = holder.itemView.findViewById<View>(viewId)
                ?: throw NullPointerException("this  viewId  can not find view")
            holder.mViews[viewId] = view
        }
        (view as TextView).apply {
            val resId = item.sampleIcon
            setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(mContext, resId), null, null)
            text = item.sampleText
        }
    }

    override fun onClick(v: View, position: Int) {
        // When a listener is set, invoke returns a non-null Unit and super.onClick is skipped.
        // Only a null listener reaches the base handler.
        gridItemClickListener?.invoke(v, data[position]) ?: super.onClick(v, position)
    }

}
