/*
 * Binds each GoodsBean to an item_goods row showing its name and retail price. A tap on the delete
 * button calls listener with the row's position and the bean.
 */
package com.ixlebex.module.goods.components

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.module.goods.R
import melon.south.com.baselibrary.local.module.GoodsBean

class GoodsBeanAdapter(datas: List<GoodsBean>) : BaseQuickAdapter<GoodsBean, BaseViewHolder>(R.layout.item_goods, datas) {
    var listener: ((position:Int,bean:GoodsBean)->Unit)? = null
    override fun convert(helper: BaseViewHolder, item: GoodsBean) {
        helper.setText(R.id.name_tv, item.name)
        helper.setText(R.id.price_tv, item.retailPrice)
        helper.getView<ImageView>(R.id.delete_btn)?.setOnNotDoubleClickListener {
            // The position is read when the tap happens, not when the row was bound, so it
            // reflects any shifts in the list since then.
            listener?.invoke(helper.layoutPosition,item)
        }
    }
}
