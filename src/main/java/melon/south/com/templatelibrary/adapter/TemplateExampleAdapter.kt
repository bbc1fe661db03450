/*
 * Shows example templates with name, raw width*height and a thumbnail loaded from the remote URL
 * with Glide disk and memory caching off. It doesn't call the parent's convert, so no file
 * caching, database update, page counter or tags apply, but the throttled click listener and
 * load-more view are inherited.
 */
package melon.south.com.templatelibrary.adapter

import android.view.View
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.ixlebex.appframework_library.utils.ImageLoader
import kotlinx.android.synthetic.main.item_label_search.view.*
import melon.south.com.baselibrary.local.module.TemplateModule

class TemplateExampleAdapter : TemplateAdapter() {

    override fun convert(holder: BaseViewHolder, item: TemplateModule) {
        holder.itemView.ivTemplateType.visibility = View.GONE
        holder.itemView.tvName.text = item.name + "(" + item.width + "*" + item.height + ")"
        val thumbUrl = item.thumb
        ImageLoader.showImageWithSize(mContext, thumbUrl, holder.itemView.ivThumb, options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
    }
}
