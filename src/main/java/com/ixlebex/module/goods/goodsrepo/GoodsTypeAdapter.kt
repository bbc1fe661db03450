/*
 * A RecyclerView adapter for goods type tabs in which the tab whose id equals selectId is shown
 * with larger, darker text and a visible indicator. Taps update selectId and selectView, and
 * changeSelect both restyles a holder and, when selecting, reports the item to listener.
 */
package com.ixlebex.module.goods.goodsrepo

import android.view.ViewGroup
import android.widget.TextView
import android.view.View
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.module.goods.R
import com.ixlebex.module.goods.repository.GoodsTypeBean

class GoodsTypeAdapter(
    datas: ArrayList<GoodsTypeBean>?
) : BaseQuickAdapter<GoodsTypeBean, BaseViewHolder>(R.layout.item_goods_type, datas) {

    var listener: ((GoodsTypeBean)->Unit)? = null
    private var selectView: BaseViewHolder? = null
    /**
     * Id of the selected type; -1 selects nothing unless some item has id -1.
     */
    var selectId = -1

    override fun convert(helper: BaseViewHolder, item: GoodsTypeBean) {
        helper.setText(R.id.type_tv, item.name)
        // Because changeSelect calls listener when selecting, each rebind of the selected row, for
        // example selectId 3 with an item of id 3, fires listener again and points selectView at
        // this holder.
        changeSelect(selectId == item.id, helper, item)
        helper.getView<ViewGroup>(R.id.type_container)?.setOnNotDoubleClickListener {
            changeSelect(false, selectView, item)
            selectView = helper
            selectId = item.id
            changeSelect(true, selectView, item)
        }
    }


    private fun changeSelect(select: Boolean, helper: BaseViewHolder?, item: GoodsTypeBean) {
        if (helper != null) {
            helper.getView<TextView>(R.id.type_tv)
                ?.setTextColor(ColorUtils.getColor(if (select) R.color.c262626 else R.color.c595959))
        }
        // Selected text is 16f against 14f otherwise; these calls are null-safe, so a null helper
        // changes nothing.
        helper?.getView<TextView>(R.id.type_tv)?.textSize = if (select) 16f else 14f
        helper?.getView<View>(R.id.indicator_v)?.visible(select)
        if (select) {
            selectView = helper
            listener?.invoke(item)
        }
    }


}
