/*
 * Binds TemplateModule items to the cloud template grid row. Each row loads its thumbnail with a
 * placeholder, shows a local or cloud badge depending on local_type, and labels the name with its
 * print size. Paging uses the JCLoadMoreView footer installed at construction. showCloudTag is
 * read on every bind, so changing it only reaches rows bound afterwards unless the list is
 * refreshed.
 */
package melon.south.com.templatelibrary.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.utils.ImageLoader
import com.ixlebex.appframework_library.utils.StringUtils
import com.pelvalor.languagelibrary.LanguageTextView
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.view.JCLoadMoreView
import melon.south.com.templatelibrary.R

open class CloudTemplateAdapter : BaseQuickAdapter<TemplateModule, BaseViewHolder>(R.layout.item_cloud_template) {

    var showCloudTag = false

    init {
        setLoadMoreView(JCLoadMoreView())
    }

    override fun convert(holder: BaseViewHolder, item: TemplateModule) {

        ImageLoader.showImage(
            holder.itemView.context,
            item.thumb,
            holder.itemView.findViewById<ImageView>(R.id.ivThumb),
            R.drawable.ic_thumb_placeholder_logo,
            R.drawable.ic_thumb_placeholder_logo
        )

        // local_type is stored as the badge view's tag on every bind, before either branch below
        // runs.
        holder.itemView.findViewById<ImageView>(R.id.ivTemplateType).tag = item.local_type
        if (item.local_type == -1) {
            holder.itemView.findViewById<ImageView>(R.id.ivTemplateType).visibility = View.GONE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.ivTemplateType).visibility = View.VISIBLE
            // Types 1, 2 and 4 get the local icon; any other value except -1 gets the cloud icon.
            if (item.local_type == 2 || item.local_type == 1 || item.local_type == 4){
                holder.itemView.findViewById<ImageView>(R.id.ivTemplateType).setImageResource(R.drawable.ic_local)
            }else{
            holder.itemView.findViewById<ImageView>(R.id.ivTemplateType).setImageResource(R.drawable.ic_cloud)
            }
            // showCloudTag is applied only on this branch; for local_type -1 the badge stays GONE
            // whatever the flag says.
            holder.itemView.findViewById<ImageView>(R.id.ivTemplateType).visible(showCloudTag)
        }

        // The label is the name followed by the print size in parentheses, built from the item's
        // width and height.
        holder.itemView.findViewById<LanguageTextView>(R.id.tvName).text = "${item.name}(${StringUtils.getPrintSize(item.width, item.height)})"
        holder.itemView.findViewById<ImageView>(R.id.ivVipTag).visible(item.hasVipRes)

    }
}
