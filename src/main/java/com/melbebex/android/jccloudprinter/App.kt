/*
 * Sets up the application process at startup and keeps the app's printer-connection state in step
 * with Bluetooth, Wi-Fi and printer SDK callbacks. init() runs the startup steps in a fixed order:
 * version check, connection manager and SDK callback registration, web view, language, fonts,
 * template registration, device list, login and VIP checks. Bluetooth and Wi-Fi listener objects
 * turn connect, close and discovery events into PDeviceInfo records, saved preferences and
 * ConnectionProxyManager notifications. After a Bluetooth connect, a delayed server query may show
 * a forced firmware upgrade dialog. A disconnect dismisses that dialog and resets the firmware
 * event. hasFoundDevice, upgradeDialog and the PrintManager statics are shared by all these
 * callbacks.
 */
package com.melbebex.android.jccloudprinter

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.melbebex.connect.JCConnectionManager
import com.melbebex.connect.bluetooth.BluetoothListener
import com.melbebex.connect.wifi.WifiListener
import com.melbebex.connectui.DeviceDetailsActivity
import com.melbebex.connectui.bean.MachineCascadeDetailResponseData
import com.melbebex.print.draw.module.print.PDeviceInfo
import com.melbebex.print.draw.print.PrintHelper
import com.melbebex.print.draw.print.PrintManager
import com.melbebex.print.draw.proxy.ConnectionProxyManager
import com.melbebex.print.draw.proxy.RFIDConnectionProxyManager
import com.melbebex.www.jcprintersdk.JCAPI
import com.melbebex.www.jcprintersdk.bean.PrinterDevice
import com.melbebex.www.jcprintersdk.callback.Callback
import com.melbebex.www.jcprintersdk.log.PrintConnLog
import com.melbebex.www.jcprintersdk.log.PrintLog
import com.gu.toolargetool.TooLargeTool
import com.jc.repositories.webview.library.WVSdk
import com.jc.repositories.webview.library.view.JCWebViewFactory
import com.ixlebex.appframework_library.upgrade.UpgradeDialog
import com.ixlebex.appframework_library.utils.font.FontUtils
import com.ixlebex.auth2.library.JCAuth2LoginAPI
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.okgolibrary.okgo.DokitOkGo
import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response
import com.ixlebex.templatecoordinator.manager.TemplateManager
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.ixlebex.utiliylibray.util.json2Any
import com.ixlebex.viplibrary.service.VipService
import com.obvavo.watermelon.util.any2Json

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import melon.south.com.baselibrary.JCApi
import melon.south.com.baselibrary.base.JCPrintApplication
import melon.south.com.baselibrary.base.LaboratoryActivity
import melon.south.com.baselibrary.bluetooth.BluetoothStatusManager
import melon.south.com.baselibrary.bluetooth.BluetoothUtil
import melon.south.com.baselibrary.dao.PrintOffsetModuleDao
import melon.south.com.baselibrary.local.module.DevicesModule
import melon.south.com.baselibrary.local.module.PrintOffsetModule
import melon.south.com.baselibrary.local.util.DaoFactory
import melon.south.com.baselibrary.local.util.DevicesLocalUtils
import melon.south.com.baselibrary.local.util.DevicesSeriesLocalUtils
import melon.south.com.baselibrary.util.AppDataUtil
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.baselibrary.util.getNameSafe
import melon.south.com.loginlibrary.config.AuthConfig
import melon.south.com.loginlibrary.module.UserApiManager
import melon.south.com.mainlibrary.v.event.FirmwareCanUpdateEvent

import org.greenrobot.eventbus.EventBus

import unnamed.JCApiManager

class App : JCPrintApplication() {
    /**
     * 自动重连时是否已搜索到上次连接的设备
     */
    var hasFoundDevice = false

    /**
     * Holds the most recent forced firmware dialog created in checkFirmwareFoUpdateEnforce, so
     * that clearFirmwareUpdateWhenDisconnect can dismiss it when the printer drops; it stays null
     * until a forced update has been shown.
     */
    var upgradeDialog: UpgradeDialog? = null

