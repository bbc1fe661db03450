/*
 * Shows template records as cards in a recycler list, with an optional header and a footer slot.
 * Each card sizes its thumbnail from the screen width. It shows the cached file when local_thumb
 * is set. Otherwise it loads the remote thumb, while a background coroutine saves that image to
 * disk and writes the file path back to the database. Header and footer clicks go to the base
 * class listeners, and card clicks go to onItemClickListener as a data index.
 */
package melon.south.com.mainlibrary.v

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.ixlebex.appframework_library.common.view.titlebar.ScreenUtils
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.utils.ImageLoader
import com.ixlebex.utiliylibray.util.FileUtils
import com.pelvalor.languagelibrary.LanguageTextView
import com.obvavo.watermelon.base.SuperRecyclerAdapter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import melon.south.com.baselibrary.dao.TemplateModuleDao
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.local.util.DaoFactory
import melon.south.com.baselibrary.util.getRealitySize
import melon.south.com.mainlibrary.R

/**
 * 首页模板数据适配器
 */
class MainTemplateAdapter(tempList: ArrayList<TemplateModule>) :
    SuperRecyclerAdapter<TemplateModule>(R.layout.adapter_main, tempList) {

    /**
     * Receives the data index of the tapped card, which is the adapter position minus the header
     * count. The default does nothing.
     */
    var onItemClickListener: (position: Int) -> Unit = {}

    override fun onBind(
        holder: SuperViewHolder,
        position: Int,
        dataItem: TemplateModule,
        payloads: MutableList<Any>
    ) {
        // When payloads are present, the item is read again from data at the position offset by
        // the header count, instead of using dataItem.
        val item = if (payloads?.isNotEmpty() == true) data[position - mHeadViewIds.size] else dataItem
        val context = holder.itemView.context
        val screenWidth = ScreenUtils.getScreenWidth(context).toFloat()
        //横向留白
        val padding = ScreenUtils.dp2Px(context,16f) * 2
        //标签留白
        val tagPadding = ScreenUtils.dp2Px(context,19f) * 2
        // The width is the screen width minus 16dp margins and 19dp tag space on both sides. For
        // example, 1080px at density 3 gives 1080 - 96 - 114 = 870.
        val imageWidth = (screenWidth - padding - tagPadding).toInt()
        // Keeps the template's aspect ratio. A 40x30 template at width 870 gives 30*870/40 = 652
        // after truncation.
        val imageHeight = (item.height * imageWidth / item.width).toInt()
        val v = holder.itemView
        // Clears the old bitmap so a recycled holder does not show the previous card's thumbnail
        // while the new one loads.
        v.findViewById<ImageView>(R.id.ivThumb).setImageBitmap(null)
        if (item.local_thumb.isEmpty()) {
            if (item.thumb?.isNotBlank() == true) {
                ImageLoader.showImageWithSize(
                    holder.itemView.context,
                    item.thumb,
                    v.findViewById<ImageView>(R.id.ivThumb),
                    imageWidth,
                    imageHeight
                )
                // Downloads the thumb to thumbFile on the IO dispatcher. On success, it re-queries
                // the record by id, stores the absolute path in local_thumb and saves it, so later
                // binds take the local-file branch.
                GlobalScope.launch(Dispatchers.IO) {
                    val disposable = FileUtils.writeFile2Disk(item.thumb, item.thumbFile)
                    if (disposable.isSuccessFull) {
                        val file = disposable.file
                        if (null != file) {
                            val template =
                                DaoFactory.templateModuleDao().queryBuilder().where(TemplateModuleDao.Properties.Id.eq(item.id)).unique()
                            template?.let {
                                it.local_thumb = file.absolutePath
                                //保存缩略图路径
                                DaoFactory.templateModuleDao().saveInTx(it)
                            }
                        }
                    }
                }
            }
        } else {
            ImageLoader.showImageWithSize(
                holder.itemView.context,
                item.local_thumb,
                v.findViewById<ImageView>(R.id.ivThumb),
                imageWidth,
                imageHeight
            )
        }
        v.findViewById<LanguageTextView>(R.id.tvName).text = item.name
        // Both dimensions go through getRealitySize before they are shown as "(width*height)".
        val tempHeight = getRealitySize(item.height.toString())
        val tempWidth = getRealitySize(item.width.toString())
        v.findViewById<LanguageTextView>(R.id.tvSize).text =
            "(" + tempWidth + "*" + tempHeight  + ")"
        // A value of -1 removes the start icon, 0 shows ic_cloud, and 1 or 2 show ic_local. Any
        // other value leaves whatever icon the recycled view already had.
        when (item.local_type) {
            -1 -> {
                v.findViewById<LanguageTextView>(R.id.tvName)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }
            0 -> {
                v.findViewById<LanguageTextView>(R.id.tvName).setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_cloud,
                    0,
                    0,
                    0
                )
            }
            1 -> {
                v.findViewById<LanguageTextView>(R.id.tvName).setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_local,
                    0,
                    0,
                    0
                )
            }
            2 -> {
                v.findViewById<LanguageTextView>(R.id.tvName).setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.ic_local,
                    0,
                    0,
                    0
                )
            }
        }
        // The listener captures the position from this bind and converts it to a data index.
        holder.itemView.setOnNotDoubleClickListener {
            onItemClickListener(position - mHeadViewIds.size)
        }
        // The page counter "number/total" is shown only when page_total is above 1.
        if (item.page_total > 1) {
            v.findViewById<TextView>(R.id.tvExcelPage).text =
                "${item.page_number}/${item.page_total}"
            v.findViewById<TextView>(R.id.tvExcelPage).visibility = View.VISIBLE
        } else {
            v.findViewById<TextView>(R.id.tvExcelPage).visibility = View.GONE
        }
        v.findViewById<ImageView>(R.id.ivVipTag).visible(item.hasVipRes)
        v.findViewById<ImageView>(R.id.ivGoodsTag).visible(item.isGoodsTemplate)
    }

    override fun onHeadBind(holder: SuperViewHolder, position: Int, payloads: MutableList<Any>) {
        // The create-template image reports index 0 to the header listener.
        holder.itemView.findViewById<ImageView>(R.id.iv_create_template).setOnNotDoubleClickListener {
            mOnHeadItemClickListener?.invoke(it, 0)
        }
    }

    override fun onViewAttachedToWindow(holder: SuperViewHolder) {
        super.onViewAttachedToWindow(holder)
        // In a staggered grid, the footer view is made full-span so it takes a whole row instead
        // of one column.
        if (holder is FootViewHolder) {//加载更多占一整行
            val params = holder.itemView.layoutParams
            if (params is StaggeredGridLayoutManager.LayoutParams) {
                params.isFullSpan = true
            }
        }
    }

    override fun onFootBind(holder: SuperViewHolder, position: Int, payloads: MutableList<Any>) {
        holder.itemView.findViewById<LanguageTextView>(R.id.ltvFooter).setOnClickListener {
            mOnFootItemClickListener?.invoke(it, 0)
        }
    }

    override fun getItemCount(): Int {
        // Exactly 10 data items add one extra position after the headers and data. When the empty
        // view is needed, the count is always 1.
        if (data.size == 10) {
            if (isNeedShowEmptyView()) { //有空布局
                return 1
            } else { //无空布局
                return data.size + 1 + mHeadViewIds.size
            }
        } else {
            if (isNeedShowEmptyView()) { //有空布局
                return 1
            } else { //无空布局
                return data.size + mHeadViewIds.size
            }
        }
    }

    /**
     * Removes every item and redraws the whole list.
     */
    fun clear() {
        data.clear()
        notifyDataSetChanged()
    }

    /**
     * Replaces the contents with the items of t and redraws the whole list.
     */
    fun updateList(t: ArrayList<TemplateModule>){
        data.clear()
        data.addAll(t)
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long {
        // The id equals the adapter position, so it identifies a slot rather than a template.
        return position.toLong()
    }
}
