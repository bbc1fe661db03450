/*
 * Builds and shows the VIP dialogs, and opens web pages from them. Two shared holder fields keep
 * the current renew sheet and pay sheet. Both sheet builders follow the same order: dismiss the
 * sheet from the previous call, build a bottom sheet, wire its click handlers, attach empty
 * adapters, show the sheet, and then fill the adapters when the repository callback returns. In
 * both sheets, choosing a price changes which hint views are visible, and the pay button passes
 * the chosen price item to VipHelper.toPayPage. Web pages open through LeMessageManager with a
 * config object whose intent carries the URL and other extras.
 */
package com.ixlebex.viplibrary

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.ixlebex.appframework_library.BaseRootActivity
import com.ixlebex.appframework_library.dialog.CustomDialog
import com.ixlebex.appframework_library.dialog.DialogFactory
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.webview.StoreWebViewActivityConfig
import com.ixlebex.appframework_library.protocol.webview.WebViewActivityConfig
import com.ixlebex.appframework_library.utils.ToastUtils
import com.ixlebex.baselibrary.network.JCHttpConfig
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.okgolibrary.okgo.utils.HttpTokenUtils
import com.ixlebex.utiliylibray.util.SystemUtil
import com.ixlebex.viplibrary.adapter.VipCouponAdapter
import com.ixlebex.viplibrary.adapter.VipFontAdapter
import com.ixlebex.viplibrary.adapter.VipFuncAdapter
import com.ixlebex.viplibrary.adapter.VipPriceAdapter
import com.ixlebex.viplibrary.repository.VipRepository

import java.util.ArrayList

object VipDialog {
    /**
     * Holds the renew sheet. Click lambdas read this field rather than a local, so they act on
     * whatever sheet is stored when the click happens.
     */
    private var renewDialog: DialogFactory.Holder ?= null
    /**
     * Holds the pay sheet. It is replaced on each showVipPayDialog call and read the same way as
     * renewDialog by its click lambdas.
     */
    private var vipPayDialog: DialogFactory.Holder ?= null
    /**
     * 优惠券说明
     */
    fun showCouponExplainDialog(context: Activity) {
        // The result callback is empty, so the button outcome triggers nothing here.
        CustomDialog.showBlueButtonDialog(context,
            "优惠券说明",
            "1、连续包年：包年期内赠送多张优惠券，其中一张超值优惠券。 \n" +
                    "2、连续包月：包月期内每月赠送一张优惠券。连续包月满11个月，赠送一张超值优惠券，有效期一个月。\n" +
                    "3、优惠券全场通用。",
            null,"app00707") {}
    }

    /**
     * Overseas users get a toast and no dialog. For everyone else, the expired check picks both
     * the message and the button text.
     */
    fun showVipCheckDialog(context: AppCompatActivity) {
        if (VipHelper.isOverSea()) {
            ToastUtils.showToast("app01394")
            return
        }
        var message = "您正在试用VIP会员专属资源，请先开通VIP会员即可享受。"
        if (VipHelper.isVipExpired()) {
            message = "您的VIP会员已过期，无法继续使用VIP会员专属资源。"
        }
        var buttonText = "开通VIP"
        if (VipHelper.isVipExpired()) {
            buttonText = "立即续费"
        }

        CustomDialog.showRedButtonDialog(context,
            "app00032",
            message,
            "app00707",
            buttonText) {
            // The pay sheet opens only when the dialog callback reports true.
            if (it) {
                showVipPayDialog(context)
            }
        }
    }

    fun showUnsubscribeDialog(context: Activity) {
        CustomDialog.showBlueButtonDialog(
            context,
            "app00030",
            "确定要取消自动续费",
            "app00030",
            "app00048"
        ) { VipHelper.toUnsubscribe() }
    }

