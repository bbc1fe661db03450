/*
 * Fronts a printer-oriented Wi-Fi service. Query, configuration and LAN-search calls are forwarded
 * to the injected JCWifiService, and the class also acts as a WifiListener that fans each event
 * out to three listener lists. State events reach wifiListeners and wifiStateListeners on the
 * caller's thread, network events are posted to the main thread for wifiListeners and
 * wifiNetworkListeners, and connect and close events reach wifiListeners alone. The async variants
 * run the blocking service call on Dispatchers.Default and hand the result to a listener on Main,
 * and LAN search results pass through a replaceable name filter first.
 */
package com.melbebex.connect.wifi

import android.Manifest
import android.app.Application
import android.net.wifi.ScanResult
import androidx.core.content.ContextCompat
import com.melbebex.connect.filter.DeviceNameFilter
import com.melbebex.www.jcprintersdk.bean.PrinterDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CopyOnWriteArrayList

/**
 *  description ：WiFi连接管理类
 */
class JCWifiManager internal constructor(
        private var jcWifiService: JCWifiService,
        private var context: Application,
) : IWifi, WifiListener {
    /**
     * The lists keep duplicates, so a listener registered twice is called twice, and each
     * unregister removes one entry. Dispatch iterates a snapshot, so a listener may register or
     * unregister during dispatch.
     */
    private val wifiListeners: CopyOnWriteArrayList<WifiListener> =
            CopyOnWriteArrayList()
    /**
     * Receives only the four state callbacks, each time after every wifiListeners entry has been
     * called.
     */
    private val wifiStateListeners: CopyOnWriteArrayList<WifiStateListener> =
            CopyOnWriteArrayList()
    /**
     * Receives only onAvailable, onLost and onUnavailable, on the main thread, after the
     * wifiListeners entries.
     */
    private val wifiNetworkListeners: CopyOnWriteArrayList<WifiNetworkListener> =
            CopyOnWriteArrayList()
    override fun enabled(): Boolean { // wifi是否可用
        return jcWifiService.enabled()
    }

    override fun disable(): Boolean { // 关闭wifi
        return jcWifiService.disable()
    }

    override fun getConnectionSSID(): String { // 获取wifi的ssid(手机连接的wifi信号)
        return jcWifiService.getConnectionSSID()
    }

    override fun isConnectionWifi(): Boolean { // 是否连接wifi
        return jcWifiService.isConnectionWifi()
    }

    override fun isConnectionDevice(): Boolean { // 是否连接设备（wifi连接累打印机）
        return jcWifiService.isConnectionDevice()
    }

    override fun getConnectionDevice(): PrinterDevice? { // 获取已连接的打印机设备信息
        return jcWifiService.getConnectionDevice()
    }

    override fun getConnectionDeviceIp(): String { // 获取打印机IP
        return jcWifiService.getConnectionDeviceIp()
    }

    override fun getConnectionDeviceMacAddress(): String { // 获取设备连接MAC地址
        return jcWifiService.getConnectionDeviceMacAddress()
    }

    /**
     * Property forms of the queries above, for the callers that read them as properties
     */
    @get:JvmName("connectionDeviceValue")
    val connectionDevice: PrinterDevice? get() = getConnectionDevice()
    @get:JvmName("connectionDeviceIpValue")
    val connectionDeviceIp: String get() = getConnectionDeviceIp()
    @get:JvmName("isConnectionDeviceValue")
    val isConnectionDevice: Boolean get() = isConnectionDevice()

    override fun getConnectionDeviceName(default: String): String { //获取打印机名字
        return jcWifiService.getConnectionDeviceName(default)
    }

    override fun isWifiOnline(): Boolean { // 是否是在线打印机
        return jcWifiService.isWifiOnline()
    }

    override fun configurationWifi(ssid: String, password: String, deviceName: String): Int { // 配置设备连接WiFi
        return jcWifiService.configurationWifi(ssid, password, deviceName)
    }

    fun asyncConfigurationWifi(ssid: String, password: String, sn: String, listener: WifiConfigureResultListener) { // 配置设备连接WiFi异步线程
        // The service call runs on Dispatchers.Default so Main is not blocked, and the listener
        // then gets the integer result unchanged on Main; the sn argument is passed on as
        // deviceName.
        GlobalScope.launch(Dispatchers.Main) {
            val res = withContext(Dispatchers.Default) {
                configurationWifi(ssid, password, sn)
            }
            listener.onConfigureResult(res)
        }
    }

    override fun searchDeviceInLan(): ArrayList<PrinterDevice> { // 局域网搜索设备
        // checkSelfPermission returns -1 (PERMISSION_DENIED) when a permission is missing. The
        // throw happens only when both coarse and fine location are denied, so either one granted
        // lets the search run.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == -1 &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == -1
        ) {
            throw RuntimeException("位置权限搞一下谢谢侬")
        }
        return jcWifiService.searchDeviceInLan()
    }

    fun asyncSearchDeviceInLan(listener: WifiDeviceFoundListener) { // 局域网搜索设备异步线程
        GlobalScope.launch(Dispatchers.Main) {
            val res = withContext(Dispatchers.Default) {
                try {
                    // A permission failure, or any other RuntimeException from the search, becomes
                    // an empty list here, so the listener is still called, just with no devices.
                    searchDeviceInLan()
                } catch (e: RuntimeException) {
                    arrayListOf<PrinterDevice>()
                }
            }
            val filterDevices = arrayListOf<PrinterDevice>()
            res.forEach {
                // Devices without a name are judged by their IP instead. A null IP becomes ""
                // through orEmpty and is rejected by the default filter.
                val device = if (it.deviceName.isNullOrEmpty()) {
                    it.deviceIp
                } else {
                    it.deviceName
                }
                if (nameFilter.onFilter(device.orEmpty())) {
                    filterDevices.add(it)
                }
            }
            listener.onDeviceFound(filterDevices)
        }
    }

    /**
     * Replaces the filter for every later delivery of search results.
     */
    fun setNameFilter(filter: DeviceNameFilter) {
        nameFilter = filter
    }

    // 默认过滤：名字非空白且不含":"
    private var nameFilter: DeviceNameFilter = object : DeviceNameFilter {
        override fun onFilter(device: String): Boolean {
            return device.trim().isNotEmpty() && !device.contains(":")
        }
    }

    @Deprecated("暂时用不上，预留")
    override fun startScan(): Boolean {
        return jcWifiService.startScan()
    }

    @Deprecated("暂时用不上，预留")
    override fun getScanResults(): List<ScanResult>? {
        return jcWifiService.getScanResults()
    }

    /**
     * The state callbacks run synchronously on whatever thread the service calls them from, unlike
     * the network callbacks, which are posted to Main.
     */
    override fun onStateDisabled() {
        for (listener in wifiListeners) {
            listener.onStateDisabled()
        }
        for (listener in wifiStateListeners) {
            listener.onStateDisabled()
        }
    }

    override fun onStateDisableding() {
        for (listener in wifiListeners) {
            listener.onStateDisableding()
        }
        for (listener in wifiStateListeners) {
            listener.onStateDisableding()
        }
    }

    override fun onStateEnabled() {
        for (listener in wifiListeners) {
            listener.onStateEnabled()
        }
        for (listener in wifiStateListeners) {
            listener.onStateEnabled()
        }
    }

    override fun onStateEnableding() {
        for (listener in wifiListeners) {
            listener.onStateEnableding()
        }
        for (listener in wifiStateListeners) {
            listener.onStateEnableding()
        }
    }

    override fun onAvailable() {
        // Dispatch is launched on Main, so it happens after this method returns and listeners run
        // on the main thread whichever thread reported the event.
        GlobalScope.launch(Dispatchers.Main) {
            for (listener in wifiListeners) {
                listener.onAvailable()
            }
            for (listener in wifiNetworkListeners) {
                listener.onAvailable()
            }
        }
    }

    override fun onLost() {
        GlobalScope.launch(Dispatchers.Main) {
            for (listener in wifiListeners) {
                listener.onLost()
            }
            for (listener in wifiNetworkListeners) {
                listener.onLost()
            }
        }
    }

    override fun onUnavailable() {
        GlobalScope.launch(Dispatchers.Main) {
            for (listener in wifiListeners) {
                listener.onUnavailable()
            }
            for (listener in wifiNetworkListeners) {
                listener.onUnavailable()
            }
        }
    }

    /**
     * Close and connect events go only to wifiListeners, synchronously on the calling thread; the
     * state and network lists never see them.
     */
    override fun onClose(device: PrinterDevice?) {
        for (listener in wifiListeners) {
            listener.onClose(device)
        }
    }

    override fun onConnected(device: PrinterDevice) {
        for (listener in wifiListeners) {
            listener.onConnected(device)
        }
    }

    fun registerWifiListener(listener: WifiListener) { // 注册局域网监听
        wifiListeners.add(listener)
    }

    /**
     * remove drops only the first equal entry and does nothing when the listener is absent.
     */
    fun unregisterWifiListener(listener: WifiListener) {
        wifiListeners.remove(listener)
    }

    fun registerWifiStateListener(listener: WifiStateListener) { // 注册wifi状态监听
        wifiStateListeners.add(listener)
    }

    /**
     * Same single-entry removal as unregisterWifiListener; it affects state dispatch only.
     */
    fun unregisterWifiStateListener(listener: WifiStateListener) {
        wifiStateListeners.remove(listener)
    }

    fun registerWifiNetworkListener(listener: WifiNetworkListener) { // 注册网络状态
        wifiNetworkListeners.add(listener)
    }

    /**
     * Removes one matching entry from the network list, so the main-thread dispatch launched after
     * the removal no longer reaches that listener.
     */
    fun unregisterWifiiNetworkListener(listener: WifiNetworkListener) {
        wifiNetworkListeners.remove(listener)
    }
}
