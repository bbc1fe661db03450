/*
 * Runs the checks made before and during a print job: whether Bluetooth, a connected printer and
 * the printer software allow printing, whether an RFID-capable printer has usable label data, and
 * how the device's print strategy rewrites density, page range and copy grouping in a PrintParam.
 * checkDeviceAvailable and checkRfidAvailable return false to stop the job, showing a toast or
 * dialog instead. checkPrintStrategy returns a ToPrintInfo whose canPrint flag gates the job, and
 * checkPrintDevice hands that info to setPrintDensityTask. onSoftwareUpdateConfirm and
 * showFirmwareTransmitDialog drive the firmware upgrade. The object keeps no state of its own; it
 * reads and changes state held in ConnectionProxyManager, RFIDConnectionProxyManager and
 * PrintManager.
 */
package com.melbebex.print.draw.print

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.melbebex.print.draw.R
import com.melbebex.print.draw.dialog.PrintPaperErrorDialogHandler
import com.melbebex.print.draw.module.print.MachineCascadeDetail
import com.melbebex.print.draw.print.bean.PrintParam
import com.melbebex.print.draw.proxy.ConnectionProxyManager
import com.melbebex.print.draw.proxy.RFIDConnectionProxyManager
import com.ixlebex.appframework_library.common.dialog.CommonDialogLoading
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.ixlebex.appframework_library.common.util.TemplateUtils
import com.ixlebex.appframework_library.dialog.CustomDialog
import com.ixlebex.appframework_library.dialog.SuperFactory
import com.ixlebex.appframework_library.glide.GlideApp
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.connectui.DeviceConnectActivityConfig
import com.ixlebex.appframework_library.utils.AppUtils
import com.ixlebex.appframework_library.utils.ToastInstance
import com.ixlebex.appframework_library.utils.ToastUtils
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.pelvalor.languagelibrary.utils.LanguageUtil

import com.blankj.utilcode.util.ThreadUtils
import com.melbebex.print.draw.Constant
import com.melbebex.www.jcprintersdk.JCAPI
import com.ixlebex.appframework_library.upgrade.UpgradeDialog
import com.ixlebex.okgolibrary.okgo.DokitOkGo
import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response

import com.ixlebex.utiliylibray.util.logE
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.JCPrintApiManger
import unnamed.WifiConnectionProxyManager

/**
 * description : 打印检查帮助类
 */
object PrintCheckHelper {

    /**
     * 继续打印前按本次打印参数重新设置打印机浓度
     */
    suspend fun checkPrintDevice(printInfo: ToPrintInfo, isResumeCheck: Boolean): Int? {
        // isResumeCheck only reaches this log line; the returned value comes entirely from
        // setPrintDensityTask, using the density already written into printInfo.printParam by
        // checkPrintStrategy.
        logE("PrintCheckHelper", "checkPrintDevice, isResumeCheck = $isResumeCheck")
        return setPrintDensityTask(printInfo)
    }

    /**
     * 检查设备是否可用
     */
    fun checkDeviceAvailable(
        mActivity: FragmentActivity,
        mPrintTemplate: TemplateModuleLocal
    ): Boolean {
        //是否支持蓝牙
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            // The checks run in a fixed order: Bluetooth hardware, then connection, then software
            // state. The first one that fails returns false, so later checks never run.
            ToastInstance.INSTANCE.showToast("app00794")
            return false
        }
        //是否有设备连接
        if (!ConnectionProxyManager.connectState) {
            // Returns false at once without waiting for the user. The positive button only
            // dispatches a message of type 1 carrying DeviceConnectActivityConfig(mActivity,
            // true), so the user must start printing again after connecting.
            CustomDialog.Builder(mActivity)
                .setMessage("app00033")
                .setTitle("app00032")
                .setNegativeButton("app00030") { dialog, _ ->
                    dialog.dismiss()
                }
                .setPositiveButton("app00034") { dialog, _ ->
                    LeMessageManager.getInstance()
                        .dispatchMessage(
                            LeMessage(
                                1,
                                DeviceConnectActivityConfig(mActivity, true)
                            )
                        )
                    dialog.dismiss()
                }
                .create()
                .show()
            return false
        }

