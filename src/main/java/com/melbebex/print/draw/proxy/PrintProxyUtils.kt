/*
 * Drives one print request for a template, from the pre-print checks to the progress dialog and
 * the print-record upload. A call to print() passes gates in order: Bluetooth present, printer
 * connected, SDK and firmware compatible, then template machine match. Only then does it reach the
 * RFID checks in RFIDConnectionProxyManager, whose callbacks call back into doPrint(). doPrint()
 * builds the image-processing JSON and task count, then sendPrintCommand() resets the counters and
 * opens the dialog. Print state lives in mutable fields that are read across callbacks and
 * coroutines, and the companion flag hasEnd is shared by every instance.
 */
package com.melbebex.print.draw.proxy

import android.bluetooth.BluetoothAdapter
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.LogUtils
import com.melbebex.print.draw.Constant
import com.melbebex.print.draw.R
import com.melbebex.print.draw.dialog.PrintPaperErrorDialogHandler
import com.melbebex.print.draw.module.print.MachineCascadeDetail
import com.melbebex.print.draw.module.tempalte.ShopTemplateCode
import com.melbebex.print.draw.print.PrintManager
import com.melbebex.print.draw.print.bean.PrintRecordInfo
import com.ixlebex.appframework_library.common.dialog.CommonDialogLoading
import com.ixlebex.appframework_library.common.module.eventbus.BuriedData
import com.ixlebex.appframework_library.common.module.eventbus.TemplateEvent
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.ixlebex.appframework_library.common.module.template.item.FlowItemModule
import com.ixlebex.appframework_library.common.util.TemplateUtils
import com.ixlebex.appframework_library.dialog.CustomDialog
import com.ixlebex.appframework_library.dialog.SuperFactory
import com.ixlebex.appframework_library.glide.GlideApp
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.connectui.DeviceConnectActivityConfig
import com.ixlebex.appframework_library.utils.AppUtils
import com.ixlebex.appframework_library.utils.ImageSdkJsonUtils
import com.ixlebex.appframework_library.utils.ToastInstance
import com.ixlebex.appframework_library.utils.ToastUtils
import com.ixlebex.okgolibrary.okgo.DokitOkGo
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.ixlebex.utiliylibray.util.any2Json
import com.ixlebex.utiliylibray.util.logE
import com.ixlebex.viplibrary.VipHelper
import com.pelvalor.languagelibrary.utils.LanguageUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import unnamed.JCPrintApiManger
import unnamed.WifiConnectionProxyManager

@Deprecated("被废弃的类，待移除")
class PrintProxyUtils(internal val mActivity: FragmentActivity, printTemplate: TemplateModuleLocal) {

    /**
     * Holds the result of copy() instead of the caller's template, and the data manager below is
     * bound to this same copy; the !! throws if copy() returns null.
     */
    private val mPrintTemplate = printTemplate.copy()!!
    private val mPrintAppDataManager = PrintAppDataManager().apply { setTemplateModuleLocal(mPrintTemplate) }
    private var printFinishListener: (() -> Unit)? = null

    /**
     * Copies per page; it becomes the divisor in genNextPageData and handleUploadPrintRecord once
     * sendPrintCommand has set it.
     */
    private var mTotalPartCount = 0
    private var mTotalPageCount = 0
    /**
     * Number of jobs handed to the SDK; genNextPageData returns null once dataCount passes it.
     */
    private var mTotalTaskForSDK = 0
    private var dataCount = 0                        //从1开始,需要打印多少份了,已经打印了多少份了


    /**
     * Filled by print(pageStart, pageEnd, ...) and read by the RFID check, doPrint and the record
     * upload, so it must be set before any of them run.
     */
    internal val mPrintParam = PrintParam()

    /**
     * Paper length printed so far; handleUploadPrintRecord subtracts lastRibbonLength from it to
     * report only the new part.
     */
    private var printCardPaperLength = 0.0
    private var curPrintIndex = 0
    private var hasProcessErrorPause = false
    /** 是否有流水项*/
    private var hasFlowItem = false
    /**
     * Volatile so that a write from a dialog click or a print callback on one thread is seen by
     * the others.
     */
    @Volatile
    private var isPausing = false
    @Volatile
    private var needUploadRecordByCancel = false

    /** 打印总份数*/
    private var totalPrintCount = 0

