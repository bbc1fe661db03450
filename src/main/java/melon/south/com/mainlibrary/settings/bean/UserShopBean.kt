package melon.south.com.mainlibrary.settings.bean

/**
 * CraftDescription:购物管理
 *
 * @param user_integral 用户积分
 * @param user_coupon_count 用户优惠券数量
 * @param order_wait_pay_count 待付款订单数量
 * @param order_wait_ship 已付款待发货
 * @param order_wait_receipt_count 待收货订单数量
 */
data class UserShopBean constructor(
    var user_coupon_count: Int = 0,
    var user_integral: Int = 0,
    var order_wait_pay_count: Int = 0,
    var order_wait_receipt_count: Int = 0,
    var order_wait_ship: Int = 0
)
