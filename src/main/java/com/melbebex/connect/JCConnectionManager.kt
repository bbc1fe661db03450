/*
 * Keeps one printer link over Bluetooth or Wi‑Fi by delegating to a Bluetooth service and a Wi‑Fi
 * service, and answers state queries by asking both services' managers. A connect request first
 * closes any current link, then runs the blocking connect on one dedicated thread and hands the
 * integer result to the listener on the main thread. Automatic recovery uses two coroutine loops
 * on that same thread: autoScan repeatedly starts discovery while nothing is connected and the
 * remembered device is bonded, and autoConnect retries one device until a link exists. One lazily
 * built instance holds this state, and onDestroy cancels both loops, closes the thread and
 * services, and drops the instance.
 */
package com.melbebex.connect

import android.app.Application
import android.bluetooth.BluetoothDevice
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.melbebex.connect.bluetooth.JCBluetoothManager
import com.melbebex.connect.bluetooth.JCBluetoothService
import com.melbebex.connect.util.getNameSafe
import com.melbebex.connect.wifi.JCWifiManager
import com.melbebex.connect.wifi.JCWifiService
import com.melbebex.www.jcprintersdk.bean.PrinterDevice
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.ixlebex.utiliylibray.util.SuperUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import kotlinx.coroutines.withContext

class JCConnectionManager private constructor(context: Application) {

    /**
     *@description: 当前是否正在自动搜索
     **/
    //@Volatile:防止编译器变量优化
    @Volatile
    var isAutoConnecting: Boolean = false
        private set
    private val TAG = "JCConnectionManager"

    internal val jcBluetoothService = JCBluetoothService.create(context)

    internal val jcWifiService = JCWifiService.create(context)

    /**
     * 主动断开连接
     */
    fun heartCloseConnect() {
        // Each transport is closed only if its manager reports a live link; for Bluetooth,
        // heartClose follows close, which closeConnect does not call.
        if (bluetoothManager.isConnection()) {
            jcBluetoothService.close()
            jcBluetoothService.heartClose()
        }
        if (wifiManager.isConnectionDevice()) {
            jcWifiService.close()
        }
    }

    /**
     * 关闭连接，并且清空上次连接的位置，其不会触发自动连接（手动连接情景）
     */
    fun closeConnectAndClearAutoConnect() {
        // Removed before closeConnect runs, so the key is already gone when the link drops.
        PreferencesUtils.remove("last_device_address")
        closeConnect()
    }


    /**
     * Both transports are checked independently, so both are closed if both report connected, and
     * nothing happens if neither does.
     */
    fun closeConnect() {
        if (bluetoothManager.isConnection()) {
            jcBluetoothService.close()
        }

        if (wifiManager.isConnectionDevice()) {
            jcWifiService.close()
        }
    }


    /**
     * Receives the service's connect code on the main thread; connectWifi and autoConnect treat 0
     * as success.
     */
    interface ConnectListener {
        fun onConnectionResult(resultCode: Int)
    }

    /**
     * Written only after a Wi‑Fi connect returns 0; Bluetooth connects here never change it.
     */
    var hardVersion: String = ""

    /**
     * 进行连接
     */
    fun connectBluetooth(address: String, listener: ConnectListener? = null) {
        // If the address already matches the current Bluetooth device, the method returns without
        // closing anything or calling the listener.
        val hasConnected = address == jcBluetoothService.getConnectionDeviceMacAddress()
        LogUtils.e("连接打印机： $address， hasConnected： $hasConnected")
        if (hasConnected) {
            return
        }
        // Runs on the caller's thread before the launch, so the old link is dropped even if the
        // new connect later fails.
        closeConnect()
        GlobalScope.launch(Dispatchers.Main) {
            val result = withContext(coroutineDispatcher) {
                jcBluetoothService.connect(address)
            }
            listener?.onConnectionResult(result)
        }
    }

    /**
     * There is no already-connected check here, so the current link is always closed first.
     */
    fun connectWifi(device: PrinterDevice, listener: ConnectListener? = null) {
        closeConnect()
        GlobalScope.launch(Dispatchers.Main) {
            val result = withContext(coroutineDispatcher) {
                jcWifiService.connect(device)
            }
            if (result == 0) {
                hardVersion = jcWifiService.hardVersion
            }
            listener?.onConnectionResult(result)
        }
    }