    private val printImageProcessingInfo = PrintImageProcessingInfo()
    private var printImageProcessingInfoJson = ""
    /**
     * The dialog's callbacks are the user's controls. Both cancel paths set
     * needUploadRecordByCancel only when no pause is active. They then move to the main
     * dispatcher, because they run UI work and suspend functions.
     */
    internal var mPrintDialog: PrintDialog? = PrintDialog(mActivity).apply {
        setDialogFunClickListener(object : OnPrintDialogClickListener {
            override fun onCancelAndEndClick() {
                if (!isPausing) {
                    needUploadRecordByCancel = true
                    isPausing = false
                }
                GlobalScope.launch(Dispatchers.Main) {
                    cancelAndEndClickJob(this@apply)
                }
            }

            override fun onCancelClick() {
                logE(PRINT_TAG_LOG, "点击主动取消")
                if (!isPausing) {
                    needUploadRecordByCancel = true
                    isPausing = false
                }

                GlobalScope.launch(Dispatchers.Main) {
                    cancelClickJob(this@apply)
                }
            }

            override fun onPauseClick() {
                logE(PRINT_TAG_LOG, "用户点击暂停打印")
                // Pauses the SDK job first, then shows the paused state; isErrorPause = false
                // tells it apart from a pause raised by a printer error.
                PrintManager.pauseJob()
                mPrintDialog?.updatePrinterState(PrintDialog.printStatePause, isErrorPause = false)
            }

            override fun onResumeClick() {
                logE(PRINT_TAG_LOG, "用户点击继续打印")
                // Resuming runs the full RFID check again, with a callback that continues the
                // current job instead of starting a new one.
                rfidCheckPrint(resumePrintCallback(this@PrintProxyUtils))
            }

            override fun onCloseClick() {
                this@apply.dismissPrintDialog()
            }
        })
    }

    /**
     * Baselines from the last record upload, so that each upload reports only what was printed
     * since the one before.
     */
    private var lastSendCount = 0
    private var lastRibbonLength = 0.0

    /**
     * Copy index where the last uploaded record ended; getPrintRecordStr reads it as the next
     * startCopy and overwrites it.
     */
    private var lastEndCopy = 0

    companion object {
        private const val PRINT_TAG_LOG = "PrintProxyUtils"
        /**
         * Companion field, shared by all instances: false while a request is in progress, set back
         * to true on every early return and refusal in print().
         */
        var hasEnd = true
    }

    /**
     * Error codes that do not end the job; needTerminatePrint treats every other code as terminal.
     */
    private val ignoreErrorCodeList = arrayOf(1, 2, 8, 12, 13, 14, 15, 27)

    fun getPrintFinishListener(): ((() -> Unit)?) {
        return printFinishListener
    }

    fun setPrintFinishListener(printFinishListener: (() -> Unit)?) {
        this.printFinishListener = printFinishListener
    }

    /**
     * Prints the template's current page once, taking page 1 when currentPage is 0 or less. The
     * density comes from the saved "print_density" preference. If that is null, empty or not an
     * integer (for example "abc"), it falls back to the device default, or 3 with no device.
     * Offsets default to 0 with no connected device.
     */
    fun print() {
        val pageStart = if (mPrintTemplate.currentPage > 0) mPrintTemplate.currentPage else 1
        val pageEnd = pageStart
        val density = PreferencesUtils.getString("print_density")
        val printDensity =
            if (density.isNullOrEmpty())
                RFIDConnectionProxyManager.connectedDevice?.solubility_set_default ?: 3
            else {
                try {
                    density.toInt()
                } catch (e: Exception) {
                    RFIDConnectionProxyManager.connectedDevice?.solubility_set_default ?: 3
                }
            }
        val hOffset = RFIDConnectionProxyManager.connectedDevice?.hOffset ?: 0f
        val vOffset=RFIDConnectionProxyManager.connectedDevice?.vOffset ?: 0f
        print(pageStart, pageEnd, 1, printDensity,hOffset,vOffset)
    }

