/*
 * Runs the home screen: printer connection and battery status, an RFID label panel, a banner
 * carousel and a two-column grid of the user's templates. Template loading goes from the
 * pull-to-refresh listener to getData, which asks MainTemplateLocalUtils for page 1 and hands the
 * result to the adapter. Printer state goes from updatePrinterInfo and changeConnectState into
 * changeDeviceConnectStatus and changeElectricity, which set the same status icon. The RFID panel
 * goes either through RFIDConnectionProxyManager.initRFID to showCardInfo, or through
 * updateRfidInfo and getRfidData to showRfidInfo and the expand animation. Template sync events
 * from EventBus edit mData in place and then refill the page through deleteSync, and
 * AppDataUtil.rfidTemplateModule is the shared RFID state that every empty or hide path clears.
 */
package melon.south.com.mainlibrary.v

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.graphics.Color
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SizeUtils
import com.melbebex.connect.JCConnectionManager
import com.melbebex.print.draw.module.event.GetRFIDEvent
import com.melbebex.print.draw.module.event.LargeTemplateSendEvent
import com.melbebex.print.draw.proxy.ConnectionProxyManager
import com.melbebex.print.draw.proxy.RFIDConnectionProxyManager
import com.google.gson.Gson
import com.ixlebex.appframework_library.BaseRootActivity
import com.ixlebex.appframework_library.common.module.eventbus.FolderTemplateSyncData
import com.ixlebex.appframework_library.common.module.eventbus.TemplateEvent
import com.ixlebex.appframework_library.common.module.eventbus.TemplateSyncData
import com.ixlebex.appframework_library.common.util.permission.PermissionDialogUtils
import com.ixlebex.appframework_library.common.util.permission.XPermissionUtils
import com.ixlebex.appframework_library.expand.heightChanged
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.showRoundImage
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.connectui.DeviceConnectActivityConfig
import com.ixlebex.appframework_library.protocol.login.LoginActivityConfig
import com.ixlebex.appframework_library.protocol.template.NewScanActivityConfig
import com.ixlebex.appframework_library.protocol.template.TemplateDetailsActivityConfig
import com.ixlebex.appframework_library.protocol.template.TemplateDetailsForRecommActivityConfig
import com.ixlebex.appframework_library.protocol.template.TemplateIndustryActivityConfig
import com.ixlebex.appframework_library.protocol.template.TemplateMyActivityConfig
import com.ixlebex.appframework_library.protocol.webview.WebViewActivityConfig
import com.ixlebex.appframework_library.utils.AppUtils
import com.ixlebex.appframework_library.utils.ImageLoader
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.templatecoordinator.core.MainTemplateLocalUtils
import com.ixlebex.templatecoordinator.core.TemplateSyncLocalUtils
import com.ixlebex.templatecoordinator.transform.TemplateModuleTransform
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.ixlebex.utiliylibray.util.SystemUtil
import com.pelvalor.languagelibrary.utils.LanguageUtil
import com.obvavo.watermelon.util.json2Any
import com.obvavo.watermelon.util.logE
import com.obvavo.watermelon.util.logI

import kotlinx.android.synthetic.main.fragment_home.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import melon.south.com.baselibrary.JCApi
import melon.south.com.baselibrary.base.BasePagerFragment
import melon.south.com.baselibrary.bluetooth.BluetoothUtil
import melon.south.com.baselibrary.local.module.BannerModule
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.local.util.AdLocalUtils
import melon.south.com.baselibrary.local.util.BannerLocalUtils
import melon.south.com.baselibrary.module.PrintModule
import melon.south.com.baselibrary.util.AppDataUtil
import melon.south.com.baselibrary.util.EventBusUtils
import melon.south.com.baselibrary.util.StatisticsUtil
import melon.south.com.baselibrary.util.TextSpannableUtil
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.baselibrary.view.FixedStaggeredGridLayoutManager
import melon.south.com.mainlibrary.R
import melon.south.com.templatelibrary.activity.TemplateSearchActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.io.File

/**
 * Home page fragment. It must be registered with EventBusUtils and LoginDataEnum in init and
 * unregistered in onDestroyView, because both deliver callbacks that touch its views.
 */
class HomeFragment : BasePagerFragment() {
    /**
     * Backing list handed to the adapter at construction. The fragment reads this list, not
     * mAdapter.data, for click lookups, emptiness checks, page-size checks and deletion indexes.
     */
    private var mData = arrayListOf<TemplateModule>()
    /**
     * Created together with the fragment, so it exists before init sets up the RecyclerView and
     * before initEvent attaches click listeners to it.
     */
    private val mAdapter = MainTemplateAdapter(mData)

    /**
     * Guard so overlapping getData calls do not start a second load. Calls can come from
     * pull-to-refresh, a login change, a network change or a create event. It is set before the
     * request and cleared in its callback.
     */
    @Volatile
    private var loadingList: Boolean = false

    override fun getLayoutId() = R.layout.fragment_home