        // A softwareState of 1 blocks printing. Confirming the tip starts the firmware upgrade
        // flow through onSoftwareUpdateConfirm, and closing it does nothing more.
        if (PrintManager.softwareState == 1) {
            showTipDialog(
                mActivity,
                content = LanguageUtil.checkLanguage("app00712"),
                btn = "app00048"
            ) {
                onSoftwareUpdateConfirm(mActivity)
            }
            return false
        }

        return true
    }

    /**
     * 判断RFID标签是否一致
     */
    suspend fun checkRfidAvailable(
        mActivity: Activity,
        mPrintTemplate: TemplateModuleLocal
    ): Boolean {
        // RFID state is initialised before the checks below read it. A usable printer, or a device
        // without RFID support, returns true before any loading dialog appears.
        RFIDConnectionProxyManager.initRFID()
        //判断打印是否可用
        if (RFIDConnectionProxyManager.printerUsable()) {
            return true
        }
        //判断是否支持RFID
        if (!RFIDConnectionProxyManager.checkDeviceSupportRFID()) return true
        // The dialog is created and shown on the main thread because this suspend function may be
        // called from another dispatcher. Every later return dismisses it through a main-thread
        // launch that is not awaited.
        val loading: CommonDialogLoading =
            withContext(Dispatchers.Main) { CommonDialogLoading().init(mActivity, null).apply { show() } }

        //备份rfid
        RFIDConnectionProxyManager.requestServiceRfidLabelIfNecessary()
        //是否为一代B21设备
        val isB21 = RFIDConnectionProxyManager.connectedDevice?.name?.startsWith("B21") == true
        // Only devices whose name starts with "B21" and for which the SDK reports no RFID label go
        // on to the tip dialog; every other device falls through and passes with true.
        if (isB21 && !RFIDConnectionProxyManager.sdkHasRFIDLabel) {
            //判断打印机是否可以获取到RFID信息
            if (!PrintManager.hasRFIDBlindZone()) {
                //获取不到RFID则通知弹窗
                GlobalScope.launch(Dispatchers.Main) {
                    loading.dismiss()
                }
                // Without a blind zone the label cannot be read, so the dialog result decides the
                // job. With a blind zone, RFID is initialised again and the label flag is checked
                // a second time.
                return rfidDialogCheck(mActivity, mPrintTemplate)
            } else {
                RFIDConnectionProxyManager.initRFID()
                if (!RFIDConnectionProxyManager.sdkHasRFIDLabel) {
                    GlobalScope.launch(Dispatchers.Main) {
                        loading.dismiss()
                    }
                    return rfidDialogCheck(mActivity, mPrintTemplate)
                } else {
                    // The label is now present, so cached data is checked and the method returns
                    // true below.
                    RFIDConnectionProxyManager.checkCacheData()
                }
            }
        }
        GlobalScope.launch(Dispatchers.Main) {
            loading.dismiss()
        }
        return true
    }

    /**
     * RFID通知弹窗检测
     */
    private suspend fun rfidDialogCheck(
        activity: Activity,
        mPrintTemplate: TemplateModuleLocal
    ) = if (!RFIDConnectionProxyManager.sdkHasRFIDLabel &&
        System.currentTimeMillis() > PreferencesUtils.getLong(
            "TIP_PERIOD"
        )
    ) {
        //判断是否可以弹门店
        checkStoreCode(activity, mPrintTemplate, true)
    } else {
        // The tip is shown only while the label is still missing and the current time is past the
        // stored "TIP_PERIOD" value. Otherwise printing goes on with true, and when the tip is
        // shown its result becomes the return value.
        true
    }

    /**
     * 获取门店编码
     */
    private suspend fun checkStoreCode(
        mActivity: Activity,
        mPrintTemplate: TemplateModuleLocal,
        isRfidPaperError: Boolean,
        errorType: Int = 0
    ): Boolean {
        // A null or blank template code skips the IO lookup and passes an empty store code to the
        // dialog.
        val code = TemplateUtils.getTemplateCode(mPrintTemplate)
        val storeCode = if (code.isNullOrBlank()) "" else withContext(Dispatchers.IO) {
            JCPrintApiManger.getShopCodeByTemplateCode(code, mPrintTemplate.id)
        }
        return showPaperErrorDialog(
            mActivity,
            mPrintTemplate,
            isRfidPaperError,
            storeCode,
            errorType
        )
    }

    /**
     * 纸张尺寸错误提示
     * @param mPrintTemplate 历史模板模块本地类型
     * @param isRfidPaperError 是否是RFID纸张尺寸错误提示
     * @param templateCode 门店编码
     * @param errorType 纸张错误类型
     */
    private suspend fun showPaperErrorDialog(
        mActivity: Activity,
        mPrintTemplate: TemplateModuleLocal,
        isRfidPaperError: Boolean,
        templateCode: String,
        errorType: Int
    ): Boolean {
        // isPubTemplate is 1 when the template has a non-empty sourceId, else 0. isRfidPaperError
        // picks the handler, and only the non-RFID handler receives errorType.
        val isPubTemplate: Int = if (mPrintTemplate.profile.extrain.sourceId.isNotEmpty()) 1 else 0
        return if (isRfidPaperError)
            PrintPaperErrorDialogHandler.showRfidPaperErrorDialog(
                mActivity,
                templateCode,
                isPubTemplate
            )
        else PrintPaperErrorDialogHandler.awaitPaperErrorDialog(
            mActivity,
            errorType,
            templateCode,
            isPubTemplate
        )
    }


    /**
     * printParam is the same instance that was passed to checkPrintStrategy. Its fields are
     * rewritten only when canPrint is true.
     */
    data class ToPrintInfo(val canPrint: Boolean, val printParam: PrintParam)

    /**
     * 处理打印份数
     */
    suspend fun checkPrintStrategy(mPrintParam: PrintParam, isResumeCheck: Boolean = false): ToPrintInfo {
        //将打印份数要求信息备份
        var density = mPrintParam.density
        /**
         * The strategy works on these local copies and writes them back to mPrintParam only when
         * the job is accepted. When rfidPrintCheck returns true, the whole strategy block is
         * skipped and the original values are kept.
         */
        val pageStart = mPrintParam.pageStart
        var pageEnd = mPrintParam.pageEnd
        var partCount = mPrintParam.partCount
        // 正常策略判断
        if (!RFIDConnectionProxyManager.rfidPrintCheck(isResumeCheck)) {
            //判断是否支持RFID
            val collect = RFIDConnectionProxyManager.printStrategy
                ?.printConfig
                ?.filter { it.enabled }
            // collect is null when there is no strategy or config, which leads to density -2 in
            // both branches. In the RFID branch all enabled type 1 entries are applied in order,
            // so later ones override earlier ones. For example, entries id 2 (value 3) then id 4,
            // with pages 2..5, give density 3, partCount 1 and pageEnd 2.
            if (RFIDConnectionProxyManager.isSupportRFID()) {
                val rfidConfig = collect?.filter { it.type == 1 }
                if (rfidConfig.isNullOrEmpty()) {
                    density = -2
                } else {
                    for (bean in rfidConfig) {
                        when (bean.id) {
                            in 1..3 -> {
                                density = bean.value
                            }
                            4 -> {
                                partCount = 1 //不区分组
                                pageEnd = pageStart
                            }
                            5 -> { //正常每页一组
                                // partCount 0 makes the check below reject the job.
                                partCount = 0
                            }
                            6 -> { //特殊：每页一组多份
                                //nothing
                            }
                            else -> {
                                // An unknown id sets density to -2, but a later entry with id 1..3
                                // in the same list can still overwrite it.
                                density = -2
                            }
                        }
                    }
                }
            } else if (RFIDConnectionProxyManager.isSupportCard()) {
                // Card devices use only the first enabled type 2 entry. Ids 7, 8 and 9 act like 4,
                // 5 and 6, but no card id sets a density value.
                val card = collect?.firstOrNull { it.type == 2 }
                if (card == null) {
                    density = -2
                } else {
                    when (card.id) {
                        7 -> {
                            partCount = 1 //不区分组
                            pageEnd = pageStart
                        }
                        8 -> { //正常每页一组
                            partCount = 0
                        }
                        9 -> { //特殊：每页一组多份
                            //nothing
                        }
                        else -> {
                            density = -2
                        }
                    }
                }
            } else {
                //设备不支持密度参数
                density = -2
            }
        }
        /**
         * Any partCount of 0, whether set above or already in the input, rejects the job. The
         * toast is suppressed on resume checks, and the param is returned unchanged.
         */
        return if (partCount == 0) {
            if (!isResumeCheck) {
                ToastUtils.showToast("app01205")
            }
            ToPrintInfo(false, mPrintParam)
        } else {
            mPrintParam.let {
                it.density = density
                it.pageStart = pageStart
                it.pageEnd = pageEnd
                it.partCount = partCount
                // For example, pages 3..7 give pageNum 5. After id 4 or 7, pageEnd equals
                // pageStart, so pageNum is 1.
                it.pageNum = it.pageEnd - it.pageStart + 1
            }
            ToPrintInfo(true, mPrintParam)
        }
    }

    fun onSoftwareUpdateConfirm(mActivity: Activity) {
        // The version reads are moved off the main thread. Device type, both versions, name and
        // serial are posted so the server can return matching firmware details.
        GlobalScope.launch(Dispatchers.Main) {
            val deviceName = RFIDConnectionProxyManager.connectedDevice?.deviceName
            val hardWareVersion: String =
                withContext(Dispatchers.Default) {
                    JCAPI.getInstance(null).printerHardWareVersion
                }
            val softWareVersion: String =
                withContext(Dispatchers.Default) {
                    JCAPI.getInstance(null).printerSoftWareVersion
                }
            val deviceNameByCode =
                ConnectionProxyManager.instance.getDeviceNameByCode(PrintManager.getPrintType())
            DokitOkGo.post<MachineCascadeDetail>(Constant.GET_MACHINE_CASCADE_DETAIL)
                .params("machineType", deviceName)
                .params("hardVersion", hardWareVersion)
                .params("firmVersion", softWareVersion)
                .params("machineName", deviceNameByCode)
                .params("machineSno", PrintManager.getDeviceAddress())
                .execute(object : JsonCallback<MachineCascadeDetail>() {
                    override fun onSuccess(response: Response<MachineCascadeDetail>) {
                        val data = response.body()
                        // isApp = false marks this as a firmware upgrade. mActivity must be a
                        // FragmentActivity because it is cast here. The download-complete listener
                        // passes the downloaded file path on to the transfer dialog.
                        UpgradeDialog(
                            data.url,
                            data.version,
                            data.description,
                            mActivity as FragmentActivity,
                            isApp = false
                        ).apply {
                            // The power tip is ignored when the connected device forbids power
                            // during upgrade; it defaults to false when no device is connected.
                            showPowerTips(ignore = RFIDConnectionProxyManager.connectedDevice?.isForbiddenPowerInUpgrade() ?: false)
                            setDownloadFirmwareCompleteListener {
                                //确定升级
                                showFirmwareTransmitDialog(mActivity, data, it)
                            }
                        }

                    }

                    override fun onError(response: Response<MachineCascadeDetail>) {
                        // A null error message shows an empty toast.
                        ToastUtils.showToast(response.errorMessage() ?: "")
                    }
                })
        }
    }

    fun showFirmwareTransmitDialog(
        mActivity: Activity,
        data: MachineCascadeDetail, path: String
    ) {
        // The dialog is 70% of the screen width and cannot be cancelled, so it stays up until the
        // update reports a result.
        val width = (AppUtils.getScreenWidth(mActivity) * 0.7).toInt()
        val dialog = SuperFactory.createDialog(mActivity)
            .setLayout(R.layout.dialog_firmware_transmiting)
            .setWidth(width)
            .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
            .setDimAmount(0.5f)
            .build()
        dialog.show()
        dialog.setCancelable(false)
        dialog.findViewById<TextView>(R.id.title).text = "app01168"
        val pbProgress = dialog.findViewById<ProgressBar>(R.id.pbProgress)
        val tvProgress = dialog.findViewById<TextView>(R.id.tvProgress)
        val ivDevice = dialog.findViewById<ImageView>(R.id.ivDevice)
        val tvDeviceName = dialog.findViewById<TextView>(R.id.tvDeviceName)
        tvDeviceName.text = RFIDConnectionProxyManager.connectedDevice?.deviceName
        // The device image is loaded only when a device series is known; otherwise the layout's
        // default image stays.
        WifiConnectionProxyManager.deviceSeries?.let {
            GlideApp.with(mActivity).load(it.guide_image).into(ivDevice)
        }
        // PrintManager.update receives the version, the file path and the md5. The first callback
        // reports the result on the UI thread: an empty result shows the generic tip, anything
        // else is looked up as a language string. The second callback reports progress.
        PrintManager.update(
            data.version,
            path,
            data.md5,
            {
                ThreadUtils.runOnUiThread {
                    dialog.dismiss()
                    if (it.isNullOrEmpty()) {
                        showTipDialog(mActivity, LanguageUtil.checkLanguage("app00899"), "app00048")
                    } else {
                        val tip = LanguageUtil.findLanguageString(it, mActivity, true)
                        showTipDialog(mActivity, tip, "app00048")
                    }
                }
            },
            {
                tvProgress.text = "$it%"
                // A null progress value sets the bar to 0.
                pbProgress.progress = it?.toInt() ?: 0
            }
        )
    }

    fun showTipDialog(
        mActivity: Activity,
        content: String = "",
        btn: String = "",
        listener: (() -> Unit)? = null
    ) {
        // The dialog is 80% of the screen width and cannot be cancelled. Empty content or btn
        // keeps the layout's default text.
        val width = (AppUtils.getScreenWidth(mActivity) * 0.8).toInt()
        val dialog = SuperFactory.createDialog(mActivity)
            .setLayout(com.ixlebex.appframework_library.R.layout.dialog_power_tips)
            .setWidth(width)
            .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
            .setDimAmount(0.5f)
            .setCancelable(false)
            .build()
        dialog.show()
        // The close icon only dismisses the dialog and never calls listener.
        dialog.findViewById<ImageView>(com.ixlebex.appframework_library.R.id.iv_close).setOnClickListener {
            dialog.dismiss()
        }
        if (content.isNotEmpty()) {
            dialog.findViewById<TextView>(com.ixlebex.appframework_library.R.id.message).text = content
        }
        if (btn.isNotEmpty()) {
            dialog.findViewById<TextView>(com.ixlebex.appframework_library.R.id.tvConfirm).text = btn
        }
        dialog.findViewById<TextView>(com.ixlebex.appframework_library.R.id.tvConfirm).setOnClickListener {
            // The dialog is dismissed before listener runs, so a listener that opens another
            // dialog shows it on top of the screen rather than over this one.
            dialog.dismiss()
            listener?.invoke()
        }
    }
}