    /**
     * A single thread shared by all connects and both loops, so one blocking connect delays the
     * others until it returns.
     */
    @OptIn(ObsoleteCoroutinesApi::class)
    private val coroutineDispatcher = newSingleThreadContext("ctx-connect")


    private var scanJob: Job? = null

    /**
     * 自动搜索，传入重试次数
     * 每10s尝试开启一次蓝牙搜索
     */
    fun autoScan(reTryCount: Int = 10) {
        if (!need2AutoScan()) {
            return
        }
        if (isAutoConnecting) {
            return
        }
        isAutoConnecting = true
        scanJob = GlobalScope.launch(coroutineDispatcher) {
            var i = 1
            try {
                while (isActive && i <= reTryCount) {
                    val scaned = start2Scan()
                    if (scaned) {
                        // The counter advances only inside this log string, so only passes where
                        // start2Scan returned true count toward reTryCount; with 10, ten started
                        // discoveries end the loop, while refused passes just wait another 10 s.
                        LogUtils.e("thread: ${Thread.currentThread()}, ${i++}-->start : 开启自动搜索。。。。，")
                    }
                    delay(10 * 1000)//10s
                }
            } finally {
                // Runs on normal exit and on cancellation, so a later autoScan can start again.
                isAutoConnecting = false
                LogUtils.e("thread: ${Thread.currentThread()}, ${i}-->退出自动搜索")
            }
        }
    }

    var connectJob: Job? = null

    fun autoConnect(device: BluetoothDevice, reTryCount: Int = 3) {
        if (connectJob != null) {
            // Cancelling the previous job means only the most recent device is retried.
            connectJob?.cancel()
        }
        connectJob = GlobalScope.launch(coroutineDispatcher) {
            var i = 1
            try {
                // The isConnection check stops the loop once either transport is linked; with
                // reTryCount 3 there are at most three failed attempts, each followed by a 1 s
                // wait, and a 0 result breaks before the wait.
                while (isActive && i <= reTryCount && !isConnection()) {
                    LogUtils.e("开始连接：${device.getNameSafe()}")
                    val result = withContext(coroutineDispatcher) {
                        jcBluetoothService.connect(device.address)
                    }
                    if (result == 0) {
                        LogUtils.e("连接成功：${device.getNameSafe()}， 退出自动连接")
                        break
                    } else {
                        LogUtils.e("未连接成功：${device.getNameSafe()}， ${1}s后再次连接")
                        i++
                    }
                    delay(1 * 1000)//1000ms
                }
            } finally {
                LogUtils.e("退出自动连接")
            }
        }
    }


    fun getLastBluetoothConnectAddress(): String? {
        return bluetoothManager.getLastBluetoothConnectAddress()
    }

    /**
     * Returns true only when Bluetooth is on, no discovery is running, nothing is connected, a
     * last address is stored and that device is bonded.
     */
    private fun need2AutoScan(): Boolean {
        val bluetoothEnable = bluetoothManager.isEnabled()
        if (!bluetoothEnable) return false

        //如果正在搜索,忽略
        if (bluetoothManager.isDiscovering()) {
            return false
        }

        //如果已经有连接,无需匹配
        if (isConnection()) {
            return false
        }
        //如果记录的 device 信息是空 无需匹配
        val lastAddress = bluetoothManager.getLastBluetoothConnectAddress()
        if (lastAddress.isNullOrBlank()) {
            return false
        }

        //获取记录的 device 信息
        val bondDevice: BluetoothDevice? = bluetoothManager.getBlueDeviceByAddress(lastAddress)

        //如果设备不存在或者不是绑定状态,无需匹配
        if (bondDevice?.bondState != BluetoothDevice.BOND_BONDED) {
            return false
        }
        return true
    }


