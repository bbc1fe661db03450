/*
 * A RecyclerView adapter that shows goods types as vertical chips, each showing either the type
 * name or an add icon depending on isNotAdd(). In edit mode rows with positive ids offer delete;
 * outside edit mode tapping a name makes it the single selected chip. selectItem and selectView
 * hold the selection, and convert and the tap handler keep them in step as holders are recycled,
 * reporting taps through the three listener properties.
 */
package com.ixlebex.module.goods.components

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.module.goods.R
import com.ixlebex.module.goods.repository.GoodsTypeBean

class GoodsTypeVAdapter(
    data: ArrayList<GoodsTypeBean>
):BaseQuickAdapter<GoodsTypeBean, BaseViewHolder>(R.layout.item_goods_type_v, data) {

    /**
     * The holder styled as selected; it is cleared when that holder is rebound to a different
     * item.
     */
    var selectView: BaseViewHolder? = null
    private var selectItem: GoodsTypeBean? = null
    var addListener: (() -> Unit)? = null
    var deleteListener:((Int, GoodsTypeBean)->Unit)? =  null
    var chooseListener: ((GoodsTypeBean) -> Unit)? = null

    var isEditMode = true
    override fun convert(helper: BaseViewHolder, item: GoodsTypeBean) {
        val tvName = helper.getView<TextView>(R.id.name_tv)
        val ivAdd = helper.getView<ImageView>(R.id.iv_add)
        val ivDelete = helper.getView<ImageView>(R.id.delete_btn)
        tvName.text = item.name
        tvName.visible(item.isNotAdd(), false)
        ivAdd.visible(!item.isNotAdd(), false)
        // Matching is by identity, so an equal but distinct bean is not selected; a recycled
        // holder that last showed the selected chip is reset to grey.
        if (item === selectItem) {
            selectView = helper
            changeSelect(true, helper)
        } else if (helper === selectView) {
            selectView = null
            changeSelect(false, helper)
        }
        // Delete shows only for ids above zero in edit mode; since this runs at bind time,
        // toggling isEditMode affects only rows bound afterwards.
        ivDelete.visible(item.id > 0 && isEditMode)
        ivAdd.setOnNotDoubleClickListener {
            addListener?.invoke()
        }
        ivDelete.setOnNotDoubleClickListener {
            // layoutPosition is read at tap time, so it reflects moves since binding.
            deleteListener?.invoke(helper.layoutPosition, item)
        }
        tvName.setOnNotDoubleClickListener {
            // Selection only applies outside edit mode
            if (!isEditMode) {
                changeSelect(false, selectView)
                selectView = helper
                selectItem = item
                chooseListener?.invoke(item)
                changeSelect(true, selectView)
            }
        }
    }

    private fun changeSelect(select: Boolean, helper: BaseViewHolder?,) {
        if (null == helper) return

        val tvName = helper.getView<TextView>(R.id.name_tv)
        tvName.setTextColor(ColorUtils.getColor(if (select) R.color.red_fb4b42 else R.color.c595959))
        tvName.setBackgroundResource(if (select) R.drawable.shape_stroke_red_4 else R.drawable.shape_stroke_gray_4)
    }


}
