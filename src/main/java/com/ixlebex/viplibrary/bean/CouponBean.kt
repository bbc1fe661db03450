/*
 * Holds a coupon's amount, minimum spend and validity days, and derives display labels from them.
 */
package com.ixlebex.viplibrary.bean

import com.ixlebex.appframework_library.utils.StringUtils

data class CouponBean(
    /**
     * 优惠劵额度
     */
    var couponQuota: Float,
    /**
     * 满减
     */
    var useAmountLimit: Float,
    /**
     * 有效期 天
     */
    var validityTimeDay: String,
    var tag: String = ""
){

    /**
     * Recomputed on every read, so changes to useAmountLimit show up immediately.
     */
    val limitStr: String
        get() = "满${StringUtils.getFloatValue(useAmountLimit)}可用"

    val expiredStr: String
        get() = "有效期${validityTimeDay}天"
}