    /**
     * The order of these steps matters. isInit must be true before updatePrinterInfo, because
     * changeDeviceConnectStatus, changeConnectIcon and initElectricity return early while it is
     * false. autoRefresh starts a refresh whose data comes through the refresh listener set in
     * initEvent, which calls getData.
     */
    override fun init(view: View) {
        EventBusUtils.register(this)
        isInit = true
        val isConnection = JCConnectionManager.getInstance().isConnection()
        updatePrinterInfo(isConnection)
        // The footer row has its own click listener in initEvent, which forwards to tv_label, so
        // item clicks only ever see template positions.
        mAdapter.addFoot(R.layout.adapter_main_footer)
        mAdapter.setHasStableIds(true);
        // Two columns, scrolling vertically, using the fixed subclass of
        // StaggeredGridLayoutManager.
        val fixedStaggeredGridLayoutManager = FixedStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rl_my_template.layoutManager = fixedStaggeredGridLayoutManager
        rl_my_template.setHasFixedSize(true)
        rl_my_template.adapter = mAdapter
        //rate该值为0-1,用于决定最终的拖动距离
        srlRefresh.setDragRate(1f)
        // Only the first page (page 1, size 10 in getData) is ever requested, so load-more stays
        // off.
        srlRefresh.setEnableLoadMore(false)
        //自动刷新
        srlRefresh.autoRefresh()
        initBanner()
        freshMoreText()
        LoginDataEnum.registerChange(this)
        AdLocalUtils.cacheAdData()
        // 初始化网络错误页面状态
        showNetError(NetworkUtils.isConnected(), NetworkUtils.getErrorMsg())
    }

    /**
     * The text is set only when the user is logged in or the device is offline. For example,
     * logged out and online gives an empty string, and logged out and offline shows the text.
     */
    private fun freshMoreText() {
        val isUnLoginOnLine = (LoginDataEnum.isLogin()) || !NetworkUtils.isConnected()
        tv_more?.text = if (isUnLoginOnLine) "app01083" else ""
        // Tapping the text opens the same screen as tv_label, which is the screen built from
        // TemplateMyActivityConfig.
        tv_more?.setOnNotDoubleClickListener {
            tv_label.performClick()
        }
    }

    /**
     * Several title and icon views forward to a main control through performClick. That keeps each
     * statistics call and navigation message in a single handler. The elapsed time of the wiring
     * is logged at the end.
     */
    override fun initEvent(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        tvTitleConnect.setOnNotDoubleClickListener {
            tvConnect.performClick()
        }
        // Navigation goes through LeMessageManager with message code 1 and an activity config,
        // instead of starting an Intent directly.
        tvConnect.setOnNotDoubleClickListener {
            LeMessageManager.getInstance()
                .dispatchMessage(LeMessage(1, DeviceConnectActivityConfig(activity, true)))
        }

        //全球行业模板
        ivTitleIndustry.setOnNotDoubleClickListener {
            tv_industry_template.performClick()
        }
        tv_industry_template.setOnNotDoubleClickListener {
            StatisticsUtil.saveEventData("click_index_industry_template", true)
            LeMessageManager.getInstance().dispatchMessage(LeMessage(1, TemplateIndustryActivityConfig(activity)))

        }


        //本地扫一扫
        ivTitleTemplate.setOnNotDoubleClickListener {
            // Ad data is cached again before the scan flow starts, in addition to the call in
            // init.
            AdLocalUtils.cacheAdData()
            tv_scan_template.performClick()
        }
        // The scanner opens only after the camera permission flow in getTemplateByScanCode
        // succeeds.
        tv_scan_template.setOnNotDoubleClickListener {
            StatisticsUtil.saveEventData("click_index_scan_mode", true)
            getTemplateByScanCode()
        }

        // Works only once getRfidData has stored a template for the current label, otherwise it
        // shows a toast. It then searches by the label's one_code with the "FROM_RFID" source. A
        // null or blank code does nothing.
        tvLabelHistory.setOnNotDoubleClickListener {
            StatisticsUtil.saveEventData("click_rfid_history_user_templates", true)
            val rfidTemplateModule = AppDataUtil.rfidTemplateModule
            if (rfidTemplateModule == null) {
                ToastUtils.showToast("app01139")
                return@setOnNotDoubleClickListener
            }
            RFIDConnectionProxyManager.getRFIDLabelInfo()?.one_code?.let {
                if (it.isBlank()) return@setOnNotDoubleClickListener
                this@HomeFragment.activity?.run {
                    TemplateSearchActivity.startActivity(this@run, "FROM_RFID", RFIDConnectionProxyManager.getRFIDLabelInfo()?.one_code!!)
                }
            }
        }
        // Needs the stored RFID template. Its JSON must parse into a PrintModule and the fragment
        // must still be attached, otherwise the same toast as the missing-template case is shown.
        // On success it sends id, isLabel and a page source to the recommendation detail screen.
        ivLabelBg.setOnNotDoubleClickListener {
            StatisticsUtil.saveEventData("click_rfid_create_template", true)
            if (AppDataUtil.rfidTemplateModule == null) {
                ToastUtils.showToast("app01139")
                return@setOnNotDoubleClickListener
            }
            AppDataUtil.rfidTemplateModule?.apply {
                val labelRecommTemplateDetailId = this.id
                val isLabel = this.isLabel
                var content = this.json
                val labelPrintModule = content.json2Any(PrintModule::class.java)
                if (labelPrintModule != null && activity != null) {
                    LeMessageManager.getInstance().dispatchMessage(
                        LeMessage(
                            1,
                            TemplateDetailsForRecommActivityConfig(activity).apply {
                                this.intent.putExtra("templateId", labelRecommTemplateDetailId)
                                    .putExtra("isTemplateLabel", isLabel)
                                    .putExtra("pageSource", "首页")
                            }
                        )
                    )
                    // A sticky post stays stored after posting, so the detail screen opened just
                    // above receives the serialized module even though it registers after this
                    // line runs.
                    EventBus.getDefault().postSticky(LargeTemplateSendEvent("tag_template_detail_recomm_data", Gson().toJson(this)))
                } else {
                    ToastUtils.showToast("app01139")
                }
            }
        }
        tv_label.setOnNotDoubleClickListener {
            LeMessageManager.getInstance().dispatchMessage(LeMessage(1, TemplateMyActivityConfig(activity)))
        }

        // Tapping the cover overlay re-runs the RFID lookup with the current connection state.
        tvRfidCover.setOnNotDoubleClickListener {
            updateRfidInfo(ConnectionProxyManager.connectState)
        }

        //模板列表刷新
        srlRefresh.setOnRefreshListener {
            getData()
        }

        // The bounds check ignores clicks whose position is outside mData. Unlike the RFID path,
        // isTemplateLabel is always true here.
        mAdapter.onItemClickListener = {
            if (mData.isNotEmpty() && it < mData.size) {
                LeMessageManager.getInstance().dispatchMessage(
                    LeMessage(
                        1,
                        TemplateDetailsActivityConfig(activity)
                            .apply {
                                this.intent.putExtra("templateId", mData[it].id)
                                    .putExtra("isTemplateLabel", true)
                            }
                    )
                )
            }
        }

        // A tap on the footer row opens the same screen as tv_label.
        mAdapter.setOnFootItemClickListener { _, _ ->
            tv_label.performClick()
        }
        tv_login.setOnNotDoubleClickListener {
            LeMessageManager.getInstance().dispatchMessage(LeMessage(1, LoginActivityConfig(activity)))
        }
        initHandbookListener()
        val endTime = System.currentTimeMillis() as Long - currentTimeMillis as Long
        LogUtils.e("initEvent耗时： $endTime")

    }

