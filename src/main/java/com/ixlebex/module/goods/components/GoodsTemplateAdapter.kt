/*
 * Shows template cards with a scaled thumbnail, name, size, VIP tag and a cloud or local icon.
 * Thumbnails load from local_thumb when set. Otherwise they load from thumb while the file is also
 * downloaded in the background, and its path is saved on the matching database record. In choose
 * mode a tap moves the single highlight and reports the new choice through listener. Outside
 * choose mode a tap only reports the row. selectId and selectView hold the chosen template's id
 * and the holder that currently shows it. changeSelect sets the highlight views and calls listener
 * whenever it selects.
 */
package com.ixlebex.module.goods.components

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixlebex.appframework_library.common.view.titlebar.ScreenUtils
import com.ixlebex.appframework_library.expand.marginSet
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.utils.ImageLoader
import com.ixlebex.module.goods.R
import com.ixlebex.utiliylibray.util.FileUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import melon.south.com.baselibrary.dao.TemplateModuleDao
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.local.util.DaoFactory
import melon.south.com.baselibrary.util.getRealitySize

class GoodsTemplateAdapter(
    var isChooseMode: Boolean = false,
    datas: List<TemplateModule>
) : BaseQuickAdapter<TemplateModule, BaseViewHolder>(R.layout.item_goods_template_single, datas) {

    var listener: ((position: Int, bean: TemplateModule) -> Unit)? = null
    var selectView: BaseViewHolder? = null
    /**
     * "-1" is the value before any choice. A card is highlighted only when its id equals this
     * string.
     */
    var selectId:String = "-1"

    override fun convert(helper: BaseViewHolder, bean: TemplateModule) {
        val mContext = helper.itemView.context
        // The thumbnail width is the screen width minus 16dp and 19dp on each side. For example, a
        // 1080px screen at density 3 gives 1080 - 96 - 114 = 870px.
        val width =
            (ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dp2Px(mContext, 16f) * 2 - ScreenUtils.dp2Px(
                mContext,
                19f
            ) * 2).toInt()
        // Keeps the template's aspect ratio. For example, a 40×30 template at width 870 gets
        // height 652.
        val height = (bean.height * width / bean.width).toInt()
        val imageView = helper.getView<ImageView>(R.id.ivThumb)
        // Clears the image left over from a recycled holder before the new image loads.
        imageView?.setImageBitmap(null)
        if (bean.local_thumb.isEmpty()) {
            if (bean.thumb.isNullOrBlank().not()) {
                ImageLoader.showImageWithSize(
                    helper.itemView.context,
                    bean.thumb,
                    imageView,
                    width,
                    height
                )
                //同时下载
                GlobalScope.launch(Dispatchers.IO) {
                    // Runs on the IO dispatcher. Only a successful write that returns a file
                    // updates the database. A missing record is skipped.
                    val disposable = FileUtils.writeFile2Disk(bean.thumb, bean.thumbFile)
                    if (disposable.isSuccessFull) {
                        val file = disposable.file
                        if (file != null) {
                            val dbModule =
                                DaoFactory.templateModuleDao().queryBuilder().where(
                                    TemplateModuleDao.Properties.Id.eq(bean.id)
                                ).unique()
                            dbModule?.let {
                                it.local_thumb = file.absolutePath
                                DaoFactory.templateModuleDao().saveInTx(dbModule)
                            }
                        }
                    }
                }
            }
        } else {
            ImageLoader.showImageWithSize(
                helper.itemView.context,
                bean.local_thumb,
                imageView,
                width,
                height
            )
        }
        // Height goes into unitX and width into unitY, so the label reads width*height.
        val unitX = getRealitySize(bean.height.toString())
        val unitY = getRealitySize(bean.width.toString())
        helper.getView<TextView>(R.id.tvName)?.text = bean.name.toString()
        helper.getView<TextView>(R.id.tvSize)?.text = "(${unitY}*${unitX})"
        if (isChooseMode){
            // Rebinding the chosen card points selectView at its current holder and calls listener
            // again through changeSelect.
            if (selectId == bean.id) selectView = helper
            changeSelect(selectId == bean.id,helper,bean)
        }
        helper.getView<ImageView>(R.id.ivVipTag)?.visible(bean.hasVipRes)

        helper.getView<ViewGroup>(R.id.item_layout)?.setOnNotDoubleClickListener {
            if (isChooseMode){
                // Clears the previous card's highlight first, then highlights this card;
                // changeSelect reports the new choice through listener.
                changeSelect(false,selectView,bean)
                selectView = helper
                selectId = bean.id
                changeSelect(true,selectView,bean)
            }else{
                helper?.let {
                    listener?.invoke(it.layoutPosition, bean)
                }
            }
        }

        if (isChooseMode) {
            helper.getView<ImageView>(R.id.ivThumb)?.marginSet(
                SizeUtils.dp2px(50f),
                SizeUtils.dp2px(13f),
                SizeUtils.dp2px(50f),
                SizeUtils.dp2px(17f)
            )
            // In choose mode, only the last row gets a bottom margin.
            helper.itemView.marginSet(
                bottomMargin = if (data.size - 1 == helper.layoutPosition) SizeUtils.dp2px(16f) else 0
            )
        }else{
            helper.getView<ImageView>(R.id.ivThumb)?.marginSet(
                SizeUtils.dp2px(12f),
                SizeUtils.dp2px(19f),
                SizeUtils.dp2px(12f),
                SizeUtils.dp2px(17f)
            )
            // Outside choose mode, positions 0 and 1 get a top margin and the last two positions
            // get a bottom margin. With 5 items, that means top margins on 0 and 1 and bottom
            // margins on 3 and 4.
            helper.itemView.marginSet(
                topMargin = if(helper.layoutPosition ==0 || 1 == helper.layoutPosition) SizeUtils.dp2px(16f) else 0
            )
            helper.itemView.marginSet(
                bottomMargin = if(data.size-1 == helper.layoutPosition || data.size-2 == helper.layoutPosition) SizeUtils.dp2px(16f) else 0
            )
        }
        // A local_type of 1 or 2 shows the local icon and 0 shows the cloud icon. Any other value
        // gives resource 0, which shows no drawable.
        val drawable =
            when (bean.local_type) {
                0 -> R.drawable.ic_cloud
                1 -> R.drawable.ic_local
                2 -> R.drawable.ic_local
                else -> {
                    0
                }
            }
        helper.getView<TextView>(R.id.tvName)?.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0)
    }

    /**
     * A null helper does nothing. A deselect never calls listener.
     */
    private fun changeSelect(isChoosed:Boolean,helper: BaseViewHolder?,getBean:TemplateModule){
        helper?.getView<View>(R.id.select_bg)?.visible(isChoosed)
        helper?.getView<View>(R.id.select_tag_iv)?.visible(isChoosed)
        if (isChoosed){
            helper?.let {
                listener?.invoke(it.layoutPosition, getBean)
            }
        }
    }

}
