/*
 * Renders color swatches whose selection lives in each item's isDefault flag, with 1 meaning
 * selected. A tap on an unselected swatch clears the flag across the adapter's data, sets it on
 * the tapped item, redraws every row, then reports the item to the optional callback;
 * getSelectedColor reads the same flag back.
 */
package com.melbebex.print.draw.view.operate.menubar.detail.common

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.melbebex.print.draw.R
import com.ixlebex.appframework_library.rv.SuperRecyclerAdapter

class FontColorAdapter(
    var list: ArrayList<FontColorItem> = arrayListOf(),
    private val onFontColorSelect: ((fontColor: FontColorItem) -> (Unit))? = null
) : SuperRecyclerAdapter<FontColorItem>(R.layout.font_color_item, list) {


    override fun onBind(
        holder: SuperViewHolder,
        position: Int,
        item: FontColorItem,
        payloads: List<Any>
    ) {
        val normalView = holder.findViewById<View>(R.id.fontColorNormal)
        val selectedView = holder.findViewById<View>(R.id.fontColorSelected)

        val normalBackground = normalView.background
        val selectedBackground = selectedView.background

        if (normalBackground is GradientDrawable) {
            // Color.parseColor throws on a string it cannot parse, including an empty colorStr.
            normalBackground.setColor(Color.parseColor(item.colorStr))
        }

        if (selectedBackground is GradientDrawable) {
            selectedBackground.setColor(Color.parseColor(item.colorStr))
        }

        normalView.visibility = if (item.isDefault == 1) View.GONE else View.VISIBLE
        selectedView.visibility = if (item.isDefault == 1) View.VISIBLE else View.GONE

        holder.findViewById<View>(R.id.fontColorState).setOnClickListener {
            // Re-tapping the selected swatch does nothing, so the callback fires only on a change.
            if (item.isDefault == 1) return@setOnClickListener

            data.forEach {
                it.isDefault = 0
            }
            item.isDefault = 1
            notifyDataSetChanged()
            onFontColorSelect?.invoke(item)
        }
    }


    fun getSelectedColor(): String {
        // With no item flagged, for example an empty list, this falls back to white.
        return data.firstOrNull { it.isDefault == 1 }?.colorStr ?: "#ffffff"
    }
}
