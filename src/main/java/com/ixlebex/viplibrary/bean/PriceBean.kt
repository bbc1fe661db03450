/*
 * Describes a purchasable price plan: original and sale prices, renewal and duration settings,
 * optional coupons, and promotion and recommendation texts.
 */
package com.ixlebex.viplibrary.bean

data class PriceBean(
    val id: Int,
    /**
     * 原价
     */
    val originalPrice: Float,
    /**
     * 现价
     */
    val salePrice: Float,
    val title: String,
    var isRecommended: Boolean = false,
    var autoRenewal: Boolean = false,
    var autoRenewalUnit: String = "",
    var duration: Long = 1,
    var durationUnit: String = "",
    var coupons: MutableList<CouponBean>? = null,
    /**
     * 推广文案
     */
    var promotionNote: String = "",
    /**
     * 推荐文案
     */
    var recommendNote: String = ""
){
    /**
     * True when either unit equals "Years" ignoring case; for example, durationUnit "years" with
     * an empty autoRenewalUnit gives true.
     */
    fun isAnnual():Boolean{
        return "Years".equals(autoRenewalUnit, true) || "Years".equals(durationUnit, true)
    }
}