    fun showVipRenewDialog(context: Activity) {
        // Closes any sheet left from an earlier call before the field is overwritten, so no older
        // sheet stays on screen without a reference.
        renewDialog?.dismiss()
        renewDialog = DialogFactory.newBuild(context) //获取 Builder
            .setLayout(R.layout.dialog_vip_renew) //设置布局
            .setWidth(1f)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setDimAmount(0.5f)
            .setGravity(Gravity.BOTTOM)
            .create()

        renewDialog?.view?.findViewById<ImageView>(R.id.iv_close)?.setOnNotDoubleClickListener {
            renewDialog?.dismiss()
        }

        renewDialog?.view?.findViewById<TextView>(R.id.tv_privacy)?.setOnNotDoubleClickListener {
            toVipPrivacy(context)
        }

        renewDialog?.view?.findViewById<TextView>(R.id.tv_autopay)?.setOnNotDoubleClickListener {
            toVipAutoPayPrivacy(context)
        }

        // The sheet is dismissed first. The selected price is then read from the price list
        // adapter at click time; if the view or adapter is missing, null is passed on.
        renewDialog?.view?.findViewById<TextView>(R.id.btn_pay)?.setOnNotDoubleClickListener {
            renewDialog?.dismiss()
            VipHelper.toPayPage(context as BaseRootActivity,
                ((renewDialog?.view?.findViewById<RecyclerView>(R.id.price_list)?.adapter
                        as? VipPriceAdapter))?.getSelectItem()
            )
        }

        // When a price is picked, the auto-pay hint is shown only if that item has autoRenewal
        // set.
        val priceAdapter = VipPriceAdapter(ArrayList()).apply {
             setListener {
                 renewDialog?.view?.findViewById<TextView>(R.id.tv_autopay_hints)
                     ?.visible(it.autoRenewal)
            }
        }
        renewDialog?.view?.findViewById<RecyclerView>(R.id.price_list)?.adapter = priceAdapter

        // The sheet is shown before any data arrives, so the price list starts empty and fills in
        // when getVipBean calls back.
        renewDialog?.show()

        VipRepository.getVipBean {
            // A null bean or a null price list leaves the list empty.
            it?.prices?.let {
                priceAdapter.setNewData(it)
            }
        }
    }