    override fun init() {
        super.init()
        TooLargeTool.startLogging(this)
        // SDK logging is switched off for every build; only debug builds then set up the print and
        // connection loggers, and their verbose output is turned on only when the laboratory
        // switch is set.
        JCAPI.setLog(false)
        if (AppUtils.isAppDebug()) {
            PrintLog.init(this)
            PrintConnLog.init(this)

            if (LaboratoryActivity.getSDKLogSwitch()) {
                PrintConnLog.enableDebug()
                PrintLog.enableDebug()
            }
        }

        // checkUpdate runs before initAuthLogin, so a login cleared by LoginDataEnum.unLogin for
        // an old install is already in place when UserApiManager.freshLogin runs later in this
        // method.
        checkUpdate()
        // The listeners and the SDK callback must be registered here, before any scan or
        // connection can start, or the first connect events would be missed.
        initConnectManager()
        WVSdk.init(applicationContext)
        //设置语言
        DevicesSeriesLocalUtils.setCurrentSeriesModuleByLanguage()
        //初始化字体
        FontUtils.initFontInfo(this, JCApi.GET_FILE_LIST_URL, true)
        register()
        // The device list loads asynchronously; its completion callback refreshes the info of any
        // device that is already connected.
        initDevices()
        initAuthLogin()
        VipService.getVipTrailExpired()
    }

    /**
     * 初始化第三方登录
     */
    private fun initAuthLogin() {
        // Auth setup comes first because freshLogin may depend on the third-party login API being
        // initialized.
        JCAuth2LoginAPI.init(this, AuthConfig.getAuthConfig())
        UserApiManager.freshLogin()
    }

