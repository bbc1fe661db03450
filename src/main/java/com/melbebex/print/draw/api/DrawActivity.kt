/*
 * Hosts a drawing board for a template that arrives as a sticky LargeTemplateSendEvent, and hands
 * almost all editing to IxlebexDrawView, which it wires to the title-bar and bottom-bar proxies.
 * On first creation and on each new intent it takes the template, reads the share and RFID flags
 * from the intent, rebuilds both bars, and then, in a posted block, offers a template read over
 * RFID. EventBus handlers react to RFID reads, an open printer cover, toolbar refreshes and print
 * accuracy changes; they are registered in initData and removed in onDestroy. Showing the print
 * area depends on the printer being connected, and the setting is saved in preferences.
 */
package com.melbebex.print.draw.api

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.melbebex.print.draw.R
import com.melbebex.print.draw.activity.BaseDrawActivity
import com.melbebex.print.draw.activity.DrawActivityBottomBarProxy
import com.melbebex.print.draw.activity.DrawActivityTitleBarProxy
import com.melbebex.print.draw.activity.PrintSettingActivity
import com.melbebex.print.draw.guide_page_helper.GuidPrint3Helper
import com.melbebex.print.draw.guide_page_helper.GuidePrint0Helper
import com.melbebex.print.draw.guide_page_helper.GuidePrint1Helper
import com.melbebex.print.draw.module.event.CoverOpenEvent
import com.melbebex.print.draw.module.event.GetRFIDEvent
import com.melbebex.print.draw.module.event.LargeTemplateSendEvent
import com.melbebex.print.draw.print.event.ChangeAccuracyEvent
import com.melbebex.print.draw.print.event.UpdateToolbarEvent
import com.melbebex.print.draw.proxy.ConnectionProxyImpl
import com.melbebex.print.draw.proxy.ConnectionProxyManager
import com.melbebex.print.draw.proxy.PrintSettingsProxyListener
import com.melbebex.print.draw.proxy.RFIDConnectionProxyManager
import com.melbebex.print.draw.util.MultipleTranslateUtils
import com.ixlebex.appframework_library.BaseApplication
import com.ixlebex.appframework_library.common.module.eventbus.TemplateEvent
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.ixlebex.appframework_library.common.util.permission.XPermissionUtils
import com.ixlebex.appframework_library.dialog.CustomDialog
import com.ixlebex.appframework_library.dialog.SuperDialog
import com.ixlebex.appframework_library.guide.GuidePage
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.connectui.DeviceConnectActivityConfig
import com.ixlebex.appframework_library.utils.ToastUtils
import com.ixlebex.utiliylibray.util.EventBusUtils
import com.ixlebex.utiliylibray.util.any2Json
import com.ixlebex.utiliylibray.util.logI
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.ixlebex.viplibrary.VipDialog
import com.ixlebex.viplibrary.VipHelper
import com.pelvalor.languagelibrary.utils.LanguageUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 画板页面
 */
class DrawActivity : BaseDrawActivity() {

    /**
     * Looked up in initView. Every delegating method uses a safe call, so those calls do nothing
     * while it is null, except the templateModel getter, which uses !! and throws.
     */
    private var ixlebexDrawView: IxlebexDrawView? = null
    /**
     * Both proxies are built when the activity is constructed, but their initView runs only after
     * setData, in both initView and onNewIntent.
     */
    private val drawActivityTitleBarProxy = DrawActivityTitleBarProxy(this)
    private val drawActivityBottomViewHandler = DrawActivityBottomBarProxy(this)

    /**
     * Whether the print area is shown on this instance right now; needShowPrintArea is the user's
     * saved wish, which is read once when the activity is constructed.
     */
    var hasShowPrintArea = false
    /**
     * Nullable because it is read through intent?, so it is null when there is no intent.
     * resetShareState puts it back to false.
     */
    private var mIsFromShare: Boolean? = false
    val shareState: Boolean?
        get() = mIsFromShare

    fun resetShareState() {
        mIsFromShare = false
    }

