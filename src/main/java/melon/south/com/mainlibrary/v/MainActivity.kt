/*
 * Hosts the app's bottom-tab screen: it switches between home, store, goods, and user-center
 * fragments through a radio group. It relays printer Bluetooth callbacks (cover, RFID read,
 * battery, connect and disconnect) to the home and user-center fragments. On the first resume it
 * runs a chain of startup checks: checkShopHomeType asks for the store style, then calls
 * checkVersion, which ends either in regularlyUpdate's upgrade dialog or in getDouble11's
 * promotion check. Fragments and listeners are registered in init and initConnect and released in
 * onDestroy. EventBus subscribers let other screens reset the tab, hide the tab bar, recolor the
 * status bar or open pages from JSON messages.
 */
package melon.south.com.mainlibrary.v

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View

import androidx.fragment.app.Fragment

import com.melbebex.print.draw.module.event.CoverOpenEvent
import com.melbebex.print.draw.proxy.ConnectionProxyImpl
import com.melbebex.print.draw.proxy.ConnectionProxyManager
import com.melbebex.print.draw.proxy.PrintSettingsProxyListener
import com.melbebex.print.draw.proxy.RFIDConnectionProxyManager
import com.jc.repositories.webview.library.eventbus.ShopStoreBeanEvent
import com.jc.repositories.webview.library.eventbus.ShowTabEvent
import com.jc.repositories.webview.library.view.LabelCustomizeFragment
import com.jc.repositories.webview.library.view.NewStoreFragment
import com.ixlebex.appframework_library.dialog.CustomDialog
import com.ixlebex.appframework_library.expand.gone
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.template.TemplateCreateActivityConfig
import com.ixlebex.appframework_library.protocol.webview.StoreWebViewActivityConfig
import com.ixlebex.appframework_library.protocol.webview.WebViewActivityConfig
import com.ixlebex.appframework_library.upgrade.UpgradeDialog
import com.ixlebex.appframework_library.utils.AppUtils
import com.ixlebex.appframework_library.utils.CommonUtil
import com.ixlebex.appframework_library.utils.ImageLoader
import com.ixlebex.appframework_library.utils.LoginUtils
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.module.goods.GoodsHomeFragment
import com.ixlebex.okgolibrary.okgo.DokitOkGo
import com.ixlebex.okgolibrary.okgo.utils.HttpTokenUtils
import com.ixlebex.templatecoordinator.core.TemplateSyncLocalUtils
import com.ixlebex.utiliylibray.util.logI
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.pelvalor.languagelibrary.utils.TextHookUtil
import com.obvavo.watermelon.util.LogUtils

import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import melon.south.com.baselibrary.JCApi
import melon.south.com.baselibrary.base.BaseNoTitleBarActivity
import melon.south.com.baselibrary.bluetooth.BluetoothCoverStatusListener
import melon.south.com.baselibrary.bluetooth.BluetoothStatusManager
import melon.south.com.baselibrary.bluetooth.BluetoothUtil
import melon.south.com.baselibrary.eventbus.LogoutTabStateEvent
import melon.south.com.baselibrary.local.module.VersionBean
import melon.south.com.baselibrary.local.util.ExcelLocalManager
import melon.south.com.baselibrary.local.util.PrintDataLocalUtils
import melon.south.com.baselibrary.module.ShopHomeTypeData
import melon.south.com.baselibrary.util.AppDataUtil
import melon.south.com.baselibrary.util.AppLanguageUtils
import melon.south.com.baselibrary.util.EventBusUtils
import melon.south.com.baselibrary.util.StatisticsUtil
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.mainlibrary.R
import melon.south.com.mainlibrary.m.Double11Module
import melon.south.com.mainlibrary.util.Double11Utils
import melon.south.com.mainlibrary.v.event.FirmwareCanUpdateEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

import unnamed.JCApiManager
import unnamed.ShopLoadInitializeUtil

/**
 * Registered as a cover/battery watcher with BluetoothStatusManager and as a login listener with
 * LoginDataEnum in init; both are removed again in onDestroy.
 */