    /**
     * 初始化连接管理器，包括蓝牙、wifi
     */
    private fun initConnectManager() {
        JCConnectionManager.create(this)
        // Both listener fields are created during construction, so they already exist here; the
        // same instances are unregistered in onTerminate.
        JCConnectionManager.getInstance().bluetoothManager.registerBluetoothListener(bluetoothListener)
        JCConnectionManager.getInstance().wifiManager.registerWifiListener(wifiListener)
        // PrintManager receives a single Callback for all SDK status events; most handlers log the
        // event and then switch to the main thread with GlobalScope before touching UI-facing
        // managers.
        PrintManager.getInstance(
            this,
            object : Callback {
                override fun onPaperStatus(paperState: Int) {
                    LogUtils.e("BluetoothCoverStatusListener onPaperStatus= $paperState")
                }

                override fun onHeartDisConnect() {
                    LogUtils.e("BluetoothCoverStatusListener onHeartDisConnect")
                    // A heartbeat loss closes the connection with no check of isConnection, unlike
                    // onDisConnect below, and it does not reset the firmware update state.
                    GlobalScope.launch(Dispatchers.Main) {
                        JCConnectionManager.getInstance().heartCloseConnect()
                        BluetoothStatusManager.sendMsg(1)
                        BluetoothStatusManager.sendDisConnected()
                        ConnectionProxyManager.instance.onDisConnect("onDisConnect()")
                        // Storing -1 instead of a battery level records that no printer is
                        // connected.
                        setCurrentElectricity(-1)
                    }
                }

                override fun onPrinterIsFree(idel: Int) {
                    LogUtils.e("BluetoothCoverStatusListener onPrinterIsFree")
                }

                override fun onElectricityChange(electricity: Int) {
                    LogUtils.e("BluetoothCoverStatusListener onElectricityChange")
                    GlobalScope.launch(Dispatchers.Main) {
                        setCurrentElectricity(electricity)
                        BluetoothStatusManager.sendElectricity(electricity)
                    }
                }

                override fun onDisConnect() {
                    LogUtils.e("BluetoothCoverStatusListener onDisConnect")
                    GlobalScope.launch(Dispatchers.Main) {
                        // closeConnect is called only while the manager still reports a
                        // connection, so a disconnect the manager already handled is not closed
                        // twice.
                        if (JCConnectionManager.getInstance().isConnection) {
                            JCConnectionManager.getInstance().closeConnect()
                        }
                        BluetoothStatusManager.sendMsg(1)
                        BluetoothStatusManager.sendDisConnected()
                        ConnectionProxyManager.instance.onDisConnect("onDisConnect()")
                        setCurrentElectricity(-1)
                        // Disconnecting also clears any firmware update offer and dismisses an
                        // open upgrade dialog for the printer that is gone.
                        clearFirmwareUpdateWhenDisconnect()
                    }
                }

                override fun onCoverStatus(coverStatus: Int) {
                    LogUtils.e("BluetoothCoverStatusListener onCoverStatus= $coverStatus")
                    // The flag is written at once, on the callback thread, before the coroutine
                    // starts; per this comparison, status 0 is stored as open and every other
                    // value as closed.
                    AppDataUtil.setCoverIsOpen(coverStatus == 0)
                    GlobalScope.launch(Dispatchers.Main) {
                        // The version request runs on an IO thread after the 200 ms wait, and the
                        // main-thread steps below start only after it returns.
                        withContext(Dispatchers.IO) {
                            //盖子状态获取后，延迟200ms再获取打印机版本信息
                            delay(200)
                            //使用新连接层接口，主动获取打印机版本信息
                            RFIDConnectionProxyManager.requestDeviceVersionInfoIfNecessary()
                        }
                        // When the status is 1 and the connected device name starts with "Z401" or
                        // "B32", ignoring case, an RFID read is started by calling
                        // onRfidReadStatus(1) directly. Other names, or no connected device, skip
                        // it. For example, "b32_1234" matches the second check.
                        if (coverStatus == 1) {
                            val isZ401 =
                                RFIDConnectionProxyManager.getConnectedDevice()?.name?.startsWith(
                                    "Z401",
                                    true
                                ) == true
                            if (isZ401) {
                                onRfidReadStatus(1)
                            } else {
                                val isB32 =
                                    RFIDConnectionProxyManager.getConnectedDevice()?.name?.startsWith(
                                        "B32",
                                        true
                                    ) == true
                                if (isB32) {
                                    onRfidReadStatus(1)
                                }
                            }
                        } else {
                            // Every status other than 1 drops the cached RFID info, and a toast is
                            // shown only while the visible activity's simple class name is exactly
                            // "DrawActivity".
                            RFIDConnectionProxyManager.clearRFIDInfo()
                            mCurShowActivityReference?.get()?.let {
                                if (it.javaClass.simpleName == "DrawActivity") {
                                    ToastUtils.showToast("app01426")
                                }
                            }
                        }
                        // Listeners get the raw cover status only after the RFID handling above,
                        // so they see the RFID state that goes with it.
                        BluetoothStatusManager.sendMsg(coverStatus)
                        ConnectionProxyManager.instance.onCoverStatus(coverStatus)
                    }
                }

                override fun onFirmErrors() {
                    // A firmware error is recorded only as PrintManager.softwareState = 1; nothing
                    // else happens and nothing is logged.
                    PrintManager.softwareState = 1
                }

                override fun onConnectSuccess(address: String?, type: Int) {
                    LogUtils.e("BluetoothCoverStatusListener onConnectSuccess= $address ,type= $type")
                    AppDataUtil.setInitConnect(true)
                    // The connected broadcast goes out only when type is 0 and the address is
                    // non-empty; other types go straight to the proxy notification.
                    if (type == 0) {
                        if (!address.isNullOrEmpty()) {
                            val remoteDevice: BluetoothDevice? =
                                BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                            if (remoteDevice == null) {
                                // Returning here leaves the whole callback, so
                                // ConnectionProxyManager.onConnectSuccess is not called in this
                                // case.
                                return
                            }
                            val intent = Intent("broadcast_bluetooth_connected")
                            intent.putExtra(BluetoothDevice.EXTRA_DEVICE, remoteDevice)
                            sendBroadcast(intent)
                        }
                    }
                    ConnectionProxyManager.instance.onConnectSuccess(address, type)
                }

                @SuppressLint("MissingPermission")
                override fun onRfidReadStatus(rfidStatus: Int) {
                    LogUtils.e("BluetoothCoverStatusListener onRfidReadStatus= $rfidStatus")
                    GlobalScope.launch(Dispatchers.Main) {
                        // Version info and print strategy are fetched off the main thread;
                        // initRFID runs only for status 1, and the read state is sent from the
                        // main thread after all of this completes.
                        withContext(Dispatchers.IO) {
                            //使用新连接层接口，主动获取打印机版本信息、打印策略
                            RFIDConnectionProxyManager.requestDeviceVersionInfoIfNecessary()
                            RFIDConnectionProxyManager.printStrategy
                            if (rfidStatus == 1) {
                                RFIDConnectionProxyManager.initRFID()
                            }
                        }
                        BluetoothStatusManager.sendRfidReadState(rfidStatus)
                    }
                }
            })
    }

