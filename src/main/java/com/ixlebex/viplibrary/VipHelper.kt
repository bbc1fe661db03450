/*
 * Decides whether the current user, read from LoginDataEnum.userModule, counts as VIP, builds VIP
 * labels and renewal text, and starts purchase flows. Every time-based check goes through
 * isVipTrialExpired, which compares a deadline with the later of the device clock and a server
 * time string cached in preferences. A user may use VIP features if they are a real VIP, or if
 * they are overseas (the text is not simplified Chinese) and the trial deadline stored in
 * preferences has not passed. Purchases either open IxlebexPayActivity and refresh the caller on
 * success, or request an order from VipService and hand its body to JCPaymentApi.
 */
package com.ixlebex.viplibrary

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.ixlebex.appframework_library.BaseRootActivity
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.ixlebex.appframework_library.dialog.CustomDialog
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.login.LoginActivityConfig
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.baselibrary.IxlebexGlobal
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.payment.JCPaymentApi
import com.ixlebex.payment.JCPaymentListener
import com.ixlebex.utiliylibray.util.any2Json
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.ixlebex.viplibrary.bean.CouponBean
import com.ixlebex.viplibrary.bean.PriceBean
import com.ixlebex.viplibrary.repository.VipRepository
import com.ixlebex.viplibrary.service.VipService
import com.pelvalor.languagelibrary.utils.TextHookUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object VipHelper {

    enum class VipPeriodUnit{
        MONTHS,YEARS;
    }

    /**
     * id is the channel code and tag is a display label.
     */
    enum class PayChannel(val id:String,val tag:String){
        ALIPAY("ALIPAY","支付宝"),
        WEIXIN("WEIXIN","微信"),
        APPLE("APPLE","apple pay"),
    }

    /**
     * Returns the server's vipValid flag, except when the device is offline and both timestamps
     * are set; then a passed expireAt overrides the flag. Example: vipValid true, offline,
     * expireAt already passed gives false, while the same user online gives true.
     */
    fun isCurrentUserVip(): Boolean {
        val userModule = LoginDataEnum.userModule ?: return false
        val vipValid = userModule.vipValid
        if (vipValid) {
            //网络未连接，校验vip有效性
            if (!NetworkUtils.isConnected()) {
                if (userModule.startTime > 0 && userModule.expireAt > 0) {
                    if (isVipTrialExpired(Date(userModule.expireAt))) {//vip体验期过期
                        return false
                    }
                }
            }
        }
        return vipValid
    }

    /**
     * 是否是订阅用户
     */
    fun isCurrentSubscriptionMember():Boolean{
        // A subscription member is a VIP whose userModule has autoRenewal set.
        val currentUserVip = isCurrentUserVip()
        if (currentUserVip){
            val userModule = LoginDataEnum.userModule
            if (userModule != null && userModule.autoRenewal){
               return true
            }
        }
        return false
    }

    //是否是过期会员
    fun isVipExpired(): Boolean {
        val userModule = LoginDataEnum.userModule ?: return false
        // Counts as expired only if a VIP period was ever recorded (both timestamps above zero)
        // and either the server marks it invalid or expireAt has passed. It returns false when
        // there is no user or the timestamps are zero.
        return userModule.startTime > 0 && userModule.expireAt > 0 && (!userModule.vipValid || isVipTrialExpired(Date(userModule.expireAt)))

    }

    //是否是海外地区
    fun isOverSea(): Boolean {
        return TextHookUtil.getInstance().isSimpleChinese().not();
    }

    //是否拥有体验期的资格
    fun isTrialAvail(): Boolean {
        // The trial is available until the time stored under "time_item_expired_time", or until
        // the built-in fallback time when that key is absent.
        return !isVipTrialExpired(getExpiredTime());
    }


    fun getUserVipName(): String{
        // Compares vip_period_unit with the enum names, so any other unit gets the generic label.
        // A missing user or unit yields an empty string.
        return LoginDataEnum.userModule?.vip_period_unit?.let { unit ->
            if (unit == VipPeriodUnit.MONTHS.name){
                if (LoginDataEnum.userModule?.autoRenewal == true){
                    "连续包月会员"
                }else{
                    "月卡会员"
                }
            }else if (unit == VipPeriodUnit.YEARS.name){
                if (LoginDataEnum.userModule?.autoRenewal == true){
                    "连续包年会员"
                }else{
                    "年卡会员"
                }
            }else{
                "会员"
            }
        } ?: ""
    }


    fun getUserCouponByVip(listener: (MutableList<CouponBean>?) -> Unit){
        val currentUserVip = isCurrentUserVip()
        if (currentUserVip){
            VipRepository.getVipPackageDTO {
                // Picks the first price whose autoRenewal matches the user's and whose
                // autoRenewalUnit or durationUnit equals the user's period unit. It passes that
                // price's coupons, or null when nothing matches. For non-VIP users the listener is
                // never called.
                listener(it?.vipPackageDTO?.prices?.firstOrNull { p->
                    p?.autoRenewal == LoginDataEnum.userModule?.autoRenewal
                            && (p?.autoRenewalUnit == LoginDataEnum.userModule?.vip_period_unit
                            || p?.durationUnit == LoginDataEnum.userModule?.vip_period_unit)
                }?.coupons)
            }
        }
    }

    //获取vip的续费提示
    fun getUserVipRenewTips(): String{
        val userModule = LoginDataEnum.userModule ?: return ""
        // The date uses the default locale and time zone, and the suffix depends on autoRenewal.
        return SimpleDateFormat("yyyy-MM-dd").format(Date(userModule.expireAt)) + if (userModule.autoRenewal) "自动续费" else "到期"
    }

    //能否使用vip的校验--主要是业务打印
    fun canPrintWithVip(templateModuleLocal: TemplateModuleLocal): Boolean{
        // Printing is allowed when the template has no VIP element; otherwise the same rule as
        // canUseVipFunc() applies.
        return !templateModuleLocal.hasVipElement() || isCurrentUserVip() || ((isOverSea() && isTrialAvail()))
    }


    //购买页面
    fun toPayPage(context:BaseRootActivity, priceBean:PriceBean?){
        // A null priceBean does nothing.
        priceBean?.run {
            val intent = Intent(context, IxlebexPayActivity::class.java)
            // The price travels to the pay screen as JSON under "price_bean".
            intent.putExtra("price_bean", any2Json(this))
            context.start2GetResult(intent) { resultCode : Int, _ ->
                if (resultCode == Activity.RESULT_OK) {
                    //刷新界面
                    context.reInitViewByVip()
                }
            }
        }
    }

    fun toPay(activity: Activity, vipPriceId:Int, payChannel: String, payListener: JCPaymentListener){
        //设置监听
        JCPaymentApi.setJCPaymentListener(payListener)
        VipService.payVipOrder(vipPriceId, payChannel, object : com.ixlebex.appframework_library.listener.JCTResponseListener<String> {
            override fun onError(message: String) {
                // Both request errors and an empty order body report failure with code "-1".
                JCPaymentApi.getJCPaymentListener()?.onPayFail("-1", message)
            }

            override fun onSuccess(body: String) {
                if (body.isNotEmpty()) {
                    // The non-empty response body is used directly as the payment payload.
                    JCPaymentApi.payment(activity, body);
                } else {
                    JCPaymentApi.getJCPaymentListener()?.onPayFail("-1", "请求支付失败")
                }
            }
        })
    }

    //判断当前是否拥有vip功能 前置： 会先校验是否是vip用户，然后再校验是否有体验期资格
    fun canUseVipFunc(): Boolean{
        return isCurrentUserVip() || (isOverSea() && isTrialAvail())
    }

    //判断当前是否拥有vip功能 前置： 会先校验是否是vip用户，然后再校验是否有体验期资格
    fun canUseVipFunc(context: AppCompatActivity, listener: (Boolean)->Unit){
        // Gives the same verdict as canUseVipFunc() through a callback. Only domestic non-VIP
        // users also see the need-VIP dialog; overseas users with no trial get false silently.
        val currentUserVip = isCurrentUserVip()
        if (currentUserVip){
            listener(true)
        }else{
            if (isOverSea()){
                if (isTrialAvail()){
                    listener(true)
                }else{
                    listener(false)
                }
            }else{
                listener(false)
                showNeedVipDialog(context)
            }
        }
    }

    fun showNeedVipDialog(context: AppCompatActivity){
        // Logged-in users get the check dialog. Otherwise the pay dialog opens together with a
        // login prompt: confirming dispatches a LeMessage of type 1 carrying LoginActivityConfig,
        // and declining closes the VIP dialog.
        if (LoginDataEnum.isLogin()){
            VipDialog.showVipCheckDialog(context)
        }else{
            VipDialog.showVipPayDialog(context)
            CustomDialog.showRedButtonDialog(context,
                "您正在使用VIP资源，请先登录",
                "",
                "app00030",
                "app01108"
            ) {
                if (it) {
                    LeMessageManager.getInstance().dispatchMessage(
                        LeMessage(
                            1,
                            LoginActivityConfig(context)
                        )
                    )
                } else {
                    VipDialog.closeVipDialogIfShow()
                }
            }
        }
    }






    /**
     * "Now" is the later of the device clock and the cached GMT time string, so setting the device
     * clock back cannot push "now" before the cached time. A missing or unparsable cached value is
     * caught, and the device clock alone is used.
     */
    private fun isVipTrialExpired(timeExpired: Date): Boolean{
        var dateNt = Date()
        val dateString = PreferencesUtils.getString("tag_current_time", "")
        val formatter = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US)
        formatter.timeZone = TimeZone.getTimeZone("gmt")
        try {
            val parseDate = formatter.parse(dateString)
            if (parseDate.after(dateNt)) {
                dateNt = parseDate
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return dateNt.after(timeExpired)
    }

    private fun getExpiredTime(): Date{
        // Parsed with the default locale; the fallback string is used when the key is absent.
        return SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").parse(PreferencesUtils.getString("time_item_expired_time", "2022年3月1日 00:00:00"))
    }

    fun isStoreExpired(): Boolean{
        return isVipTrialExpired(getStoreExpiredTime());
    }

    fun checkStoreExpired(context:Activity, action:(()->Unit)?=null){
        // The update dialog appears only when the store deadline has passed and the user is not
        // VIP, and in that case action is not invoked.
        if (isStoreExpired() && !isCurrentUserVip()){
            CustomDialog.showRedButtonDialog(
                context,
                "app01439",
                "限时免费体验已结束，为保证您的正常使用，请更新App到最新版本。",
                "不用了",
                "更新"
            ) { clickYes ->
                if (clickYes) {
                    // Confirming opens the app market through IxlebexGlobal.
                    IxlebexGlobal.gotoMarket(context)
                }
            }
        }else{
            action?.invoke()
        }


    }

    /**
     * Same parsing as getExpiredTime, but reads the "store_expired_time" key.
     */
    private fun getStoreExpiredTime(): Date{
        return SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").parse(PreferencesUtils.getString("store_expired_time", "2022年3月1日 00:00:00"))
    }

    fun toUnsubscribe(){
    }

}
