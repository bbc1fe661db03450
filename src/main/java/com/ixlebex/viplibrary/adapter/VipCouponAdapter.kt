/*
 * Binds each CouponBean to a coupon card showing its amount, limit text and expiry text. The top
 * and bottom backgrounds switch to the yellow variants when VipHelper reports the current user as
 * VIP. A badge shows the coupon tag, and only the last card gets a trailing margin.
 */
package com.ixlebex.viplibrary.adapter

import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixlebex.appframework_library.expand.marginEnd
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.utils.StringUtils
import com.ixlebex.viplibrary.R
import com.ixlebex.viplibrary.VipHelper
import com.ixlebex.viplibrary.bean.CouponBean

class VipCouponAdapter(data: ArrayList<CouponBean>) :
    BaseQuickAdapter<CouponBean, BaseViewHolder>(R.layout.item_vip_coupon, data) {
    override fun convert(helper: BaseViewHolder, item: CouponBean) {
        helper.setText(R.id.tv_coupon_price, StringUtils.getFloatValue(item.couponQuota))
        helper.setText(R.id.tv_coupon_des, item.limitStr)
        helper.setText(R.id.tv_coupon_expired, item.expiredStr)
        // Each getView step ends with ?: return, so a missing view stops the rest of this binding,
        // including the margin set below.
        helper.getView<ViewGroup>(R.id.coupon_top_layout)?.setBackgroundResource(
            if (VipHelper.isCurrentUserVip())
                R.mipmap.bg_vip_coupon_item_top_yellow
            else
                R.mipmap.bg_vip_coupon_item_top
        ) ?: return
        helper.getView<TextView>(R.id.tv_coupon_expired)?.setBackgroundResource(
            if (VipHelper.isCurrentUserVip())
                R.mipmap.bg_vip_coupon_item_bottom_yellow
            else
                R.mipmap.bg_vip_coupon_item_bottom
        ) ?: return
        helper.getView<TextView>(R.id.tv_coupon_badge)?.apply {
            visible(!item.tag.isNullOrBlank())
            text = item.tag
        } ?: return
        // Rows other than the last are reset to 0 because a recycled holder may still carry the
        // 16dp margin from an earlier last position.
        helper.itemView.marginEnd(if (data.size - 1 == helper.layoutPosition) SizeUtils.dp2px(16f) else 0)

    }
}
