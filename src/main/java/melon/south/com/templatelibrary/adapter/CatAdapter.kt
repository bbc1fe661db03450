/*
 * Shows a list of `Cat` names in which the single item whose position equals `mSelectorIndex` is
 * drawn selected.
 */
package melon.south.com.templatelibrary.adapter

import com.pelvalor.languagelibrary.LanguageTextView
import com.obvavo.watermelon.base.SuperRecyclerAdapter
import melon.south.com.baselibrary.local.module.Cat
import melon.south.com.templatelibrary.R

class CatAdapter : SuperRecyclerAdapter<Cat>(R.layout.item_industry_left) {

    /**
     * Callers must update this and refresh the list, because the adapter never changes it itself.
     */
    var mSelectorIndex = 0

    override fun onBind(
        holder: SuperViewHolder,
        position: Int,
        item: Cat,
        payloads: MutableList<Any>
    ) {

        // Comparing against `layoutPosition` means the highlight follows the on-screen position,
        // not the item.
        holder.itemView.isSelected = holder.layoutPosition == mSelectorIndex

        holder.itemView.findViewById<LanguageTextView>(R.id.tv_left_name)
            .text = item.name
    }
}
