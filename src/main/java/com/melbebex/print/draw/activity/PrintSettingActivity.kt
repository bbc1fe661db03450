/*
 * Shows a print settings screen for one template: it renders a preview, lets the user pick a page
 * range, a copy count and a print density, and starts printing through PrintHelper. The template
 * arrives as JSON in a sticky LargeTemplateSendEvent, which extraBundle parses into
 * mTemplateModule; it also merges imported Excel rows and a goods list, and these set pageMax,
 * currentIndex and isBatchPrint. initView then reads those fields to fill the inputs, the page
 * navigation and the preview. Device data stored in preferences is matched against the connected
 * device to set the density range, and connection callbacks repeat that match. A print click goes
 * through handleText, checkEditPrintData and checkBeforePrint (device, RFID template and accuracy
 * checks) before PrintInfo is built, and the companion flags are shared by every instance in the
 * process, so RFID dialog answers carry over to later screens.
 */
package com.melbebex.print.draw.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.melbebex.print.draw.R
import com.melbebex.print.draw.api.DrawActivity
import com.melbebex.print.draw.manager.excel.ExcelDataManager
import com.melbebex.print.draw.manager.excel.ImportHandlerManager
import com.melbebex.print.draw.module.event.LargeTemplateSendEvent
import com.melbebex.print.draw.module.event.SwitchExcelEvent
import com.melbebex.print.draw.module.print.PDeviceInfo
import com.melbebex.print.draw.module.review.ReviewRequest
import com.melbebex.print.draw.print.PrintCheckHelper
import com.melbebex.print.draw.print.PrintHelper
import com.melbebex.print.draw.print.PrintManager
import com.melbebex.print.draw.print.bean.PrintInfo
import com.melbebex.print.draw.print.event.ChangeAccuracyEvent
import com.melbebex.print.draw.proxy.ConnectionProxyImpl
import com.melbebex.print.draw.proxy.ConnectionProxyManager
import com.melbebex.print.draw.proxy.PrintAppDataManager
import com.melbebex.print.draw.proxy.PrintSettingsProxyListener
import com.melbebex.print.draw.proxy.ProxyUtil
import com.melbebex.print.draw.proxy.RFIDConnectionProxyManager
import com.melbebex.print.draw.util.KeyboardChangeListener
import com.melbebex.print.draw.util.MultipleTranslateUtils
import com.melbebex.print.draw.util.SizeUtils
import com.ixlebex.appframework_library.common.module.IxlebexDrawData
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.ixlebex.appframework_library.common.module.template.external.Sheet
import com.ixlebex.appframework_library.common.module.template.item.BaseItemModuleEx
import com.ixlebex.appframework_library.dialog.CustomDialog
import com.ixlebex.appframework_library.expand.addAfterTextChanged
import com.ixlebex.appframework_library.expand.gone
import com.ixlebex.appframework_library.expand.safeLet
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.connectui.DeviceConnectActivityConfig
import com.ixlebex.appframework_library.utils.ToastInstance
import com.ixlebex.appframework_library.utils.ToastUtils
import com.ixlebex.servicelibrary.IxlebexServiceFactory
import com.ixlebex.utiliylibray.util.EventBusUtils
import com.ixlebex.utiliylibray.util.any2Json
import com.ixlebex.utiliylibray.util.logI
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.ixlebex.viplibrary.VipHelper
import com.pelvalor.languagelibrary.utils.LanguageUtil
import com.warkiz.widget.IndicatorSeekBar
import com.warkiz.widget.OnSeekChangeListener
import com.warkiz.widget.SeekParams

import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

import kotlinx.android.synthetic.main.activity_print_settings_new.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// KEY 打印份数
private const val KEY_PRINT_COUNT = "print_count"

/**
 * Builds on BaseDrawActivity, whose bindLayout, bindTitle, initData and initView hooks are
 * overridden here; initData parses the input before initView reads the parsed fields.
 */
class PrintSettingActivity : BaseDrawActivity() {

    /**
     * These flags live in the companion, so they outlive a single screen and keep their values for
     * the rest of the process; applyRFIDTemplate sets hasConfirmIgnoreRFIDDialog and
     * hasConfirmAutoRFID from the second value the check dialog returns.
     */
    companion object {

        /**
         * 是否已经确认过设备不匹配
         */
        var hasConfirmDeviceUnmatched = false

        /**
         * 是否已经确认了忽略RFID警告框
         */
        var hasConfirmIgnoreRFIDDialog = false
        /**
         * 是否已经确认自动填充模板
         */
        var hasConfirmAutoRFID = false

    }
    /**
     * Copy of the template taken by replacePreview just before the RFID template replaces it;
     * while it is non-null, backToChange reopens DrawActivity with this copy when the user goes
     * back.
     */
    private var mOriginalTemplateModule: TemplateModuleLocal? = null

    /**
     * Template being previewed and printed; it stays null when the JSON has no "ixlebexTemplate"
     * field or parsing fails, and most UI steps then do nothing.
     */
    private var mTemplateModule: TemplateModuleLocal? = null

    /**
     * Written into MultipleTranslateUtils.displayMultiple after a preview is drawn, but only while
     * that shared value is still 1.
     */
    internal var currentDisplayMultiple = 1.0f

    // 可打印的最大份数
    private var maxCount: Int = 999

    // 打印参数
    private var pageBegin = 1

    /**
     * pageBegin and pageEnd are filled by checkEditPrintData from the page fields, or both set to
     * 1 outside batch mode; toPrint(true) sets both to currentIndex so that exactly one page
     * prints.
     */
    private var pageEnd = 1

    // 当前打印第几页
    internal var currentIndex = 1

    // 当前页签最小页数
    private var pageMin = 1

    // 当前页签最大页数
    private var pageMax = 1
    // 最大浓度
    private var maxSolubility: Int = 15

    // 最小浓度
    private var minSolubility: Int = 1

    // 打印份数
    private var printCount = 1

