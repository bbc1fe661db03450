/*
 * Binds MachineData entries to rows of machine name chips. An entry flagged isMore is drawn as
 * plain gray text with no background, and its isSelected is ignored. Other entries switch between
 * red and gray backgrounds and text colors by isSelected.
 */
package melon.south.com.templatelibrary.adapter

import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import melon.south.com.templatelibrary.R

open class MachineAdapter : BaseQuickAdapter<MachineData, BaseViewHolder>(R.layout.item_machine) {
    override fun convert(holder: BaseViewHolder, item: MachineData) {
        holder.itemView.findViewById<TextView>(R.id.tv_machine_name).text = item.name
        if (item.isMore) {
            // The background is cleared explicitly because a recycled view may still carry a chip
            // drawable from an earlier bind.
            holder.itemView.findViewById<TextView>(R.id.tv_machine_name).background = null
            holder.itemView.findViewById<TextView>(R.id.tv_machine_name).setTextColor(ColorUtils.getColor(R.color.gray_2))
        } else {
            // Selected chips use shape_red_4 with red text; unselected ones use shape_gray_4 with
            // dark text.
            holder.itemView.findViewById<TextView>(R.id.tv_machine_name)
                .setBackgroundResource(if (item.isSelected) R.drawable.shape_red_4 else R.drawable.shape_gray_4)
            holder.itemView.findViewById<TextView>(R.id.tv_machine_name)
                .setTextColor(ColorUtils.getColor(if (item.isSelected) R.color.red_fb4b42 else R.color.black_404040))
        }
    }
}
