/*
 * Builds the VIP screen, which shows the user's VIP state, the price packages, coupons, font
 * samples and function list, and opens payment, renewal, unsubscribe, coupon and policy pages.
 * doBusiness runs the setup in a fixed order: it registers for login changes, wires the click
 * handlers, attaches the four adapters, styles the header and then loads package data.
 * updateVipStatus runs again whenever login state changes or reInitViewByVip fires, so every view
 * it touches is set explicitly on each run. The login listener registered in doBusiness is removed
 * again in onDestroy.
 */
package com.ixlebex.viplibrary

import android.os.Bundle
import android.view.View
import android.widget.Space
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.ixlebex.appframework_library.BaseActivity
import com.ixlebex.appframework_library.expand.gone
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.showCircleImage
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.utils.AppUtils
import com.ixlebex.appframework_library.utils.ToastUtils
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.servicelibrary.IxlebexServiceFactory
import com.ixlebex.viplibrary.adapter.VipCouponAdapter
import com.ixlebex.viplibrary.adapter.VipFontAdapter
import com.ixlebex.viplibrary.adapter.VipFuncAdapter
import com.ixlebex.viplibrary.adapter.VipPriceAdapter
import com.ixlebex.viplibrary.repository.VipRepository
import com.pelvalor.languagelibrary.LanguageTextView
import kotlinx.coroutines.launch

/**
 * Implements LoginStatusChangeListener so that LoginDataEnum can call loginStatusChange on this
 * activity after it is registered.
 */
class VipActivity: BaseActivity(), LoginDataEnum.LoginStatusChangeListener {

    /**
     * The adapters start empty. getVipData fills the price, font and function adapters, and
     * freshCouponByUserVip fills the coupon adapter.
     */
    var priceAdapter: VipPriceAdapter = VipPriceAdapter(ArrayList())
    var couponAdapter: VipCouponAdapter = VipCouponAdapter(ArrayList())
    var fontAdapter: VipFontAdapter = VipFontAdapter(ArrayList())
    var funcAdapter: VipFuncAdapter = VipFuncAdapter(ArrayList())

    override fun bindLayout(): Int {
        return R.layout.activity_vip
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        AppUtils.setStatusBarLightColor(this, ColorUtils.getColor(R.color.af_transparent),false)
    }

    override fun doBusiness() {
        // Paired with unregisterChange in onDestroy, so the listener stays registered only for the
        // activity's lifetime.
        LoginDataEnum.registerChange(this)

        initEvent()
        // initList attaches the adapters before updateVipStatus and getVipData run, so coupon and
        // package data always go into adapters that are already bound to their lists.
        initList()
        updateVipStatus()
        getVipData()
    }

    private fun initEvent() {
        //返回
        findViewById<AppCompatImageView>(R.id.ic_back).setOnNotDoubleClickListener {
            finish()
        }

        //立即续费
        findViewById<LanguageTextView>(R.id.btn_renew).setOnNotDoubleClickListener {
            VipDialog.showVipRenewDialog(this)
        }

        //立即开通
        findViewById<LanguageTextView>(R.id.btn_pay).setOnNotDoubleClickListener {
            // When getSelectItem returns null, tapping does nothing: there is no payment page and
            // no tracking event.
            priceAdapter.getSelectItem()?.let {
                VipHelper.toPayPage(this,it)
                // The tracking event carries the selected price id as a string. If there is no
                // buried-event service, the event is skipped.
                IxlebexServiceFactory.getBuriedService()?.saveEventData("vip_open_click", true, hashMapOf<String, String>(Pair("priceId", it.id.toString())))
            }
        }

        //优惠券
        findViewById<LanguageTextView>(R.id.tv_coupon).setOnNotDoubleClickListener {
            VipDialog.showCouponExplainDialog(this)
        }

        //取消订阅
        findViewById<LanguageTextView>(R.id.btn_cancel_subscribe).setOnNotDoubleClickListener {
            VipDialog.showUnsubscribeDialog(this)
        }

        //隐私政策
        findViewById<LanguageTextView>(R.id.tv_privacy).setOnNotDoubleClickListener {
            VipDialog.toVipPrivacy(this)
        }

        //自动续费服务协议
        findViewById<LanguageTextView>(R.id.tv_autopay).setOnNotDoubleClickListener {
            VipDialog.toVipAutoPayPrivacy(this)
        }

        // While logged out, the pay button is disabled and drawn at half opacity. updateVipStatus
        // sets the same two values again after a login change.
        findViewById<LanguageTextView>(R.id.btn_pay).isEnabled = LoginDataEnum.isLogin
        findViewById<LanguageTextView>(R.id.btn_pay).alpha = if(LoginDataEnum.isLogin) 1f else 0.5f

        couponAdapter.setOnItemClickListener { _,_,_ ->
            VipDialog.toShop(this)
        }

        // When the price adapter reports a price, the coupon list and its label are shown. The
        // auto-renew hint is visible only when that price has autoRenewal set.
        priceAdapter.setListener{
            findViewById<RecyclerView>(R.id.coupon_list).visible()
            findViewById<LanguageTextView>(R.id.tv_coupon).visible()
            findViewById<LanguageTextView>(R.id.tv_autopay_hints).visible(it.autoRenewal)
        }
    }

    private fun initList() {
        findViewById<RecyclerView>(R.id.price_list).adapter = priceAdapter

        findViewById<RecyclerView>(R.id.coupon_list).adapter = couponAdapter

        findViewById<RecyclerView>(R.id.font_list).adapter = fontAdapter

        findViewById<RecyclerView>(R.id.func_list).adapter = funcAdapter

        // The price adapter receives the coupon adapter itself, not a copy of its data.
        priceAdapter.setVipCouponAdapter(couponAdapter)
    }