    /**
     * Passed to changeConnectionStatus when a device connects, where 0 selects the Bluetooth icon
     * and any other value selects the Wi-Fi icon.
     */
    private var connectType = 0
    // 水平夹具尺寸偏移
    private var horizontalOffset = 0.0f

    //垂直夹具尺寸偏移
    private var verticalOffset = 0.0f

    /**
     * Entry of devicesModules that matches the connected device's model; when it is null the
     * density bar falls back to setDefaultDensity and density changes are not saved per device.
     */
    private var devicesModule: PDeviceInfo? = null

    /**
     * Parsed by getDevices from the JSON array stored under the "devices_prop_sp" preference key.
     */
    private var devicesModules: List<PDeviceInfo>? = null

    /**
     * Assigned only on the parse path of extraBundle; toPrint reads it, so it must already be set
     * by the time a print button is clicked.
     */
    private lateinit var selectGoods: ArrayList<LinkedHashMap<String, String>>

    // 是否批量打印
    private var isBatchPrint = false

    // 是否有Excel
    private var hasExcel = false

    /**
     * Holds the current template (set in extraBundle) and computes the printable area that
     * reSetPreView draws over the preview.
     */
    private val printAppDataManager = PrintAppDataManager()

    override fun bindLayout() = R.layout.activity_print_settings_new

    override fun bindTitle() = LanguageUtil.findLanguageString("app00019", this)


    /**
     * When the soft keyboard hides, handleText repairs empty or reversed page fields and an empty
     * count, even if no field lost focus.
     */
    private val keyboardListener = KeyboardChangeListener.KeyBoardListener { isShow, _ ->
        if (!isShow)
            handleText()
    }

    /**
     * Created in initView and destroyed in onDestroy.
     */
    private lateinit var keyboardChangeListener: KeyboardChangeListener

    /**
     * Does nothing while mDeviceName is null. Otherwise it resolves the model name, first from the
     * connection proxy for the current print type and then from the connected device name through
     * ProxyUtil. It picks the stored entry with that name and posts setStatus to the main
     * dispatcher, so the seek bar is updated on the UI thread whichever thread calls this.
     */
    private fun checkDevices() {
        mDeviceName?.let {
            var deviceName = ConnectionProxyManager.instance.getDeviceNameByCode(PrintManager.getPrintType())
            if (deviceName.isNullOrEmpty()) {
                deviceName = ProxyUtil.getDeviceType(it)
            }
            // When several stored entries share the name, the first one wins; when none matches,
            // devicesModule becomes null and setStatus uses the default density range.
            devicesModule = devicesModules?.firstOrNull { deviceName == it.name }
            LogUtils.d("checkDevices currentDevice = $devicesModule")
            GlobalScope.launch(Dispatchers.Main) {
                setStatus(devicesModule)
            }
        }
    }

    /**
     * Sets the density bar to the device's own range and restores the density saved for the
     * template's consumable type. The bar is first reset to 0..0, and a null device goes to the
     * 0..5 default instead.
     */
    private fun setStatus(devicesModule: PDeviceInfo?) {
        resetDensityProgress()
        if (devicesModule == null) {
            setDefaultDensity()
            return
        }
        maxSolubility = devicesModule.solubility_set_end
        // Device ranges are capped at 50, so a device reporting 1..80 gets a bar of 1..50.
        if (maxSolubility > 50) {
            maxSolubility = 50
        }
        minSolubility = devicesModule.solubility_set_start
        sbDensity.setMax(maxSolubility.toFloat())
        sbDensity.setMin(minSolubility.toFloat())
        // One tick per whole step, so 1..15 gives 15 ticks; a range whose end does not exceed its
        // start gets a single tick.
        if (maxSolubility > minSolubility) {
            sbDensity.tickCount = maxSolubility - minSolubility + 1
        } else {
            sbDensity.tickCount = 1
        }
        // When mTemplateModule is null, the safe call yields null and toString turns it into the
        // string "null", which is then used as the consumable key.
        val densityProgress = devicesModule.getDensity(mTemplateModule?.consumableType.toString())
        tvDensity.text = densityProgress.toString()
        sbDensity.setProgress(densityProgress.toFloat())
        // 偏移
        horizontalOffset = devicesModule.print_horizontal_offset
        verticalOffset = devicesModule.print_vertical_offset
    }

    /**
     * Used when no matching device entry exists: the bar runs from 0 (set by resetDensityProgress)
     * to 5 with 6 ticks. The value is restored from the "print_density" preference, whose missing
     * value reads as "-1". Out-of-range values such as -1 or 7 become 1, stored "3" shows 3, and
     * text that is not a number lands in the catch and also shows 1.
     */
    private fun setDefaultDensity() {
        sbDensity.setMax(5f)
        sbDensity.tickCount = 6
        val progress = PreferencesUtils.getString("print_density", "-1")
        try {
            var perProgress = progress.toInt()
            if (perProgress > 5 || perProgress < 0)
                perProgress = 1
            tvDensity.text = perProgress.toString()
            sbDensity.setProgress(perProgress.toFloat())
        } catch (e: Exception) {
            tvDensity.text = "1"
            sbDensity.setProgress(1f)
        }
    }

    /**
     * 重置最大值-最小值
     */
    private fun resetDensityProgress() {
        sbDensity.setMin(0f)
        sbDensity.setMax(0f)
    }

