/*
 * Shows the details of a printer handed over in the launching intent, either as a Bluetooth device
 * or as a Wi-Fi device, and runs its firmware upgrade, paper calibration and auto-shutdown
 * screens. init reads the extras, fills in the name and connection status, and wires the click
 * handlers. initDeviceInfo then reads the hardware and firmware versions off the main thread. It
 * either uses an update record passed in the intent or asks the server for one, and
 * processUpdateBean turns that record into a DeviceDetailBean kept in llUpdate.tag, which the
 * click handlers read later. An upgrade goes from UpgradeDialog's download to
 * showFirmwareTransmitDialog and then to upgradeSuccess. The connection listener registered at the
 * end of init is removed in onDestroy, which also cancels the info job and the countdown timer.
 */
package com.melbebex.connectui

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.melbebex.connect.JCConnectionManager
import com.melbebex.connectui.bean.DeviceDetailBean
import com.melbebex.connectui.bean.MachineCascadeDetailResponseData
import com.melbebex.connectui.bean.PaperTypeItem
import com.melbebex.connectui.bean.ShutdownTime
import com.melbebex.print.draw.print.PrintManager
import com.melbebex.print.draw.proxy.ConnectionProxyImpl
import com.melbebex.print.draw.proxy.ConnectionProxyManager
import com.melbebex.print.draw.proxy.PrintSettingsProxyListener
import com.melbebex.print.draw.proxy.RFIDConnectionProxyManager
import com.melbebex.www.jcprintersdk.JCAPI
import com.melbebex.www.jcprintersdk.bean.PrinterDevice
import com.melbebex.www.jcprintersdk.data.DataGenerator
import com.melbebex.www.jcprintersdk.util.FirmwareFileParsingUtil
import com.ixlebex.appframework_library.dialog.CustomDialog
import com.ixlebex.appframework_library.dialog.SuperFactory
import com.ixlebex.appframework_library.upgrade.UpgradeDialog
import com.ixlebex.appframework_library.utils.AppUtils
import com.ixlebex.appframework_library.utils.ImageLoader
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.okgolibrary.okgo.DokitOkGo
import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response
import com.ixlebex.utiliylibray.util.logI
import com.pelvalor.languagelibrary.utils.LanguageUtil
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_device_details.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import melon.south.com.baselibrary.JCApi
import melon.south.com.baselibrary.base.BaseNoTitleBarActivity
import melon.south.com.baselibrary.util.MachineCheckHelper
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.baselibrary.util.getNameSafe
import unnamed.WifiConnectionProxyManager

/**
 * 设备详情
 */

class DeviceDetailsActivity: BaseNoTitleBarActivity() {

    /**
     * Filled from the "bluetoothDevice" extra in init, and null when the screen was opened for a
     * Wi-Fi device.
     */
    private var bluetoothDevice: BluetoothDevice? = null
    /**
     * Filled from the "wifiDevice" extra, and may be null. When both extras are present, the Wi-Fi
     * name is written last and so is the one shown.
     */
    private var wifiDevice: PrinterDevice? = null
    /**
     * When true, processUpdateBean opens the forced upgrade dialog at once. freshDeviceInfo clears
     * it, so manual and reconnect refreshes do not reopen that dialog.
     */
    var forceUpdate: Boolean = false

    /**
     * Set only from the Bluetooth device name, when it contains "P1S" in any case. It halves the
     * transfer progress, adds the 60-second tail and chooses the success tip.
     */
    var isP1S = false
    /**
     * Makes the P1S countdown start at most once per transfer. Each completed firmware download
     * resets it to false.
     */
    var hasCountDown = false

    private val bluetoothManager = JCConnectionManager.getInstance().bluetoothManager
    private val wifiManager = JCConnectionManager.getInstance().wifiManager

