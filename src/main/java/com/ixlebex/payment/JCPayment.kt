/*
 * Starts a payment through either the WeChat open SDK or the Alipay SDK and reports the outcome to
 * jcPaymentListener. The WeChat path checks that WeChat is installed, registers the app id, copies
 * the config into a PayReq and sends it. The Alipay path checks that some app handles the alipays
 * scheme and runs PayTask on a new worker thread. The result map is then posted to mHandler, which
 * turns the status into a success or failure callback. The listener is read when each event
 * happens, so it must be assigned before either pay method is called.
 */
package com.ixlebex.payment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class JCPayment {
    /**
     * The message type the worker thread sets on the Alipay result, so handleMessage can pick the
     * branch.
     */
    private val SDK_PAY_FLAG = 1
    private val SDK_AUTH_FLAG = 2
    var jcPaymentListener: JCPaymentListener? = null
    //region 微信支付配置文件 -----------------------------------------------------
    private var mWxApi: IWXAPI? = null

    fun wxPay(activity: Activity, reqPay: WXReqPayConfig) {
        //判空
        mWxApi = WXAPIFactory.createWXAPI(activity, null)
        // The install check comes before registerApp, so nothing is registered when WeChat is
        // missing.
        val appInstalled = mWxApi?.isWXAppInstalled()!!
        if(!appInstalled) {
            jcPaymentListener?.onAppNotInstall()
            return
        }
        mWxApi?.registerApp(reqPay.appId)
        val request = PayReq()
        request.appId = reqPay.appId
        request.partnerId = reqPay.partnerId
        request.prepayId =  reqPay.prepayId
        request.nonceStr = reqPay.nonceStr
        request.timeStamp = reqPay.timeStamp
        request.packageValue = reqPay.packageValue
        request.sign = reqPay.sign
        // After sendReq this method makes no listener call, so only the missing-app case reaches
        // the listener from here.
        mWxApi?.sendReq(request)
    }
    //endregion 微信支付配置文件 end------------------------------------------------

    //region 阿里支付配置
    private val mHandler = @SuppressLint("HandlerLeak")
    /**
     * With no Looper argument, the Handler is bound to the thread that built this JCPayment, so
     * listener callbacks run there and not on the pay thread.
     */
    object : Handler() {
        override fun handleMessage(msg: Message?) {
            when (msg?.what) {
                SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val resultMap: Map<String, String> = msg?.obj as Map<String, String>
                    val payResult = PayResult(resultMap)
                    val resultInfo = payResult.result
                    // Every status other than the success one goes to onPayFail, so a cancel is
                    // reported there too, because onPayCancel is never called in this class.
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        jcPaymentListener?.onPaySuccess()
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        jcPaymentListener?.onPayFail(resultStatus, resultInfo)
                    }
                }
                // Auth results are accepted but ignored.
                SDK_AUTH_FLAG -> {}
            }
        }
    }


    //region 支付宝支付接入

    fun alipay(activity: Activity, alipayUrl: String) {
        val checkIsInstall = checkAliPayInstalled(activity)
        if (!checkIsInstall) {
            jcPaymentListener?.onAppNotInstall()
            return
        }
        // payV2 blocks until the user finishes, so it runs on its own thread and hands back its
        // result only through mHandler.
        val payRunnable = Runnable {
            // 构造PayTask 对象   //支付宝支付条独立线程执行
            val alipay = PayTask(activity)
            //调用支付接口，获取支付结果
            val result: Map<String, String> = alipay.payV2(alipayUrl, true)
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    private fun checkAliPayInstalled(activity: Activity): Boolean {
        //alipays://platformapi/startApp
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // A null result means no installed activity handles the alipays URI, which is treated as
        // Alipay not installed.
        return intent.resolveActivity(activity.packageManager) != null
    }
    //endregion
}