    internal fun start2Scan(): Boolean {
        // All the auto-scan conditions are checked again on every pass, so the scan loop stops
        // requesting discovery once a link appears; both location permissions must also be
        // granted.
        if (!need2AutoScan() || !PermissionUtils.isGranted(
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {
            return false
        }
        //开启蓝牙搜索
        bluetoothManager.startDiscovery()
        LogUtils.e("autoConnectBluetooth, 自动重连，开启蓝牙搜索")
        return true
    }

    fun cancelAutoScan() {
        // Cancels only when the flag shows a loop running; the loop's finally block then clears
        // the flag.
        if (isAutoConnecting) {
            scanJob?.cancel()
        }
    }

    fun cancelAutoConnect() {
        connectJob?.cancel()
    }


    fun getConnectionDeviceName(): String {
        // The Bluetooth name wins; the Wi‑Fi name is used only when the Bluetooth name is empty,
        // and "" is returned when both are empty.
        if (bluetoothManager.getConnectionDeviceName().isNotEmpty()) {
            return bluetoothManager.getConnectionDeviceName()
        } else if (wifiManager.getConnectionDeviceName().isNotEmpty()) {
            return wifiManager.getConnectionDeviceName()
        } else return ""
    }

    fun isConnection(): Boolean {
        return bluetoothManager.isConnection() || wifiManager.isConnectionDevice()
    }

    companion object {

        const val CONNECT_TYPE_BLUETOOTH = 1

        const val CONNECT_TYPE_WLAN = 2

        const val CONNECT_TYPE_CLOUD = 3

        /**
         * Built on first use by create or getInstance and returned unchanged until onDestroy sets
         * it to null; create ignores its argument once an instance exists.
         */
        private var INSTANCE: JCConnectionManager? = null

        fun create(context: Application): JCConnectionManager {
            if (INSTANCE == null) {
                INSTANCE = JCConnectionManager(context)
            }
            return INSTANCE!!
        }

        fun getInstance(): JCConnectionManager {
            if (INSTANCE == null) {
                // Without create having run first, the instance is built from
                // SuperUtils.superContext cast to Application.
                INSTANCE = JCConnectionManager(SuperUtils.superContext as Application)
            }
            return INSTANCE!!
        }

    }

    fun getConnectType(): Int {
        // Bluetooth is checked first, so 1 is returned when both report connected and 0 when
        // neither does; CONNECT_TYPE_CLOUD is never returned here.
        return if (bluetoothManager.isConnection()) {
            CONNECT_TYPE_BLUETOOTH
        } else if (wifiManager.isConnectionDevice()) {
            CONNECT_TYPE_WLAN
        } else 0
    }

    fun isWifiConnected(): Boolean {
        return wifiManager.isConnectionDevice()
    }

    fun isBluetoothConnected(): Boolean {
        return bluetoothManager.isConnection()
    }

    /**
     * Both getters read through to the services on every access rather than caching a manager.
     */
    val bluetoothManager: JCBluetoothManager
        get() = jcBluetoothService.bluetoothManager

    val wifiManager: JCWifiManager
        get() = jcWifiService.getWifiManager()

    /**
     * Property forms of the queries above, for the callers that read them as properties
     */
    @get:JvmName("connectionDeviceNameValue")
    val connectionDeviceName: String get() = getConnectionDeviceName()
    /**
     * These getters would otherwise compile to the same JVM names as getConnectionDeviceName,
     * isConnection, isBluetoothConnected and getLastBluetoothConnectAddress, so each getter is
     * renamed.
     */
    @get:JvmName("isConnectionValue")
    val isConnection: Boolean get() = isConnection()
    @get:JvmName("isBluetoothConnectedValue")
    val isBluetoothConnected: Boolean get() = isBluetoothConnected()
    @get:JvmName("lastBluetoothConnectAddressValue")
    val lastBluetoothConnectAddress: String? get() = getLastBluetoothConnectAddress()

    fun onDestroy() {
        // The jobs are cancelled before their shared thread is closed, and the services are
        // destroyed after that.
        scanJob?.cancel()
        connectJob?.cancel()
        coroutineDispatcher.close()
        jcBluetoothService.onDestory()
        jcWifiService.onDestory()
        // its receivers are gone: the next create builds a manager for the application then running
        INSTANCE = null
    }

}
