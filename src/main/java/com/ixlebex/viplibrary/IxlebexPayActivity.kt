/*
 * Shows a purchase screen for one price item and runs payment through VipHelper.toPay. A price
 * item parsed from JSON fills the labels and sets whether the purchase auto-renews. Two check
 * boxes pick the pay channel. Listener callbacks dismiss the loading indicator, show a toast and
 * log an event. Auto-renewal purchases are also confirmed by polling the user info each time the
 * screen resumes. paySuccess() swaps the pay views for the success views, and back or the success
 * button returns RESULT_OK only after that.
 */
package com.ixlebex.viplibrary

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.ixlebex.appframework_library.BaseActivity
import com.ixlebex.appframework_library.expand.gone
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.utils.AppUtils
import com.ixlebex.appframework_library.utils.ToastUtils
import com.ixlebex.baselibrary.log.LogUploadUtil
import com.ixlebex.baselibrary.user.module.UserModule
import com.ixlebex.payment.JCPaymentListener
import com.ixlebex.servicelibrary.IxlebexServiceFactory
import com.ixlebex.viplibrary.VipHelper.PayChannel
import com.ixlebex.viplibrary.bean.PriceBean
import com.pelvalor.languagelibrary.LanguageCheckBox
import com.pelvalor.languagelibrary.LanguageTextView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class IxlebexPayActivity : BaseActivity() {

    /**
     * Parsed in initData; when it is still null there, the activity finishes.
     */
    private var priceBean: PriceBean? = null
    /**
     * Starts as ALIPAY, which stays the only choice for auto-renewal items because their WeChat
     * group is hidden.
     */
    var payChannel = PayChannel.ALIPAY
    private var isAutoRenewal = false
    /**
     * Set when the pay button is pressed, so the auto-renewal poll in onResume only runs after the
     * user has left for payment.
     */
    var has2Pay = false
    /**
     * Counts poll attempts. Being a field, it is not reset between resumes.
     */
    var timeIndex = 0
    /**
     * Maximum number of poll attempts, each made after a 3000 ms delay.
     */
    private val epollTimes = 4
    /**
     * Decides whether the result is RESULT_OK or RESULT_CANCELED when the screen closes.
     */
    private var paySuccess = false
    /**
     * Cancelled in onDestroy, which also stops any running poll loop.
     */
    private val pollScope = MainScope()

    override fun initData(savedInstanceState: Bundle?) {
        // Only the bundle key "price_bean" is read, as a JSON string. A missing key or bundle
        // leaves priceBean null.
        savedInstanceState?.let {
            it.getString("price_bean")?.let { priceStr ->
                priceBean = GsonUtils.fromJson(priceStr, PriceBean::class.java)
            }
        }
        if (priceBean == null) {
            finish()
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_ixlebex_pay
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        AppUtils.setStatusBarLightColor(
            this,
            ColorUtils.getColor(R.color.af_transparent)
        )
    }

    override fun doBusiness() {
        initEvent()
        priceBean?.run {
            isAutoRenewal = this.autoRenewal
            findViewById<LanguageTextView>(R.id.tv_price).text = this.salePrice.toString()
            findViewById<LanguageTextView>(R.id.tv_price_hint).text = this.title.toString()
            // Auto-renewal items hide the WeChat option.
            findViewById<Group>(R.id.group_wx).visible(!this.autoRenewal)
            // The hint is visible only when a promotion note has text.
            findViewById<LanguageTextView>(R.id.tv_zfb_hints).visible(!this.promotionNote.isNullOrBlank())
            findViewById<LanguageTextView>(R.id.tv_zfb_hints).text = this.promotionNote
        }
    }

    internal fun paySuccess() {
        paySuccess = true
        findViewById<Group>(R.id.group_pay).gone()
        findViewById<Group>(R.id.group_pay_success).visible()
        // Asks the login service, when present, to reload user info so membership state matches
        // the purchase.
        IxlebexServiceFactory.loginService?.freshUserInfo()
    }

    private fun initEvent() {
        findViewById<AppCompatImageView>(R.id.ic_back).setOnNotDoubleClickListener {
            finish()
        }

        // The two check boxes are kept opposite. Checking WeChat unchecks Alipay, whose listener
        // then sets WeChat checked again, which is already the case, so no loop occurs. Only a
        // checked box changes payChannel.
        findViewById<LanguageCheckBox>(R.id.cb_wx).setOnCheckedChangeListener { _, isChecked ->
            findViewById<LanguageCheckBox>(R.id.cb_zfb).isChecked = !isChecked
            if (isChecked) this.payChannel = PayChannel.WEIXIN
        }
        findViewById<LanguageCheckBox>(R.id.cb_zfb).setOnCheckedChangeListener { _, isChecked ->
            findViewById<LanguageCheckBox>(R.id.cb_wx).isChecked = !isChecked
            if (isChecked) this.payChannel = PayChannel.ALIPAY
        }
        findViewById<LanguageTextView>(R.id.btn_pay_success).setOnNotDoubleClickListener {
            setResult(if (paySuccess) RESULT_OK else RESULT_CANCELED)
            finish()
        }
        findViewById<LanguageTextView>(R.id.btn_pay).setOnNotDoubleClickListener {
            // The loading indicator stays up until a listener callback dismisses it. For
            // auto-renewal it may instead be handled by the poll in onResume.
            showLoading()
            priceBean?.run {
                // Keeps a reference to the item for the callbacks, where this means the listener.
                val bean = this
                has2Pay = true
                VipHelper.toPay(this@IxlebexPayActivity, this.id, this@IxlebexPayActivity.payChannel.id, object : JCPaymentListener {
                    override fun onAppNotInstall() {
                        dismissLoading()
                        ToastUtils.showToast("未安装${this@IxlebexPayActivity.payChannel.tag}")
                        IxlebexServiceFactory.buriedService?.saveEventData("vip_open_faild", true, hashMapOf(
                            "priceId" to bean.id.toString(),
                            "message" to "未安装${this@IxlebexPayActivity.payChannel.tag}"
                        ))
                    }

                    override fun onPayCancel(code: String, message: String) {
                        dismissLoading()
                        ToastUtils.showToast("取消支付")
                        IxlebexServiceFactory.buriedService?.saveEventData("vip_open_cancel", true, hashMapOf(
                            "priceId" to bean.id.toString(),
                            "message" to "取消支付"
                        ))
                    }

                    override fun onPayFail(code: String, message: String) {
                        dismissLoading()
                        ToastUtils.showToast(message)
                        uploadFailedMessage(message)
                        IxlebexServiceFactory.buriedService?.saveEventData("vip_open_faild", true, hashMapOf(
                            "priceId" to bean.id.toString(),
                            "message" to message
                        ))
                    }

                    override fun onPayStrValid(code: String, message: String) {
                        dismissLoading()
                        ToastUtils.showToast(message)
                        IxlebexServiceFactory.buriedService?.saveEventData("vip_open_faild", true, hashMapOf(
                            "priceId" to bean.id.toString(),
                            "message" to message
                        ))
                    }

                    override fun onPaySuccess() {
                        dismissLoading()
                        ToastUtils.showToast("支付成功")
                        paySuccess()

                        IxlebexServiceFactory.buriedService?.saveEventData("vip_open_success", true, hashMapOf(
                            "priceId" to bean.id.toString(),
                            "message" to "支付成功"
                        ))
                    }

                })
            }
        }
    }

    /**
     * Builds a line with the item id, the channel tag and the message, and uploads it to the VIP
     * log.
     */
    internal fun uploadFailedMessage(message: String) {
        val content = "商品id：${priceBean?.id}, 支付渠道：${payChannel.tag}, 失败信息：$message"
        LogUploadUtil.uploadVipLog(content)
    }

    override fun onBackPressed() {
        setResult(if (paySuccess) RESULT_OK else RESULT_CANCELED)
        super.onBackPressed()
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Any indicator left from the pay button is dismissed before a fresh one is shown for the
        // poll.
        if (isAutoRenewal && has2Pay) {
            dismissLoading()
            showLoading()
            // Poll the user info until auto-renewal is active or the attempts run out
            pollScope.launch {
                // timeIndex only advances inside the asynchronous callback. The loop therefore
                // ends after four answered polls, for example at 3, 6, 9 and 12 s, or earlier when
                // the scope is cancelled.
                while (timeIndex < epollTimes && isActive) {
                    delay(3000)
                    try {
                        IxlebexServiceFactory.loginService?.getUserInfo {
                            val module = GsonUtils.fromJson(it, UserModule::class.java)
                            if (module != null && module.autoRenewal) {
                                dismissLoading()
                                paySuccess()
                                ToastUtils.showToast("支付成功")
                                // Set past the limit, so after the increment below it is 6 and the
                                // loop stops.
                                timeIndex = epollTimes + 1
                                has2Pay = false
                            } else {
                                // A failure on the last attempt (index 3 of 0..3) gives up,
                                // uploads a failure log and closes the screen.
                                if (timeIndex == epollTimes - 1) {
                                    dismissLoading()
                                    ToastUtils.showToast("支付失败")
                                    uploadFailedMessage("连续订阅失败")
                                    finish()
                                    has2Pay = false
                                }
                            }
                            timeIndex++
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        pollScope.cancel()
        super.onDestroy()
    }

}