    /**
     * Undoes the two registrations made in init. Without this, the login and event callbacks would
     * reach a destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        LoginDataEnum.unregisterChange(this)
        EventBusUtils.unregister(this)
    }

    /**
     * The adapter is cleared first, so getData sees an empty mData and passes true as its second
     * argument. fromLoginChanged lets updateRfidInfo keep the paper panel that is already shown
     * after a logout.
     */
    override fun onLoginStatusChange() {
        mAdapter.clear()
        getData()
        updatePrinterInfo(JCConnectionManager.getInstance().isConnection(),true)
        freshMoreText()
    }
    /**
     * 监听网络变化
     */
    fun onNetChange(isNet: Boolean, msg: String) {
        if (NetworkUtils.isConnected()) {
            updatePrinterInfo(JCConnectionManager.getInstance().isConnection())
            getData()
        }
        showNetError(NetworkUtils.isConnected(), NetworkUtils.getErrorMsg())
    }

    /**
     * 网络错误
     */
    private fun showNetError(isConnect: Boolean, msg: String = "") {
        error_notification_tv?.visible(!isConnect)
        error_notification_tv?.text = NetworkUtils.getErrorMsg()
    }

    /** 断开打印机链接清空部分数据 */
    fun disConnectReInitUi(isConnect: Boolean) {
        changeDeviceConnectStatus(isConnect)
        initElectricity(isConnect)
        hideCardInfo()
    }

    /**
     * 更新打印机相关信息页面显示
     */
    fun updatePrinterInfo(isDeviceConnected: Boolean, fromLoginChanged: Boolean = false) {
        com.obvavo.watermelon.util.LogUtils.e("============首页RFID updatePrinterInfo isConnect = ${isDeviceConnected} , ${RFIDConnectionProxyManager.isSupportCard()}")
        //更新连接图标
        changeConnectState()
        if (!isDeviceConnected || !RFIDConnectionProxyManager.checkDeviceSupportRFID()) {
            //清空卡数据
            hideCardInfo()
            return
        }
        if (RFIDConnectionProxyManager.isSupportCard()) {
            rfid_group?.visibility = View.GONE
            RFIDConnectionProxyManager.initRFID {
                showCardInfo()
            }
        } else if (!RFIDConnectionProxyManager.isSupportCard() && AppDataUtil.coverIsOpen) {
            showCovers(AppDataUtil.coverIsOpen)
        } else if (RFIDConnectionProxyManager.isSupportRFID()) {
            updateRfidInfo(isDeviceConnected, fromLoginChanged)
        } else {
            AppDataUtil.rfidTemplateModule = null
            rfid_layout?.visibility = View.GONE
        }
    }