    /**
     * The update record parsed from the "updateBean" extra. While non-null, initDeviceInfo uses it
     * instead of a network request. upgradeSuccess clears it.
     */
    var updateBean: com.melbebex.connectui.bean.MachineCascadeDetailResponseData? = null
    var upgradeDialog: UpgradeDialog? = null
    /**
     * The most recent initDeviceInfo coroutine. It is cancelled before every relaunch and in
     * onDestroy, so two refreshes never write the version fields at the same time.
     */
    private var deviceInfoJob: Job? = null
    /**
     * The P1S post-transfer timer, held only so that onDestroy can cancel it.
     */
    private var p1sCountDownTimer: CountDownTimer? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_device_details
    }

    /**
     * Added to ConnectionProxyManager in registerConnectListener and removed in
     * unRegisterConnectListener. Its printSettingsProxyListener drives the refresh on reconnect.
     */
    private val connectionProxyImpl = ConnectionProxyImpl()

    override fun getTitleBarText(): String {
        return "app00480"
    }

    override fun init() {
        // Either device extra may be absent. The rest of init handles each one through a
        // null-checked let.
        bluetoothDevice = intent.getParcelableExtra("bluetoothDevice")
        wifiDevice = intent.getSerializableExtra("wifiDevice") as PrinterDevice?
        forceUpdate = intent.getBooleanExtra("isForceUpdate", false)
        var updataBeanStr = intent.getStringExtra("updateBean")
        // A missing extra leaves updateBean null. A JSON parse error falls through to the catch
        // branch.
        updateBean = updataBeanStr?.let { json ->
            try {
                JSON.parseObject(
                    json.ifEmpty {
                        ""
                    },
                    com.melbebex.connectui.bean.MachineCascadeDetailResponseData::class.java
                )
            } catch (ex: JSONException) {
                JSON.parseObject("", com.melbebex.connectui.bean.MachineCascadeDetailResponseData::class.java)
            }
        }

        bluetoothDevice?.let {device->
            tvDeviceName.text = device.getNameSafe()

            // P1S就按特殊提示走, 只要机型名称里面有P1S就行
            val name = device.getNameSafe()
            // isNullOrBlank is checked first, so a null or blank name leaves isP1S false.
            isP1S = !name.isNullOrBlank() && name.contains("P1S", true)
        }

        wifiDevice?.let {
            // A device with a null or empty name is shown by its IP address instead.
            tvDeviceName.text = if (it.getDeviceName().isNullOrEmpty()) {
                it.getDeviceIp()
            } else {
                it.getDeviceName()
            }
        }

        // The status compares the displayed name with the name of the current Bluetooth
        // connection. A match shows one language key and anything else shows the other. The same
        // check follows for Wi-Fi.
        if (tvDeviceName.text == bluetoothManager.getConnectionDeviceName()) {
            tvBluetoothStatus.text = "app00198"
        } else {
            tvBluetoothStatus.text = "app00190"
        }

        if (tvDeviceName.text == wifiManager.getConnectionDeviceName()) {
            tvNetworkStatus.text = "app00198"
        } else {
            tvNetworkStatus.text = "app00190"
        }

        // Every row handler begins with checkeIsWifiConnected, which shows a toast and aborts
        // while a Wi-Fi connection is active. Configuring Wi-Fi also requires a login, and it
        // requires wifiManager.isConnectionWifi() before DeviceConfigureWifiActivity opens.
        tvConfigureWifi.setOnClickListener {
            if (checkeIsWifiConnected()) {
                return@setOnClickListener
            }
            if (!LoginDataEnum.isLogin()) {
                CustomDialog.showLoginDialog(this)
            } else {
                if (wifiManager.isConnectionWifi()) {
                    val intent = Intent(this, DeviceConfigureWifiActivity::class.java)
                    // Prefers the Bluetooth name. It falls back to the Wi-Fi device name and then
                    // to an empty string.
                    intent.putExtra("deviceName",  bluetoothDevice?.getNameSafe() ?: wifiDevice?.getDeviceName().orEmpty())
                    startActivity(intent)
                } else {
                    ToastUtils.showToast("app00894")
                }
            }
        }

        llFirmwareUpdate.setOnClickListener {
            if (checkeIsWifiConnected()) {
                return@setOnClickListener
            }
            // Both version texts are non-empty only when initDeviceInfo read them as non-numeric
            // strings. This path asks the server again and shows the loading indicator.
            if (tvHardwareVersion.text.isNotEmpty() && tvFirmwareVersion.text.isNotEmpty()) {
                getDeviceDetail(tvDeviceName.text.toString(), tvHardwareVersion.text.toString(), tvFirmwareVersion.text.toString(), true)
            }
        }

        llUpdate.setOnClickListener {
            if (checkeIsWifiConnected()) {
                return@setOnClickListener
            }
            if (bluetoothManager.isConnection()) {
                // The tag holds the DeviceDetailBean set by processUpdateBean. Until the detail
                // arrives, the tag is null and a click does nothing.
                var deviceDetail = llUpdate.tag
                if (deviceDetail != null) {
                    deviceDetail = deviceDetail as DeviceDetailBean
                    // The previous dialog is dismissed before a new one replaces the reference, so
                    // a dialog that is still showing is never left unreachable.
                    upgradeDialog?.dismissUpgradeDialog()
                    upgradeDialog = UpgradeDialog(deviceDetail.url, deviceDetail.version, deviceDetail.description, mActivity, false, deviceDetail.is_force_update == 1)
                    // With no connected device, the power restriction defaults to false.
                    upgradeDialog?.showUpgradeDialog(RFIDConnectionProxyManager.getConnectedDevice()?.isForbiddenPowerInUpgrade() ?: false)

                    // Resetting hasCountDown lets a P1S transfer start its 60-second tail again
                    // after a new download.
                    upgradeDialog?.setDownloadFirmwareCompleteListener { filePath ->
                        hasCountDown = false
                        showFirmwareTransmitDialog(filePath)
                    }
                }
            } else {
                ToastUtils.showToast("app00898")
            }
        }

        llPaperCalibration.setOnClickListener {
            if (checkeIsWifiConnected()) {
                return@setOnClickListener
            }
            val intent = Intent(this, DevicePaperCalibrationActivity::class.java)
            // Paper types are passed only when the detail bean exists. Otherwise the calibration
            // screen opens without the extra.
            val deviceDetail = llUpdate.tag
            if (deviceDetail != null) {
                intent.putParcelableArrayListExtra("paper_type", (deviceDetail as DeviceDetailBean).paper_type)
            }
            startActivity(intent)
        }

        llShutdownTime.setOnClickListener {
            if (checkeIsWifiConnected()) {
                return@setOnClickListener
            }
            val intent = Intent(this, DeviceShutdownTimeActivity::class.java)
            val deviceDetail = llUpdate.tag
            if (deviceDetail != null) {
                intent.putExtra("shutdownTimes", (deviceDetail as DeviceDetailBean).shutdown_times as Serializable)
            }
            // Request code 101 matches the check in onActivityResult, which updates the shutdown
            // label.
            startActivityForResult(intent, 101)
        }

        // Runs after all handlers are in place, because processUpdateBean may call performClick on
        // llUpdate.
        initDeviceInfo()

        hsv_header.setText(LanguageUtil.findLanguageString("app00480", this@DeviceDetailsActivity))
        hsv_header.setLeftClickListener {
            onBackPressed()
        }

        hsv_header.setRightClickListener {
            freshDeviceInfo()
        }

        registerConnectListener()
    }


    /**
     * The label changes only for request 101 with RESULT_OK and a non-empty "ShutdownTime" extra.
     * A missing or empty extra keeps the current text.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            val shutdownTime = data?.getStringExtra("ShutdownTime")?: ""
            if (shutdownTime.isNotEmpty()) {
                tvShutdownTime.text = shutdownTime
            }
        }
    }

    /**
     * Returns true, after a toast, when the connection manager reports a Wi-Fi connection. Every
     * row handler returns early on true.
     */
    fun checkeIsWifiConnected() : Boolean {
        if (JCConnectionManager.getInstance().isWifiConnected()) {
            ToastUtils.showToast("app00999")
            return true
        }
        return false
    }

    /**
     * Clears forceUpdate first, so a refresh only reloads the details and never forces the upgrade
     * dialog.
     */
    private fun freshDeviceInfo() {
        forceUpdate = false
        initDeviceInfo()
    }

    private fun initDeviceInfo() {
        deviceInfoJob?.cancel()
        // Runs on Main, so view updates happen directly. The SDK reads switch to
        // Dispatchers.Default.
        deviceInfoJob = GlobalScope.launch(Dispatchers.Main) {
            // With no connected device, the coroutine ends without touching the views.
            val device = RFIDConnectionProxyManager.getConnectedDevice() ?: return@launch
            // 开关
            llNetWork.visibility = if (device.is_wifi == 1) {
                View.VISIBLE
            } else {
                View.GONE
            }
            val deviceSeries = WifiConnectionProxyManager.deviceSeries
            if (deviceSeries != null) {
                MachineCheckHelper.showMachineIcon(
                    this@DeviceDetailsActivity,
                    deviceSeries,
                    ivDevice
                )
            }

           // If the displayed name is not the current connection's name, the version fields keep
           // their previous text and no detail request is made.
           if (tvDeviceName.text != JCConnectionManager.getInstance().getConnectionDeviceName()) {
               return@launch
           }

            // 硬件版本号
            val hardwareVersion = withContext(Dispatchers.Default) {
                // A null version from the SDK becomes an empty string.
                val version = JCAPI.getInstance(null).getPrinterHardWareVersion() ?: ""
                logI("DeviceDetailsActivity","hardwareVersion = $version")
                return@withContext version
            }

            // A version is shown only if it does not parse as an Int. For example, "1.10" fails
            // toInt and is shown, while "3" parses, so the field is cleared and hidden. An empty
            // string also fails, so the field becomes visible with empty text.
            try {
                val hard = hardwareVersion.toInt()
                tvHardwareVersion.text = ""
                tvHardwareVersion.visibility = View.GONE
            } catch (e: Exception) {
                tvHardwareVersion.text = hardwareVersion
                tvHardwareVersion.visibility = View.VISIBLE
            }

           // Suspends the Main coroutine for 50 ms between the two SDK queries without blocking
           // the thread.
           delay(50)

            // 固件版本号
            val softwareVersion = withContext(Dispatchers.Default) {
                val version = JCAPI.getInstance(null).getPrinterSoftWareVersion() ?: ""
                logI("DeviceDetailsActivity","softwareVersion = $version")
                return@withContext version
            }

            try {
                val software = softwareVersion.toInt()
                tvFirmwareVersion.text = ""
                tvFirmwareVersion.visibility = View.GONE
            } catch (e: Exception) {
                tvFirmwareVersion.text = softwareVersion
                tvFirmwareVersion.visibility = View.VISIBLE
            }

            // Needs two non-empty, non-numeric versions. A passed-in updateBean is used first;
            // without one, the server is asked without the loading indicator.
            if (tvHardwareVersion.text.isNotEmpty() && tvFirmwareVersion.text.isNotEmpty()) {
                updateBean?.let {
                    processUpdateBean(it)
                } ?: run {
                    getDeviceDetail(tvDeviceName.text.toString(), tvHardwareVersion.text.toString(), tvFirmwareVersion.text.toString())
                }
            }
        }
    }

    /**
     * Reads the device's auto-shutdown gear off the main thread and keeps the entries whose gear,
     * parsed as an Int, equals it. Every match overwrites the label, so the last match wins. With
     * no match, the label stays as it was.
     */
    private fun initShutdownTime(shutdownTimes: ArrayList<ShutdownTime>) {
        GlobalScope.launch(Dispatchers.Main) {
            val autoShutDownTime = withContext(Dispatchers.Default) {
                val time = PrintManager.getAutoShutDownTime()
                return@withContext time
            }
            val times = shutdownTimes.filter { time ->
                autoShutDownTime == time.gear.toInt()
            }
            times.forEach {time->
                tvShutdownTime.visibility = View.VISIBLE
                tvShutdownTime.text = time.minute
            }
        }
    }

    private fun showFirmwareTransmitDialog(filePath: String) {
        // The dialog takes 70% of the screen width. It cannot be cancelled, because the transfer
        // must not be interrupted from the UI.
        val dialogWidth = (AppUtils.getScreenWidth(this) * 0.7).toInt()
        val dialog = SuperFactory.createDialog(this)
            .setLayout(R.layout.dialog_firmware_transmit)
            .setWidth(dialogWidth)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setDimAmount(0.5f)
            .build()

        dialog.show()
        dialog.setCancelable(false)

        val title: TextView = dialog.findViewById(R.id.title)
        val pbProgress: ProgressBar = dialog.findViewById(R.id.pbProgress)
        val tvProgress: TextView = dialog.findViewById(R.id.tvProgress)
        val ivDevice: ImageView = dialog.findViewById(R.id.ivDevice)

        title.text = "app01168"

        val deviceName: TextView = dialog.findViewById(R.id.tvDeviceName)
        deviceName.text =  JCConnectionManager.getInstance().getConnectionDeviceName()

        val deviceSeries = WifiConnectionProxyManager.deviceSeries
        if (deviceSeries != null) {
            ImageLoader.showImage(
                this,
                deviceSeries.guide_image,
                ivDevice
            )
        }

        // The transfer starts only when llUpdate.tag holds a detail bean. Otherwise the dialog is
        // shown with no progress.
        val deviceDetail = llUpdate.tag
        if (deviceDetail != null) {
            deviceDetail as DeviceDetailBean

            GlobalScope.launch(Dispatchers.Main) {
                // Uses the server's md5 when it is non-blank. Otherwise a CRC is computed from the
                // downloaded file on the IO dispatcher.
                val updateCrc = withContext(Dispatchers.IO) {
                    val md5 = deviceDetail.md5
                    if (md5.trim().isNotEmpty()) {
                        deviceDetail.md5
                    } else {
                        getUpdateCRC(filePath)
                    }
                }

                // The listener reports the result: a non-empty string is a language key for the
                // error message, and null or empty means success.
                PrintManager.update(deviceDetail.version, filePath, updateCrc,
                    listener = {
                        runOnUiThread {
                            // Skips the UI work when the activity is closing, since the callback
                            // can arrive after the screen is gone.
                            if (isFinishing) return@runOnUiThread
                            if (!it.isNullOrEmpty()) {
                                dialog.dismiss()
                                showTipDialog(LanguageUtil.findLanguageString(it, this@DeviceDetailsActivity, true),
                                    "app01108"
                                ) {

                                }
                            } else if (!isP1S) {
                                dialog.dismiss()
                                upgradeSuccess()
                            }
                        }
                    },
                    update = {
                        var progress = it?.toInt() ?: 0
                        if (isP1S) {
                            pbProgress.progress = progress / 2
                        } else {
                            pbProgress.progress = progress
                        }
                        tvProgress.text = pbProgress.progress.toString() + "%"
                        if (progress == 100 && isP1S && !hasCountDown) {
                            hasCountDown = true

                            // P1S: 传输完成后再走60秒进度
                            p1sCountDownTimer = object : CountDownTimer((60 * 1000).toLong(), 10 * 120) {
                                override fun onTick(millisUntilFinished: Long) {
                                    pbProgress.progress = pbProgress.progress + 1
                                    tvProgress.setText(pbProgress.progress.toString() + "%")
                                }
                                override fun onFinish() {
                                    dialog.dismiss()
                                    upgradeSuccess()
                                }
                            }.start()
                        }
                    }
                )
            }
        }
    }

    private fun upgradeSuccess() {
        // Everything runs inside the try block. An exception at any step, for example from
        // getRemoteDevice on the last stored address, skips the tip dialog and only prints the
        // stack trace.
        try {
            // Clearing updateBean makes any later refresh ask the server instead of reusing the
            // pre-upgrade record.
            updateBean = null

            JCConnectionManager.getInstance().closeConnect()
            var bluetoothDevice: BluetoothDevice? = null
            bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(JCConnectionManager.getInstance().getLastBluetoothConnectAddress())

            var tip = ""
            // The tip text depends on isP1S. Closing it with the confirm button finishes the
            // activity.
            if (isP1S) {
                tip = LanguageUtil.checkLanguage("app01229")
            } else {
                tip = LanguageUtil.checkLanguage("app00711")
            }
            showTipDialog(tip,
                "app01108"
            ) {
                finish()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * When the firmware file cannot be parsed into bytes, a toast is shown and "00" is returned.
     * Otherwise the CRC of the file's bytes is returned.
     */
    private fun getUpdateCRC(mCurrentFirmwarePath: String) : String {
        val firmwareBytes = FirmwareFileParsingUtil.FileParsing(mCurrentFirmwarePath)
        if (firmwareBytes == null) {
            ToastUtils.showToast("app01160")
            return "00"
        }

        return DataGenerator.generateCyclicRedundancyCheckValue(firmwareBytes)
    }

    private fun showTipDialog(content: String = "", btn: String = "", listener: (() -> Unit)? = null) {
        // The dialog takes 80% of the screen width and cannot be cancelled. Empty content or
        // button text keeps the layout's own text.
        val dialogWidth = (AppUtils.getScreenWidth(this) * 0.8).toInt()
        val dialog = SuperFactory.createDialog(this)
            .setLayout(com.ixlebex.appframework_library.R.layout.dialog_power_tips)
            .setWidth(dialogWidth)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setDimAmount(0.5f)
            .setCancelable(false)
            .build()

        dialog.show()

        val ivClose: ImageView = dialog.findViewById(com.ixlebex.appframework_library.R.id.iv_close)
        // The close icon only dismisses the dialog. The listener, such as finish in
        // upgradeSuccess, runs only from the confirm button.
        ivClose.setOnClickListener {
            dialog.dismiss()
        }
        if (content.isNotEmpty()) {
            val message: TextView = dialog.findViewById(com.ixlebex.appframework_library.R.id.message)
            message.text = content
        }

        if (btn.isNotEmpty()) {
            val tvConfirm: TextView = dialog.findViewById(com.ixlebex.appframework_library.R.id.tvConfirm)
            tvConfirm.text = btn
        }

        val tvConfirm: TextView = dialog.findViewById(com.ixlebex.appframework_library.R.id.tvConfirm)
        tvConfirm.setOnClickListener {
            dialog.dismiss()
            listener?.invoke()
        }
    }

    /**
     * 获取设备详情
     */
    private fun getDeviceDetail(device_name: String, hard_version: String, soft_version: String, isLoading: Boolean = false) {
        // The loading indicator and the error toast appear only when isLoading is true, so
        // failures of the background request from initDeviceInfo stay silent.
        if (isLoading) {
            showLoading()
        }
        // The print type code from PrintManager is mapped to a device name, which is sent as
        // machineName alongside the displayed name as machineType.
        val printType = ConnectionProxyManager.instance.getDeviceNameByCode(PrintManager.getPrintType())
        DokitOkGo.post<MachineCascadeDetailResponseData>(JCApi.GET_MACHINE_CASCADE_DETAIL)
            .params("machineType", device_name)
            .params("hardVersion", hard_version)
            .params("firmVersion", soft_version)
            .params("machineName", printType)
            .params("machineSno", PrintManager.getDeviceAddress())
            .execute(object : JsonCallback<MachineCascadeDetailResponseData>() {
                override fun onSuccess(response: Response<MachineCascadeDetailResponseData>) {
                    if (isLoading) {
                        dismissLoading()
                    }

                    val responseData = response.body()
                    // Both the server response and a passed-in updateBean go through
                    // processUpdateBean, so the views are filled the same way in either case.
                    processUpdateBean(responseData)
                }

                override fun onError(response: Response<MachineCascadeDetailResponseData>) {
                    if (isLoading) {
                        dismissLoading()
                        ToastUtils.showToast(response.errorMessage() ?: "")
                    }
                }
            })
    }


    /**
     * Copies the server record into a new DeviceDetailBean. isUpdate is 1 when the download url is
     * non-empty, and is_force_update is 1 only when updateModel is 2.
     */
    private fun processUpdateBean(responseData: MachineCascadeDetailResponseData) {
        val deviceDetailBean = DeviceDetailBean()
        responseData?.let {
            deviceDetailBean.isUpdate = if (responseData.url.length > 0) 1 else 0
            deviceDetailBean.is_force_update = if (responseData.updateModel == 2) 1 else 0
            deviceDetailBean.version = responseData.version
            deviceDetailBean.url = responseData.url
            deviceDetailBean.description = responseData.description
            deviceDetailBean.machine_name = responseData.hardwareName
            deviceDetailBean.device_name = responseData.hardwareName
            deviceDetailBean.md5 = responseData.md5
            deviceDetailBean.is_calibration = if (responseData.isCalibration) 1 else 0
            deviceDetailBean.is_auto_shutdown = if (responseData.isAutoShutdown) 1 else 0
            deviceDetailBean.paper_type.clear()
            var pageTypeNames = responseData.paperTypeNames
            var pageTypes = responseData.paperType
            // Paper types are paired with names by index only when both lists are non-empty and
            // the same size. Otherwise no paper types are kept.
            if (pageTypeNames != null && pageTypeNames.isNotEmpty() && pageTypes != null && pageTypes.isNotEmpty()) {
                if (pageTypeNames.size == pageTypes.size) {
                    val addedTypes: ArrayList<String> = ArrayList()
                    for (i in 0..pageTypeNames.size - 1) {
                        // 去重
                        if (!addedTypes.contains(pageTypes[i])) {
                            addedTypes.add(pageTypes[i])
                            deviceDetailBean.paper_type.add(PaperTypeItem(pageTypes[i], pageTypeNames[i]))
                        }
                    }
                }
            }
            responseData.wifiNotSupportVersions?.let {
                if (it.isNotEmpty()) {
                    deviceDetailBean.not_support_versions.addAll(it)
                }
            }

            // Each server entry becomes a ShutdownTime whose gear is a string and whose minute is
            // the server's time. initShutdownTime later matches that gear against the device
            // value.
            responseData.shutdownTimes?.let {
                if (it.isNotEmpty()) {
                    val shutdownTimes: ArrayList<ShutdownTime> = ArrayList()
                    for (time in responseData.shutdownTimes?: arrayListOf()) {
                        val shutdownTime = ShutdownTime()
                        shutdownTime.gear = time.gear.toString()
                        shutdownTime.minute = time.time
                        shutdownTimes.add(shutdownTime)
                    }
                    deviceDetailBean.shutdown_times.addAll(shutdownTimes)
                }
            }
        }

        // Stored on the view so that the update, calibration and shutdown handlers can read it
        // later. A refresh replaces the bean completely.
        llUpdate.tag = deviceDetailBean

        // The calibration row is only ever shown here and is never hidden again on a later
        // refresh.
        if (deviceDetailBean.is_calibration == 1) {
            llPaperCalibration.visibility = View.VISIBLE
        }

        if (deviceDetailBean.is_auto_shutdown == 1) {
            initShutdownTime(deviceDetailBean.shutdown_times)
            llShutdownTime.visibility = View.VISIBLE
        } else {
            llShutdownTime.visibility = View.GONE
        }

        // The forced path shows the row and the power-tip dialog without checking isUpdate, and it
        // passes true for the dialog's force flag.
        if (forceUpdate) {
            llUpdate.visibility = View.VISIBLE
            upgradeDialog = UpgradeDialog(deviceDetailBean.url, deviceDetailBean.version, deviceDetailBean.description, mActivity, false, true)
            upgradeDialog?.showPowerTips(true, RFIDConnectionProxyManager.getConnectedDevice()?.isForbiddenPowerInUpgrade() ?: false)

            upgradeDialog?.setDownloadFirmwareCompleteListener { filePath ->
                hasCountDown = false
                showFirmwareTransmitDialog(filePath)
            }
        } else {
            if (deviceDetailBean.isUpdate == 1) {
                llUpdate.visibility = View.VISIBLE
                //  如果蓝牙未断开，直接升级流程
                if (JCConnectionManager.getInstance().isBluetoothConnected()) {  // 需要连接设备
                    // performClick runs the llUpdate handler, including its Wi-Fi check and
                    // bluetoothManager.isConnection check, so the upgrade dialog opens without a
                    // tap.
                    llUpdate.performClick()
                }
            } else {
                // With no update available, only a toast is shown and the update row keeps its
                // current visibility.
                ToastUtils.showToast("app00495")
            }
        }
    }


    /**
     * Cancels the info job and the P1S timer and removes the connection listener, so none of them
     * touch this activity's views after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        deviceInfoJob?.cancel()
        p1sCountDownTimer?.cancel()
        unRegisterConnectListener()
    }

    private fun unRegisterConnectListener() {
        ConnectionProxyManager.instance.removeConnectionProxyListener(connectionProxyImpl)
    }

    /**
     * 注册连接
     */
    private fun registerConnectListener() {
        // The proxy is added before its listener is assigned. Both happen at the end of init.
        ConnectionProxyManager.instance.addConnectionProxyListener(connectionProxyImpl)
        connectionProxyImpl.printSettingsProxyListener = object : PrintSettingsProxyListener {
            // A reconnect dismisses any upgrade dialog. The details are refreshed only while this
            // screen is in front.
            override fun onConnectedRefreshUI(name: String?) {
                super.onConnectedRefreshUI(name)
                upgradeDialog?.dismissUpgradeDialog()
                if (isCurrentFront()) {
                    freshDeviceInfo()
                }
            }

            // When the connection turns off, any upgrade dialog is dismissed and the shown details
            // are left as they are.
            override fun onStateOffRefreshUI() {
                super.onStateOffRefreshUI()
                upgradeDialog?.dismissUpgradeDialog()
            }
        }
    }
}
