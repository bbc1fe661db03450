package com.ixlebex.payment

/**
 * 与JSON传入相对应
 */
data class WXReqPayConfig(
  var appId: String? = "",//自己的APPID
  var partnerId: String? = "",//商户号
  var prepayId: String? = "",//预支付交易会话ID
  var nonceStr: String? = "",//随机串
  var timeStamp: String? = "",//时间戳
  var packageValue: String? = "",//扩展字段
  var sign: String? = ""//签名
)
