/*
 * Parses a JSON payment string and sends it to Alipay or WeChat through a new JCPayment. It holds
 * one listener for the whole process, shared by all calls. Each call checks the string first and
 * reports bad input through onPayStrValid, then reads payChannel and credential. The
 * "agreementOrder" Alipay orders open their body as a URI instead of going through the SDK.
 */
package com.ixlebex.payment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import org.json.JSONObject

object JCPaymentApi {
    //region 提供统一方法去调用

    //提供JCPaymentListener接口，返回支付结果

    private var jcPaymentListener: JCPaymentListener? = null

    fun setJCPaymentListener(jcPaymentListener: JCPaymentListener) {
        this.jcPaymentListener = jcPaymentListener
    }

    fun getJCPaymentListener(): JCPaymentListener? {
        return jcPaymentListener
    }

    /**
     * Example: {"payChannel":"weixin","credential":{"appId":"a"}} goes to the weixin branch. Text
     * that is not valid JSON makes the JSONObject constructor throw, and this method does not
     * catch it.
     */
    fun payment(activity: Activity, jsonPayStr: String) {
        //"{"orderType": "", "payChannel": "", "credential": {}}
        //判断.

        if(jsonPayStr.isEmpty()) {
            jcPaymentListener?.onPayStrValid("-1", "传入的参数不合法")
            return
        }

        val root = JSONObject(jsonPayStr)
        // optString returns an empty string for a missing key, so a missing orderType ends in the
        // SDK branch.
        val orderType = root.optString("orderType")
        val payChannel = root.optString("payChannel")
        val credential = root.optJSONObject("credential")

        if(payChannel.isEmpty() || credential == null) {
            jcPaymentListener?.onPayStrValid("-1", "传入的参数不合法")
            return
        }

        val jcPayment = JCPayment()

        // The listener is copied now, so a later setJCPaymentListener does not affect this
        // payment.
        jcPayment.jcPaymentListener = jcPaymentListener

        // Any other channel value falls through with no callback.
        when (payChannel) {
            "alipay" -> {
                // 支付宝
                val body = credential.optString("body");
                if(body.isNotEmpty()) {
                    //判断支付宝支付渠道
                    if(orderType != null && orderType == "agreementOrder") {
                        //支付宝转成H5
                        openAlipayPayPage(activity, body)
                    } else {
                        jcPayment.alipay(activity, body)
                    }
                } else {
                    //un valid
                    jcPaymentListener?.onPayStrValid("-1", "支付宝支付参数不合法")
                }
            }
            "weixin" -> {
                //微信支付
                //parse wx obj
                val appId = credential.optString("appId")
                // Missing WeChat fields become empty strings and are passed on without checks.
                val nonceStr = credential.optString("nonceStr")
                val packageValue = credential.optString("packageValue")
                val partnerId = credential.optString("partnerId")
                val prepayId = credential.optString("prepayId")
                val sign = credential.optString("sign")
                val timeStamp = credential.optString("timeStamp")


                val payConfig = WXReqPayConfig()
                payConfig.appId = appId
                payConfig.nonceStr = nonceStr
                payConfig.packageValue = packageValue
                payConfig.partnerId = partnerId
                payConfig.prepayId = prepayId
                payConfig.sign = sign
                payConfig.timeStamp = timeStamp

                jcPayment.wxPay(activity, payConfig)
            }
        }
    }

    /**
     * Returns false when startActivity throws, for example when no app handles the URI. payment()
     * ignores this return value and makes no listener call in that case.
     */
    fun openAlipayPayPage(context: Activity, body: String): Boolean {
        return try {
            openUri(context, body)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private fun openUri(context: Activity, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        context.startActivity(intent)
    }

    //endregion
}