    /**
     * Registration comes after parsing so that onFreshByAccuracy can receive ChangeAccuracyEvent;
     * onDestroy unregisters it.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        extraBundle(savedInstanceState)
        EventBusUtils.register(this)
    }

    /**
     * The template arrives only through a sticky LargeTemplateSendEvent with target
     * "ixlebexDrawData". Removing it here consumes it, so a second read finds nothing. Without it
     * the screen closes at once.
     */
    private fun extraBundle(savedInstanceState: Bundle?) {
        isBatchPrint = savedInstanceState?.getBoolean("batch_print") ?: false
        // With a null bundle the safe call leaves needRfidTemplate null, and applyRFIDTemplate's
        // "!= false" check treats null the same as true.
        needRfidTemplate = savedInstanceState?.getBoolean("need_rfid_template", true)
        var mIxlebexDrawData: IxlebexDrawData? = null
        val event = EventBus.getDefault().removeStickyEvent(LargeTemplateSendEvent::class.java)
        var jsonData: String? = null
        if (event != null) {
            if (event.target == "ixlebexDrawData") {
                jsonData = event.templateJson
            }
        }
        if (jsonData.isNullOrEmpty()) {
            finish()
            return
        }
        try {
            LogUtils.e("PrintSettingActivity", "jsonData = $jsonData")
            // The same JSON is read twice: fastjson extracts the "ixlebexTemplate" string for
            // TemplateModuleLocal.fromJson, and Gson maps the whole text to IxlebexDrawData to get
            // batchGoodsList.
            val json = JSONObject.parseObject(jsonData)
            val ixlebexTemplate = json?.getString("ixlebexTemplate")
            mTemplateModule = ixlebexTemplate?.let { TemplateModuleLocal.fromJson(it) }
            mIxlebexDrawData = GsonUtils.fromJson(jsonData,
                IxlebexDrawData::class.java)
            // A missing goods list becomes an empty list, so later size checks never see null.
            selectGoods = mIxlebexDrawData?.batchGoodsList ?: arrayListOf()
            mTemplateModule?.apply {
                // For users who are not VIP, clearVipFont is applied to the template before
                // anything is previewed or printed.
                if (!VipHelper.isCurrentUserVip())
                    this.clearVipFont()
                // When an Excel import is active, the template's external data is replaced by one
                // Sheet built from ExcelDataManager.sheetData. The first row becomes the column
                // headers and the remaining rows are turned into columns. With only a header row,
                // size > 1 fails and an empty Sheet is added.
                if (ImportHandlerManager.hasImportExcel() && ExcelDataManager.hasExcelData()) {
                    externalData.list.clear()
                    val sheet = Sheet()
                    val excelData = ExcelDataManager.sheetData
                    if (excelData.size > 1) {
                        sheet.data.columnHeaders.addAll(excelData[0])
                        // 去掉头部
                        excelData.remove(excelData[0])
                        // Example: rows [A,B], [1,2], [3] give headers A,B and columns [1,3] and
                        // [2]; a short row adds nothing to the columns it lacks, so columns can
                        // differ in length.
                        val headerSize = sheet.data.columnHeaders.size
                        if (headerSize > 0) {
                            for (index in 0 until headerSize) {
                                val column = ArrayList<String>()
                                excelData.forEach {
                                    if (index < it.size) {
                                        column.add(it[index])
                                    }
                                }
                                sheet.data.columns.add(column)
                            }
                        }
                    }
                    externalData.list.add(sheet)
                }
                // Without goods, paging follows the template's own pages: batch mode is on only
                // when totalPage is above 1, and the screen opens on the template's currentPage.
                if (selectGoods.isNullOrEmpty()) {
                    hasExcel = totalPage > 1
                    pageMax = totalPage
                    currentIndex = currentPage
                }
                goodsListInPrintTask = selectGoods
                printAppDataManager.templateModuleLocal = this
            }
            // A goods list of two or more sets the page count to the number of goods: 3 goods give
            // pageMax 3 and batch mode. A single good leaves pageMax at 1 and batch mode off,
            // unless the template has several Excel pages.
            if (selectGoods.size > 1)
                pageMax = selectGoods.size
            isBatchPrint = selectGoods.size > 1 || hasExcel
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * When the preference is empty, devicesModules keeps its value and checkDevices is not called,
     * so the density bar is not configured from this path.
     */
    private fun getDevices() {
        val pDevices = PreferencesUtils.getString("devices_prop_sp")
        if (!TextUtils.isEmpty(pDevices)) {
            devicesModules = JSON.parseArray(pDevices, PDeviceInfo::class.java)
            checkDevices()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The enter animation is set before super.onCreate; onBackPressed plays the matching
        // slide-out.
        overridePendingTransition(R.anim.slide_in_up, R.anim.anim_page_stay)
        super.onCreate(savedInstanceState)
    }

    /**
     * The calls run in this order: devices and density, page and count fields with the first
     * preview, connection status, print direction, listeners, keyboard watcher, close icon.
     * checkBatchMode runs last because it reads currentIndex and pageMax.
     */
    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        super.initView(savedInstanceState, rootView)
        showAutoCloseLoading()
        getDevices()
        reInitText()
        initConnect()
        showPrintDirection()
        initListener()
        keyboardChangeListener = KeyboardChangeListener(this)
        keyboardChangeListener.registerKeyBoardListener(keyboardListener)
        setLeftView()
        checkBatchMode()
    }

    /**
     * Example: in batch mode with currentIndex 1 and pageMax 3, previous is hidden, next is shown
     * and the counter reads "1/3"; outside batch mode all navigation is hidden.
     */
    private fun checkBatchMode() {
        preview_all_btn.visible(isBatchPrint)
        previous_btn.visible(isBatchPrint && currentIndex > 1)
        next_btn.visible(isBatchPrint && currentIndex < pageMax)
        batch_tv.visible(isBatchPrint)
        tvPrintOne.visible(isBatchPrint)
        tvPrintSetting.text = if (isBatchPrint) "批量打印" else "app00016"
        page_layout.visible(isBatchPrint)
        batch_tv.text = "$currentIndex/$pageMax"
    }

    /**
     * The custom close icon routes through leftIconPressed, which saves the count and density
     * before leaving.
     */
    private fun setLeftView() {
        val leftView = ImageView(this)
        leftView.setImageResource(R.drawable.pl_ic_close_template_create)
        leftView.setPadding(SizeUtils.dp2px(12f), 0, SizeUtils.dp2px(12f), 0)
        leftView.setOnClickListener { leftIconPressed() }
        bindCommonLeftView(leftView)
    }

    private fun isConnected(): Boolean {
        return ConnectionProxyManager.connectState
    }

    /**
     * Starts from the device already connected over the RFID proxy when the screen is created;
     * onConnectedRefreshUI replaces it, and checkDevices is skipped while it is null.
     */
    private var mDeviceName: String? = RFIDConnectionProxyManager.connectedDevice?.deviceName
    private val connectionProxyImpl = ConnectionProxyImpl()

    /**
     * The proxy listener is added to the shared ConnectionProxyManager here and removed in
     * onDestroy. UI callbacks reach this screen through
     * connectionProxyImpl.printSettingsProxyListener, and a connect callback with a null name is
     * ignored.
     */
    private fun initConnect() {
        changeConnectionStatus(isConnected())
        ConnectionProxyManager.instance.addConnectionProxyListener(connectionProxyImpl)
        connectionProxyImpl.printSettingsProxyListener = object : PrintSettingsProxyListener {
            override fun onConnectedRefreshUI(name: String?) {
                super.onConnectedRefreshUI(name)
                LogUtils.d("onConnectedUIState")
                mDeviceName = name
                if (mDeviceName != null) {
                    checkDevices()
                    changeConnectionStatus(true, connectType)
                    setMarginViewStatus(true)
                }
            }

            override fun onStateOffRefreshUI() {
                super.onStateOffRefreshUI()
                LogUtils.d("onConnectedUIState")
                changeConnectionStatus(false)
                setMarginViewStatus()
            }
        }
    }

    /**
     * Digit limits are 4 for the count and 5 for pages; page bounds are 1..pageMax and count
     * bounds are 1..maxCount. Page fields can be edited only in batch mode and open as
     * currentIndex..pageMax, for example 2..10. Nothing here runs without a template, and the
     * closing showPreview redraws the image, which is why accuracy changes and RFID replacement
     * call this again.
     */
    private fun reInitText() {
        etCount.maxLength = 4
        etStartPage.maxLength = 5
        etEndPage.maxLength = 5
        mTemplateModule?.apply {
            etStartPage.minNum = 1
            etStartPage.maxNum = pageMax
            etEndPage.minNum = 1
            etEndPage.maxNum = pageMax
            etCount.minNum = 1
            etCount.maxNum = maxCount

            etStartPage.isEnabled = isBatchPrint
            etEndPage.isEnabled = isBatchPrint
            etStartPage.setText(currentIndex.toString())
            etEndPage.setText(pageMax.toString())
            showPreview()
        }
    }

    /**
     * 生成打印预览图
     */
    private suspend fun preBitmap(activity: PrintSettingActivity, template: TemplateModuleLocal): Bitmap? =
        GeneratePreBitmapCoroutine(activity, template).execute()

    /**
     * 调试包保存预览图
     */
    private suspend fun saveDebugImage(bitmap: Bitmap) = SavePreviewCoroutine(bitmap).execute()

    /**
     * 连接设备后重新读取设备信息并刷新预览
     */
    private fun loadDeviceTemplate(activity: PrintSettingActivity) {
        // After a new connection, the stored device list is re-read for density and offsets, then
        // the preview is redrawn.
        activity.getDevices()
        activity.showPreview()
    }

    /**
     * Each call starts its own MainScope coroutine: the bitmap is rendered on the IO dispatcher
     * and shown on the main thread. Every branch, including a null template or a null bitmap, ends
     * with dismissLoading, and debug builds also save the bitmap on IO.
     */
    private fun showPreview() {
        MainScope().launch {
            showLoading()
            mTemplateModule?.also { mInnerTemplate ->
                val bitmap = withContext(Dispatchers.IO) { preBitmap(this@PrintSettingActivity, mInnerTemplate) }
                bitmap?.let {
                    ivPreview.setImageBitmap(it)
                    setMarginViewStatus(isConnected())
                    if (AppUtils.isAppDebug()) {
                        withContext(Dispatchers.IO) { saveDebugImage(it) }
                    }
                    if (MultipleTranslateUtils.displayMultiple == 1f) {
                        MultipleTranslateUtils.displayMultiple = currentDisplayMultiple
                    }
                    dismissLoading()
                } ?: run {
                    dismissLoading()
                }
            } ?: run {
                dismissLoading()
            }
        }
    }

    /**
     * Receives the event posted when the user confirms the accuracy dialog. It copies the device
     * accuracy into the template and rebuilds the fields and preview, but only when the two values
     * differ.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFreshByAccuracy(event: ChangeAccuracyEvent) {
        mTemplateModule?.let {
            val printAccuracy = MultipleTranslateUtils.getAccuracyFromDevice()
            LogUtils.e("机器精度: $printAccuracy")
            LogUtils.e("画板精度: ${it.paccuracyName}")
            // 模板精度改变
            if (it.paccuracyName != printAccuracy) {
                it.paccuracyName = printAccuracy
                LogUtils.e("根据机器精度刷新画板: ${it.paccuracyName}")
                reInitText()
            }
        }
    }

    private fun initListener() {
        // The layout listener removes itself on the first pass, so the printable area is placed
        // once ivPreview has a size; later placements come from setMarginViewStatus calls.
        ivPreview.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                ivPreview.viewTreeObserver.removeOnGlobalLayoutListener(this)
                setMarginViewStatus(isConnected())
            }
        })

        sbDensity.setOnSeekChangeListener(object : OnSeekChangeListener {
            // Every drag step writes the density back to the device entry for the template's
            // consumable type; with no matched device nothing is saved.
            override fun onSeeking(seekParams: SeekParams?) {
                tvDensity.text = seekParams?.progress.toString()
                // 保存浓度
                devicesModule?.saveDensity(tvDensity.text.toString(), mTemplateModule?.consumableType.toString())
            }

            override fun onStartTrackingTouch(seekBar: IndicatorSeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: IndicatorSeekBar?) {
            }
        })
        // On leaving the start field, an empty value becomes "1" and a start above the end raises
        // the end: start 5 with end 3 gives 5..5. Text that is not a number is ignored by the
        // empty catch.
        etStartPage.setOnFocusChangeListener { _, b ->
            if (!b) {
                if (etStartPage.text.isEmpty()) {
                    etStartPage.setText("1")
                }
                if (etStartPage.text.isNotEmpty() && etEndPage.text.isNotEmpty()) {
                    try {
                        if (etStartPage.text.toString().toInt() > etEndPage.text.toString().toInt()) {
                            etEndPage.setText(etStartPage.text)
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }

        // On leaving the end field, an empty end copies the start, and a start above the end
        // lowers the start: start 5 with end 3 gives 3..3.
        etEndPage.setOnFocusChangeListener { _, b ->
            if (!b) {
                if (etEndPage.text.isEmpty()) {
                    etEndPage.setText(etStartPage.text)
                }
                if (etStartPage.text.isNotEmpty() && etEndPage.text.isNotEmpty()) {
                    try {
                        if (etStartPage.text.toString().toInt() > etEndPage.text.toString().toInt()) {
                            etStartPage.setText(etEndPage.text)
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }

        // An empty count becomes 1, otherwise the count goes up by one. The afterTextChanged
        // listener below caps the result, so 999 plus one shows 999 again.
        ivCountAdd.setOnClickListener {
            try {
                if (etCount.text.toString().isEmpty()) {
                    etCount.setText("1")
                    return@setOnClickListener
                }
                val add = etCount.text.toString().toInt() + 1
                etCount.setText(add.toString())
            } catch (e: Exception) {

            }
        }

        // The count never goes below 1: at 1 the click returns before setText, and 2 becomes 1.
        ivCountMin.setOnClickListener {
            try {
                if (etCount.text.toString().isEmpty()) {
                    etCount.setText("1")
                    return@setOnClickListener
                }
                val min = etCount.text.toString().toInt() - 1
                if (etCount.text.toString().toInt() <= 1) {
                    return@setOnClickListener
                }
                etCount.setText(min.toString())
            } catch (e: Exception) {

            }
        }
        // The last saved count is restored, capped at maxCount. This runs before the
        // afterTextChanged clamp is attached, so this first setText does not pass through it.
        val savedCount = PreferencesUtils.getInt(KEY_PRINT_COUNT, 1)
        try {
            if (savedCount > maxCount) {
                etCount.setText(maxCount.toString())
            } else {
                etCount.setText(savedCount.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            etCount.setText("1")
        }
        // Typed values above maxCount are replaced with maxCount immediately, for example 1500
        // becomes 999.
        etCount.addAfterTextChanged {
            if (it.toString().isNotEmpty() && it.toString().toInt() > maxCount) {
                etCount.setText(maxCount.toString())
            }
        }
        etCount.setOnFocusChangeListener { _, b ->
            if (!b) {
                if (etCount.text.toString().isEmpty()) {
                    etCount.setText("1")
                }
            }
        }
        // Opens the connection screen by dispatching a LeMessage with a request code of 222; on
        // RESULT_OK the device data and preview are reloaded.
        tvDevice.setOnClickListener {
            val connectActivityConfig = DeviceConnectActivityConfig(this, true)
            connectActivityConfig.setRequestCode(222) { resultCode, _ ->
                if (resultCode == RESULT_OK) {
                    showLoading()
                    GlobalScope.launch(Dispatchers.Main) {
                        loadDeviceTemplate(this@PrintSettingActivity)
                    }
                }
            }
            LeMessageManager.getInstance()
                .dispatchMessage(LeMessage(1, connectActivityConfig))
        }
        tvSettingMore.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    PrintSettingMoreActivity::class.java
                )
            )
        }

        // Both print buttons use setOnNotDoubleClickListener with 1000 as its argument; tvPrintOne
        // calls toPrint(true) to print only the page on screen.
        tvPrintSetting.setOnNotDoubleClickListener(1000) { toPrint() }
        preview_all_btn.setOnNotDoubleClickListener { showPreviewDialog() }
        // Previous and next keep currentIndex within 1..pageMax, and indexChange redraws the
        // preview and the counter.
        previous_btn.setOnNotDoubleClickListener(500) {
            if (currentIndex > 1) {
                currentIndex -= 1
                indexChange()
            }
        }
        next_btn.setOnNotDoubleClickListener(500) {
            if (currentIndex < pageMax) {
                currentIndex += 1
                indexChange()
            }
        }
        tvPrintOne.setOnNotDoubleClickListener(1000) { toPrint(true) }

    }

    /**
     * Both arrows are shown first, then the one at an end is hidden: with pageMax 1 both end up
     * hidden, and on page 3 of 3 only previous stays.
     */
    private fun indexChange() {
        previous_btn.visible()
        next_btn.visible()
        batch_tv.text = "$currentIndex/$pageMax"
        showPreview()
        if (currentIndex == 1) {
            previous_btn.gone()
        }
        if (currentIndex == pageMax) {
            next_btn.gone()
        }
    }

    /**
     * Set to false when toPrint starts its checks and back to true when checkEditPrintData fails
     * or the checkBeforePrint callback runs; the early return in toPrint applies only while it is
     * true.
     */
    private var checkFinish = true

    /**
     * Logs a batch-print event when goods are selected, normalises and validates the fields,
     * stores the count, and then hands the template to checkBeforePrint. PrintHelper.startPrint is
     * called only when that check's callback passes true.
     */
    private fun toPrint(justOne: Boolean = false) {
        if (selectGoods.isNotEmpty()) {
            IxlebexServiceFactory.getBuriedService()?.saveEventData("commodity_batch_print_click", true, HashMap())
        }
        if (!PrintHelper.canPrint() && checkFinish) {
            return
        }
        handleText()
        checkFinish = false
        logI("print", "APP测试-点击打印按钮")
        logI("print", "APP测试-点击打印按钮,开始校验数据")
        if (!checkEditPrintData()) {
            checkFinish = true
            return
        }
        // Single-page printing overrides the validated range and count with the page on screen and
        // 1 copy. The override comes before the preference write, so 1 becomes the remembered
        // count.
        if (justOne) {
            pageBegin = currentIndex
            pageEnd = currentIndex
            printCount = 1
        }
        PreferencesUtils.put(KEY_PRINT_COUNT, printCount)
        // Offsets come from the device connected over the RFID proxy and default to 0 with no
        // device; these locals hide the fields of the same name.
        val horizontalOffset = RFIDConnectionProxyManager.connectedDevice?.hOffset ?: 0f
        val verticalOffset = RFIDConnectionProxyManager.connectedDevice?.vOffset ?: 0f
        mTemplateModule?.apply {
            // 校验是否需要应用模板
            checkBeforePrint(this) { isNext ->
                checkFinish = true
                if (isNext) {
                    PrintHelper.startPrint(
                        PrintInfo(
                            this@PrintSettingActivity, this, pageBegin, pageEnd, printCount, sbDensity.progress.toInt(), horizontalOffset, verticalOffset
                        )
                    )
                }
            }
        }

    }

    /**
     * Runs before printing and when the keyboard hides. Empty fields are refilled as in the focus
     * listeners. When the start exceeds the end, the field being edited wins: start 8 with end 4
     * and the end focused gives 4..4, otherwise 8..8.
     */
    private fun handleText() {
        if (etStartPage.text.isEmpty()) {
            etStartPage.setText("1")
        }
        if (etEndPage.text.isEmpty()) {
            etEndPage.setText(etStartPage.text)
        }
        if (etStartPage.text.isNotEmpty() && etEndPage.text.isNotEmpty()) {
            try {
                if (etStartPage.text.toString().toInt() > etEndPage.text.toString().toInt()) {
                    if (etEndPage.isFocused) {
                        etStartPage.setText(etEndPage.text)
                    } else {
                        etEndPage.setText(etStartPage.text)
                    }
                }
            } catch (e: Exception) {
            }
        }
        if (etCount.text.toString().isEmpty()) {
            etCount.setText("1")
        }
    }

    /**
     * Saves the count and density before closing; when the count text does not parse, printCount
     * keeps its previous value and that value is stored.
     */
    override fun leftIconPressed() {
        try {
            if (etCount.text.toString().isEmpty()) {
                etCount.setText("1")
            }
            printCount = Integer.valueOf(etCount.text.toString())
        } catch (e: Exception) {
        }
        PreferencesUtils.put(KEY_PRINT_COUNT, printCount)
        devicesModule?.saveDensity(tvDensity.text.toString(), this.mTemplateModule?.consumableType.toString())
        super.leftIconPressed()
    }

    override fun onBackPressed() {
        // backToChange runs first, so when an RFID template replaced the original, the editor
        // reopens with the original before this screen closes.
        backToChange()
        try {
            if (etCount.text.toString().isEmpty()) {
                etCount.setText("1")
            }
            printCount = Integer.valueOf(etCount.text.toString())
        } catch (e: Exception) {
        }
        PreferencesUtils.put(KEY_PRINT_COUNT, printCount)
        devicesModule?.saveDensity(tvDensity.text.toString(), this.mTemplateModule?.consumableType.toString())
        finishAfterTransition()
        overridePendingTransition(-1, R.anim.slide_out_down)
    }

    //校验数据
    private fun checkEditPrintData(): Boolean {
        if (isBatchPrint) {
            val startPage = etStartPage.text.toString()
            try {
                if (startPage.isEmpty()) {
                    ToastInstance.INSTANCE.showToast("app00542")
                    return false
                }
                if (startPage.toInt() == 0) {
                    ToastInstance.INSTANCE.showToast("app00543")
                    return false
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val endPage = etEndPage.text.toString()
            if (endPage.isEmpty()) {
                // 结束页签不能为空
                ToastInstance.INSTANCE.showToast("app00544")
                return false
            }
            try {
                if (endPage.toInt() == 0) {
                    ToastInstance.INSTANCE.showToast("app00545")
                    return false
                }
                if (endPage.toInt() < etStartPage.text.toString().toInt()) {
                    ToastInstance.INSTANCE.showToast("app00541")
                    return false
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            pageBegin = etStartPage.text.toString().toInt()
            pageEnd = etEndPage.text.toString().toInt()
            if (pageBegin > pageEnd) {
                // 起始页签不能大于结束页签
                ToastInstance.INSTANCE.showToast("app00541")
                return false
            }
        } else {
            pageBegin = 1
            pageEnd = 1
        }
        var tip = LanguageUtil.findLanguageString("app00555", this, true)
        // Any "200" inside the translated limit message is replaced with the current maxCount, for
        // example 999.
        tip = tip.replace("200", "$maxCount")
        val printNumber = etCount.text.toString()

        if (printNumber.isEmpty()) {
            // 打印份数不能为空
            ToastUtils.showToast("app00546")
            return false
        }
        try {
            if (printNumber.toInt() < 1) {
                ToastUtils.showToast("app00547")
                return false
            }
            if (printNumber.toInt() > maxCount) {
                ToastUtils.showToast(tip)
                return false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        printCount = etCount.text.toString().toInt()
        if (printCount > maxCount) {
            ToastUtils.showToast(tip)
            return false
        }
        return true
    }

    /**
     * The screen does not survive recreation: it closes the print dialog and finishes, since the
     * sticky template event was already consumed by extraBundle.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        PrintHelper.closeDialog()
        finish()
    }

    /**
     * Undoes the registrations made in initData, initConnect and initView, and closes any open
     * print dialog.
     */
    override fun onDestroy() {
        super.onDestroy()
        PrintHelper.closeDialog()
        EventBusUtils.unregister(this)
        ConnectionProxyManager.instance.removeConnectionProxyListener(connectionProxyImpl)
        keyboardChangeListener.destroy()
    }

    /**
     * Read by applyRFIDTemplate, where only false turns off the RFID template prompt; true and
     * null both leave it on.
     */
    private var needRfidTemplate: Boolean? = true

    /**
     * 设置内容虚线区域的位置
     */
    private fun setMarginViewStatus(isConnect: Boolean = false) {
        if (isConnect) {
            reSetPreView()
        } else {
            vPreview.visibility = View.GONE
        }
    }

    private fun reSetPreView() {
        // post waits until ivPreview has been laid out, so its width is known. getPrintArea
        // returns margins for that width in the order left, right, top, bottom, as
        // setPreViewLayoutParams takes them.
        ivPreview.post {
            mTemplateModule?.let {
                val printMargins = printAppDataManager.getPrintArea(
                    it,
                    ivPreview.width
                )
                setPreViewLayoutParams(printMargins[0], printMargins[1], printMargins[2], printMargins[3])
            }
        }
    }

    /**
     * Example: a 400x300 preview with margins 20, 20, 10, 10 gives a 360x280 area. Its left margin
     * is 20 plus the left offsets of llPreview and ivPreview; the bottom margin follows from the
     * height.
     */
    private fun setPreViewLayoutParams(left: Int, right: Int, top: Int, bottom: Int) {
        mTemplateModule ?: return
        val linearLayoutParams = vPreview.layoutParams as ViewGroup.MarginLayoutParams
        linearLayoutParams.width = ivPreview.width - left - right
        linearLayoutParams.height = ivPreview.height - top - bottom
        linearLayoutParams.leftMargin = left + llPreview.left + ivPreview.left
        linearLayoutParams.topMargin = llPreview.top + ivPreview.top + top
        vPreview.layoutParams = linearLayoutParams
        vPreview.visibility = View.VISIBLE
    }

    /**
     * Unit 2 in setTextSize is TypedValue.COMPLEX_UNIT_SP, so the text is 14sp. When disconnected,
     * the more-settings entry is hidden and a placeholder key replaces the device name.
     */
    private fun changeConnectionStatus(isConnect: Boolean, connectType: Int = 0) {
        tvDevice.setTextSize(2, 14f)
        if (isConnect) {
            tvDevice.setTextColor(Color.parseColor("#666666"))
            tvDevice.text = mDeviceName
            tvSettingMore.visibility = View.VISIBLE
            val preIcon = if (connectType == 0) {
                R.drawable.ic_print_settings_bluetooth
            } else {
                R.drawable.ic_print_wifi_online
            }
            tvDevice.setCompoundDrawablesWithIntrinsicBounds(preIcon, 0, 0, 0)
        } else {
            tvDevice.setTextColor(Color.parseColor("#CCCCCC"))
            tvDevice.text = "app00190"
            tvSettingMore.visibility = View.GONE
            tvDevice.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_print_bluetooth_unconnected, 0, 0, 0)
        }

    }

    /**
     * Rotations of 90, 180 and 270 pick the left, bottom and right icons; any other value,
     * including null, picks the top icon. setBounds is needed because setCompoundDrawables uses
     * the drawable's existing bounds.
     */
    private fun showPrintDirection() {
        val drawable = when (mTemplateModule?.rotate) {
            90 -> getDrawable(R.drawable.ic_print_direction_left)
            180 -> {
                getDrawable(R.drawable.ic_print_direction_bottom)
            }
            270 -> {
                getDrawable(R.drawable.ic_print_direction_right)
            }
            else -> getDrawable(R.drawable.ic_print_direction_top)
        }
        if(drawable != null)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        tvPrintDirection.setCompoundDrawables(null, null, drawable, null)
    }

    /**
     * Runs on the main dispatcher in this order: device availability, RFID template match,
     * accuracy. The listener receives true only when all pass or the user confirms the accuracy
     * dialog. applyRFIDTemplate's callback ignores its Int, so 0 and 1 both continue to the
     * accuracy check.
     */
    private fun checkBeforePrint(
        mPrintTemplate: TemplateModuleLocal,
        listener: (isNext: Boolean) -> Unit
    ) {
        GlobalScope.launch(Dispatchers.Main) {
            if (PrintCheckHelper.checkDeviceAvailable(
                    this@PrintSettingActivity,
                    mPrintTemplate
                )
            ) {
                applyRFIDTemplate {
                    // 精度不一致时提示
                    if (isAccuracyUnMatch(mPrintTemplate) && !hasConfirmAccuracyUnMatch) {
                        showDeviceUnmatchedDialog(this@PrintSettingActivity, true, listener)
                    } else {
                        listener(true)
                    }
                }
            } else {
                return@launch
            }
        }
    }

    /**
     * Set once the user declines the accuracy dialog; later prints from this screen then skip that
     * prompt.
     */
    var hasConfirmAccuracyUnMatch = false

    /**
     * Template accuracy values other than 203 and 300 count as 203, and the result is compared as
     * text with the device's value. Template 600 against device "300" is a mismatch, and with no
     * RFID device the null value never matches.
     */
    internal fun isAccuracyUnMatch(mPrintTemplate: TemplateModuleLocal): Boolean {
        val pacName =
            if (mPrintTemplate.paccuracyName == 203 || mPrintTemplate.paccuracyName == 300) mPrintTemplate.paccuracyName else 203
        val connectedDeviceName = RFIDConnectionProxyManager.connectedDevice?.paccuracyName
        return connectedDeviceName != pacName.toString()
    }

    /**
     * Matches the name itself or the name followed by "-" or "_": "X1" matches "X1", "X1-0001"
     * and "X1_A" but not "X10".
     */
    internal fun deviceFilter(deviceName: String?, choose: String): Boolean {
        return (!deviceName.isNullOrEmpty()
                && (deviceName == choose || deviceName.startsWith("$choose-") || deviceName.startsWith("${choose}_")))
    }

    /**
     * Confirming calls listener(true), which starts the print, and only then posts
     * ChangeAccuracyEvent so that onFreshByAccuracy adopts the device accuracy. Cancelling calls
     * listener(false) and, for the accuracy case, stops the prompt from appearing again.
     */
    internal fun showDeviceUnmatchedDialog(
        context: Activity,
        isAccuracyUnMatch: Boolean,
        listener: (isNext: Boolean) -> Unit
    ) {
        CustomDialog.showBlueButtonDialog(
            context,
            "app00032",
            if (isAccuracyUnMatch) "app01266" else "app00037",
            "app00030",
            "app01164"
        ) { isOk ->
            if (isOk) {
                listener(true)
                if (isAccuracyUnMatch)
                    EventBus.getDefault().post(ChangeAccuracyEvent())
            } else {
                listener(false)
                if (isAccuracyUnMatch)
                    hasConfirmAccuracyUnMatch = true
            }
        }
    }

    /**
     * 匹配RFID模板
     * @param listener 0.应用RFID 或者 已默认匹配计算过 1.不应用
     */
    private fun applyRFIDTemplate(listener: ((Int) -> Unit)? = null) {
        mTemplateModule?.let {
            val mRFIDTemplateModuleLocal = RFIDConnectionProxyManager.rfidTemplateModuleLocal
            if (mRFIDTemplateModuleLocal == null) {
                listener?.invoke(0)
                return
            }
            //模板不一致且用户未点击不弹异常窗口时 进入分支
            if (!it.isMatchRFIDTemplate(mRFIDTemplateModuleLocal.profile.barcode) &&
                !hasConfirmIgnoreRFIDDialog && needRfidTemplate != false
            ) {
                if (hasConfirmAutoRFID) {
                    //替换掉模板样式
                    replacePreview()
                    ToastUtils.showToast(LanguageUtil.findLanguageString("app01463", this) + mRFIDTemplateModuleLocal.name)
                } else {
                    CustomDialog.showBlueButtonWithCheckDialog(this, "app01427",
                        LanguageUtil.findLanguageString("app01425", this, mRFIDTemplateModuleLocal.name),  "app01462",
                        "app01428", "app01429") { isNext, requestAgain ->
                        if (isNext) {
                            val intent = Intent(this, DrawActivity::class.java)
                            intent.putExtra("is_share", this.intent?.getBooleanExtra("is_share", false))
                            intent.putExtra("use_rfid", true)
                            val ixlebexDrawData = IxlebexDrawData()
                            ixlebexDrawData.ixlebexTemplate = it
                            EventBus.getDefault().postSticky(
                                LargeTemplateSendEvent(
                                    "ixlebexDrawData",
                                    any2Json(ixlebexDrawData)
                                )
                            )
                            startActivity(intent)
                            onBackPressed()
                            hasConfirmAutoRFID = requestAgain
                        } else {
                            listener?.invoke(1)
                            hasConfirmIgnoreRFIDDialog = requestAgain
                        }
                    }
                }
            } else {
                listener?.invoke(0)
            }
        }
    }

    /**
     * 替换预览样式
     */
    private fun replacePreview() {
        mTemplateModule?.let {
            mOriginalTemplateModule = it.copy()
        }
        applyChangeTemplate()
        reInitText()
    }

    /**
     * Runs only when both templates exist. The RFID template becomes current and takes over the
     * Excel data, task, page numbers and all elements of a copy of the local template.
     */
    private fun applyChangeTemplate() {
        safeLet(
            mTemplateModule,
            RFIDConnectionProxyManager.rfidTemplateModuleLocal
        ) { localModule, rfidModule ->
            val mPrintModule = localModule.copy()
            val elements = arrayListOf<BaseItemModuleEx>()
            mPrintModule?.also {
                elements.addAll(it.elements)
                mTemplateModule = rfidModule
                mTemplateModule?.updateExcelInfo(it.externalData, it.task, it.currentPage, it.totalPage)
                mTemplateModule?.updateAllElements(elements)
            }
        }
    }

    /**
     * Only acts after replacePreview has stored the original, reopening the editor with that
     * original through the same sticky event that extraBundle reads.
     */
    private fun backToChange() {
        mOriginalTemplateModule?.also {
            val intent = Intent(this, DrawActivity::class.java)
            intent.putExtra("is_share", this.intent?.getBooleanExtra("is_share", false))
            intent.putExtra("use_rfid", true)
            val ixlebexDrawData = IxlebexDrawData()
            ixlebexDrawData.ixlebexTemplate = it
            EventBus.getDefault().postSticky(LargeTemplateSendEvent("ixlebexDrawData", any2Json(ixlebexDrawData)))
            startActivity(intent)
        }
    }

    /**
     * Request code 103 is the one showPreviewDialog uses for the page picker; results without data
     * or not OK are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null) {
            when (requestCode) {
                103 -> switchExcelPage(data)
            }
        }
    }

    /**
     * A positive page from the picker moves to that page; a missing key reads as 0 and is ignored.
     */
    private fun switchExcelPage(data: Intent) {
        val bundle = data.extras
        bundle?.also {
            val excelCurrentPage = bundle.getInt("excelCurrentPage")
            if (excelCurrentPage > 0) {
                currentIndex = excelCurrentPage
                indexChange()
            }
        }
    }

    /**
     * Asks ReviewRequest for rendered pages in a range around currentIndex, then opens
     * SwitchExcelPageActivity in dialog mode. A copy of the template with its external data
     * cleared is passed with the results as a sticky SwitchExcelEvent, and the chosen page comes
     * back through onActivityResult.
     */
    private fun showPreviewDialog() {
        mTemplateModule?.also { mPrintTemplateModule ->
            showLoading()
            val previewRange = ReviewRequest.getRequestRange(currentIndex, pageMax)
            ReviewRequest.requestData(mPrintTemplateModule, previewRange.first, previewRange.second, 4, this) { moduleList ->
                dismissLoading()
                val intent = Intent(this, SwitchExcelPageActivity::class.java)
                val copy = mPrintTemplateModule.copy()
                copy!!.externalData.list.clear()
                EventBus.getDefault().postSticky(SwitchExcelEvent(copy, moduleList))
                intent.putExtra("dialog_mode", true)
                intent.putExtra("excelCurrentPage", currentIndex)
                intent.putExtra("excelPageSize", pageMax)
                startActivityForResult(intent, 103)
            }
        }
    }
}