    private var mGuidePage: GuidePage? = null

    /**
     * applyRFIDTemplate stops only when this is exactly false, so a null value, when there is no
     * intent, still allows the RFID prompt.
     */
    var needRfidTemplate: Boolean? = true

    var needShowPrintArea =
        PreferencesUtils.getBoolean("needShowPrintArea", false)

    /**
     * Kept so that a cover-open event or a newer RFID read can close a prompt that is still open.
     */
    var rfidDialog: SuperDialog? = null

    override fun bindLayout(): Int {
        return R.layout.activity_draw
    }

    override fun bindTitle(): CharSequence = "  "

    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        super.initView(savedInstanceState, contentView)
        ixlebexDrawView = findViewById(R.id.ixlebexDrawView)
        ixlebexDrawView?.setBarProxy(drawActivityTitleBarProxy, drawActivityBottomViewHandler)

        // The template arrives as a sticky event, not an intent extra. Removing it consumes it so
        // it is never applied twice, and only events whose target is "ixlebexDrawData" are
        // accepted.
        val data = EventBus.getDefault().removeStickyEvent(LargeTemplateSendEvent::class.java)?.let {
            if (it.target == "ixlebexDrawData") {
                it.templateJson
            } else {
                null
            }
        }
        // With no sticky event, or one meant for another target, the page closes at once, before
        // any flags, bars or guide are set up.
        if (data.isNullOrEmpty()) {
            finish()
            return
        }
        // The intent flags are read only after a template has been accepted.
        mIsFromShare = intent?.getBooleanExtra("is_share", false)
        needRfidTemplate = intent?.getBooleanExtra("need_rfid_template", true)
        logI("IxlebexDrawView", "data = $data")
        ixlebexDrawView?.setData(data)
        initTitleBar()
        initBottomView()
        initGuidPage()
        // The block runs after initView returns, so the view already holds its data. The print
        // area is restored silently, with no toast, only when it is wanted and the printer is
        // connected; hasShowPrintArea starts false, so switchPrintArea turns it on.
        ixlebexDrawView?.post {
            if (needShowPrintArea && ConnectionProxyManager.connectState) {
                switchPrintArea(false)
            }
            // When use_rfid is true, the confirmation dialog is skipped and any RFID template is
            // applied at once.
            applyRFIDTemplate(intent?.getBooleanExtra("use_rfid",false)?:false)
        }
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // Subscriptions start here and end in onDestroy. No handler gets events before this runs.
        EventBusUtils.register(this)
        registerConnectListener()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val data =
            EventBus.getDefault().removeStickyEvent(LargeTemplateSendEvent::class.java)?.let {
                if (it.target == "ixlebexDrawData") {
                    it.templateJson
                } else {
                    null
                }
            }
        // Inside onNewIntent, intent is the new intent passed in, including inside the posted
        // block below, not the one the activity was started with.
        needRfidTemplate = intent?.getBooleanExtra("need_rfid_template", true)
        mIsFromShare = intent?.getBooleanExtra("is_share", false)
        Log.d("IxlebexDrawView", "data = $data")
        // Unlike initView, the board is cleared even when no matching template arrived, and the
        // page is not closed. The guide and the print-area restore are not run again on this path.
        ixlebexDrawView?.handleClear()
        data?.let {
            ixlebexDrawView?.setData(it)
        }
        initTitleBar()
        initBottomView()
        ixlebexDrawView?.post {
            applyRFIDTemplate(intent?.getBooleanExtra("use_rfid",false)?:false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: GetRFIDEvent) {
        // Only the foreground activity reacts, so a read while another page is in front shows no
        // prompt here.
        val curActivity = BaseApplication.getInstance().mCurShowActivityReference?.get()
        if (curActivity === this) {
            // Uses the default useRFID = false, so the confirmation dialog can appear.
            applyRFIDTemplate()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CoverOpenEvent) {
        // Closes a pending RFID prompt when the printer cover opens.
        rfidDialog?.run {
            if (isShowing) {
                dismiss()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateToolbarEvent) {
        ixlebexDrawView?.updateDrawToolBar()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LargeTemplateSendEvent) {
    }

    /**
     * 切换打印精度时刷新画板
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFreshByAccuracy(event: ChangeAccuracyEvent) {
        // Compares the device accuracy with the template's accuracy and redraws every item only
        // when they differ. For example, device 300 against template 203 redraws at 300, and equal
        // values do nothing.
        MultipleTranslateUtils.getAccuracyFromDevice().let {
            LogUtils.e("机器精度: $it")
            LogUtils.e("画板精度: $templatePaccuracyName")
            if (it != templatePaccuracyName) {
                LogUtils.e("根据机器精度刷新画板")
                ixlebexDrawView?.updateAllItemViewByAccuracy(it)
            }
        }
    }

    private fun initGuidPage() {
        // The guide is shown only once: the flag is saved right after build, so later visits skip
        // it even if the guide was left early. The layout, action-id and helper lists are matched
        // by position.
        if (!PreferencesUtils.getBoolean("guidePrint")) {
            mGuidePage = GuidePage.Builder(this)
                .setPageTag("guidePrint")
                .setLayoutId(R.layout.layout_guide_print_0, R.layout.layout_guide_print_1,R.layout.layout_guide_print_3)
                .setActionViewId(R.id.guide_print_action_0, R.id.guide_print_action_1, R.id.guide_print_action_3)
                .setInflateHelper(GuidePrint0Helper(), GuidePrint1Helper(),GuidPrint3Helper())
                .build()

            PreferencesUtils.put("guidePrint", true)
        }
    }

    override fun isSupportScroll(): Boolean {
        return true
    }

    /**
     * The title bar's left icon follows the same back handling as the system back key.
     */
    override fun leftIconPressed() {
        onBackPressed()
    }

    //初始化标题栏
    private fun initTitleBar() {
        drawActivityTitleBarProxy.initView()
    }

    //初始化底部施工按钮界面
    private fun initBottomView() {
        drawActivityBottomViewHandler.initView()
    }

    override fun onDebouncingClick(view: View) {

    }

    /**
     * Forwarded so that screens started from inside the draw view get their results.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ixlebexDrawView?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Back is ignored while the guide is showing. Otherwise only the draw view decides, because
     * super.onBackPressed is never called here, so closing the page is up to the view.
     */
    override fun onBackPressed() {
        val visible = mGuidePage?.isGuidePageShow ?: false
        if (visible) {
            return
        }
        //通知子页面返回事件
        ixlebexDrawView?.onBackPressed()
    }

    override fun doBusiness() {

    }

    /**
     * The connection listener and EventBus are removed before the view is torn down, so callbacks
     * that arrive during teardown no longer reach it.
     */
    override fun onDestroy() {
        unRegisterConnectListener()
        EventBusUtils.unregister(this)
        ixlebexDrawView?.onDestroy()
        super.onDestroy()
    }

    fun postEvent(key: String) {
        ixlebexDrawView?.postEvent(key)
    }

    //更新模版模型
    fun getUpdateTemplateModel() {
        ixlebexDrawView?.updateTemplateModule()
    }

    //获取当前模版模型
    val templateModel: TemplateModuleLocal
        get() = ixlebexDrawView!!.getTemplateModel()



    /**
     * Gives an empty string when there is no view.
     */
    val scanGoodsCode: String
        get() = ixlebexDrawView?.scanGoodsCode ?: ""

    fun isGetTemplateNameFromGoodsInfo(): Boolean {
        return ixlebexDrawView?.isGetTemplateNameFromGoodsInfo() ?: false
    }


    fun reInitDrawView() {
        ixlebexDrawView?.reInitDrawView()
    }

    fun updateMenuBarAndToolbar() {
        ixlebexDrawView?.updateMenuBarAndToolbar()
    }

    //判断是否来自扫码打印或者是否是商品模板
    fun isGoodsTemplate(): Boolean {
        // True if the global scan-print flag is set or the template is marked as a goods template.
        // The templateModel getter throws if the view is null, so the safe call does not guard
        // that case.
        return IxlebexDrawConfig.isFromScanPrint || templateModel?.isGoodsTemplate == true
    }

    /**
     * When connected, each call flips the print area. It updates the title icon, the view, the
     * in-memory flags and the saved preference, with a toast unless showToast is false. When not
     * connected, a dialog offers to connect instead.
     */
    fun switchPrintArea(showToast: Boolean = true) {
        if (ConnectionProxyManager.connectState) {
            if (!hasShowPrintArea) {
                drawActivityTitleBarProxy.freshPrintAreaStatus(true)
                ixlebexDrawView?.switchPrintArea(true)
                hasShowPrintArea = true
                needShowPrintArea = true
                PreferencesUtils.put("needShowPrintArea", true)
                if (showToast) {
                    ToastUtils.showToast("app01421")
                }
            } else {
                drawActivityTitleBarProxy.freshPrintAreaStatus(false)
                ixlebexDrawView?.switchPrintArea(false)
                hasShowPrintArea = false
                needShowPrintArea = false
                PreferencesUtils.put("needShowPrintArea", false)
                if (showToast) {
                    ToastUtils.showToast("app01420")
                }
            }
        } else {
            // Negative resets the title icon to off. Positive sends message type 1, which carries
            // a DeviceConnectActivityConfig with request code 222.
            CustomDialog.Builder(mActivity).setMessage("app01422").setTitle("app00032")
                .setNegativeButton("app00030") { dialog, which ->
                    dialog.dismiss()
                    drawActivityTitleBarProxy.freshPrintAreaStatus(false)
                }.setPositiveButton("app00034") { dialog, _ ->
                    val deviceConnectActivityConfig =
                        DeviceConnectActivityConfig(mActivity, true).apply {
                            setRequestCode(222) { resultCode, data ->
                                if (resultCode == Activity.RESULT_OK) {
                                    LogUtils.e("activity result callback")
                                    if (!needShowPrintArea) {
                                        needShowPrintArea = true
                                        switchPrintArea()
                                    }
                                }
                            }
                        }
                    LeMessageManager.getInstance()
                        .dispatchMessage(LeMessage(1, deviceConnectActivityConfig))
                    dialog.dismiss()
                }.create().show()
        }
    }

    private fun applyRFIDTemplate(useRFID:Boolean = false) {
        // The checks run in order: a saved choice to ignore, a page that wants no RFID, no
        // template read yet. Any old prompt is closed before the duplicate check, so a repeated
        // read also closes an open dialog.
        if (PrintSettingActivity.hasConfirmIgnoreRFIDDialog) return
        if (needRfidTemplate == false) return
        val rfidTemplate = RFIDConnectionProxyManager.rfidTemplateModuleLocal ?: return
        rfidDialog?.run {
            if (isShowing) {
                dismiss()
            }
        }
        // A barcode that matches the current template means the same label was read again, so
        // nothing is offered.
        if (templateModel?.isMatchRFIDTemplate(rfidTemplate.profile.barcode) == true) return // 收到重复的rfid模板
        // The confirmation flags live on PrintSettingActivity, so a choice with the "remember" box
        // ticked (isCheck) applies across pages.
        if (!useRFID && !PrintSettingActivity.hasConfirmAutoRFID) {
            val content = LanguageUtil.findLanguageString("app01425", this, rfidTemplate.name)
            rfidDialog = CustomDialog.showBlueButtonWithCheckDialog(
                this,
                "app01439",
                content,
                "app01462",
                "app01428",
                "app01429"
            ) { isPositiveButton, isCheck ->
                if (isPositiveButton) {
                    postUpdateByRfidEvent()
                    PrintSettingActivity.hasConfirmAutoRFID = isCheck
                } else {
                    PrintSettingActivity.hasConfirmIgnoreRFIDDialog = isCheck
                }
            }
        }else{
            // For example, with auto-apply saved and useRFID false, a toast with the template name
            // is shown and the replacement is posted. With useRFID true, there is no toast.
            if(!useRFID) ToastUtils.showToast(LanguageUtil.findLanguageString("app01463", this) + rfidTemplate.name)
            postUpdateByRfidEvent()
        }
    }

    private fun postUpdateByRfidEvent() {
        // Reads the template again when posting, so a dialog answered later uses the current
        // value, and nothing is posted if it has been cleared since.
        val rfidTemplate = RFIDConnectionProxyManager.rfidTemplateModuleLocal ?: return
        EventBus.getDefault().post(TemplateEvent().apply {
            eventType = "ReplaceTemplate"
            eventData = rfidTemplate.any2Json()
        })
    }

    private fun registerConnectListener() {
        // connectionProxyImpl is declared further down, but property initializers run at
        // construction, before initData, so it is already set here.
        ConnectionProxyManager.instance.addConnectionProxyListener(connectionProxyImpl)
        connectionProxyImpl.printSettingsProxyListener = object :
            PrintSettingsProxyListener {
            override fun onConnectedRefreshUI(deviceName: String?) {
                super.onConnectedRefreshUI(deviceName)
                LogUtils.e("onConnectedRefreshUI callback")
                // When the printer connects, the print area comes back silently if the user wanted
                // it.
                if (needShowPrintArea) {
                    switchPrintArea(false)
                }
            }


            override fun onStateOffRefreshUI() {
                super.onStateOffRefreshUI()
                // On power-off only the on-screen state is cleared. needShowPrintArea and the
                // saved preference stay as they were, so the area comes back on the next connect.
                if (hasShowPrintArea) {
                    ToastUtils.showToast("app01418")
                    drawActivityTitleBarProxy.freshPrintAreaStatus(false)
                    ixlebexDrawView?.switchPrintArea(false)
                    hasShowPrintArea = false
                }
            }

        }
    }

    private val connectionProxyImpl = ConnectionProxyImpl()

    private fun unRegisterConnectListener() {
        ConnectionProxyManager.instance.removeConnectionProxyListener(connectionProxyImpl)
    }

    fun dismissDialog() {
        ixlebexDrawView?.dismissDialog()
    }

    private val templatePaccuracyName:Int
        get(){
            // Falls back to 203 when there is no view; onFreshByAccuracy compares the device value
            // with this.
            return ixlebexDrawView?.getTemplateAccuracyName()?:203
        }

    val templatePaccuracy:Float
        get(){
            // Falls back to 8f when there is no view.
            return ixlebexDrawView?.getTemplateAccuracy()?:8f
        }



    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Permission results go to XPermissionUtils first, then to the base class.
        XPermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only on touch down: the keyboard is hidden when the focused EditText was touched
        // outside, and the event is still dispatched as usual.
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            if (isShouldHideKeyboard(currentFocus, ev)) {
                KeyboardUtils.hideSoftInput(this)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        if (v is EditText) {
            val location = intArrayOf(0, 0)
            v.getLocationOnScreen(location)

            val left = location[0]
            val top = location[1]
            val bottom = top + v.height
            val right = left + v.width

            // The bounds are exclusive. For example, with left 100 and width 200, rawX 150 keeps
            // the keyboard, while rawX 100 or 300 counts as outside and hides it. Focus that is
            // not an EditText always gives false.
            return !(event.rawX > left && event.rawX < right
                    && event.rawY > top && event.rawY < bottom)

        }
        return false
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the parts that depend on VIP status on every resume, and closes an open VIP
        // dialog once the user is VIP.
        ixlebexDrawView?.updateByVip()
        if (VipHelper.isCurrentUserVip()) {
            VipDialog.closeVipDialogIfShow()
        }
    }

    override fun reInitViewByVip() {
        // Runs the same VIP refresh as onResume when the base class asks for it.
        super.reInitViewByVip()
        ixlebexDrawView?.updateByVip()
    }
}