    fun showVipPayDialog(context: Activity) {
        vipPayDialog?.dismiss()
        vipPayDialog = DialogFactory.newBuild(context) //获取 Builder
            .setLayout(R.layout.dialog_vip_pay) //设置布局
            .setWidth(1f)
            .setHeight(0.95f)
            .setDimAmount(0.5f)
            .setGravity(Gravity.BOTTOM)
            .create()
        // Applies the same 0.95 height fraction that was given to the builder.
        vipPayDialog?.setHeight(0.95f)
        vipPayDialog?.view?.findViewById<ImageView>(R.id.iv_close)?.setOnNotDoubleClickListener {
            vipPayDialog?.dismiss()
        }

        vipPayDialog?.view?.findViewById<TextView>(R.id.tv_privacy)?.setOnNotDoubleClickListener {
            toVipPrivacy(context)
        }

        vipPayDialog?.view?.findViewById<TextView>(R.id.tv_autopay)?.setOnNotDoubleClickListener {
            toVipAutoPayPrivacy(context)
        }

        vipPayDialog?.view?.findViewById<TextView>(R.id.tv_coupon)?.setOnNotDoubleClickListener {
            showCouponExplainDialog(context)
        }


        // The label reads as renewal for an expired VIP and as opening otherwise, matching the
        // wording in showVipCheckDialog.
        vipPayDialog?.view?.findViewById<TextView>(R.id.btn_pay)?.text = if(VipHelper.isVipExpired()){
            "立即续费"
        }else {
           "立即开通"
        }
        vipPayDialog?.view?.findViewById<TextView>(R.id.btn_pay)?.setOnNotDoubleClickListener {
            // Dismissing the sheet and going to payment happen only inside the loginCheck
            // callback, so nothing happens on the sheet until that callback runs.
            LoginDataEnum.loginCheck(context as AppCompatActivity) {
                vipPayDialog?.dismiss()
                VipHelper.toPayPage(context as BaseRootActivity,
                    ((vipPayDialog?.view?.findViewById<RecyclerView>(R.id.price_list)?.adapter
                            as? VipPriceAdapter))?.getSelectItem()
                )
            }
        }

        //价格列表
        val priceAdapter = VipPriceAdapter(ArrayList()).apply {
            // Choosing a price shows the coupon list and its label, and shows the auto-pay hint
            // only for auto-renewing items.
            setListener {
                vipPayDialog?.view?.findViewById<RecyclerView>(R.id.coupon_list)?.visible()
                vipPayDialog?.view?.findViewById<TextView>(R.id.tv_coupon)?.visible()
                vipPayDialog?.view?.findViewById<TextView>(R.id.tv_autopay_hints)
                    ?.visible(it.autoRenewal)
            }
        }

        vipPayDialog?.view?.findViewById<RecyclerView>(R.id.price_list)?.adapter = priceAdapter

        //优惠券列表
        val priceCouponAdapter = VipCouponAdapter(ArrayList()).apply {

            // A tap on any coupon opens the shop coupon page; which item was tapped is not used.
            setOnItemClickListener { adapter, view, position ->
                toShop(context)
            }
        }
        vipPayDialog?.view?.findViewById<RecyclerView>(R.id.coupon_list)?.adapter = priceCouponAdapter
        // Gives the price adapter the coupon adapter, so that the price adapter can drive the
        // coupon list.
        priceAdapter.setVipCouponAdapter(priceCouponAdapter)


        //字体
        vipPayDialog?.view?.findViewById<RecyclerView>(R.id.font_list)?.adapter = VipFontAdapter(ArrayList())

        //功能列表
        vipPayDialog?.view?.findViewById<RecyclerView>(R.id.func_list)?.adapter =VipFuncAdapter(ArrayList())


        // As with the renew sheet, the sheet is visible before getVipPackageDTO returns.
        vipPayDialog?.show()

        // Each of the three lists is filled on its own, and a null field leaves only that list
        // empty. The adapters are found again through the sheet's views, so the callback fills the
        // sheet that is current when it returns.
        VipRepository.getVipPackageDTO() {
            it?.vipPackageDTO?.prices?.let {
                ((vipPayDialog?.view?.findViewById<RecyclerView>(R.id.price_list)?.adapter
                        as? VipPriceAdapter))?.setNewData(it)
            }
            it?.functionList?.let {
                ((vipPayDialog?.view?.findViewById<RecyclerView>(R.id.func_list)?.adapter
                        as? VipFuncAdapter))?.setNewData(it)
            }
            it?.fontExhibitionUrl?.let {
                ((vipPayDialog?.view?.findViewById<RecyclerView>(R.id.font_list)?.adapter
                        as? VipFontAdapter))?.setNewData(it)
            }

        }




    }

    /**
     * Does nothing for a sheet that was never created, because both fields are null-checked.
     */
    fun closeVipDialogIfShow() {
        vipPayDialog?.dismiss()
        renewDialog?.dismiss()
    }

    fun toVipPrivacy(context: Activity) {
        toWeb(context, JCHttpConfig.VIP_AGREEMENT, "会员服务协议")
    }

    fun toVipAutoPayPrivacy(context: Activity) {
        toWeb(context, JCHttpConfig.AUTO_PAY, "示例应用")
    }

    /**
     * Opens the shop coupon page. The URL is SHOP_ROOT plus a fixed path, with the shop token and
     * fixed query parameters added.
     */
    fun toShop(context: Activity) {
        LeMessageManager.getInstance().dispatchMessage(
            LeMessage(
                1,
                StoreWebViewActivityConfig(context).apply {
                    intent.putExtra(
                        "url",
                        JCHttpConfig.SHOP_ROOT +
                                "/h5_project/#/myCoupon" +
                                "?token=${HttpTokenUtils.getShopToken()}" +
                                "&version=5.1.3" +
                                "&platform_system_id=1" +
                                "&back_app=1"
                    )
                }
            )
        )
    }



    /**
     * Both toWeb and toShop send a LeMessage with type 1. This one also puts the title and the
     * device user agent into the intent.
     */
    fun toWeb(context: Activity, url: String, title: String) {
        LeMessageManager.getInstance().dispatchMessage(
            LeMessage(
                1,
                WebViewActivityConfig(context).apply {
                    intent.putExtra("title", title)
                    intent.putExtra("url", url)
                    intent.putExtra("userAgent", SystemUtil.getUserAgent(context))
                }
            )
        )
    }


}
