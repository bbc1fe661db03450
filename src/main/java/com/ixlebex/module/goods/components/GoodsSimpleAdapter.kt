/*
 * Shows goods rows with a name, a norm and a price prefixed with ￥. Each row has a check icon that
 * is visible only in select mode. A tap calls listener and then toggles the bean in selectList,
 * changing the icon at once; later binds restore the icon from selectList. openSelectMode turns
 * select mode on or off, clears every choice and redraws all rows. removeSelect unchecks one bean
 * and redraws its row.
 */
package com.ixlebex.module.goods.components

import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.module.goods.R
import melon.south.com.baselibrary.local.module.GoodsBean

/**
 * 商品打印列表的展示adapter
 */
class GoodsSimpleAdapter(datas: List<GoodsBean>) : BaseQuickAdapter<GoodsBean, BaseViewHolder>(R.layout.item_goods_list_simple, datas) {
    /**
     * This is called before the selection toggles, so it cannot see whether the tap checked or
     * unchecked the bean.
     */
    var listener: ((bean:GoodsBean)->Unit)? = null

    //当前是否是多选模式
    private var isSelectMode = false
    //已选商品列表
    private val selectList = ArrayList<GoodsBean>()
    override fun convert(helper: BaseViewHolder, item: GoodsBean) {
        val selectIv = helper.getView<ImageView>(R.id.iv_check)
        helper.setText(R.id.goods_name_tv, item.name)
        helper.setText(R.id.goods_norm_tv, item.norm)
        helper.setText(R.id.goods_price_tv, "￥" + item.retailPrice)
        selectIv.visible(isSelectMode)
        selectIv.setImageResource(
            if(selectList.contains(item)) R.drawable.ic_goods_checked
            else R.drawable.ic_goods_check
        )
        val layout = helper.getView<ViewGroup>(R.id.item_layout)
        layout?.setOnNotDoubleClickListener {
            listener?.invoke(item)
            // contains and remove match by GoodsBean equality, so an equal bean counts as already
            // selected.
            if (selectList.contains(item)){
                selectList.remove(item)
                selectIv.setImageResource(R.drawable.ic_goods_check)

            }else{
                selectList.add(item)
                selectIv.setImageResource(R.drawable.ic_goods_checked)
            }
        }
    }

    fun openSelectMode(isOpen:Boolean){
        isSelectMode = isOpen
        selectList.clear()
        notifyDataSetChanged()
    }
    fun removeSelect(goods:GoodsBean){
        try {
            selectList.remove(goods)
            // data.indexOf gives -1 for a bean not in the list. Any exception from the redraw is
            // printed and then ignored.
            notifyItemChanged(data.indexOf(goods))
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}