class MainActivity : BaseNoTitleBarActivity(), BluetoothCoverStatusListener,
        LoginDataEnum.LoginStatusChangeListener {

    companion object {
        /**
         * Kept in the companion so it outlives one activity instance: onFirmwareCanUpdateEvent
         * sets it, and init reads it to restore the bubble on a recreated activity.
         */
        var showDeviceBubble = false
    }

    private val TAG = "MainActivity"

    /**
     * The five fragment slots are filled either by initFragment or, after a restore, by
     * onAttachFragment; most tab code dereferences them with !! after init.
     */
    var ucFragment: UserCenterFragment? = null
    var homeFragment: HomeFragment? = null
    private var storeFragment: NewStoreFragment? = null
    private var labelFragment: LabelCustomizeFragment? = null
    private var tipsFragment: GoodsHomeFragment? = null

    /**
     * The fragment now shown; showFragment compares against it to skip a redundant transaction and
     * hides it when another tab is shown.
     */
    private var fragment: Fragment? = null
    private var checkDrawable: Drawable? = null //选择状态的图标
    private var defaultDrawable: Drawable? = null //默认的图标
    /**
     * Set by the promotion onTab callback; together with shopIsService it makes the tab listener
     * swap the store tab between defaultDrawable and checkDrawable.
     */
    private var isDouble11 = false
    /**
     * onResume replays the promotion dialog only when needShowStore is true and this is non-null,
     * because getDouble11(true) dereferences it with !!.
     */
    var popupBean: Double11Module.PopupBean? = null
    var needShowStore: Boolean = false
    var isShowTab = true;
    /**
     * Set once the store-style request finishes, success or error, or when the user is logged out;
     * after that checkShopHomeType takes its shortcut path.
     */
    var shopIsCheck = false
    /**
     * True when the server reports a non-1 store theme; it turns off the promotion check and puts
     * the store tab in service mode.
     */
    var shopIsService = false
    /**
     * Blocks a second store-style request while one is in flight, because onResume can call
     * checkShopHomeType again before the first answer arrives.
     */
    private var shopIsChecking = false

    /**
     * Set on a successful RFID read and cleared on cover open and on disconnect; onCoverClose
     * shows the cover prompt only while it is false.
     */
    private var hasReadRfidSuccessed = false

    /**
     * One instance is added in initConnect and removed in onDestroy; removal needs the same object
     * that was added.
     */
    private val connectionProxyImpl = ConnectionProxyImpl()

    /**
     * Only state 1 counts as a successful read; any other value leaves the flag unchanged and
     * refreshes nothing.
     */
    override fun onRfidReadStatus(state: Int) {
        if (state == 1) {
            hasReadRfidSuccessed = true
            RFIDConnectionProxyManager.checkCacheData {
                homeFragment?.updatePrinterInfo(true)
            }
        }
    }

    /**
     * The flag is cleared first so that closing the cover again re-prompts unless a new read
     * succeeds. Devices without RFID only hide the card info, and no CoverOpenEvent is posted for
     * them.
     */
    override fun onCoverOpen() {
        Log.d(TAG, "onCoverOpen()")
        hasReadRfidSuccessed = false
        if (!RFIDConnectionProxyManager.checkDeviceSupportRFID()) {
            homeFragment?.hideCardInfo()
            return
        }
        if (RFIDConnectionProxyManager.isSupportRFID() || RFIDConnectionProxyManager.isSupportCard()) {
            homeFragment?.showCovers(true)
        }
        EventBus.getDefault().post(CoverOpenEvent())
    }

    /**
     * For RFID devices the home screen shows the cover state only when no read has succeeded since
     * the last open or disconnect.
     */
    override fun onCoverClose() {
        Log.d(TAG, "onCoverClose()")
        if (!RFIDConnectionProxyManager.checkDeviceSupportRFID()) {
            homeFragment?.hideCardInfo()
            return
        }
        LogUtils.e("首页检查刷新RFID显示")
        if (!hasReadRfidSuccessed) {
            homeFragment?.showCoversNew(RFIDConnectionProxyManager.isSupportCard())
        }
    }

    /**
     * The same battery level is pushed to both fragments that show it; a fragment not yet created
     * is skipped by the safe call.
     */
    override fun onElectricityChange(electricity: Int) {
        super.onElectricityChange(electricity)
        Log.d(TAG, " onElectricityChange = " + electricity + "  ")
        homeFragment?.changeElectricity(electricity)
        ucFragment?.changeElectricity(electricity)
    }

    /**
     * Clears the connect flag that onConnectedRefreshUI sets, so other code reading
     * AppDataUtil.isInitConnect sees the device as not connected.
     */
    override fun onDisConnected() {
        super.onDisConnected()
        Log.d(TAG, "onDisConnected()")
        AppDataUtil.isInitConnect = false
        homeFragment?.hideCardInfo()
        hasReadRfidSuccessed = false
    }

    /**
     * Runs on every resume, but checkShopHomeType sends its network request only until shopIsCheck
     * is set.
     */
    override fun onResume() {
        super.onResume()
        isResume = true
        if (needShowStore && null != popupBean) {
            getDouble11(true)
        }
        // The first-purchase icon is cleared outside China or while the store tab is shown,
        // mirroring the condition in showFragment.
        if (!TextHookUtil.getInstance().isChina || fragment == storeFragment) {
            ivFirstPurchase.setImageResource(0)
        }
        checkShopHomeType()
    }

    var isResume = false
    override fun onPause() {
        super.onPause()
        isResume = false
    }

    override fun getLayoutId(): Int = R.layout.activity_main

    /**
     * Timestamp of the last plain back press, used by onBackPressed for the two-press exit.
     */
    var lastTime = 0L
    /**
     * Filled by onShopStoreBeanEvent and applied the next time the store tab is selected; when
     * null the store tab uses the default status bar.
     */
    var mStatusBarColorCache: NewStoreFragment.StatusBean? = null

    /**
     * When the network returns, local templates, print data and spreadsheet files are synced. The
     * spreadsheet callback's value goes to deleteCloudFile unless it is null or empty. Losing the
     * network only stops a running template sync.
     */
    override fun onNetChange(isNet: Boolean, msg: String) {
        super.onNetChange(isNet, msg)
        if (isNet) {
            TemplateSyncLocalUtils.sync()
            PrintDataLocalUtils.syncData()
            ExcelLocalManager.sync {
                if (it.isNullOrEmpty()) return@sync Unit
                JCApiManager.deleteCloudFile(it)
            }
        } else {
            TemplateSyncLocalUtils.stopTemplateSyncProcessIfNecessary()
        }
        // Posts the home fragment update to the main thread regardless of which thread delivered
        // the callback.
        GlobalScope.launch(Dispatchers.Main) {
            homeFragment?.onNetChange(isNet, msg)
        }
    }

    /**
     * Order matters: initFragment must run before showFragment(homeFragment!!), or the !! throws.
     * The watcher is added before initConnect registers the connection listener. exeRxTimer is
     * called only after storeFragment exists.
     */
    override fun init() {
        EventBusUtils.register(this@MainActivity)
        AppUtils.setSuspendStatusBar(this)
        // Simplified Chinese shows the store and label tabs and hides shop_btn; every other
        // language hides both tabs and lets a server check decide whether shop_btn appears.
        val isSimpleChinese = TextHookUtil.getInstance().isSimpleChinese
        if (isSimpleChinese) {
            rbStore.visibility = View.VISIBLE
            rbLabel.visibility = View.VISIBLE
            shop_btn.gone()
        } else {
            rbStore.visibility = View.GONE
            rbLabel.visibility = View.GONE
            ifShowStoreOverSea()
        }
        initFragment()
        showFragment(homeFragment!!)
        BluetoothStatusManager.addWatcher(this)
        initConnect()
        storeFragment?.exeRxTimer()

        ShopLoadInitializeUtil.get().initWevView(this)

        LoginDataEnum.registerChange(this)
        setStatusBar(0)

        rbUserCenter.setNeedBubble(showDeviceBubble)
    }

    /**
     * Fills only empty slots, so fragments already captured by onAttachFragment after a restore
     * are reused rather than duplicated.
     */
    private fun initFragment() {
        if (homeFragment == null) {
            homeFragment = HomeFragment()
        }
        if (storeFragment == null) {
            storeFragment = NewStoreFragment()
        }
        if (labelFragment == null) {
            labelFragment = LabelCustomizeFragment()
        }
        if (tipsFragment == null) {
            tipsFragment = GoodsHomeFragment()
        }
        if (ucFragment == null) {
            ucFragment = UserCenterFragment()
        }
    }

    /**
     * Does nothing in store service mode. With showOnResume it replays popupBean, which must be
     * non-null; otherwise Double11Utils runs a fresh check.
     */
    private fun getDouble11(showOnResume: Boolean = false) {
        if (shopIsService) return
        val double11Listener = object : Double11Utils.OnDoubleListener {
            // The promotion dialog may appear only while the home fragment is added and visible.
            override fun isShowDialog(): Boolean {
                return homeFragment?.isAdded == true && homeFragment?.isVisible == true
            }

            // Replaces the store tab's icon and text with the promotion's; the icons are kept so
            // the tab listener can swap them on selection.
            override fun onTab(double11NavigateBean: Double11Utils.Double11NavigateBean) {
                isDouble11 = true
                defaultDrawable = double11NavigateBean.defaultDrawable
                checkDrawable = double11NavigateBean.checkDrawable
                rbStore.setCompoundDrawablesWithIntrinsicBounds(null, defaultDrawable, null, null)

                rbStore.setText(double11NavigateBean.text ?: "")
            }

            // For store links, a path that already contains "#/" is used unchanged, e.g.
            // "shop#/item" goes through as is; a path without it gets "/#/" appended, so "shop"
            // becomes "shop/#/". Non-store paths open as a web page only when non-empty.
            override fun onClick(path: String, isStore: Boolean, name: String) {
                LogUtils.d("isStore= " + isStore + "  ,path= " + path)
                if (isStore) {
                    val i = path.lastIndexOf("#/")
                    if (path.contains("#/")) {
                        if (path.substring(i).isNotEmpty()) {
                            gotoStore(path)
                            return
                        }
                    }
                    val tempPath = path + "/#/"
                    gotoStore(tempPath)
                } else {
                    if (path.isNotEmpty()) {
                        startHandbookAction(path, name)
                    }
                }
            }
        }

        if (showOnResume) {
            Double11Utils().showDialogOnResume(this, double11Listener, popupBean!!)
        } else {
            Double11Utils().check(this, double11Listener)
        }
    }

    override fun initEvent() {
        // Every change first resets all tab fonts to normal, and in promotion or service mode
        // restores the store icon when the store tab is not checked; the branch for the new tab
        // then bolds it.
        rgTab.setOnCheckedChangeListener { group, checkedId ->
            rbHome.typeface = Typeface.DEFAULT
            rbStore.typeface = Typeface.DEFAULT
            rbLabel.typeface = Typeface.DEFAULT
            rbUserCenter.typeface = Typeface.DEFAULT
            if (isDouble11 || shopIsService) {
                //双十一
                if (!rbStore.isChecked)
                    rbStore.setCompoundDrawablesWithIntrinsicBounds(null, defaultDrawable, null, null)
            }
            // Each non-store branch calls showTab(true) before setting isShowTab, so returning
            // from the store tab (isShowTab false) shows the tab bar again.
            if (checkedId == R.id.rbHome) {
                showTab(true)
                isShowTab = true
                rbHome.typeface = Typeface.DEFAULT_BOLD
                setStatusBar(0)
                showFragment(homeFragment!!)
            } else if (checkedId == R.id.rbStore) {
                // The store tab sets isShowTab false, which lets a later ShowTabEvent hide or show
                // the tab bar through showTab.
                isShowTab = false
                rbStore.typeface = Typeface.DEFAULT_BOLD
                if (isDouble11 || shopIsService) {//双十一
                    rbStore.setCompoundDrawablesWithIntrinsicBounds(null, checkDrawable, null, null)
                }
                StatisticsUtil.saveEventData("click_ad_shop", true)
                storeFragment?.appUserClickEvent()
                // The cached color string is parsed with white as the fallback when parsing fails;
                // true is passed as the last argument only when the cached type is "1".
                if (mStatusBarColorCache != null) {
                    var color: Int = Color.WHITE
                    try {
                        color = Color.parseColor(mStatusBarColorCache?.color)
                    } catch (e: Exception) {
                    }

                    AppUtils.setStatusBarLightColor(this, color, mStatusBarColorCache?.type == "1")
                } else {
                    setStatusBar(0)
                }
                showFragment(storeFragment!!)
            } else if (checkedId == R.id.rbLabel) {
                showTab(true)
                isShowTab = true;
                rbLabel.typeface = Typeface.DEFAULT_BOLD
                setStatusBar(0)
                showFragment(tipsFragment!!)
            } else if (checkedId == R.id.rbUserCenter) {
                showTab(true)
                isShowTab = true;
                rbUserCenter.typeface = Typeface.DEFAULT_BOLD
                setStatusBar(0)
                showFragment(ucFragment!!)
                ucFragment?.freshDeviceBubble(showDeviceBubble)
            }
        }
        // Consuming ACTION_DOWN (returning true) stops the store tab from being checked when the
        // user is logged out or offline; both checks can fire on one touch.
        rbStore.setOnTouchListener { _, event ->
            var result = false;
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (!LoginDataEnum.isLogin()) {
                    CustomDialog.showLoginDialog(this)
                    result = true
                }
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showToast("app01139")
                    result = true
                }
            }
            result
        }
        // Message code 1 with a TemplateCreateActivityConfig opens template creation through the
        // message bus.
        rbNew.setOnNotDoubleClickListener {
            StatisticsUtil.saveEventData("click_index_create_template", true)
            LeMessageManager.getInstance().dispatchMessage(LeMessage(1, TemplateCreateActivityConfig(this)))
        }
        // The shop action runs inside LoginUtils.loginDoAction and still requires a network
        // connection before launchShopActivity.
        shop_btn.setOnNotDoubleClickListener {
            LoginUtils.loginDoAction {
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showToast("app01139")
                    return@loginDoAction
                }
                launchShopActivity(this) //打开购物页面
            }
        }
    }

    private fun setStatusBar(color: Int) {
        AppUtils.setStatusBarColor(this@MainActivity, color)
    }

    /**
     * The store-visible flag is updated before the early return so it stays correct even when the
     * same fragment is requested again. The fragment is added into flPager on first use, and later
     * calls only show or hide it. commitAllowingStateLoss lets a tab switch commit even after the
     * activity state has been saved.
     */
    private fun showFragment(fragment: Fragment) {
        AppDataUtil.isStoreFragmentShow = fragment is NewStoreFragment
        if (fragment == this.fragment)
            return

        val transaction = supportFragmentManager.beginTransaction()
        if (!fragment.isAdded) {
            transaction.add(R.id.flPager, fragment)
        }
        transaction.show(fragment)
        this@MainActivity.fragment?.let {
            transaction.hide(it)
        }
        transaction.commitAllowingStateLoss()
        this@MainActivity.fragment = fragment

        //商城icon
        if (fragment != storeFragment && AppDataUtil.shopFirstPurchase.isFirst == 1 && TextHookUtil.getInstance().isChina) {
            val path = AppDataUtil.shopFirstPurchase.homeIcon.path
            ImageLoader.showImage(this@MainActivity, path, ivFirstPurchase)
        } else {
            ivFirstPurchase.setImageResource(0)
        }
    }

    /**
     * 跳转商城
     */
    fun gotoStore(banner: String) {
        // Requires login. The banner is set before rbStore is checked, and the rgTab listener then
        // shows the store fragment.
        if (!LoginDataEnum.isLogin()) {
            CustomDialog.showLoginDialog(mActivity)
            return
        }
        storeFragment?.setBannerUrl(banner)
        rbStore?.isChecked = true
    }

    /**
     * 跳转定制页面
     */
    fun gotoLabel(banner: String) {
        // Requires login. The banner goes to labelFragment, and checking rbLabel then runs the
        // rgTab listener's label branch.
        if (!LoginDataEnum.isLogin()) {
            CustomDialog.showLoginDialog(mActivity)
            return
        }
        labelFragment?.setBannerUrl(banner)
        rbLabel?.isChecked = true
    }


    override fun onDestroy() {
        // Undoes each registration made in init and initConnect, and cancels all pending DokitOkGo
        // requests so no callback reaches the destroyed activity.
        super.onDestroy()
        ShopLoadInitializeUtil.get().destroyWebView()
        ConnectionProxyManager.instance.removeConnectionProxyListener(connectionProxyImpl)
        EventBusUtils.unregister(this)
        StatisticsUtil.saveEventData("app_exit", false)
        BluetoothStatusManager.removeWatcher(this)
        TextHookUtil.getInstance().unregisterChange(this)
        LoginDataEnum.unregisterChange(this)
        DokitOkGo.getInstance().cancelAll()
    }

    override fun onAttachFragment(fragment: Fragment) {
        // When the FragmentManager re-attaches restored fragments, they are captured here by type,
        // so initFragment does not create second copies.
        super.onAttachFragment(fragment)
        if (homeFragment == null && fragment is HomeFragment)
            homeFragment = fragment
        if (storeFragment == null && fragment is NewStoreFragment)
            storeFragment = fragment
        if (labelFragment == null && fragment is LabelCustomizeFragment)
            labelFragment = fragment
        if (ucFragment == null && fragment is UserCenterFragment)
            ucFragment = fragment
        if (tipsFragment == null && fragment is GoodsHomeFragment)
            tipsFragment = fragment
    }

    /**
     * 底部Tab显示或隐藏
     * @param isShow true 显示
     * @param isShow false 隐藏
     */

    fun showTab(isShow: Boolean) {
        // Returns at once while isShowTab is true, so only the store tab's state can hide the bar.
        // For example, on the store tab a ShowTabEvent(false) hides rgTab and bottom_tab, and
        // showTab(true) later restores them and re-runs checkShopHomeType.
        if(isShowTab){
            return
        }
        if (isShow) {
            checkShopHomeType()
            rgTab.visibility = View.VISIBLE
            bottom_tab.visibility = View.VISIBLE
        } else {
            rgTab.visibility = View.GONE
            bottom_tab.visibility = View.GONE
        }
    }

    override fun onBackPressed() {
        // With the tab bar hidden, back goes to the store or label fragment's own navigation
        // instead of the activity.
        if (rgTab.visibility == View.GONE && rbStore.isChecked) {
            storeFragment?.onBackPressed()
        } else if (rgTab.visibility == View.GONE && rbLabel.isChecked) {
            labelFragment?.onBackPressed()
        } else {
            // Exit needs two presses within 1000 ms: a press at t=0 only records the time, a press
            // at t=700 exits, and a press at t=1500 just restarts the window. The first press
            // never exits because lastTime starts at 0.
            if (System.currentTimeMillis() - lastTime < 1000) {
                super.onBackPressed()
            }
            lastTime = System.currentTimeMillis()
        }
    }

    /**
     * 检查更新  isCheck true 手动检查更新，false，自动检查更新
     */
    private fun checkVersion(isCheck: Boolean = false) {
        // A manual check (isCheck true) shows loading and may toast; the automatic check is
        // silent. Every path that does not reach regularlyUpdate ends in getDouble11, so the
        // promotion check follows the version check.
        if (isCheck) {
            showLoading()
        }
        JCApiManager.validateAppVersion(object : JCTResponseListener<VersionBean> {
            override fun onSuccess(body: VersionBean) {
                if (isCheck) {
                    dismissLoading()
                }
                // An update needs both a newer versionCode and a non-empty package address; the
                // result is stored under hasNewVersion either way.
                if (CommonUtil.hasNewVersion(body.versionCode) && body.installationPackageAddress.length > 0) {
                    PreferencesUtils.put("hasNewVersion", true);
                    regularlyUpdate(body, isCheck)
                } else {
                    if (isCheck) {
                        ToastUtils.showToast("app00495")
                    }
                    PreferencesUtils.put("hasNewVersion", false);
                    getDouble11()
                }
            }

            override fun onError(message: String) {
                getDouble11()
                if (isCheck) {
                    dismissLoading()
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showToast(message)
                    }
                }
            }
        })
    }

    /**
     * 弹出升级框，并将版本号存入sp
     */
    internal fun regularlyUpdate(versionBean: VersionBean, isCheck: Boolean) {
        // A non-forced automatic check skips the dialog when the saved version_code equals the
        // server's, e.g. saved 120 and server 120, and moves on to getDouble11. Forced or manual
        // checks always show the dialog.
        if (!versionBean.isForceUpdate
            && !isCheck
            && PreferencesUtils.getInt("version_code") == versionBean.versionCode) {
            getDouble11()
            return
        }
        // The lambda passed to UpgradeDialog stores the version id under upgrade_version_id only
        // when the id is non-empty.
        val upgradeDialog = UpgradeDialog(versionBean.installationPackageAddress, versionBean.version, versionBean.instructions, this@MainActivity, true, versionBean.isForceUpdate, {
            val id = versionBean.id
            if (!id.isNullOrEmpty()) {
                PreferencesUtils.put("upgrade_version_id", versionBean.id)
            }
        })
        upgradeDialog.showUpgradeDialog()
        // 将版本号保存, 避免重复弹窗
        PreferencesUtils.put("version_code", versionBean.versionCode);
    }

    /**
     * 初始化连接
     */
    private fun initConnect() {
        // The flag is reset before the listener is registered; onConnectedRefreshUI sets it true
        // and onStateOffRefreshUI clears it.
        AppDataUtil.isInitConnect = false
        ConnectionProxyManager.instance.addConnectionProxyListener(connectionProxyImpl)
        connectionProxyImpl.printSettingsProxyListener = object : PrintSettingsProxyListener {

            override fun onConnectedRefreshUI(deviceName: String?) {
                super.onConnectedRefreshUI(deviceName)
                AppDataUtil.isInitConnect = true
                LogUtils.d("============RFID onConnectedRefreshUI")
                ucFragment?.changeDeviceConnectStatus(true)
                homeFragment?.changeDeviceConnectStatus(true)
                GlobalScope.launch(Dispatchers.Main) {
                    // The stored battery level defaults to -1 when none is saved, and only values
                    // above 0 are pushed to the fragments.
                    val eleVal = PreferencesUtils.getInt("current_electricity", -1)
                    if (eleVal > 0) {
                        homeFragment?.changeElectricity(eleVal)
                        ucFragment?.changeElectricity(eleVal)
                    }
                }
                //判断是否标签机，初始化RFID
                GlobalScope.launch(Dispatchers.Main) {
                    // Only devices that support cards start the RFID module, then check cached
                    // data and show the card info on the home screen.
                    if (RFIDConnectionProxyManager.isSupportCard()) {
                        RFIDConnectionProxyManager.initRFID {//初始化RFID模块
                            RFIDConnectionProxyManager.checkCacheData {
                                homeFragment?.showCardInfo()
                            }
                        }
                    }
                }
            }

            // On a state-off event the fragments are switched to the disconnected UI and the
            // shared connect flag is cleared.
            override fun onStateOffRefreshUI() {
                super.onStateOffRefreshUI()
                LogUtils.d("============RFID onStateOffRefreshUI")
                AppDataUtil.isInitConnect = false
                homeFragment?.disConnectReInitUi(false)
                ucFragment?.changeDeviceConnectStatus(false)
            }

        }
    }

    override fun attachBaseContext(newBase: Context?) {
        // Wraps the base context with the locale from TextHookUtil so resources load in the app's
        // chosen language.
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(newBase, TextHookUtil.getInstance().locale.toString()))
    }

    override fun loginStatusChange(isLogin: Boolean) {
    }

    private fun setCheckedRadioButton() {
        // clearCheck comes first because RadioGroup.check ignores an id that is already checked.
        // Clearing first makes the rgTab listener fire again with rbHome and show the home
        // fragment.
        rgTab?.clearCheck()
        rgTab?.check(R.id.rbHome)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutTabStateEvent(event: LogoutTabStateEvent) {
        setCheckedRadioButton()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowTabEvent(event: ShowTabEvent) {
        showTab(event.hasShow)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShopStoreBeanEvent(event: ShopStoreBeanEvent) {
        mStatusBarColorCache = event.statusBean
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFirmwareCanUpdateEvent(event: FirmwareCanUpdateEvent) {
        showDeviceBubble = event.showBubble
        rbUserCenter.setNeedBubble(event.showBubble)
        ucFragment?.freshDeviceBubble(event.showBubble)
    }

    @Throws(JSONException::class)
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(data: String) {
        LogUtils.d("========================data = "+data)
        if (!TextUtils.isEmpty(data)) {
            val json = JSONObject(data)
            if ("SAVE" == json.optString("operateCode")) {
                ToastUtils.showToast("外部保存，定制化需求")
            } else if ("SETTING" == json.optString("operateCode")) {
                val url = json.optJSONObject("result").optString("url")
                startHandbookAction(url)
            } else if ("PRINT" == json.optString("operateCode")) {
                ToastUtils.showToast("外部调用打印，定制化需求")
            } else if ("GOTO_STORE" == json.optString("operateCode")) {
                val result = json.optJSONObject("result")
                val templateCode = result.optString("templateCode")
                val templateType = result.optInt("templateType")
                gotoStore(this,templateCode, templateType)
            }
        }
    }

    /**
     * Records a statistic, then dispatches a web-view page with the given title key, the url and
     * the last connected device id.
     */
    private fun startHandbookAction(url: String, name: String = "app00202") {
        StatisticsUtil.saveEventData("click_index_tutorial", true)
        LeMessageManager.getInstance().dispatchMessage(LeMessage(1, WebViewActivityConfig(this).apply {
            intent.putExtra("title", name)
            intent.putExtra("url", url)
            intent.putExtra("machineId", BluetoothUtil.getLastDeviceId())
        }))
    }

    private fun checkShopHomeType() {
        // After the first result, service mode does nothing and any other mode goes straight to
        // checkShopFirstPurchase.
        if (shopIsCheck) {
            if (shopIsService) {
                return
            } else {
                checkShopFirstPurchase()
                return
            }
        }
        // Logged-out users skip the request. Success, error and logged-out paths all set
        // shopIsCheck and call checkVersion, so the version check starts here only while
        // shopIsCheck is still false.
        if (LoginDataEnum.isLogin()) {
            if (shopIsChecking) return
            shopIsChecking = true
            JCApiManager.getStoreHomeStyle("1", object : JCTResponseListener<ShopHomeTypeData> {
                override fun onSuccess(body: ShopHomeTypeData) {
                    shopIsCheck = true
                    // Theme type 1 keeps the normal store. Any other value switches on service
                    // mode, stores homeUrl for the private gotoStore overload and relabels the
                    // store tab.
                    if (body.themeType == 1) {
                        checkShopFirstPurchase()
                    } else {
                            shopIsService = true
                            AppDataUtil.shopIsService = true
                            //服务
                            AppDataUtil.shopHome = body.homeUrl
                            setShopServiceUi()

                    }
                    logI("checkShopHomeType", body.homeUrl.toString())
                    checkVersion()
                }

                override fun onError(message: String) {
                    shopIsCheck = true
                    checkShopFirstPurchase()
                    checkVersion()
                }
            })
        } else {
            shopIsCheck = true
            checkShopFirstPurchase()
            checkVersion()
        }
    }

    private fun setShopServiceUi() {
        // Loads the service icons into the same fields the tab listener swaps, then picks one by
        // the store tab's current checked state.
        defaultDrawable = resources.getDrawable(R.drawable.ic_shop_service_u)
        checkDrawable = resources.getDrawable(R.drawable.ic_shop_service_u_s)
        if (rbStore.isChecked) {
            rbStore.setCompoundDrawablesWithIntrinsicBounds(null, checkDrawable, null, null)
        } else {
            rbStore.setCompoundDrawablesWithIntrinsicBounds(null, defaultDrawable, null, null)
        }
        rbStore.setText("服务")
    }

    /**
     * An empty templateCode opens the service home URL with the shop token. Any other code opens
     * the purchase page for that code, with templateType as mType. Both URLs carry back_app=1.
     */
    private fun gotoStore(context: Context, templateCode: String, templateType: Int) {
        LeMessageManager.getInstance().dispatchMessage(LeMessage(1,
                StoreWebViewActivityConfig(context).apply {
                    intent.putExtra("url",
                        if (templateCode == "")
                            "${AppDataUtil.shopHome}?token=${HttpTokenUtils.getShopToken()}&version=5.1.3&platform_system_id=1&back_app=1"
                        else
                            "${JCApi.SHOP_PURCHASE}/${templateCode}?token=${HttpTokenUtils.getShopToken()}&mType=${templateType}&lang=zh-cn&back_app=1")
                }))
    }


    private fun ifShowStoreOverSea() {
        // The server's boolean decides whether shop_btn is visible; an error hides it.
        JCApiManager.checkUserNorthAmerica(object : JCTResponseListener<Boolean> {
            override fun onSuccess(body: Boolean) {
                try {
                    shop_btn.visible(body)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onError(message: String) {
                shop_btn.gone()
            }
        })
    }

    private fun checkShopFirstPurchase() {
    }
}