    override fun onTerminate() {
        super.onTerminate()
        // Teardown mirrors init: the web view, the two listeners added in initConnectManager, the
        // connection manager itself and the template registration are released.
        JCWebViewFactory.getInstance().destroyWebView(this)
        JCConnectionManager.getInstance().bluetoothManager.unregisterBluetoothListener(
            bluetoothListener
        )
        JCConnectionManager.getInstance().wifiManager.unregisterWifiListener(wifiListener)
        JCConnectionManager.getInstance().onDestroy()
        unRegister()
    }

    private fun autoConnectBluetooth() {
        // Exceptions from autoScan are caught and printed, so a failed scan cannot crash the
        // lifecycle or listener callbacks that call this.
        try {
            JCConnectionManager.getInstance().autoScan()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun cancelAutoScan() {
        JCConnectionManager.getInstance().cancelAutoScan()
        // Resetting the flag lets the next auto scan match the last device again in onDeviceFound.
        hasFoundDevice = false
    }

    private fun cancelAutoConnect() {
        JCConnectionManager.getInstance().cancelAutoConnect()
    }

    /**
     * 蓝牙监听
     */
    @SuppressLint("MissingPermission")
    private val bluetoothListener = object : BluetoothListener {
        override fun onDisConnect(device: BluetoothDevice?) {
            super.onDisConnect(device)
            LogUtils.e("蓝牙被动断开，序列号：${device?.getNameSafe()}")
            // Printers flagged as giving no callback have their current print job interrupted
            // here, because the connection loss is the only signal of failure.
            if (RFIDConnectionProxyManager.isNoCallbackPrinter) {
                PrintHelper.interruptPrintByConnect()
            }
            // The saved name is blanked on a passive disconnect, while onClose keeps it.
            PreferencesUtils.put("connected_device_name", "")
            ConnectionProxyManager.instance.onDisConnect(device?.getNameSafe())
            GlobalScope.launch(Dispatchers.Main) {
                // A reconnect scan starts only while at least one activity is alive, and on the
                // main thread as the scan requires.
                if (getActivityCount() > 0) {
                    //需在主线程调用扫描方法
                    autoConnectBluetooth()
                }
            }
            clearFirmwareUpdateWhenDisconnect()
        }

        override fun onDiscoveryStarted() {
            super.onDiscoveryStarted()
        }

        override fun onDiscoveryFinished() {
            super.onDiscoveryFinished()
            LogUtils.e("onDiscoveryFinished, 蓝牙搜索结束")
            // Clearing the flag when a search ends allows the next search to trigger an auto
            // connect again.
            hasFoundDevice = false
        }

        override fun onClose(device: BluetoothDevice?) {
            super.onClose(device)
            LogUtils.e("蓝牙主动断开，序列号：${device?.getNameSafe()}")
            // A deliberate close notifies the proxy and restarts auto scan like a passive drop,
            // but it neither interrupts printing nor clears the saved device name.
            ConnectionProxyManager.instance.onClose(device?.getNameSafe())
            GlobalScope.launch(Dispatchers.Main) {
                if (getActivityCount() > 0) {
                    //需在主线程调用扫描方法
                    autoConnectBluetooth()
                }
            }
            clearFirmwareUpdateWhenDisconnect()
        }

        override fun onStateTurningOn() {
            super.onStateTurningOn()
        }

        override fun onStateTurningOff() {
            super.onStateTurningOff()
        }

        override fun onBondNone(device: BluetoothDevice) {
            super.onBondNone(device)
        }

        override fun onBonding(device: BluetoothDevice) {
            super.onBonding(device)
        }

        override fun onBonded(device: BluetoothDevice) {
            super.onBonded(device)
        }

        override fun onConnected(device: BluetoothDevice) {
            super.onConnected(device)
            // Any scan or pending auto connect is stopped first, because a device is now
            // connected.
            cancelAutoScan()
            cancelAutoConnect()
            val deviceName = device.getNameSafe()
            //连接后设置黑标高度
            setBlackMindHeight(deviceName)
            LogUtils.e("蓝牙连接成功，序列号：$deviceName")
            PreferencesUtils.put("connected_device_name", deviceName)
            // The model name comes from the printer type code if the proxy knows it; if not, it is
            // derived from the Bluetooth name.
            var deviceTypeName = ConnectionProxyManager.instance.getDeviceNameByCode(
                PrintManager.getPrinterType()
            )
            if (deviceTypeName.isNullOrEmpty()) {
                deviceTypeName = BluetoothUtil.getDeviceType(deviceName)
            }
            var deviceModule = DevicesLocalUtils.getDeviceByName(deviceTypeName)
            // When the model is not in the local list, a blank DevicesModule carrying only the
            // name is used, so the JSON conversion below still gives a PDeviceInfo.
            if (deviceModule == null) {
                //这里只需要设备类型，不需要调用解析方法，所以初始化一个会比较稳妥
                deviceModule = DevicesModule()
                deviceModule.name = deviceTypeName
            }
            // The JSON round trip copies the fields that DevicesModule and PDeviceInfo share into
            // a new PDeviceInfo; the !! throws if the conversion returns null.
            val devInfo = deviceModule.any2Json()
                .json2Any(PDeviceInfo::class.java)!!
            devInfo.deviceName = deviceName
            devInfo.address = device.address
            // Saved print offsets are looked up by the Bluetooth device name, and each offset is
            // copied only when the stored value is non-null, so a missing offset keeps the default
            // in devInfo.
            val unique: PrintOffsetModule? = DaoFactory.printOffsetDao().queryBuilder()
                .where(PrintOffsetModuleDao.Properties.BluetoothNumber.eq(devInfo.deviceName))
                .unique()
            unique?.vOffset?.let { devInfo.vOffset = it }
            unique?.hOffset?.let { devInfo.hOffset = it }

            //获取硬件版本号和软件版本号，已经请求过的不再重复请求
            if (devInfo.canRequestSoftwareVersionWhenConnected()) {
                var hardversion = ""
                // parseInt only checks that the version string is a whole number, and its result
                // is discarded; a value such as "12" is kept, while "1.2" or any thrown exception
                // becomes "".
                try {
                    hardversion = PrintManager.getHardWareVersion()
                    Integer.parseInt(hardversion)
                } catch (e: Exception) {
                    hardversion = ""
                }
                devInfo.hardwareVersion = hardversion
                var softversion = ""
                try {
                    softversion = PrintManager.getSoftwareVersion()
                    Integer.parseInt(softversion)
                } catch (e: Exception) {
                    softversion = ""
                }
                devInfo.softwareVersion = softversion
                LogUtils.e(
                    "蓝牙连接成功，" +
                            "printerHardWareVersion: ${devInfo.hardwareVersion}, softwareVersion: ${devInfo.softwareVersion}"
                )
            }
            // The proxy is told about the connection only after names, address, offsets and
            // versions are filled in, so it receives a complete record.
            ConnectionProxyManager.instance.onConnected(devInfo, ConnectionProxyManager.ConnectType.Bluetooth)
            // Both address keys hold the same value; last_device_info stores the full record as
            // JSON.
            PreferencesUtils.put("last_device_address", device.address)
            PreferencesUtils.put("save_last_device_address", device.address)
            PreferencesUtils.put("last_device_info", devInfo.any2Json())
            // The firmware check waits 1.5 s on an IO coroutine, so this callback returns without
            // blocking.
            checkFirmwareFoUpdateEnforce()
        }

        override fun onStateOff() {
            super.onStateOff()
            LogUtils.e("onStateOff, 本地蓝牙关闭事件")
            // As in onDisConnect, turning the adapter off interrupts printing for printers that
            // give no callback.
            if (RFIDConnectionProxyManager.isNoCallbackPrinter) {
                PrintHelper.interruptPrintByConnect()
            }
            ConnectionProxyManager.instance.onStateOff()
        }

        override fun onStateOn() {
            super.onStateOn()
            LogUtils.e("onStateOn, 本地蓝牙打开事件，开启自动重连")
            ConnectionProxyManager.instance.onStateOn()
            // Auto reconnect after Bluetooth comes back on happens only while the app is in the
            // foreground.
            if (isForeground()) {
                autoConnectBluetooth()
            }
        }

        override fun onDeviceFound(device: BluetoothDevice) {
            super.onDeviceFound(device)
            // The address is compared with the last connected address, ignoring case.
            val isAddressMatch = device.address.equals(
                JCConnectionManager.getInstance().lastBluetoothConnectAddress,
                true
            )
            LogUtils.e(
                "hasFoundDevice: $hasFoundDevice, isAutoConnecting: " +
                        "${JCConnectionManager.getInstance().isAutoConnecting}, isAddressMatch: $isAddressMatch"
            )
            // All three conditions must hold. hasFoundDevice stops repeated discovery results for
            // the same device from starting more than one auto connect.
            if (!hasFoundDevice
                && JCConnectionManager.getInstance().isAutoConnecting
                && isAddressMatch
            ) {
                LogUtils.e("onDeviceFound, 匹配到设备，开启自动重连")
                JCConnectionManager.getInstance().bluetoothManager.cancelDiscovery()
                cancelAutoScan()
                JCConnectionManager.getInstance().autoConnect(device)
                // The flag is set after cancelAutoScan, which clears it; setting it earlier would
                // be overwritten with false.
                hasFoundDevice = true
            }
        }
    }

    /**
     * Only a Wi-Fi connect or close adds behaviour; the other state callbacks just call super.
     */
    private val wifiListener = object : WifiListener {
        override fun onLost() {
            super.onLost()
        }

        override fun onAvailable() {
            super.onAvailable()
        }

        override fun onUnavailable() {
            super.onUnavailable()
        }

        override fun onStateEnableding() {
            super.onStateEnableding()
        }

        override fun onStateEnabled() {
            super.onStateEnabled()
        }

        override fun onStateDisableding() {
            super.onStateDisableding()
        }

        override fun onStateDisabled() {
            super.onStateDisabled()
        }

        override fun onConnected(device: PrinterDevice) {
            super.onConnected(device)
            val deviceName = device.getDeviceName()
            setBlackMindHeight(deviceName)
            LogUtils.e("wifi连接成功，序列号：" + device.getDeviceName())
            var deviceTypeName = ConnectionProxyManager.instance.getDeviceNameByCode(
                PrintManager.getPrinterType()
            )
            if (deviceTypeName.isNullOrEmpty()) {
                // Unlike the Bluetooth path, the fallback model name is taken from the manager's
                // connectionDeviceName, not from the device passed in.
                deviceTypeName = BluetoothUtil.getDeviceType(
                    JCConnectionManager.getInstance().connectionDeviceName
                )
            }
            var deviceModule = DevicesLocalUtils.getDeviceByName(deviceTypeName)
            if (deviceModule == null) {
                //这里只需要设备类型，不需要调用解析方法，所以初始化一个会比较稳妥
                deviceModule = DevicesModule()
                deviceModule.name = deviceTypeName
            }
            val devInfo = deviceModule.any2Json()
                .json2Any(PDeviceInfo::class.java)!!
            devInfo.deviceName = device.getDeviceName()
            devInfo.address = device.getDeviceAddress()
            val printerHardWareVersion =
                JCConnectionManager.getInstance().hardVersion
            // The hardware version is copied only when it is not the string "-1"; otherwise
            // devInfo keeps whatever came from the device module. No software version or saved
            // offsets are read on this path.
            if (printerHardWareVersion != "-1") {
                //连接时，主动获取和设置当前硬件版本号
                devInfo.hardwareVersion = printerHardWareVersion
            }
            LogUtils.e("wifi连接成功，printerHardWareVersion: $printerHardWareVersion")
            // The connection type is passed as the literal 1, where the Bluetooth path uses
            // ConnectType.Bluetooth.
            ConnectionProxyManager.instance.onConnected(devInfo, 1)
        }

        override fun onClose(device: PrinterDevice?) {
            super.onClose(device)
            ConnectionProxyManager.instance.onClose(device?.getDeviceName())
        }
    }

    /**
     * 设置对应设备黑标高度
     */
    private fun setBlackMindHeight(deviceName: String?) {
        // A null name is looked up as "". Only the types "B3S" (height 5) and "B21" (height 1) set
        // the value; any other type leaves BLACK_HEIGHT at what an earlier connection set.
        val type = BluetoothUtil.getDeviceType(deviceName ?: "")
        if (type == "B3S") {
            PrintManager.BLACK_HEIGHT = 5
        } else if (type == "B21") {
            PrintManager.BLACK_HEIGHT = 1
        }
    }

    /**
     * 保存当前电量
     */
    private fun setCurrentElectricity(electricity: Int) {
        // The value goes to preferences only; -1 is written on disconnect in place of a level.
        PreferencesUtils.put("current_electricity", electricity)
    }

    /**
     * 加载设备信息，并更新已连接设备的信息
     */
    private fun initDevices() {
        DevicesLocalUtils.getModule {
            RFIDConnectionProxyManager.updateConnectDeviceInfoIfNecessary()
        }
    }

    override fun onActivityStarted(activity: Activity) {
        super.onActivityStarted(activity)
    }

    /**
     * app即将进入后台
     */
    override fun onBackground() {
        super.onBackground()
        //取消自动搜索蓝牙
        cancelAutoScan()
        // The SDK is told about the background state after the Bluetooth scan has been cancelled.
        PrintManager.notifySDKIfBackground(true)
    }

    /**
     * app进入前台
     */
    override fun onForeground() {
        super.onForeground()
        //开始自动搜索蓝牙
        autoConnectBluetooth()
        // Foreground entry both restarts auto reconnect and clears the SDK's background flag,
        // mirroring onBackground.
        PrintManager.notifySDKIfBackground(false)
    }

    /**
     * app版本升级涉及清除信息
     */
    private fun checkUpdate() {
        //上次保存的版本号
        val lastUpgradeVersionCode = PreferencesUtils.getInt(TAG_CURRENT_VERSION_CODE, -1)
        // A missing record reads as -1. In that case the user is logged out and 397 is stored,
        // while the local variable keeps -1 for the check below.
        if (lastUpgradeVersionCode < 0) {
            //之前的版本是老版本，没有保存记录，需要去登录
            LoginDataEnum.unLogin()
            //397为当前版本号
            PreferencesUtils.put(TAG_CURRENT_VERSION_CODE, 397)
        }
        val upgradeVersionId = PreferencesUtils.getString(TAG_UPGRADE_VERSION_ID)
        // Example: with no record, -1 is below 397, so a saved upgrade id is posted and then
        // cleared. With 397 stored, the block is skipped. Clearing the id means later launches
        // skip the post even if the stored code stays lower.
        if (397 > lastUpgradeVersionCode) {
            // 升级最新版本,之前没调用成功，所以需要强制调用
            if (!upgradeVersionId.isNullOrEmpty()) {
                /**
                 * 让上次把次数提交到服务器
                 */
                JCApiManager.postApkUpdateCount(upgradeVersionId)
                PreferencesUtils.put(TAG_UPGRADE_VERSION_ID, null)
            }
        }
    }

    /**
     * 连接断开时，重置固件升级状态
     */
    private fun clearFirmwareUpdateWhenDisconnect() {
        // Posting false with an empty payload tells subscribers that no firmware update is on
        // offer.
        EventBus.getDefault().post(FirmwareCanUpdateEvent(false, ""))
        upgradeDialog?.dismissUpgradeDialog()
    }

    /**
     * 设备连接后检查是否需要强制更新固件
     */
    private fun checkFirmwareFoUpdateEnforce() {
        GlobalScope.launch(Dispatchers.IO) {
            // The wait gives the connection time to settle before the connected device and its
            // versions are read.
            delay(1500)
            val connectDevice = RFIDConnectionProxyManager.getConnectedDevice()
            // With no connected device after the wait, nothing is requested.
            connectDevice?.let { deviceInfo ->
                if (deviceInfo.hardwareVersion.isNullOrEmpty()
                    || deviceInfo.softwareVersion.isNullOrEmpty()
                ) {
                    //主动请求设备信息
                    RFIDConnectionProxyManager.requestDeviceVersionInfoIfNecessary()
                }
                // The version request above is fired without waiting for it, so these params carry
                // whatever versions deviceInfo holds at this point, possibly empty.
                DokitOkGo.post<MachineCascadeDetailResponseData>(JCApi.GET_MACHINE_CASCADE_DETAIL)
                    .params("machineType", deviceInfo.deviceName)
                    .params("hardVersion", deviceInfo.hardwareVersion)
                    .params("firmVersion", deviceInfo.softwareVersion)
                    .params("machineName", deviceInfo.name)
                    .params("machineSno", deviceInfo.address)
                    .execute(object : JsonCallback<MachineCascadeDetailResponseData>() {
                        override fun onSuccess(response: Response<MachineCascadeDetailResponseData>) {
                            response.body()?.let {
                                // Any response with a non-empty URL announces an available update
                                // with the whole response as JSON, whether or not it is forced.
                                if (!it.url.isNullOrEmpty()) {
                                    EventBus.getDefault()
                                        .post(FirmwareCanUpdateEvent(true, it.any2Json()))
                                }
                                if (it.isForceUpdate()) {
                                    // A forced update shows a dialog only when there is a visible
                                    // activity and it is not DeviceDetailsActivity, which handles
                                    // upgrades itself.
                                    if (mCurShowActivityReference?.get()?.javaClass != DeviceDetailsActivity::class.java) {
                                        val currentActivity = mCurShowActivityReference?.get()
                                        currentActivity?.let { nonNullCurrentActivity ->
                                            upgradeDialog = UpgradeDialog(
                                                it.url,
                                                it.version,
                                                it.description,
                                                currentActivity,
                                                false,
                                                true
                                            )
                                            // The argument is true only when the connected device
                                            // reports isForbiddenPowerInUpgrade; a missing device
                                            // gives false.
                                            upgradeDialog?.showUpgradeDialog(
                                                RFIDConnectionProxyManager.getConnectedDevice()?.isForbiddenPowerInUpgrade()
                                                    == true
                                            ) { downLoad ->
                                                if (downLoad) {
                                                    val intent =
                                                        Intent(nonNullCurrentActivity, DeviceDetailsActivity::class.java)
                                                    // The Bluetooth device for the saved address is
                                                    // passed along, together with the forced flag and
                                                    // the response JSON.
                                                    intent.putExtra("isForceUpdate", true)
                                                    intent.putExtra("updateBean", it.any2Json())
                                                    intent.putExtra(
                                                        "bluetoothDevice",
                                                        BluetoothAdapter.getDefaultAdapter().getRemoteDevice(deviceInfo.address)
                                                    )
                                                    nonNullCurrentActivity.startActivity(intent)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    })
            }
        }
    }

    private fun register() {
        // Registered in init and released by unRegister in onTerminate.
        TemplateManager.register()
    }

    private fun unRegister() {
        TemplateManager.unRegister()
    }

    companion object {
        /**
         * 升级版本ID
         */
        const val TAG_UPGRADE_VERSION_ID = "upgrade_version_id"

        /**
         * (上次升级的)当前版本号(如果低于某个版本号，需要重新登录进行数据的补充)
         */
        const val TAG_CURRENT_VERSION_CODE = "app_version_code"
    }
}