    /**
     *连接打印机展示电量
     */
    private fun initElectricity(isConnect: Boolean) {
        logE("initElectricity", "isConnect: $isConnect")
        if (!isInit) {
            return
        }
        if (!isConnect) {
            return
        }
        val electricityGrade = PreferencesUtils.getInt("current_electricity", -1)
        if (electricityGrade > 0) {
            changeElectricity(electricityGrade)
        }
    }

    /**
     * 连接状态显示
     */
    override fun changeDeviceConnectStatus(isConnect: Boolean) {

        logE("changeDeviceConnectStatus", "$isConnect")
        if (!isInit) {
            return
        }
        changeConnectIcon(if (isConnect) R.drawable.ic_device_connect else R.drawable.ic_device_disconnect)

        var deviceType = LanguageUtil.findLanguageString("app00190", context)

        if (isConnect) {
            deviceType = JCConnectionManager.getInstance().connectionDeviceName.let {
                if (it.isNullOrEmpty()) {
                    PreferencesUtils.getString("connected_device_name")
                } else {
                    it
                }
            }
            deviceType = BluetoothUtil.getDeviceType(deviceType)
        }
        logE("changeDeviceConnectStatus", "$isConnect   $deviceType")
        if (deviceType.isNullOrEmpty()) {
            changeConnectIcon(R.drawable.ic_device_disconnect)
            deviceType = "app00190"
        }
        tvConnect?.text = deviceType
        tvTitleConnect?.text = deviceType
        if (isConnect) {//连接电量状图标
            changeConnectIcon(R.drawable.ic_device_connect)
        } else {
            changeConnectIcon(R.drawable.ic_device_disconnect)
            hideCardInfo()
        }

    }

    /**
     * 更改电量
     */
    fun changeElectricity(electricity: Int) {
        when (electricity) {
            1 -> {
                changeConnectIcon(R.drawable.ic_device_electricity1)
            }
            2 -> {
                changeConnectIcon(R.drawable.ic_device_electricity2)
            }
            3 -> {
                changeConnectIcon(R.drawable.ic_device_electricity3)
            }
            4 -> {
                changeConnectIcon(R.drawable.ic_device_electricity4)
            }
        }
    }