    private fun getVipData() {
        // Loading is dismissed in both the success and the failure branch of the package callback.
        showLoading()
        lifecycleScope.launch {
            // The package request is only made inside the callback of the user-info refresh, so it
            // runs after that refresh answers.
            IxlebexServiceFactory.getLoginService()?.freshUserInfo { userModuleJson ->
                VipRepository.getVipPackageDTO { vipPackageDTO ->
                    if (vipPackageDTO==null){
                        ToastUtils.showToast("获取vip详情信息失败")
                    }else{
                        priceAdapter.setNewData(vipPackageDTO.vipPackageDTO.prices)
                        fontAdapter.setNewData(vipPackageDTO.fontExhibitionUrl)
                        funcAdapter.setNewData(vipPackageDTO.functionList)
                    }
                    dismissLoading()
                }
            }
        }
    }

    /**
     * Shows the coupon list and its label, then replaces the coupon adapter's data with whatever
     * coupons the callback returns.
     */
    private fun freshCouponByUserVip() {
        VipHelper.getUserCouponByVip { coupons ->
            findViewById<RecyclerView>(R.id.coupon_list).visible()
            findViewById<LanguageTextView>(R.id.tv_coupon).visible()
            couponAdapter.setNewData(coupons)
        }
    }

    private fun updateVipStatus() {
        // The default avatar is set before loginCheck, so it stays in place if the block does not
        // run.
        findViewById<AppCompatImageView>(R.id.user_avatar).showCircleImage(R.mipmap.ic_user_default)
        LoginDataEnum.loginCheck(this) {
            val isUserVip = VipHelper.isCurrentUserVip()

            val vipTextColor = ColorUtils.getColor(if(isUserVip) R.color.yellow_78430e else R.color.white)
            findViewById<AppCompatImageView>(R.id.user_avatar).showCircleImage(R.mipmap.ic_user)

            //续费按钮
            findViewById<LanguageTextView>(R.id.btn_renew).visible(VipHelper.isCurrentUserVip() && !VipHelper.isCurrentSubscriptionMember())

            //取消自动续费
            findViewById<LanguageTextView>(R.id.btn_cancel_subscribe).gone()

            // The pay layout, price list and bottom spacer are shown only to users who are not
            // VIPs.
            findViewById<ConstraintLayout>(R.id.vip_pay_layout).visible(!isUserVip)

            findViewById<RecyclerView>(R.id.price_list).visible(!isUserVip)

            // 优惠券显隐

            freshCouponByUserVip()

            findViewById<Space>(R.id.bottom_space).visible(!isUserVip)

            // Both top containers use one colour pair: c232325 for a VIP and red_fb4b42 otherwise.
            findViewById<ConstraintLayout>(R.id.top_layout).setBackgroundColor(
                ColorUtils.getColor(if (isUserVip) R.color.c232325 else R.color.red_fb4b42))

            findViewById<ConstraintLayout>(R.id.user_container).setBackgroundColor(
                ColorUtils.getColor(if (isUserVip) R.color.c232325 else R.color.red_fb4b42))

            findViewById<ConstraintLayout>(R.id.user_layout).setBackgroundResource(
                if (isUserVip) R.mipmap.bg_vip_user_info_yellow else R.mipmap.bg_vip_user_info_red
            )

            findViewById<LanguageTextView>(R.id.user_id).setTextColor(vipTextColor)
            findViewById<LanguageTextView>(R.id.vip_status).setTextColor(vipTextColor)
            // Passing 0 as the start drawable removes the VIP tag icon for non-VIP users.
            findViewById<LanguageTextView>(R.id.vip_status).setCompoundDrawablesRelativeWithIntrinsicBounds(
                if(isUserVip) R.mipmap.ic_vip_tag_enable else 0,0,0,0)
            findViewById<LanguageTextView>(R.id.vip_info).setTextColor(vipTextColor)

            findViewById<LanguageTextView>(R.id.user_id).text = "UID：${LoginDataEnum.getDisplayUID()}"
            // There are three cases: a VIP sees their VIP name, an expired user sees the expired
            // message, and anyone else sees the not-yet-opened message.
            findViewById<LanguageTextView>(R.id.vip_status).text = if(isUserVip) VipHelper.getUserVipName() else if (VipHelper.isVipExpired()) "您的VIP会员已过期" else "您尚未开通VIP会员"
            findViewById<LanguageTextView>(R.id.vip_info).text = if(isUserVip) VipHelper.getUserVipRenewTips() else "开通会员享受超多专属特权"

            findViewById<LanguageTextView>(R.id.btn_pay).isEnabled = LoginDataEnum.isLogin
            findViewById<LanguageTextView>(R.id.btn_pay).alpha = if(LoginDataEnum.isLogin) 1f else 0.5f

            // The pay button says renew when the VIP has expired and open otherwise, even though
            // the button's action is the same in both cases.
            findViewById<LanguageTextView>(R.id.btn_pay).text = if(VipHelper.isVipExpired()) "立即续费" else "立即开通"
        }
    }

    /**
     * Calls the base class first, then restyles the whole VIP header.
     */
    override fun reInitViewByVip() {
        super.reInitViewByVip()

        updateVipStatus()

    }

    /**
     * The isLogin argument is not used. updateVipStatus reads the current state from LoginDataEnum
     * itself.
     */
    override fun loginStatusChange(isLogin: Boolean) {
        updateVipStatus()
    }

    override fun onDestroy() {
        super.onDestroy()
        LoginDataEnum.unregisterChange(this)
    }
}
