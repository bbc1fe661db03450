/*
 * Binds TemplateModule records into rows showing a thumbnail, a type badge, name with print size,
 * a page counter and VIP and goods tags. A record with no local thumbnail is downloaded in a
 * coroutine, and its path is saved to the database record and the item. The image is drawn only if
 * the row still belongs to that item. lastTime is shared by all rows, so the click throttle spans
 * the whole list.
 */
package melon.south.com.templatelibrary.adapter

import android.graphics.BitmapFactory
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.utils.StringUtils
import com.ixlebex.utiliylibray.util.FileUtils
import kotlinx.android.synthetic.main.item_label_search.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import melon.south.com.baselibrary.dao.TemplateModuleDao
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.local.util.DaoFactory
import melon.south.com.baselibrary.view.JCLoadMoreView
import melon.south.com.templatelibrary.R
import kotlin.math.abs

open class TemplateAdapter : BaseQuickAdapter<TemplateModule, BaseViewHolder>(R.layout.item_label_search) {
    var lastTime: Long = 0
    /**
     * Forwards a click only if more than 1000 ms passed since the last forwarded one, e.g. clicks
     * at t, t+600 and t+1200 forward the first and third. Ignored clicks don't move lastTime.
     * Replaces any earlier item click listener.
     */
    fun setOnNotDoubleItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = OnItemClickListener { adapter, view, position ->
            if (lastTime == 0L) {
                listener?.onItemClick(adapter, view, position)
                lastTime = System.currentTimeMillis()
            } else {
                val currentTime = System.currentTimeMillis()
                if (abs(currentTime - lastTime) > 1000) {
                    lastTime = currentTime
                    listener?.onItemClick(adapter, view, position)
                }
            }
        }
    }

    init {
        setLoadMoreView(JCLoadMoreView())
    }

    override fun convert(holder: BaseViewHolder, item: TemplateModule) {
        // Clear the recycled image and tag it with this item's id so the coroutine below can tell
        // if the view was rebound before the file arrived.
        holder.itemView.ivThumb.setImageBitmap(null)
        holder.itemView.ivThumb.tag = item.id
        //缓存图片
        if (item.local_thumb.isEmpty()) {
            GlobalScope.launch(Dispatchers.Main) {
                val disposable = FileUtils.writeFile2Disk(item.thumb, item.getThumbFile())
                if (disposable.isSuccessFull) {
                    val writtenFile = disposable.file
                    if (writtenFile != null) {
                        //找到本地数据库的值
                        val templateModule = DaoFactory.templateModuleDao().queryBuilder().where(TemplateModuleDao.Properties.Id.eq(item.id)).unique()
                        if (templateModule != null) {
                            templateModule.local_thumb = writtenFile.absolutePath
                            DaoFactory.templateModuleDao().saveInTx(templateModule)
                            item.local_thumb = writtenFile.absolutePath
                            // Draw only while the view still carries this item's id.
                            if (holder.itemView.ivThumb.tag == item.id) {
                                val bitmap = BitmapFactory.decodeFile(item.local_thumb)
                                holder.itemView.ivThumb.setImageBitmap(bitmap)
                            }
                        }
                    }
                }
            }
        } else {
            val bitmap = BitmapFactory.decodeFile(item.local_thumb)
            holder.itemView.ivThumb.setImageBitmap(bitmap)
        }
        holder.itemView.ivTemplateType.tag = item.local_type
        // -1 hides the badge; 1, 2 and 4 show ic_local and any other value ic_cloud.
        if (item.local_type == -1) {
            holder.itemView.ivTemplateType.visibility = View.GONE
        } else {
            holder.itemView.ivTemplateType.visibility = View.VISIBLE
            if (item.local_type == 2 || item.local_type == 1 || item.local_type == 4) {
                holder.itemView.ivTemplateType.setImageResource(R.drawable.ic_local)
            } else {
                holder.itemView.ivTemplateType.setImageResource(R.drawable.ic_cloud)
            }
        }
        holder.itemView.tvName.text = item.name + "(" + StringUtils.getPrintSize(item.width, item.height) + ")"
        // Shown only for multi-page records, e.g. page 2 of 3 reads "2/3".
        if (item.page_total > 1) {
            holder.itemView.tvExcelPage.text = item.page_number.toString() + "/" + item.page_total
            holder.itemView.tvExcelPage.visibility = View.VISIBLE
        } else {
            holder.itemView.tvExcelPage.visibility = View.GONE
        }
        //是否是vip
        holder.itemView.ivVipTag.visible(item.hasVipRes)
        //是否是商品
        holder.itemView.ivGoodsTag.visible(item.isGoodsTemplate)
    }

}
