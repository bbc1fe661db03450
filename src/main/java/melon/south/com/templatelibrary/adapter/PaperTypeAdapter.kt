/*
 * Binds paper-type rows, marking one row as selected by comparing its layout position with
 * mSelectorIndex. The selected row's look also depends on whether the attached RecyclerView is
 * enabled, so the same selection shows as active or as disabled.
 */
package melon.south.com.templatelibrary.adapter

import androidx.core.content.ContextCompat
import com.pelvalor.languagelibrary.LanguageTextView
import com.obvavo.watermelon.base.SuperRecyclerAdapter
import melon.south.com.baselibrary.module.PaperProperty
import melon.south.com.templatelibrary.R

class PaperTypeAdapter : SuperRecyclerAdapter<PaperProperty>(R.layout.item_paper_type) {

    /**
     * Compared against each row's layout position on bind. The default of 0 selects the first row.
     * Only onBind reads it, so rows show a new value only once they are bound again.
     */
    var mSelectorIndex = 0

    override fun onBind(holder: SuperViewHolder, position: Int, item: PaperProperty, payloads: MutableList<Any>) {
        // Only the selected row starts enabled. The branch below overrides this for the selected
        // row, while other rows keep false.
        holder.itemView.findViewById<LanguageTextView>(R.id.tvPaperType).isEnabled = (holder.layoutPosition == mSelectorIndex)
        if (holder.layoutPosition == mSelectorIndex) {
            // A null or disabled RecyclerView counts as disabled, so the selected row gets the
            // disabled-selected drawable and stays not enabled.
            if (mRecyclerView?.isEnabled == true) {
                holder.itemView.findViewById<LanguageTextView>(R.id.tvPaperType).setBackgroundResource(R.drawable.shape_template_rb_sel)
                holder.itemView.findViewById<LanguageTextView>(R.id.tvPaperType).isEnabled = true
            } else {
                holder.itemView.findViewById<LanguageTextView>(R.id.tvPaperType).setBackgroundResource(R.drawable.shape_template_rb_disable_sel)
                holder.itemView.findViewById<LanguageTextView>(R.id.tvPaperType).isEnabled = false
            }
        } else {
            // Unselected rows use a plain white background instead of a selection drawable.
            holder.itemView.findViewById<LanguageTextView>(R.id.tvPaperType).setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
        }
        // The label comes from the item's code through PaperProperty, not from a stored display
        // string.
        holder.itemView.findViewById<LanguageTextView>(R.id.tvPaperType).text = PaperProperty.getDisplayName(item.code)
    }
}
