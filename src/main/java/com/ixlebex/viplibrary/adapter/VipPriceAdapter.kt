/*
 * Shows purchase options as selectable price cards and tracks the selected card through the holder
 * stored in selectView. Binding selects a recommended item, and a click moves the selection. Each
 * selection pushes that item's coupons into the linked VipCouponAdapter and reports the item to
 * the listener, so both must be set before binding. getSelectItem maps the stored holder back to
 * its data row.
 */
package com.ixlebex.viplibrary.adapter

import android.graphics.Paint
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixlebex.appframework_library.expand.marginEnd
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.utils.StringUtils
import com.ixlebex.viplibrary.R
import com.ixlebex.viplibrary.bean.PriceBean

class VipPriceAdapter(data: ArrayList<PriceBean>) :
    BaseQuickAdapter<PriceBean, BaseViewHolder>(R.layout.item_vip_price, data) {
    /**
     * Holds the selected card's holder rather than the item, and getSelectItem reads its
     * layoutPosition.
     */
    var selectView: BaseViewHolder? = null

    private var vipCouponAdapter: VipCouponAdapter? = null

    private var listener: ((PriceBean) -> Unit)? = null

    fun setVipCouponAdapter(vipCouponAdapter: VipCouponAdapter) {
        this.vipCouponAdapter = vipCouponAdapter
    }

    fun setListener(listener: (PriceBean) -> Unit) {
        this.listener = listener
    }

    override fun convert(helper: BaseViewHolder, item: PriceBean) {
        helper.setText(R.id.tv_price_name, item.title)
        helper.setText(R.id.tv_price_discount, StringUtils.getFloatValue(item.salePrice))
        helper.setText(R.id.tv_const, "原价¥${StringUtils.getFloatValue(item.originalPrice)}")
        // The strike-through flag is OR-ed in, so repeated binds of a recycled view leave it set
        // only once.
        helper.getView<TextView>(R.id.tv_const)?.apply {
            paintFlags =
                paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } ?: return
        helper.getView<TextView>(R.id.tv_badge)?.apply {
            visible(item.isRecommended, false)
            text = item.recommendNote
        } ?: return

        helper.getView<TextView>(R.id.tv_discount_per)?.apply {
            visible(item.isAnnual())
            // Gives the monthly equivalent for annual plans: a salePrice of 360 becomes 360 / 12 =
            // 30, formatted to two decimals.
            text = "¥" + NumberUtils.format(item.salePrice / 12f, 2) + "/月"
        } ?: return

        // Recommended rows claim the selection when bound, so if several are recommended, the last
        // one bound wins.
        if (item.isRecommended) selectView = helper

        changeSelect(selectView == helper, helper, item)

        helper.getView<ViewGroup>(R.id.price_container)?.apply {
            setOnNotDoubleClickListener {
                // The old holder is repainted as unselected first, and because isSelected is false
                // the item argument is not used there.
                changeSelect(false, selectView, item)
                selectView = helper
                changeSelect(true, selectView, item)
            }
        }

        helper.itemView.marginEnd(if (data.size - 1 == helper.layoutPosition) SizeUtils.dp2px(16f) else 0)
    }

    private fun changeSelect(isSelected: Boolean, helper: BaseViewHolder?, item: PriceBean) {
        helper?.getView<TextView>(R.id.tv_const)?.apply {
            setTextColor(ColorUtils.getColor(if (isSelected) R.color.red_fb4b42 else R.color.af_cbfbfbf))
        }
        helper?.getView<TextView>(R.id.tv_discount_per)?.apply {
            setTextColor(ColorUtils.getColor(if (isSelected) R.color.red_fb4b42 else R.color.af_cbfbfbf))
        }
        helper?.getView<ViewGroup>(R.id.price_container)
            ?.apply { setBackgroundResource(if (isSelected) R.drawable.shape_red_10 else R.drawable.shape_gray_10) }

        // Only a selection swaps coupons and calls the listener, so binding an already selected
        // row triggers both again.
        if (isSelected) {
            // 更换优惠券数据
            vipCouponAdapter?.setNewData(item.coupons)
            listener?.invoke(item)
        }
    }

    fun getSelectItem(): PriceBean? {
        return try {
            // With no stored holder this falls back to the first row, and empty data or an
            // out-of-range position is caught and yields null.
            var priceBean: PriceBean? = if (selectView == null) null else data[selectView?.layoutPosition!!]
            if (priceBean == null) priceBean = data[0]
            priceBean
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
