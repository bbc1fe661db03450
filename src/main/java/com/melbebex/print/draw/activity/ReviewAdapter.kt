/*
 * Binds each ReviewModule to a page thumbnail whose image is loaded from its data and whose label
 * is the page number followed by "P", e.g. page 3 shows "3P". The item whose page equals
 * currentPage is drawn selected.
 */
package com.melbebex.print.draw.activity

import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbebex.print.draw.R
import com.melbebex.print.draw.module.review.ReviewModule
import com.ixlebex.appframework_library.utils.ImageLoader
import com.pelvalor.languagelibrary.LanguageTextView

class ReviewAdapter(dataList: ArrayList<ReviewModule>) :
    BaseQuickAdapter<ReviewModule, BaseViewHolder>(R.layout.item_preview, dataList) {

    var itemHeight: Int? = null
    var currentPage: Int? = null

    override fun convert(holder: BaseViewHolder, item: ReviewModule) {
        val page = item.page
        // Both branches set the selected state because recycled holders keep the previous item's
        // state; while currentPage is null no item with a page number matches.
        if (page == currentPage) {
            holder.itemView.findViewById<LinearLayout>(R.id.reviewImageBg).isSelected = true
            holder.itemView.findViewById<LanguageTextView>(R.id.previewPageText).isSelected = true
        } else {
            holder.itemView.findViewById<LinearLayout>(R.id.reviewImageBg).isSelected = false
            holder.itemView.findViewById<LanguageTextView>(R.id.previewPageText).isSelected = false
        }
        val image = holder.itemView.findViewById<ImageView>(R.id.reviewImage)
        ImageLoader.showImage(holder.itemView.context, item.data, image)
        holder.itemView.findViewById<LanguageTextView>(R.id.previewPageText).text =
            item.page.toString() + "P"
    }

}
