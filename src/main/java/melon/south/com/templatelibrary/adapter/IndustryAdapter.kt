/*
 * Shows industry classification titles as a single-select list, marking the row whose layout
 * position equals mSelectorIndex, which defaults to the first row.
 */
package melon.south.com.templatelibrary.adapter

import com.ixlebex.utiliylibray.util.logE
import com.pelvalor.languagelibrary.LanguageTextView
import com.obvavo.watermelon.base.SuperRecyclerAdapter
import melon.south.com.baselibrary.local.module.ClassificationModule
import melon.south.com.templatelibrary.R

class IndustryAdapter : SuperRecyclerAdapter<ClassificationModule>(R.layout.item_industry_title) {

    var mSelectorIndex: Int = 0

    override fun onBind(
        holder: SuperViewHolder,
        position: Int,
        item: ClassificationModule,
        payloads: MutableList<Any>
    ) {
        logE("1234", "positon=${position},layoutPosition=${holder.layoutPosition}")
        // Selection is expressed only through the view's selected state; changing mSelectorIndex
        // needs the old and new rows rebound.
        holder.itemView.isSelected = holder.layoutPosition == mSelectorIndex
        holder.itemView.findViewById<LanguageTextView>(R.id.tv_title_name).text = item.name
    }
}