    fun print(pageStart: Int, pageEnd: Int, printCount: Int, printDensity: Int,hOffset: Float=0f,vOffset: Float=0f) {
        hasEnd = false
        mPrintParam.apply {
            this.pageStart = pageStart
            this.pageEnd = pageEnd
            this.partCount = printCount
            // Inclusive range, so pages 2..4 give pageNum 3.
            this.pageNum = pageEnd - pageStart + 1
            this.density = printDensity
            this.hOffset=hOffset
            this.vOffset=vOffset
        }

        //手机没有蓝牙，或不支持蓝牙
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            ToastInstance.INSTANCE.showToast("app00794")
            hasEnd = true
            return
        }
        //未连接设备
        if (!ConnectionProxyManager.connectState) {
            CustomDialog.Builder(mActivity)
                .setMessage("app00033")
                .setTitle("app00032").setNegativeButton("app00030") { dialoginterface, i ->
                    dialoginterface.dismiss()
                }.setPositiveButton("app00034") { dialoginterface, i ->
                    LeMessageManager.getInstance().dispatchMessage(LeMessage(1, DeviceConnectActivityConfig(mActivity, true)))
                    dialoginterface.dismiss()
                }.create().show()
            hasEnd = true
            return
        }
        //sdk版本和固件不匹配
        if (PrintManager.softwareState == 1) {
            showTipDialog(LanguageUtil.checkLanguage("app00712"), "app00048"){
                onSoftwareUpdateConfirm()
            }
            hasEnd = true
            return
        }
        //模板指定固件和当前打印机型号不匹配
        if (isAdapterTemplateMachine()) {
            printCheck()
        } else {
            // hasEnd is set before the dialog shows and is cleared again only if the user chooses
            // to continue.
            hasEnd = true
            CustomDialog.showDeviceUnmatchedDialog(mActivity) { isContinue ->
                if (isContinue) {
                    hasEnd = false
                    printCheck()
                }else{
                    hasEnd = true
                }
            }
        }
    }

    private fun isAdapterTemplateMachine(): Boolean {
        // machineName may list several models separated by commas. For example, "K2,B21" with
        // connected device "K2-1" matches on the first entry. With no connected device the name is
        // "", and deviceFilter rejects every entry.
        val profileStrList = mPrintTemplate.profile.machineName.split(",")
        profileStrList.forEach {
            val deviceCode = RFIDConnectionProxyManager.connectedDevice?.deviceName ?: ""
            if (deviceFilter(deviceCode, it)) {
                return true
            }
        }
        return false
    }

    /**
     *  过滤指定的打印机型号，适配打印机名称K2-1这种情况和K2_1的情况
     */
    private fun deviceFilter(deviceName: String, choose: String): Boolean {
        if (TextUtils.isEmpty(deviceName)) return false

        // "K2" matches "K2", "K2-1" and "K2_1", but not "K21", because a separator is required
        // after the prefix.
        return deviceName == choose || deviceName.startsWith("$choose-") || deviceName.startsWith("${choose}_")
    }

    private fun printCheck() {
        // A usable printer skips the label lookup. Otherwise, only RFID-capable devices wait
        // behind a loading dialog for the service label; the callback is given the loading dialog
        // so it can close it.
        if (RFIDConnectionProxyManager.printerUsable()) {
            checkConnectPrint()
        } else {
            if (RFIDConnectionProxyManager.checkDeviceSupportRFID()) {
                val loading = CommonDialogLoading().init(mActivity)
                loading.show()
                RFIDConnectionProxyManager.requestServiceRfidLabelIfNecessary(serviceRfidCallback(loading,this@PrintProxyUtils))
            } else {
               checkConnectPrint()
            }
        }
    }

    internal fun rfidDialogCheck() {
        // Shows the RFID paper prompt only when the SDK read no RFID label and the time stored
        // under "TIP_PERIOD" has passed; the prompt's confirm leads back to checkConnectPrint.
        if (!RFIDConnectionProxyManager.sdkHasRFIDLabel &&
            System.currentTimeMillis() > PreferencesUtils.getLong("TIP_PERIOD")
        )
            checkStoreCode(true, 0)
        else {
            checkConnectPrint()
        }
    }

    internal fun checkConnectPrint() {
        // Connection is checked again because it may have dropped during the dialogs and network
        // calls before this point. On failure the print manager is closed and hasEnd is released.
        if (ConnectionProxyManager.connectState) rfidCheckPrint()
        else {
            PrintManager.closed()
            ToastUtils.showToast("app00743")
            hasEnd = true
        }
    }

    /**
     * Takes the parameters at call time and passes them to the callback; listener is non-null only
     * for a resume from the dialog.
     */
    private fun rfidCheckPrint(listener: ((Boolean) -> Unit)? = null) {
        val density = mPrintParam.density
        val partCount = mPrintParam.partCount
        val pageStart = mPrintParam.pageStart
        val pageEnd = mPrintParam.pageEnd


        RFIDConnectionProxyManager.rfidPrintCheck(
            rfidCheckPrintCallback(density,partCount,pageEnd,pageStart,listener,this@PrintProxyUtils)
        )
    }

    /**
    发给固件打印任务
     */
    internal fun doPrint() {
        RFIDConnectionProxyManager.updatePrintRecordInfo()
        // Flow items make each printed copy differ, so each copy must be its own SDK task.
        hasFlowItem = mPrintTemplate.elements.filterIsInstance<FlowItemModule>().isNotEmpty()
        LogUtils.i(PRINT_TAG_LOG, "doPrint: hasFlowItem = $hasFlowItem")

        mPrintAppDataManager.handlePrintMargin()
        // The order is top, left, bottom, right, matching the four default slots in
        // PrinterImageProcessingInfo.margin.
        val margin = arrayListOf<Float>()
        margin.add(mPrintAppDataManager.printTopMargin)
        margin.add(mPrintAppDataManager.printLeftMargin)
        margin.add(mPrintAppDataManager.printBottomMargin)
        margin.add(mPrintAppDataManager.printRightMargin)

        printImageProcessingInfo.printerImageProcessingInfo.width = mPrintAppDataManager.printWidth
        printImageProcessingInfo.printerImageProcessingInfo.height = mPrintAppDataManager.printHeight
        printImageProcessingInfo.printerImageProcessingInfo.orientation = mPrintTemplate.rotate
        printImageProcessingInfo.printerImageProcessingInfo.margin.clear()
        printImageProcessingInfo.printerImageProcessingInfo.margin.addAll(margin)

        // With 3 copies of 2 pages, a template with flow items gives 6 tasks of quantity 1, and
        // one without gives 2 tasks of quantity 3.
        if (hasFlowItem) {
            printImageProcessingInfo.printerImageProcessingInfo.printQuantity = 1
            mTotalTaskForSDK = mPrintParam.partCount * mPrintParam.pageNum
        } else {
            printImageProcessingInfo.printerImageProcessingInfo.printQuantity = mPrintParam.partCount
            mTotalTaskForSDK = mPrintParam.pageNum
        }
        printImageProcessingInfo.printerImageProcessingInfo.horizontalOffset = mPrintParam.hOffset
        printImageProcessingInfo.printerImageProcessingInfo.verticalOffset = mPrintParam.vOffset
        // The JSON is serialized here, before sendPrintCommand, so it holds the values computed
        // above.
        printImageProcessingInfoJson = any2Json(printImageProcessingInfo)

        sendPrintCommand()

    }

    /*
    设置打印任务，计算辅助字段
     */
    private fun sendPrintCommand() {
        LogUtils.d("print-> PrintParam: $mPrintParam")

        // Total copies across the page range, for example 3 copies × pages 2..4 = 9.
        totalPrintCount = mPrintParam.partCount * (mPrintParam.pageEnd - mPrintParam.pageStart + 1)
        this.mTotalPageCount = mPrintParam.pageEnd - mPrintParam.pageStart + 1
        this.mTotalPartCount = mPrintParam.partCount
        // Progress and paper length start at zero for each job, and the dialog is first drawn with
        // these values.
        this.curPrintIndex = 0
        printCardPaperLength = 0.0

        mPrintDialog?.showPrintDialog()
        mPrintDialog?.updatePrinterState(PrintDialog.printStateStart)
        mPrintDialog?.updatePrintInfo(
            mPrintParam.pageStart,
            mPrintParam.pageEnd,
            curPrintIndex,
            mTotalPageCount,
            mTotalPartCount
        )

        LogUtils.i("curPrintIndex=$curPrintIndex, mTotalPageCount=${mTotalPageCount}, mTotalPartCount=${mTotalPartCount}")

        LogUtils.e("sendPrintCommand: printImageProcessingInfoJson = $printImageProcessingInfoJson")
        LogUtils.e("startJob--> density = ${mPrintParam.density}, paperType=${transPaperType(mPrintTemplate.paperType)}, printMode=${RFIDConnectionProxyManager.printMode}, consumableType=${mPrintTemplate.consumableType}")
        startJob()
    }

    fun getHasProcessErrorPause(): Boolean {
        return hasProcessErrorPause
    }

    fun setHasProcessErrorPause(hasProcessErrorPause: Boolean) {
        this.hasProcessErrorPause = hasProcessErrorPause
    }

    /**
     * An error pause that has already been handled sets hasProcessErrorPause. This consumes that
     * flag once and skips the next pause event, and the handler runs on the main dispatcher.
     */
    private fun processOnPause(pause: Boolean, errorMsg: String = "") {
        if (hasProcessErrorPause) {
            hasProcessErrorPause = false
            return
        }

        GlobalScope.launch(Dispatchers.Main) {
            processOnPauseJob(pause,this@PrintProxyUtils,errorMsg)
        }

    }

    fun getDataCount(): Int {
        return dataCount
    }

    fun setDataCount(dataCount: Int) {
        this.dataCount = dataCount
    }

    /**
     * dataCount starts at 1 and stays 1-based. The copy index is (dataCount−1) % mTotalPartCount +
     * 1, and the page is pageStart + (dataCount−1) / mTotalPartCount + 1. With 3 copies and
     * pageStart 1, dataCount 4 gives copy 1 and page 3. The method returns null once dataCount
     * exceeds mTotalTaskForSDK.
     */
    private fun genNextPageData(): String? {
        return if (dataCount > mTotalTaskForSDK)
            null
        else ImageSdkJsonUtils.getPrintJson(
            VipHelper.canUseVipFunc(),
            mPrintTemplate, (dataCount - 1) % mTotalPartCount + 1, mPrintParam.pageStart + (dataCount - 1) / mTotalPartCount + 1
        )
    }

    // 上传打印异常的打点
    private fun uploadPrintErrorRecord(type: Int) {

        val buryEvent = TemplateEvent().apply { eventType = "UploadBuriedData" }
        val buryData = BuriedData()
        // Only types 2 and 8 set an event code; any other type posts the event with BuriedData's
        // default code.
        when (type) {
            2 -> {
                buryData.code = Constant.CLICK_PRINT_NO_PAPER_SHOW
            }
            8 -> {
                buryData.code = Constant.CLICK_PRINT_PAPER_ERR_SHOW
            }
        }
        buryData.isClick = true
        // The payload is the connected device name, or "" with no device.
        buryData.payload = RFIDConnectionProxyManager.connectedDevice?.deviceName ?: ""
        buryEvent.eventData = any2Json(buryData)
        EventBus.getDefault().post(buryEvent)
    }

    private fun clearLastCount() {
        lastSendCount = 0
        lastRibbonLength = 0.0
    }

    internal fun handleUploadPrintRecord() {
        val sparedNotEmpty = mPrintTemplate.profile.extrain.sourceId.isNotEmpty()
        // Nothing is uploaded until at least one copy has printed.
        if (curPrintIndex > 0) {
            LogUtils.e("上传打印记录-->curPrintIndex: $curPrintIndex")

            // Picks the first non-empty code from barcode, sparedCode, virtualBarCode and then the
            // two Amazon codes; it is "" if all are empty.
            val oneCode = mPrintTemplate.profile.barcode.ifEmpty {
                mPrintTemplate.profile.extrain.sparedCode.ifEmpty {
                    mPrintTemplate.profile.extrain.virtualBarCode.ifEmpty {
                        mPrintTemplate.profile.extrain.amazonCodeBeijing.ifEmpty {
                            mPrintTemplate.profile.extrain.amazonCodeWuhan
                        }
                    }
                }
            }

            //上传打印记录
            RFIDConnectionProxyManager.upLoadPrintInfo(
                mPrintTemplate, sparedNotEmpty, curPrintIndex - lastSendCount,
                printCardPaperLength - lastRibbonLength, oneCode, getPrintRecordStr(
                    curPrintIndex - lastSendCount, mPrintParam.pageStart + (lastSendCount / mTotalPartCount),
                    mPrintParam.pageStart + (curPrintIndex / mTotalPartCount), mTotalPartCount
                )
            )

            // The baselines move forward only after the upload call, so a later call in the same
            // job does not count these copies twice.
            lastSendCount = curPrintIndex
            lastRibbonLength = printCardPaperLength
        }
    }

    fun getLastEndCopy(): Int {
        return lastEndCopy
    }

    fun setLastEndCopy(lastEndCopy: Int) {
        this.lastEndCopy = lastEndCopy
    }

    /**
     * getPrintRecordStr also writes lastEndCopy, so each call depends on the one before.
     */
    private fun getPrintRecordStr(printCount: Int, curStartPage: Int, curEndPage: Int, totalCopy: Int): String {

        // With totalCopy 3 and lastEndCopy 1, printCount 4 reaches the 2 copies left, giving (4−2)
        // % 3 = 2. printCount 1 does not, so endCopy is 1.
        val endCopy = if (printCount >= (totalCopy - lastEndCopy)) {
            (printCount - (totalCopy - lastEndCopy)) % totalCopy
        } else printCount

        val info = PrintRecordInfo()
        info.hasExcel = mPrintTemplate.externalData.list.isNotEmpty()
        info.startPage = curStartPage
        info.startCopy = lastEndCopy
        info.endPage = curEndPage
        info.endCopy = endCopy
        info.totalCopy = totalCopy
        lastEndCopy = endCopy
        return any2Json(info)
    }

    private fun checkStoreCode(isRfidPaperError: Boolean, errorType: Int) {
        val templateCode = TemplateUtils.getTemplateCode(mPrintTemplate)
        // A failed lookup still shows the dialog, with an empty code, so the user is never left
        // without a prompt.
        JCPrintApiManger.getShopCodeByTemplateCode(templateCode, mPrintTemplate.id,
            object : JCTResponseListener<ShopTemplateCode>() {
                override fun onSuccess(body: ShopTemplateCode) {
                    showPaperErrorDialog(isRfidPaperError, body.oneCode, errorType)
                }

                override fun onError(message: String) {
                    showPaperErrorDialog(isRfidPaperError, "", errorType)
                }
            }
        )
    }
    
    private fun showPaperErrorDialog(isRfidPaperError: Boolean, templateCode: String, errorType: Int) {
        val paperNotEmpty = mPrintTemplate.profile.extrain.sourceId.isNotEmpty()
        if (isRfidPaperError) {
            // Only the RFID variant has a continue action, which restarts from checkConnectPrint;
            // the general paper-error dialog ends the flow.
            PrintPaperErrorDialogHandler.showRfidPaperErrorDialog(
                mActivity, templateCode,
                paperNotEmpty
            ) {
                checkConnectPrint()
            }
        } else {
            PrintPaperErrorDialogHandler.showPaperErrorDialog(mActivity, errorType, templateCode, paperNotEmpty)
        }

    }

    /**
     * 请求设备固件升级信息
     */
    private fun onSoftwareUpdateConfirm() {
        // The version queries run on Dispatchers.Default and the caller waits for their results.
        // The request is sent from the main coroutine, and its result goes to
        // onSoftwareUpdateCallback with this instance.
        GlobalScope.launch(Dispatchers.Main) {
            val machineType=RFIDConnectionProxyManager.connectedDevice?.deviceName
            val hardVersion=withContext(Dispatchers.Default){ PrintManager.deviceHardVersion()}
            val firmVersion=withContext(Dispatchers.Default){ PrintManager.deviceSoftVersion()}
            val machineName=ConnectionProxyManager.instance.getDeviceNameByCode(PrintManager.getPrintType())
            val machineSno=PrintManager.getDeviceAddress()

            DokitOkGo.post<BaseResp<MachineCascadeDetail>>(Constant.GET_MACHINE_CASCADE_DETAIL)
                .params("machineType", machineType)
                .params("hardVersion", hardVersion)
                .params("firmVersion", firmVersion)
                .params("machineName", machineName)
                .params("machineSno", machineSno)
                .execute(onSoftwareUpdateCallback(this@PrintProxyUtils))
        }

    }

    internal fun showFirmwareTransmitDialog(data: MachineCascadeDetail, path: String) {
        // 70% of the screen width. The dialog is made non-cancelable after show(), so the user
        // cannot dismiss it during the transfer.
        val dialogWidth = (AppUtils.getScreenWidth(mActivity) * 0.7).toInt()
        val dialog = SuperFactory.createDialog(mActivity)
            .setLayout(R.layout.dialog_firmware_transmiting)
            .setWidth(dialogWidth)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setDimAmount(0.5f)
            .build()
        dialog.show()
        dialog.setCancelable(false)

        // 弹出dialog后的页面操作
        dialog.findViewById<TextView>(R.id.title).text = "app01168"
        val pbProgress = dialog.findViewById<ProgressBar>(R.id.pbProgress)
        val tvProgress = dialog.findViewById<TextView>(R.id.tvProgress)

        val ivDevice = dialog.findViewById<ImageView>(R.id.ivDevice)
        val tvDeviceName = dialog.findViewById<TextView>(R.id.tvDeviceName)
        tvDeviceName.text = RFIDConnectionProxyManager.connectedDevice?.deviceName

        // The device image loads only when a device series is known; otherwise the layout's own
        // image stays.
        WifiConnectionProxyManager.deviceSeries?.let {
            GlideApp.with(mActivity).load(it.guide_image).into(ivDevice)
        }

        // Progress is reported to the text and bar views, and the finish callback receives the
        // dialog so it can close it.
        PrintManager.update(
            data.version, path, data.md5,
            firmwareUpdateFinished(dialog,this@PrintProxyUtils),
            firmwareUpdateProgress(tvProgress,pbProgress)
        )

    }

    internal fun showTipDialog(
        content: String = "",
        btn: String = "",
        listener: (() -> Unit)? = null
    ) {
        // 80% of the screen width. Empty content or btn keeps the layout's own text. The close
        // icon only dismisses the dialog, while confirm dismisses it and then runs listener.
        val width = (AppUtils.getScreenWidth(mActivity) * 0.8).toInt()
        val dialog = SuperFactory.createDialog(mActivity)
            .setLayout(com.ixlebex.appframework_library.R.layout.dialog_power_tips)
            .setWidth(width)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setDimAmount(0.5f)
            .setCancelable(false)
            .build()
        dialog.show()
        dialog.findViewById<ImageView>(com.ixlebex.appframework_library.R.id.iv_close).setOnClickListener {
            dialog.dismiss()
        }
        if (content.isNotEmpty())
            dialog.findViewById<TextView>(com.ixlebex.appframework_library.R.id.message).text = content
        if (btn.isNotEmpty())
            dialog.findViewById<TextView>(com.ixlebex.appframework_library.R.id.tvConfirm).text = btn

        dialog.findViewById<TextView>(com.ixlebex.appframework_library.R.id.tvConfirm).setOnClickListener {
            dialog.dismiss()
            listener?.invoke()
        }
    }

    private fun needTerminatePrint(errorCode: Int): Boolean {
        // Returns true for any code not in ignoreErrorCodeList.
        return !ignoreErrorCodeList.contains(errorCode)
    }

    private fun startJob(){
    }

    private fun transPaperType(type:Int):Int{
        // Maps any value outside 1..6 to 1: 0 and 7 both become 1, while 4 stays 4.
        if(type<=0||type>6){
            return 1
        }
        return type
    }

    /**
     * Serialized whole into printImageProcessingInfoJson in doPrint. PrinterImageProcessingInfo is
     * an inner class, so every instance belongs to one outer object.
     */
    class PrintImageProcessingInfo {
        var printerImageProcessingInfo = PrinterImageProcessingInfo()

        inner class PrinterImageProcessingInfo {
            var height = 0f
            var horizontalOffset = 0f
            var orientation = 0
            var verticalOffset = 0f
            var width = 0f
            var margin: ArrayList<Float> = arrayListOf(0f, 0f, 0f, 0f)
            var printQuantity = 1
        }
    }

    /**
     * Defaults describe one copy of page 1, and toString feeds the log line in sendPrintCommand.
     */
    class PrintParam {
        var pageNum: Int = 1
        var density: Int = 0
        var pageStart: Int = 1
        var pageEnd: Int = 1
        var partCount: Int = 1
        var hOffset:Float=0f
        var vOffset:Float=0f

        override fun toString(): String {
            return "pageCount = $partCount, density = $density, pageStart = $pageStart, pageEnd = $pageEnd, hOffset = $hOffset, vOffset = $vOffset"
        }
    }
}
