/*
 * A RecyclerView adapter for store categories, each drawn as an icon and name inside a rounded
 * chip, with one chip selected at a time. The chosen bean is kept in selectItem and its holder in
 * selectView, and both binding and taps go through changeSelect, which restyles a chip and, when
 * selecting, reports the bean to listener.
 */
package com.ixlebex.module.goods.components

import android.content.res.ColorStateList
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.showImage
import com.ixlebex.module.goods.R
import com.ixlebex.module.goods.repository.StoreCategoryBean

class UserCategoryAdapter(data: ArrayList<StoreCategoryBean>) :
    BaseQuickAdapter<StoreCategoryBean, BaseViewHolder>(R.layout.item_goods_user_category, data){

    var selectView: BaseViewHolder? = null
    private var selectItem: StoreCategoryBean? = null
    var listener: ((StoreCategoryBean) -> Unit)? = null
    override fun convert(helper: BaseViewHolder, item: StoreCategoryBean) {
        val cgLayout = helper.getView<ViewGroup>(R.id.cg_layout)
        val ivIcon = helper.getView<ImageView>(R.id.iv_icon)
        helper.getView<TextView>(R.id.tv_name).text = item.name
        ivIcon.showImage(item.iconUrl)

        // Selection is restored by comparing items. Since changeSelect notifies whenever
        // isSelect is true, a rebind of the selected item fires listener again.
        if (selectItem == item) selectView = helper
        // This runs for every row, so a recycled holder now showing an unselected item is reset to
        // the white style; the match uses equals rather than identity.
        changeSelect(selectItem == item, helper, item)
        cgLayout.setOnNotDoubleClickListener {
            // The previous chip is cleared without notifying, then the tapped one is selected;
            // tapping the chip already selected clears and reselects it, so listener fires again.
            changeSelect(false, selectView, item)

            selectView = helper
            selectItem = item

            changeSelect(true, selectView, item)
        }
    }


    private fun changeSelect(isSelect: Boolean, helper: BaseViewHolder?, item: StoreCategoryBean) {
        if (helper != null) {
            if (isSelect) {
                helper.layoutPosition
                listener?.invoke(item)
            }

            helper.getView<ViewGroup>(R.id.cg_layout).setBackgroundResource(if (isSelect) R.drawable.shape_red_20 else R.drawable.shape_white_20)
            val iconTv = helper.getView<ImageView>(R.id.iv_icon)
            // The selected chip gets a white icon tint; null removes the tint so the loaded image
            // keeps its own colours.
            iconTv.imageTintList = if (isSelect) ColorStateList.valueOf(0xffffffff.toInt()) else null
            helper.getView<TextView>(R.id.tv_name).setTextColor(ColorUtils.getColor(if (isSelect) R.color.white else R.color.c595959))
        }
    }
}