    /**
     * 更改设备状态图标
     */
    private fun changeConnectIcon(icon: Int) {
        if (!isInit) {
            return
        }
        val img = resources.getDrawable(icon)
        img.setBounds(AppUtils.dip2px(3), 0, 0, 0)
        tvConnect.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null)
        tvTitleConnect.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null)
    }

    /**
     * An open cover clears the stored template, shows the cover and empty views, hides the paper
     * group and collapses the panel to 90dp. A closed cover only hides the cover overlay.
     */
    fun showCovers(isOpen: Boolean) {
        if (isOpen) {
            AppDataUtil.rfidTemplateModule = null
            llRfidCover?.visibility = View.VISIBLE
            llEmptyRfid?.visibility = View.VISIBLE
            rfid_group?.visibility = View.GONE
            rfid_layout?.visibility = View.VISIBLE
            rfid_layout?.heightChanged(SizeUtils.dp2px(90f))
        } else {
            llRfidCover.visibility = View.GONE
        }
    }

    /**
     * Created once by showRfidAnimate and reused on later calls. isRunning is checked in
     * showRfidInfo so a running expansion is not cut short.
     */
    private var animator: ObjectAnimator? = null

    /**
     * Fades alpha from 0.5 to 1 and scales X from 0.5 to 1 and Y from 0 to 1 over 400ms. The
     * layout height follows scaleY, so at scaleY 0.5 with 230dp the height is 115dp in pixels. The
     * listener keeps the viewHeight from the first call.
     */
    private fun showRfidAnimate(viewHeight: Int) {
        animator ?: let {
            val alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0.5f, 1f)
            val scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1f)
            val scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)
            animator = ObjectAnimator.ofPropertyValuesHolder(rfid_layout, alphaHolder, scaleXHolder, scaleYHolder)
            animator?.addUpdateListener {
                val curVal = (it.getAnimatedValue("scaleY") as Float)
                rfid_layout?.heightChanged((viewHeight * curVal).toInt())
            }
            animator?.duration = 400L
        }
        animator?.start()
    }

    /**
     * 展示盖子信息
     */
    fun showCoversNew(isCard: Boolean) {
        llRfidCover.visibility = View.GONE
        showRfidInfo(true, isCard)
    }

    /**
     * Without an SDK label, or with an empty one_code, the empty panel with card wording is shown.
     * Otherwise the card quality is shown between a loading dialog and its delayed dismissal.
     */
    fun showCardInfo() {
        com.obvavo.watermelon.util.LogUtils.d("============RFID showCardInfo()===============")
        if (RFIDConnectionProxyManager.sdkHasRFIDLabel) {
            val rfidCode: String? = RFIDConnectionProxyManager.getRFIDLabelInfo().one_code
            com.obvavo.watermelon.util.LogUtils.d("============RFID showCardInfo()===============code = $rfidCode")
            if (rfidCode.isNullOrEmpty()) {
                showRfidInfo(true, true)
            } else {
                showLoading()
                showCardRfidInfo()
                dismissLoading()
            }
        } else {
            showRfidInfo(true, true)
        }
    }

    /**
     * The height is reset to 90dp before hiding, so the next reveal starts collapsed. With the
     * drawable cleared, the pre-draw check in showPaperRfidInfo waits for a newly loaded image.
     */
    fun hideCardInfo() {
        AppDataUtil.rfidTemplateModule = null
        rfid_layout?.heightChanged(SizeUtils.dp2px(90f))
        rfid_layout?.visibility = View.GONE
        ivLabelBg?.setImageDrawable(null)
    }

    /**
     * 更新打印机RFID标签信息及模板更新显示
     */
    fun updateRfidInfo(isDeviceConnected: Boolean, fromLoginChanged: Boolean = false) {
        logI("updateRfidInfo", "${NetworkUtils.isConnected()}  $isDeviceConnected  ${RFIDConnectionProxyManager.isSupportRFID()}")

        if (!isDeviceConnected || !RFIDConnectionProxyManager.isSupportRFID()) {
            //清空标签数据
            AppDataUtil.rfidTemplateModule = null
            //隐藏标签模板展示
            rfid_layout?.visibility = View.GONE
            return
        }

        logI("updateRfidInfo", "${RFIDConnectionProxyManager.sdkHasRFIDLabel}")

        if (RFIDConnectionProxyManager.sdkHasRFIDLabel) {
            val rfidCode: String? = RFIDConnectionProxyManager.getRFIDLabelInfo().one_code
            if (rfidCode.isNullOrEmpty()) {
                showRfidInfo(true)
            } else {
                if (fromLoginChanged && !LoginDataEnum.isLogin()) {
                    rfid_group?.let {
                        if (it.visibility == View.VISIBLE) {
                            return
                        }
                    }
                }
                getRfidData(rfidCode)
            }
        } else {
            showRfidInfo(true)
        }
    }

    /**
     * 获取数据
     */
    private fun getData() {
        if (loadingList) {
            return
        }
        loadingList = true
        MainTemplateLocalUtils.getModule(
            NetworkUtils.isConnected(),
            mData.isEmpty(),
            1,
            10, this
        ) {
            loadingList = false
            srlRefresh?.finishRefresh()
            if (it != null) {
                mAdapter.updateList(it.list)
                com.obvavo.watermelon.util.LogUtils.e("本地模板总数：${it.total}")
            } else {
                ToastUtils.showToast("app01160")
            }
            changeDateUI(mData.size > 0, "getData.fail")
        }
    }

    /**
     * Both stored RFID values are cleared before the result is checked, so a failed lookup leaves
     * neither set. A one_code of "-1" shows the empty panel plus a tip instead of a template.
     */
    private fun getRfidData(rfidCode: String) {
        showLoading()
        TemplateSyncLocalUtils.getCloudTemplateByScanCode(rfidCode, true) { hasSuccess, moduleLocal, errorMsg ->
            dismissLoading(0)
            AppDataUtil.rfidTemplateModule = null
            RFIDConnectionProxyManager.rfidTemplateModuleLocal = null
            if (!hasSuccess || moduleLocal == null) {
                showRfidInfo(true)
                return@getCloudTemplateByScanCode
            }

            if (moduleLocal.one_code == "-1") {
                showRfidInfo(true)
                if (activity?.isFinishing == false) {
                    (activity as MainActivity).showAutoCloseLoadingWithText(tips = LanguageUtil.findLanguageString("app00851", activity, true))
                }
            } else {
                AppDataUtil.rfidTemplateModule = moduleLocal
                RFIDConnectionProxyManager.rfidTemplateModuleLocal = moduleLocal.toTemplateModuleLocal()
                if (activity?.isFinishing == false) {
                    // Width and height are truncated to integers. For example, 50.0 by 30.0 gives
                    // "name(50*30)".
                    tvLabelName?.text = "${moduleLocal.name}(${moduleLocal.width.toInt()}*${moduleLocal.height.toInt()})"
                    //封面判断是否下载下来
                    val fileTemplate = File(moduleLocal.local_thumb)
                    // The local thumbnail is used when the file exists and is not empty. Otherwise
                    // the remote thumb is loaded only while online, and offline the panel is left
                    // as it was.
                    if (fileTemplate.exists() && fileTemplate.length() > 0) {
                        ImageLoader.showImage(activity, moduleLocal.local_thumb, ivLabelBg)
                        showRfidInfo(false)
                    } else {
                        if (NetworkUtils.isConnected()) {
                            ImageLoader.showImage(activity, moduleLocal.thumb, ivLabelBg)
                            showRfidInfo(false)
                        }
                    }
                }
                // Posted on every successful lookup that is not "-1", even when the activity is
                // finishing and no image was loaded.
                EventBus.getDefault().post(GetRFIDEvent())
            }
        }
    }

    /**
     * Casts to MainActivity and asks for a loading dialog that closes by itself after 30000ms if
     * nothing dismisses it.
     */
    private fun showLoading() {
        if (activity?.isFinishing == false) {
            (activity as MainActivity).showAutoCloseLoadingWithText(30000L, LanguageUtil.findLanguageString("app00872", activity, true))
        }
    }

    /**
     * Dismissal runs in a coroutine on the main thread after the delay. The safe cast skips hosts
     * that are not BaseRootActivity.
     */
    private fun dismissLoading(delay: Long = 1000L) {
        GlobalScope.launch(Dispatchers.Main) {
            kotlinx.coroutines.delay(delay)
            (activity as? BaseRootActivity)?.dismissLoading()
        }
    }

    /**
     * isEmptyRfid false 有效盖子数据
     */
    private fun showRfidInfo(isEmptyRfid: Boolean, isCard: Boolean = false) {
        if (isEmptyRfid) {
            AppDataUtil.rfidTemplateModule = null
        }
        if (animator?.isRunning == true) {
            return
        }
        // Uses the default 1000ms delay, so the dialog from showLoading stays up briefly after the
        // panel changes.
        dismissLoading()
        rfid_layout?.visibility = View.VISIBLE
        rfid_layout?.heightChanged(SizeUtils.dp2px(90f))
        if (isEmptyRfid) {
            // When isShowTemplate is set, an empty label hides the whole panel instead of showing
            // the empty state.
            if (RFIDConnectionProxyManager.isShowTemplate) {
                //隐藏标签模板展示
                rfid_layout?.visibility = View.GONE
                return
            } else {
                llRfidCard?.visibility = View.GONE
                rfid_group?.visibility = View.GONE
                llRfidCover?.visibility = View.GONE
                llEmptyRfid?.visibility = View.VISIBLE
                tvEmptyRfid?.text = if (isCard) "app01244" else "app00891"
            }
        } else {
            showPaperRfidInfo()
        }
    }

    /**
     * Shows only the card view, at the collapsed 90dp height, and fills its quality badge from the
     * current label.
     */
    private fun showCardRfidInfo() {
        rfid_layout?.visibility = View.VISIBLE
        llRfidCard?.visibility = View.VISIBLE
        llRfidCover?.visibility = View.GONE
        llEmptyRfid?.visibility = View.GONE
        rfid_group?.visibility = View.GONE
        rfid_layout?.heightChanged(SizeUtils.dp2px(90f))
        // Derived from print_number and allow_number of the current label. The when below splits
        // it at 0.25, 0.5 and 0.75 into the d, c, b and a badges.
        val difficulty = (1 - RFIDConnectionProxyManager.getRFIDLabelInfo().print_number / RFIDConnectionProxyManager.getRFIDLabelInfo().allow_number).toFloat()
        val levelA = LanguageUtil.findLanguageString("app01222", context)
        tvRfidCard?.let {
            when {
                // 0-25%
                difficulty < 0.25 -> {
                    ivRfidCard.setImageResource(R.drawable.ic_ttr_level_d)
                    val levelTips = levelA + LanguageUtil.findLanguageString("app01226", it.context)
                    // Only the suffix is colored, from levelA.length to the end. For example, a
                    // 5-character prefix and 3-character suffix color characters 5 to 7.
                    TextSpannableUtil.setColorSpannable(it, levelTips, Color.parseColor("#FF4040"), levelA.length, levelTips.length)
                }
                difficulty < 0.5 -> {
                    //26-50%
                    ivRfidCard.setImageResource(R.drawable.ic_ttr_level_c)
                    val levelTips = levelA + LanguageUtil.findLanguageString("app01225", it.context)
                    TextSpannableUtil.setColorSpannable(it, levelTips, Color.parseColor("#8D8D8D"), levelA.length, levelTips.length)
                }

                difficulty < 0.75 -> {
                    //51-75%
                    ivRfidCard.setImageResource(R.drawable.ic_ttr_level_b)
                    val levelTips = levelA + LanguageUtil.findLanguageString("app01224", it.context)
                    TextSpannableUtil.setColorSpannable(it, levelTips, Color.parseColor("#00D642"), levelA.length, levelTips.length)
                }
                else -> {
                    //76-100%
                    ivRfidCard.setImageResource(R.drawable.ic_ttr_level_a)
                    val levelTips = levelA + LanguageUtil.findLanguageString("app01223", it.context)
                    TextSpannableUtil.setColorSpannable(it, levelTips, it.resources.getColor(R.color.mian_card_level_high), levelA.length, levelTips.length)
                }
            }
        }
    }

    /**
     * The image is loaded asynchronously by ImageLoader, so a pre-draw listener waits until
     * ivLabelBg has a drawable. It then removes itself and, if still connected, hides the cover
     * and expands the panel to 230dp. Returning true lets every frame draw.
     */
    private fun showPaperRfidInfo() {
        llEmptyRfid?.visibility = View.GONE
        llRfidCard?.visibility = View.GONE
        rfid_group?.visible()
        rfid_layout?.visible()
        ivLabelBg?.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                if (ivLabelBg != null && ivLabelBg.drawable != null) {
                    ivLabelBg?.viewTreeObserver?.removeOnPreDrawListener(this)
                    if (JCConnectionManager.getInstance().isConnection()) {
                        llRfidCover?.visibility = View.GONE
                        showRfidAnimate(SizeUtils.dp2px(230f))
                    }
                }
                return true
            }
        })
    }

    /**
     * The from argument only labels the caller. The refresh layout is made visible only when there
     * is data, and the login button is updated only while the empty view shows. For example,
     * logged out with no templates shows both the empty view and the login button.
     */
    private fun changeDateUI(hasData: Boolean, from: String) {
        if (hasData) {
            ll_no_data?.visibility = View.GONE
            srlRefresh?.visibility = View.VISIBLE
        } else {
            ll_no_data?.visibility = View.VISIBLE
        }
        if (ll_no_data?.visibility == View.VISIBLE) {
            if (LoginDataEnum.isLogin()) {
                tv_login?.visibility = View.GONE
            } else {
                tv_login?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Clicks go first to the store, then to label customizing, then to a web page titled with the
     * banner name. An empty url is ignored.
     */
    private fun initBanner() {
        //Banner加载
        banner?.setDelegate { banner2, itemView, model, position ->
            StatisticsUtil.saveEventData("click_index_banner_shop", true)
            if (model is BannerModule) {
                val mBannerModule = model
                val mUrl = mBannerModule.url
                logI("initBanner", "banner url: $mUrl")
                if (!mBannerModule.url.isNullOrEmpty()) {
                    if (model.isStore) {//商城
                        if (activity != null && !activity!!.isDestroyed) {
                            (activity as MainActivity).gotoStore(mBannerModule.url)
                        }
                    } else if (model.isLabelCustomize) {
                        if (activity?.isDestroyed == false) {
                            (activity as MainActivity).gotoLabel(mBannerModule.url)
                        }
                    } else {
                        startHandbookAction(mUrl, mBannerModule.name)
                    }
                }
            }
        }
        // A non-empty local_path is preferred over the remote path, and images are stretched to
        // fill the item with 12 rounded corners.
        banner?.setAdapter { banner2, itemView, model, position ->
            if (model !is BannerModule) return@setAdapter
            itemView as ImageView
            itemView.scaleType = ImageView.ScaleType.FIT_XY
            val mBannerModule = model
            if (!TextUtils.isEmpty(mBannerModule.local_path)) {
                itemView.showRoundImage(mBannerModule.local_path, radius = 12)
            } else {
                itemView.showRoundImage(mBannerModule.path, radius = 12)
            }
        }

        // The callback switches to the main thread before touching the banner. Autoplay starts
        // right away, before this data arrives.
        BannerLocalUtils.getModule(true, this) {
            GlobalScope.launch(Dispatchers.Main) {
                banner?.setData(it, null)
            }
        }
        banner?.startAutoPlay()
    }

    /**
     * The scanner opens only if permission is granted and the fragment is still attached. A denial
     * shows a toast.
     */
    private fun getTemplateByScanCode() {
        PermissionDialogUtils.showCameraPermissionDialog(context, 16, object : XPermissionUtils.OnPermissionListener {
            override fun onPermissionGranted() {
                if (activity != null) {
                    LeMessageManager.getInstance().dispatchMessage(LeMessage(1, NewScanActivityConfig(activity)))
                }
            }

            override fun onPermissionDenied(deniedPermissions: Array<String>, alwaysDenied: Boolean) {
                com.ixlebex.appframework_library.utils.ToastUtils.showToast("app01309")
            }
        })
    }

    /**
     * Delivered on the main thread. Five event types are handled and any others are ignored. A
     * create event reloads the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTemplateEvent(event: TemplateEvent) {
        when (event.eventType) {
            "CreatePersonalTemplateSync" -> getData()
            "UpdatePersonalTemplateSync" -> handleTemplateUpdateEvent(event)
            "FolderBatchMoveTemplateSync",
            "FolderBatchDeleteTemplateSync",
            "DeleteFolderAllTemplateSync" -> handleFolderTemplateEvent(event)

            "DeletePersonalTemplateSync" -> handleTemplateSyncEvent(event)
        }
    }

    /**
     * 处理编辑性模板事件
     * 模板的更新，刷新指定的列表项，并进行模板的重新排序
     */
    private fun handleTemplateUpdateEvent(event: TemplateEvent) {
        val eventData = event.eventData ?: return
        val syncData: TemplateSyncData = TemplateSyncData.fromJson(eventData) ?: return
        val templateId = syncData.templateId
        val ixlebexTemplate = syncData.ixlebexTemplate ?: return

        val template = TemplateModuleTransform.templateModuleLocalToTemplateModule(ixlebexTemplate)
        val findIndex = mAdapter.data.indexOfFirst { it.id == templateId }
        if (findIndex >= 0) {
            if (mAdapter.data[findIndex].update_time != template.update_time) {
                //置顶编辑过的模块
                mAdapter.data.removeAt(findIndex)
                mAdapter.addData(template, 0)
                mAdapter.notifyItemMoved(findIndex, 0)
                scrollView.smoothScrollTo(0, 0)
            } else {
                //不置顶编辑过的模块
                mAdapter.data[findIndex] = template
                mAdapter.notifyItemChanged(findIndex)
            }
        }
    }

    /**
     * The item is removed right away, and deleteSync refills the page 500ms later. Handler() binds
     * to the current looper, which is the main one because the subscriber runs on MAIN.
     */
    private fun handleTemplateSyncEvent(event: TemplateEvent) {
        val eventData = event.eventData ?: return
        val syncData: TemplateSyncData = TemplateSyncData.fromJson(eventData) ?: return
        val templateId = syncData.templateId
        com.obvavo.watermelon.util.LogUtils.i(TAG, "home page template sync delete, templateId = $templateId")
        val findIndex = mData.indexOfFirst { it.id == templateId }
        if (findIndex >= 0) {
            mAdapter.removeDate(findIndex)
        }
        Handler().postDelayed(
            {
                deleteSync()
            }, 500
        )
    }

    /**页数不够时补全列表*/
    private fun deleteSync() {
        MainTemplateLocalUtils.getModule(
            MainTemplateLocalUtils.getLocalSize() < 10 && NetworkUtils.isConnected(),
            false,
            1,
            10, this
        ) {
            if (it == null) {
                getData()
            } else {
                changeDateUI(it.list.size > 0, "deleteSync")
                mAdapter.updateList(it.list)
            }
        }
    }


    /**
     * Event data is parsed as FolderTemplateSyncData, and unparseable data stops here. Delete
     * cases remove items from the adapter and then refill through deleteSync.
     */
    private fun handleFolderTemplateEvent(event: TemplateEvent) {
        val syncData = event.eventData.json2Any(FolderTemplateSyncData::class.java) ?: return
        when (event.eventType) {
            "DeleteFolderAllTemplateSync" -> {
                // newFolderId names the folder being emptied. Every shown template with that
                // folder_id is removed in one call.
                val folderId = syncData.newFolderId
                if (folderId.isNotEmpty()) {
                    val findTemplateList = mData.filter { it.folder_id == folderId }
                    mAdapter.removeDate(findTemplateList)
                    deleteSync()
                }
            }

            "FolderBatchDeleteTemplateSync" -> {
                val templateIds = syncData.templateIds
                if (templateIds.isNotEmpty()) {
                    //删除templateList中所有相同的模板id
                    templateIds.forEach { templateId ->
                        mData.indexOfFirst { it.id == templateId }.let {
                            if (it >= 0) {
                                mAdapter.removeDate(it)
                            }
                        }
                    }
                    deleteSync()
                }
            }

            "FolderBatchMoveTemplateSync" -> {
                // A move only rewrites folder_id on the shown templates. The adapter is not
                // notified and the page is not refilled.
                val folderId = syncData.newFolderId//新的文件夹id
                val templateIds = syncData.templateIds
                if (templateIds.isNotEmpty()) {
                    //更改模板索引文件夹id
                    templateIds.forEach { templateId ->
                        mData.find { it.id == templateId }?.folder_id = folderId
                    }
                }
            }
        }
    }

    /**
     * Both help entries open the same help center address.
     */
    private fun initHandbookListener() {
        tvHandbook?.setOnNotDoubleClickListener {
            startHandbookAction(JCApi.HELP_CENTER)
        }
        tvTitleHandbook.setOnNotDoubleClickListener {
            startHandbookAction(JCApi.HELP_CENTER)
        }
    }

    /**
     * Every call records click_index_tutorial, including banner clicks that fall through to a web
     * page, which also record the banner event. The last device id and the user agent are passed
     * along with title and url.
     */
    private fun startHandbookAction(url: String?, title: String = "app00202") {
        StatisticsUtil.saveEventData("click_index_tutorial", true)
        LeMessageManager.getInstance()
            .dispatchMessage(
                LeMessage(
                    1,
                    WebViewActivityConfig(activity).apply {
                        this.intent
                            .putExtra("title", title)
                            .putExtra("url", url)
                            .putExtra("machineId", BluetoothUtil.getLastDeviceId())
                            .putExtra("userAgent", SystemUtil.getUserAgent(activity))
                    }
                )
            )
    }

    //判断打印机是否连接
    private fun isBluetoothConnected(): Boolean {
        return JCConnectionManager.getInstance().isConnection()
    }

    private var isVisibleToUser: Boolean = false
    /**
     * The connection UI is refreshed only when the fragment is both visible and resumed, for
     * example when its tab is shown again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isVisibleToUser = hidden
        if (isVisible && isResumed) {
            changeConnectState()
        }
    }

    /**
     * After the status text, a stored grade such as 3 swaps in the battery3 icon. A stored -1
     * leaves the connected icon in place.
     */
    private fun changeConnectState() {
        changeDeviceConnectStatus(isBluetoothConnected())
        if (isBluetoothConnected()) {
            val electricityGrade = PreferencesUtils.getInt("current_electricity", -1)
            if (electricityGrade > 0) {
                changeElectricity(electricityGrade)
            } else {
                initElectricity(isBluetoothConnected())
            }
        }
    }

    /**
     * Refreshes status and battery on every resume, since the printer may have connected or
     * disconnected while the fragment was paused.
     */
    override fun onResume() {
        super.onResume()
        changeConnectState()
    }

    override fun getFragmentTag() = "HomeFragment"
}
