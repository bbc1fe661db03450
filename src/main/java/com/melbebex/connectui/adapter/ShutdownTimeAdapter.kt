/*
 * Shows a list of ShutdownTime rows, each with its minute text, a divider under every row but the
 * last, and a marker icon only on the row whose gear matches the selected time.
 */
package com.melbebex.connectui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbebex.connectui.R
import com.melbebex.connectui.bean.ShutdownTime
import com.ixlebex.appframework_library.expand.visible

class ShutdownTimeAdapter(times: ArrayList<ShutdownTime>) : BaseQuickAdapter<ShutdownTime, BaseViewHolder>(R.layout.item_shutdown_time, times) {

    /**
     * The selected gear, starting at -1; each assignment redraws the whole list so the marker
     * moves to the matching row.
     */
    var time = -1
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun convert(helper: BaseViewHolder, item: ShutdownTime?) {
        item ?: return
        val tvShutdown = helper.getView<TextView>(R.id.tvShutdown)
        val ivShutdown = helper.getView<ImageView>(R.id.ivShutdown)
        val vDivide = helper.getView<View>(R.id.v_divide)
        // With 3 items the last row has position 2, equal to data.size - 1, so only that row hides
        // its divider.
        vDivide.visible(helper.adapterPosition != data.size - 1)
        tvShutdown.text = item.minute

        ivShutdown.visibility = if (item.gear.toInt() == time) View.VISIBLE else View.GONE
    }
}
