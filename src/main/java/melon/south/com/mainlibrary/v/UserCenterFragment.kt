/*
 * Builds the user-centre screen: a login header, the connected printer and its battery icon,
 * shortcuts to templates, cloud files, goods, help, feedback and settings, shop order badges,
 * points and coupons, and a VIP banner. `init` sets the `isInit` gate and registers for login
 * changes and EventBus events, and `initEvent` binds clicks that open other screens by dispatching
 * a `LeMessage` with an activity config, many of them behind `LoginDataEnum.loginCheck`.
 * `onResume` and `onHiddenChanged` re-read the connection state and login state. `checkLogin`
 * leads to `freshUserData`, whose three network requests write their results straight into the
 * views from their callbacks. The registrations made in `init` are undone in `onDestroyView`, and
 * `showBubble` keeps the firmware bubble flag so it can be applied again when the view is rebuilt.
 */
package melon.south.com.mainlibrary.v

import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ColorUtils
import com.melbebex.connect.JCConnectionManager
import com.google.gson.JsonParser
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.setOnNotDoubleWithNetworkCheckClickListener
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.connectui.DeviceConnectActivityConfig
import com.ixlebex.appframework_library.protocol.connectui.DeviceDetailsActivityConfig
import com.ixlebex.appframework_library.protocol.login.AccountManageActivityConfig
import com.ixlebex.appframework_library.protocol.login.LoginActivityConfig
import com.ixlebex.appframework_library.protocol.main.CommentActivityConfig
import com.ixlebex.appframework_library.protocol.main.SettingActivityConfig
import com.ixlebex.appframework_library.protocol.store.ExcelManagerActivityConfig
import com.ixlebex.appframework_library.protocol.store.MyGoodsActivityConfig
import com.ixlebex.appframework_library.protocol.template.TemplateMyActivityConfig
import com.ixlebex.appframework_library.protocol.webview.StoreWebViewActivityConfig
import com.ixlebex.appframework_library.protocol.webview.WebViewActivityConfig
import com.ixlebex.appframework_library.utils.AppUtils
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.appframework_library.utils.StringUtils
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.okgolibrary.okgo.DokitOkGo
import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response
import com.ixlebex.okgolibrary.okgo.request.base.Request
import com.ixlebex.okgolibrary.okgo.utils.HttpTokenUtils
import com.ixlebex.utiliylibray.util.json2Any
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.ixlebex.utiliylibray.util.SystemUtil
import com.ixlebex.viplibrary.VipHelper
import com.ixlebex.viplibrary.launchVipActivity
import com.pelvalor.languagelibrary.utils.TextHookUtil
import com.obvavo.watermelon.util.LogUtils
import com.obvavo.watermelon.util.logE

import java.io.IOException

import kotlin.text.isNotBlank

import kotlinx.android.synthetic.main.fragment_user_center.*

import melon.south.com.baselibrary.JCApi
import melon.south.com.baselibrary.base.BasePagerFragment
import melon.south.com.baselibrary.bluetooth.BluetoothUtil
import melon.south.com.baselibrary.eventbus.CloudCountChangeEvent
import melon.south.com.baselibrary.moduleEx.ExcelModuleR
import melon.south.com.baselibrary.util.EventBusUtils
import melon.south.com.baselibrary.util.StatisticsUtil
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.mainlibrary.R
import melon.south.com.mainlibrary.settings.bean.UserShopBean
import melon.south.com.mainlibrary.v.event.FirmwareCanUpdateEvent

import okhttp3.ResponseBody

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.JCApiManager

class UserCenterFragment : BasePagerFragment() {

