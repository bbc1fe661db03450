/*
 * Renders paper types as a single-select list. The row whose layout position equals mSelectorIndex
 * gets the selected look, and a separate disabled-selected look when the RecyclerView itself is
 * disabled. Each row's text is a language key picked from the item's parentProperty code.
 * mSelectorIndex starts at -1, so no row is selected until a caller sets it and rebinds.
 */
package melon.south.com.templatelibrary.adapter

import androidx.core.content.ContextCompat
import com.pelvalor.languagelibrary.LanguageTextView
import com.obvavo.watermelon.base.SuperRecyclerAdapter
import melon.south.com.baselibrary.module.ConsumableBean
import melon.south.com.templatelibrary.R

class ConsumableAdapter : SuperRecyclerAdapter<ConsumableBean>(R.layout.item_paper_type) {

    var mSelectorIndex: Int = -1

    override fun onBind(
        holder: SuperViewHolder,
        position: Int,
        item: ConsumableBean,
        payloads: MutableList<Any>
    ) {
        // Selected rows start enabled and all others disabled; the branch below may turn the
        // selected row back off when the list is disabled.
        holder.itemView.findViewById<LanguageTextView>(R.id.tvPaperType).isEnabled =
            holder.layoutPosition == mSelectorIndex
        if (holder.layoutPosition == mSelectorIndex) {
            // If mRecyclerView is null the comparison is false, so the disabled-selected style is
            // used.
            if (mRecyclerView?.isEnabled == true) {
                holder.itemView.findViewById<LanguageTextView>(R.id.tvPaperType).setBackgroundResource(R.drawable.shape_template_rb_sel)
                holder.itemView.findViewById<LanguageTextView>(R.id.tvPaperType).isEnabled = true
            } else {
                holder.itemView.findViewById<LanguageTextView>(R.id.tvPaperType).setBackgroundResource(R.drawable.shape_template_rb_disable_sel)
                holder.itemView.findViewById<LanguageTextView>(R.id.tvPaperType).isEnabled = false
            }
        } else {
            // Unselected rows get a plain white background color instead of a drawable.
            holder.itemView.findViewById<LanguageTextView>(R.id.tvPaperType).setBackgroundColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.white
                )
            )
        }

        // Language keys resolved by LanguageTextView
        holder.itemView.findViewById<LanguageTextView>(R.id.tvPaperType).text = when (item.parentProperty?.code) {
            "2" -> "app01231"
            "3" -> "app01232"
            "4" -> "app01233"
            "5" -> "app01234"
            "6" -> "app01235"
            "7" -> "app01236"
            "8" -> "app01237"
            "9" -> "app01238"
            "10" -> "app01239"
            "11" -> "app01240"
            else -> "app01230"
        }
    }
}