    override fun getFragmentTag(): String = "UserCenterFragment"

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_center
    }

    /**
     * Order matters here: `isInit` must be true before the device calls, because
     * `changeDeviceConnectStatus`, `initElectricity` and `changeConnectIcon` all return at once
     * while it is false.
     */
    override fun init(view: View) {
        isInit = true
        languageCheck()
        // After this call, login changes arrive through `onLoginStatusChange`; the call is paired
        // with `unregisterChange` in `onDestroyView`.
        LoginDataEnum.registerChange(this)
        changeDeviceConnectStatus(isBluetoothConnected())
        initElectricity(isBluetoothConnected())
        // Registration lets the two `@Subscribe` methods below receive events on the main thread
        // until `onDestroyView` unregisters them.
        EventBusUtils.register(this)
    }

    override fun initEvent(view: View) {
        // When logged in, this opens account management; otherwise it opens the login screen with
        // `login_type` set to `phone`.
        rlLogin.setOnNotDoubleClickListener {
            if (LoginDataEnum.isLogin()) {
                LeMessageManager.getInstance().dispatchMessage(
                    LeMessage(
                        1, AccountManageActivityConfig(activity)
                    )
                )
            } else {
                val config = LoginActivityConfig(activity)
                config.intent.putExtra("login_type", "phone")
                LeMessageManager.getInstance().dispatchMessage(
                    LeMessage(
                        1, config
                    )
                )
            }
        }

        tvConnect_uc.setOnNotDoubleClickListener {
            LeMessageManager.getInstance().dispatchMessage(
                LeMessage(
                    1,
                    DeviceConnectActivityConfig(
                        activity, true
                    )
                )
            )
        }

        // Container rows forward their clicks with `performClick`, so a row and its inner view
        // share one handler; for example, `layout_device` leads to `llDevice`, which leads to
        // `tvConnect_uc` when nothing is connected.
        layout_device.setOnNotDoubleClickListener { llDevice.performClick() }
        llDevice.setOnNotDoubleClickListener {
            // With no connection this falls back to the connect screen. When connected, the
            // details screen gets a `bluetoothDevice` extra and/or a `wifiDevice` extra, and both
            // are added if both managers report a device.
            if (!JCConnectionManager.getInstance().isConnection) {
                tvConnect_uc.performClick()
            } else {
                val config = DeviceDetailsActivityConfig(activity)
                if (JCConnectionManager.getInstance().bluetoothManager.isConnection) {
                    config.intent.putExtra("bluetoothDevice", JCConnectionManager.getInstance().bluetoothManager.connectionDevice)
                }
                if (JCConnectionManager.getInstance().wifiManager.isConnectionDevice) {
                    config.intent.putExtra("wifiDevice", JCConnectionManager.getInstance().wifiManager.connectionDevice)
                }
                LeMessageManager.getInstance().dispatchMessage(
                    LeMessage(
                        1, config
                    )
                )
            }
        }

        layout_template.setOnNotDoubleClickListener { tvLabel.performClick() }
        tvLabel.setOnNotDoubleClickListener {
            LeMessageManager.getInstance().dispatchMessage(
                LeMessage(
                    1, TemplateMyActivityConfig(activity)
                )
            )
        }

        layout_file.setOnNotDoubleClickListener { tvFile.performClick() }
        tvFile.setOnNotDoubleClickListener {
            // Navigation runs inside the `loginCheck` lambda, so whether the file manager opens is
            // decided by `LoginDataEnum`.
            LoginDataEnum.loginCheck(activity as AppCompatActivity) {
                LeMessageManager.getInstance().dispatchMessage(LeMessage(1, ExcelManagerActivityConfig(activity)))
            }
        }

        // The four order bubbles open the same order page and differ only in the `orderActiveTab`
        // value appended (0, 1, 2 or 4); because the parameter is not blank, each also records
        // `click_my_orders`.
        bubble_order.setOnNotDoubleClickListener {
            gotoWebPage(JCApi.SHOP_ORDER, "&orderActiveTab=0")
        }
        bubble_payment.setOnNotDoubleClickListener {
            gotoWebPage(JCApi.SHOP_ORDER, "&orderActiveTab=1")
        }
        bubble_received.setOnNotDoubleClickListener {
            gotoWebPage(JCApi.SHOP_ORDER, "&orderActiveTab=2")
        }
        bubble_sale.setOnNotDoubleClickListener {
            gotoWebPage(JCApi.SHOP_ORDER, "&orderActiveTab=4")
        }
        tvAddress.setOnNotDoubleClickListener {
            gotoWebPage(JCApi.SHOP_MY_ADDRESS)
        }
        tv_currency.setOnNotDoubleClickListener {
            gotoWebPage(JCApi.SHOP_MY_POINTS)
        }
        tv_currency_num.setOnNotDoubleClickListener {
            gotoWebPage(JCApi.SHOP_MY_POINTS)
        }
        tv_coupon.setOnNotDoubleClickListener {
            gotoWebPage(JCApi.SHOP_MY_COUPON)
        }
        tv_coupon_num.setOnNotDoubleClickListener {
            gotoWebPage(JCApi.SHOP_MY_COUPON)
        }
        llStore.setOnNotDoubleClickListener { layout_goods.performClick() }
        // The network check comes before the login check, so when offline only a toast is shown
        // and no login prompt appears.
        layout_goods.setOnNotDoubleClickListener {
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showToast("app01139")
            } else {
                LoginDataEnum.loginCheck(activity as AppCompatActivity) {
                    LeMessageManager.getInstance().dispatchMessage(LeMessage(1, MyGoodsActivityConfig(activity)))
                }
            }
        }
        // The help entry checks the network before opening the handbook page; `tvHandbook_uc`
        // below opens the same page without that check but records a statistic first.
        tvHelp.setOnNotDoubleWithNetworkCheckClickListener {
            startHandbookAction()
        }
        tvOpinion.setOnNotDoubleWithNetworkCheckClickListener {
            LoginDataEnum.loginCheck(activity as AppCompatActivity) {
                LeMessageManager.getInstance().dispatchMessage(
                    LeMessage(
                        1, CommentActivityConfig(activity)
                    )
                )
            }
        }
        tvSetting.setOnNotDoubleClickListener {
            LeMessageManager.getInstance().dispatchMessage(
                LeMessage(
                    1, SettingActivityConfig(activity)
                )
            )
        }
        // `tvHandbook_uc` is reached null-safely, so a layout without it simply gets no listener.
        tvHandbook_uc?.let {
            it.setOnNotDoubleClickListener {
                StatisticsUtil.saveEventData("click_my_tutorial", true)
                startHandbookAction()
            }
        }
        // This applies the stored `showBubble` again, so a bubble state received before the views
        // were bound is still shown.
        freshDeviceBubble(showBubble)
    }

    /**
     * The URL is `webPage` + `?token=` + the shop token + a fixed query + `param`. For example,
     * `param` `&orderActiveTab=1` produces `…&back_app=1&orderActiveTab=1`, so `param` must start
     * with `&`. A blank `param` (address, points, coupons) adds nothing and records no order-click
     * statistic.
     */
    private fun gotoWebPage(webPage: String?, param: String = "") {
        if (param.isNotBlank()) {
            StatisticsUtil.saveEventData("click_my_orders", true)
        }
        LoginDataEnum.loginCheck(activity as AppCompatActivity) {
            val config =
                StoreWebViewActivityConfig(context)
            config.intent.putExtra(
                "url",
                webPage + "?token=" + HttpTokenUtils.getShopToken() + "&version=5.1.3&platform_system_id=1&back_app=1" + param
            )
            LeMessageManager.getInstance().dispatchMessage(
                LeMessage(
                    1, config
                )
            )

        }
    }

    /**
     * This undoes both registrations made in `init`, so no events or login callbacks reach views
     * that have been destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBusUtils.unregister(this)
        LoginDataEnum.unregisterChange(this)
    }

    override fun onLoginStatusChange() {
        checkLogin()
    }

    /**
     * `isResume` true updates only the header and VIP banner and skips the three network requests.
     * `onLoginStatusChange` and `onHiddenChanged` use the default false and reload the shop and
     * cloud data.
     */
    private fun checkLogin(isResume: Boolean = false) {
        var loadUserData = LoginDataEnum.isLogin()
        if (LoginDataEnum.isLogin()) {
            tvTitle.setText("app00837")
            tvName.setText("UID：${LoginDataEnum.getDisplayUID()}")
            ivLogo.setImageResource(R.drawable.ic_user)
        } else {
            tvTitle.setText("app01191")
            tvName.setText("app01312")
            ivLogo.setImageResource(R.drawable.ic_uc_logo)

        }
        if (!isResume) {
            // 不是onResume
            freshUserData(loadUserData)
        }
        // The VIP banner is refreshed on every call, whether or not the user is logged in and
        // whether or not data was reloaded.
        showVipStatus(VipHelper.isCurrentUserVip())

    }

    /**
     * There are two flags. `isSimpleChinese` chooses the vertical or the horizontal data layout
     * and shows orders, coupons and address. `llStore` appears only when `isChina` is true but
     * `isSimpleChinese` is false, so the two store entries never show together.
     */
    private fun languageCheck() {
        val isChina = TextHookUtil.getInstance().isSimpleChinese()
        layout_data_v.visible(isChina)
        layout_data_h.visible(!isChina)
        layout_order.visible(isChina)
        llStore.visible(TextHookUtil.getInstance().isChina() && !isChina)
        rlCoupon.visible(isChina)
        showAddressLayout(isChina)

    }

    private fun showAddressLayout(isShow: Boolean) {
        tvAddress.visible(isShow)
        line_address.visible(isShow)
    }

    private fun showQuestionLayout(isShow: Boolean) {
        tvQuestion.visible(isShow)
        line_question.visible(isShow)

    }

    /**
     * Nothing happens before `init` or `onResume` has set `isInit`. All views are reached
     * null-safely because not every layout variant contains them. When connected, the button shows
     * the device type and the name fields show the device name; `ivDeviceConnectType` is enabled
     * only when the link is Bluetooth.
     */
    override fun changeDeviceConnectStatus(isConnect: Boolean) {
        logE("changeDeviceConnectStatus  uc", isConnect.toString())
        if (!isInit) return
        if (isConnect) {
            tvDevice?.let {
                it.isEnabled = true
            }
            tvConnect_uc?.let {
                it.text = BluetoothUtil.getDeviceType(
                        JCConnectionManager.getInstance().connectionDeviceName)
            }
            tvDevice?.let {
                it.text = JCConnectionManager.getInstance().connectionDeviceName
            }
            ivDeviceConnectType?.let {
                it.visibility = View.VISIBLE
            }
            ivDeviceConnectType?.let {
                it.isEnabled = JCConnectionManager.getInstance().isBluetoothConnected
            }
            tv_device_hint?.let {
                it.text = JCConnectionManager.getInstance().connectionDeviceName
            }

        } else {
            tvDevice?.let {
                it.isEnabled = false
            }

            ivDeviceConnectType?.let {
                it.visibility = View.GONE
            }
            tvConnect_uc?.let {
                it.text = "app00190"
            }
            tvDevice?.let {
                it.text = "app00190"
            }
            tv_device_hint?.let {
                it.text = "app00190"
            }
        }
        // `changeConnectState` may replace this icon right after with a battery icon when a stored
        // level exists.
        if (isConnect) changeConnectIcon(R.drawable.ic_device_connect) else changeConnectIcon(R.drawable.ic_device_disconnect)
    }

    /**
     * The stored level defaults to -1 when it has never been saved, and only positive values
     * change the icon.
     */
    private fun initElectricity(isConnect: Boolean) {
        com.ixlebex.utiliylibray.util.logE("initElectricity uc", "isConnect: $isConnect")
        if (!isInit) return
        if (!isConnect) return
        val electricity = PreferencesUtils.getInt("current_electricity", -1)
        if (electricity > 0) {
            changeElectricity(electricity)
        }
    }

    /**
     * Only levels 1 to 4 have icons. Any other value, for example 0 or 5, leaves the current icon
     * unchanged.
     */
    fun changeElectricity(electricity: Int) {
        if (electricity == 1) {
            changeConnectIcon(R.drawable.ic_device_electricity1)
        } else if (electricity == 2) {
            changeConnectIcon(R.drawable.ic_device_electricity2)
        } else if (electricity == 3) {
            changeConnectIcon(R.drawable.ic_device_electricity3)
        } else if (electricity == 4) {
            changeConnectIcon(R.drawable.ic_device_electricity4)
        }
    }

    /**
     * The drawable is placed at the start edge of `tvConnect_uc`, and nothing is done before
     * `isInit` is set.
     */
    private fun changeConnectIcon(icon: Int) {
        if (!isInit) return
        val drawable = resources.getDrawable(icon)
        drawable.setBounds(
            AppUtils.dip2px(3), 0,
            0, 0
        )
        tvConnect_uc.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }


    /**
     * The web view gets a title key, the help-centre URL, the last device id from `BluetoothUtil`
     * and the system user agent.
     */
    private fun startHandbookAction() {
        val config =
            WebViewActivityConfig(activity)
        config.intent.putExtra("title", "app00202")
        config.intent.putExtra("url", JCApi.HELP_CENTER)
        config.intent.putExtra("machineId", BluetoothUtil.getLastDeviceId())
        config.intent.putExtra("userAgent", SystemUtil.getUserAgent(context))
        LeMessageManager.getInstance().dispatchMessage(
            LeMessage(
                1, config
            )
        )
    }

    /**
     * `uploadExcel` is checked before `uploadGoods`, so an event with both flags set updates only
     * the file count. An event with neither flag reloads all shop and cloud data as though the
     * user is logged in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CloudCountChangeEvent) {
        if (event.uploadExcel) {
            tv_file_hint?.setText(event.excelFileNum.toString())
        } else if (event.uploadGoods) {
            tv_goods_hint?.setText(event.goodsNum.toString())
        } else {
            freshUserData(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFirmwareCanUpdateEvent(event: FirmwareCanUpdateEvent) {
        freshDeviceBubble(event.showBubble)
    }

    /**
     * The flag is kept so `initEvent` can apply it again. Both the horizontal and the vertical
     * device titles are updated because `languageCheck` shows only one of them.
     */
    fun freshDeviceBubble(showDeviceBubble: Boolean) {
        this.showBubble = showDeviceBubble
        tv_device_title?.setNeedBubble(showDeviceBubble)
        tv_deivce_title_v?.setNeedBubble(showDeviceBubble)
    }

    /**
     * `isInit` is set again before the connection refresh so the device methods do not return
     * early. `checkLogin(true)` then skips the network reload on each resume.
     */
    override fun onResume() {
        super.onResume()
        reInitDeviceConnectStatus()
        changeConnectState()
        checkLogin(true)
    }

    private fun reInitDeviceConnectStatus() {
        isInit = true
    }

    private fun isBluetoothConnected(): Boolean {
        return JCConnectionManager.getInstance().isConnection
    }

    /**
     * Refreshing only when the fragment is shown and already resumed avoids touching views while
     * it is hidden; here `checkLogin` also reloads network data.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (isResumed) {
                changeConnectState()
                checkLogin()
            }
        }
    }

    /**
     * When connected, a stored positive battery level replaces the connect icon that
     * `changeDeviceConnectStatus` just set; without one, the connect icon stays.
     */
    private fun changeConnectState() {
        changeDeviceConnectStatus(isBluetoothConnected())
        if (isBluetoothConnected()) {
            val electricity = PreferencesUtils.getInt("current_electricity", -1)
            if (electricity > 0) {
                changeElectricity(electricity)
            } else {
                initElectricity(isBluetoothConnected())
            }
        }
    }

    /**
     * Points are formatted with a unit suffix chosen by `isChina`. The received badge adds two
     * counts, for example 2 awaiting receipt plus 3 awaiting shipment shows 5. Any exception while
     * binding is printed and the remaining views keep their old values.
     */
    private fun freshUserStoreInfo(bean: UserShopBean) {
        try {
            val currencyNum = bean.user_integral

            tv_currency_num.setText(
                StringUtils.formatBigDecimal(currencyNum, if (TextHookUtil.getInstance().isChina()) "万" else "M", TextHookUtil.getInstance().isChina())
            )
            tv_currency_num.isEnabled = true

            tv_coupon_num.setText("${bean.user_coupon_count}")
            tv_coupon_num.isEnabled = true

            bubble_payment.setBadge(bean.order_wait_pay_count)
            val processingCount = bean.order_wait_receipt_count + bean.order_wait_ship
            bubble_received.setBadge(processingCount)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This only runs in simplified Chinese, matching the layouts that `languageCheck` shows. When
     * logged out, it shows placeholders and disables the points and coupon fields. When logged in,
     * it starts three independent requests, and each fills its own views whenever it finishes.
     */
    private fun freshUserData(loadUserData: Boolean) {
        // 商城和云端文件
        if (!TextHookUtil.getInstance().isSimpleChinese()) return
        if (!loadUserData) {
            // 未登录 显示默认
            try {
                tv_currency_num.setText("--")
                tv_currency_num.isEnabled = false
                tv_coupon_num.setText("--")
                tv_coupon_num.isEnabled = false
                bubble_payment.setBadge(0)
                bubble_received.setBadge(0)
                tv_file_hint?.setText("无文件")
                tv_goods_hint?.setText("无数据")
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return
        }
        getGoodsCount()
        getExcelFileInfo()
        getUserShopInfo()
    }

    /**
     * This asks for page 1 with a size of 10 but uses only `total`, so the hint shows the total
     * file count, not the page length.
     */
    private fun getExcelFileInfo() {
        JCApiManager.getCloudFiles(1, 10, object : JCTResponseListener<ExcelModuleR> {
            override fun onError(message: String) {
                ToastUtils.showToast(message)
            }

            override fun onSuccess(body: ExcelModuleR) {
                tv_file_hint?.text = "${body.total}个"
            }

        })
    }

    private fun getGoodsCount() {
        DokitOkGo.get<String>(JCApi.USER_GOODS_COUNT)
            .execute(object : JsonCallback<String>() {
                override fun onSuccess(response: Response<String>) {
                    try {
                        // The body is parsed as a JSON object and its `num` field is read; a
                        // missing or non-numeric field lands in the catch and leaves the hint
                        // unchanged.
                        val responseJson = JsonParser().parse(response.body()).asJsonObject
                        val goodsCount = responseJson["num"].asInt
                        LogUtils.e("goodsCount: $goodsCount")
                        tv_goods_hint.text = "${goodsCount}个"
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onError(response: Response<String>) {
                    response.errorMessage()?.let {
                        ToastUtils.showToast(it)
                    }
                }

            })
    }

    private fun getUserShopInfo() {
        DokitOkGo.get<UserShopBean>(JCApi.USER_SHOP_INFO)
                .execute(object : JsonCallback<UserShopBean>() {
                    // The shop info request is sent with the shop token in an `Authorization`
                    // header before it leaves.
                    override fun onStart(request: Request<UserShopBean, out Request<Any, Request<*, *>>>?) {
                        super.onStart(request)
                        // 商城接口需要单独的授权头
                        request?.headers("Authorization", HttpTokenUtils.getShopToken())
                    }

                    // A non-zero `code` shows `msg` as a toast, but `data` is still parsed. A
                    // missing body yields an empty `UserShopBean`, so `onSuccess` always receives
                    // a bean.
                    @Throws(IOException::class)
                    override fun convertResponse(response: okhttp3.Response?): UserShopBean {
                        var bean: UserShopBean? = null
                        response?.body?.run {
                            val dataJson = JSONObject.parseObject(this.string())
                            val data = dataJson.getString("data")
                            if (dataJson.getIntValue("code") != 0) {
                                ToastUtils.showToast(dataJson.getString("msg"))
                            }
                            bean = json2Any(data, UserShopBean::class.java)
                        }
                        return bean ?: UserShopBean()
                    }

                    override fun onSuccess(response: Response<UserShopBean>) {
                        freshUserStoreInfo(response.body())
                    }

                    override fun onError(response: Response<UserShopBean>) {
                        response.errorMessage()?.let {
                            ToastUtils.showToast(it)
                        }
                    }

                })
    }


    /**
     * This holds the last firmware-bubble flag from `freshDeviceBubble`, so `initEvent` can apply
     * it after the view is recreated.
     */
    var showBubble: Boolean = false

    /**
     * VIP会员 展示zhuangtai
     */
    private fun showVipStatus(userVip: Boolean = false) {
        // The banner is visible only in simplified Chinese, and its click opens the VIP screen
        // only in that case and after `loginCheck`. The listener is set again on every call.
        val isShow = TextHookUtil.getInstance().isSimpleChinese()
        user_vip_layout.visible(isShow)
        // Each VIP-dependent view switches together: background, title, colours, tag icon, tips
        // text, arrow and avatar mask all take the VIP or non-VIP variant from the same `userVip`
        // flag.
        user_vip_layout.setBackgroundResource(if (userVip) R.mipmap.bg_user_vip_top_yellow else R.mipmap.bg_user_vip_top_red)
        tv_vip_status.text = if (userVip) VipHelper.getUserVipName() else "开通Acme会员VIP"
        tv_vip_status.setTextColor(ColorUtils.getColor(if (userVip) com.ixlebex.viplibrary.R.color.yellow_78430e else com.ixlebex.viplibrary.R.color.white))
        tv_vip_status.setCompoundDrawablesRelativeWithIntrinsicBounds(if (userVip) R.mipmap.ic_vip_tag_enable else R.mipmap.ic_vip_tag_disable,
                0, 0, 0)
        tv_vip_tips.text = if (userVip) VipHelper.getUserVipRenewTips() else "立享超多专属特权"
        tv_vip_tips.setTextColor(ColorUtils.getColor(if (userVip) com.ixlebex.viplibrary.R.color.yellow_78430e else com.ixlebex.viplibrary.R.color.white))
        tv_vip_tips.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                if (userVip) R.mipmap.ic_arrow_right_yellow else R.mipmap.ic_arrow_right_white, 0)
        user_vip_layout.setOnNotDoubleClickListener {
            if (isShow) {
                LoginDataEnum.loginCheck(activity as AppCompatActivity) {
                    launchVipActivity(requireActivity())
                }
            }
        }
        ivLogo_mask.setImageResource(if (userVip) R.mipmap.ic_uc_vip_mask else R.drawable.ic_uc_logo_mask)
    }
}
