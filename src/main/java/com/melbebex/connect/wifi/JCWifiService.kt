/*
 * Connects to a printer over the local network through the printer SDK and tracks which device is
 * connected, while relaying system Wi-Fi events to JCWifiManager. Construction registers a
 * receiver for Wi-Fi state broadcasts and, when the permission check passes, a callback for
 * internet-capable Wi-Fi networks. Both feed this class's WifiListener methods, which forward to
 * jcWifiManager. connect opens the printer by IP, reads its hardware version and then records the
 * device on the main thread; close and onClose clear it. onDestory releases the receiver and
 * callback.
 */
package com.melbebex.connect.wifi

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.net.wifi.ScanResult
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import androidx.core.content.ContextCompat
import com.melbebex.www.jcprintersdk.JCAPI
import com.melbebex.www.jcprintersdk.bean.PrinterDevice
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * WIFI控制类
 */
internal class JCWifiService private constructor(private var context: Application) : IWifi,
    WifiListener {
    private val connectivityManager: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager // 网络连接管理对象
    private val wifiManager: WifiManager =
        context.getSystemService(Context.WIFI_SERVICE) as WifiManager // WIFI管理对象
    /**
     * Gets this service as its listener; it is registered in init and unregistered in onDestory.
     */
    private val receive: WifiReceiver = WifiReceiver(this)
    /**
     * Every state, network and connection event this class receives is forwarded here.
     */
    private val jcWifiManager: JCWifiManager = JCWifiManager(this, context)
    /**
     * Empty until a successful connect fills it from the SDK.
     */
    var hardVersion: String = ""
    /**
     * Set only by onConnected and cleared by onClose; it drives isConnectionDevice and the
     * getConnectionDevice* getters.
     */
    private var currentPrinterDevice: PrinterDevice? = null
    /**
     * Kept so onDestory can unregister it; stays null when the permission check skipped the
     * request.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    init {
        // The network request is made only when at least one of the two checks does not return
        // PERMISSION_DENIED.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CHANGE_NETWORK_STATE
            ) != PackageManager.PERMISSION_DENIED ||
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.WRITE_SETTINGS
            ) != PackageManager.PERMISSION_DENIED
        ) {
            connectivityManager.requestNetwork(NetworkRequest.Builder()
                // 能够用于访问因特网的网络
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                // 使用WIFI传输的网络
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build(),
                object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        super.onAvailable(network)
                        // Forwards to the outer class's listener method, which passes the event on
                        // to jcWifiManager.
                        this@JCWifiService.onAvailable()
                    }

                    override fun onLost(network: Network) {
                        super.onLost(network)
                        this@JCWifiService.onLost()
                    }

                    override fun onUnavailable() {
                        super.onUnavailable()
                        this@JCWifiService.onUnavailable()
                    }
                }.also { networkCallback = it })
        }

        // The broadcast receiver is registered whether or not the network request above was made.
        val filter = IntentFilter("android.net.wifi.WIFI_STATE_CHANGED")
        context.registerReceiver(receive, filter)
    }

    companion object {
        /**
         * The constructor is private, so outside code builds instances here; each instance
         * registers its own receiver and callback.
         */
        internal fun create(context: Application): JCWifiService {
            return JCWifiService(context)
        }
    }

    /**
     * WIFI启用
     */
    override fun enabled() = wifiManager.setWifiEnabled(true)

    /**
     * WIFI禁用
     */
    override fun disable() = wifiManager.setWifiEnabled(false)

    /**
     * 连接打印机
     *
     * @param device 设备信息
     */
    fun connect(device: PrinterDevice): Int {
        val result = JCAPI.getInstance(null).openPrinterByAddress(
            context,
            device.deviceIp,
            1
        )
        // A result of 0 is treated as success; any other value is returned to the caller without
        // changing state.
        if (result == 0) {
            readDeviceInfo()
            // onConnected runs later on the main thread, so right after connect returns
            // isConnectionDevice may still be false.
            GlobalScope.launch(Dispatchers.Main) {
                onConnected(device)
            }
        }
        return result
    }

    /**
     * 读取设备硬件版本号
     */
    private fun readDeviceInfo() {
        hardVersion = JCAPI.getInstance(null).printerHardWareVersion
        JCAPI.getInstance(null).printerType
    }


    fun close() {
        // With no device recorded, the SDK is not closed and no onClose event is sent.
        if (currentPrinterDevice == null) return
        JCAPI.getInstance(null).close()
        onClose(currentPrinterDevice)
    }

    override fun getConnectionSSID(): String {
        // 获取当前连接WIFI的SSID
        val wifiInfo: WifiInfo = wifiManager.connectionInfo
        // A null SSID becomes an empty string, and one surrounding quote is removed from each end,
        // e.g. "\"Office\"" becomes Office.
        var ssid = wifiInfo.ssid ?: ""
        if (ssid.startsWith("\"")) {
            ssid = ssid.substring(1, ssid.length)
        }
        if (ssid.endsWith("\"")) {
            ssid = ssid.substring(0, ssid.length - 1)
        }
        return ssid
    }

    override fun isConnectionWifi(): Boolean {
        val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
        // Returns false when there is no active network or the active network is not Wi-Fi.
        return if (networkInfo != null && networkInfo.type == ConnectivityManager.TYPE_WIFI) {
            networkInfo.isConnected
        } else {
            false
        }
    }

    override fun isConnectionDevice(): Boolean {
        return currentPrinterDevice != null
    }

    override fun getConnectionDevice(): PrinterDevice? {
        return currentPrinterDevice
    }

    override fun getConnectionDeviceName(default: String): String {
        // Uses the IP when the name is null or empty, then falls back to default; with no device
        // both are null, so default is returned.
        return if (currentPrinterDevice?.deviceName.isNullOrEmpty()) {
            currentPrinterDevice?.deviceIp
        } else {
            currentPrinterDevice?.deviceName
        } ?: default
    }

    override fun getConnectionDeviceIp(): String {
        return currentPrinterDevice?.deviceIp ?: ""
    }

    override fun getConnectionDeviceMacAddress(): String {
        return currentPrinterDevice?.deviceAddress ?: ""
    }

    override fun isWifiOnline(): Boolean {
        if (!isConnectionWifi()) return false
        val runtime = Runtime.getRuntime()
        var process: Process?
        try {
            // Blocks the calling thread until the three pings finish; only exit code 0 counts as
            // online, and exceptions return false.
            process = runtime.exec("ping -c 3 www.baidu.com") //ping3次
            val exitValue = process.waitFor()
            return exitValue == 0
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        return false
    }

    override fun configurationWifi(
        ssid: String,
        password: String,
        deviceName: String
    ): Int {
        // Passes only ssid and password to the SDK and returns its result code.
        return JCAPI.getInstance(null)
            .setBluetoothDistributionNetwork(ssid, password)
    }

    override fun searchDeviceInLan(): ArrayList<PrinterDevice> {
        return JCAPI.getInstance(null)
            .searchDeviceInLan()
    }

    fun getWifiManager(): JCWifiManager {
        return jcWifiManager
    }

    fun onDestory() {
        context.unregisterReceiver(receive)
        // Nulling the field stops a second call from unregistering the same callback again.
        networkCallback?.let { connectivityManager.unregisterNetworkCallback(it) }
        networkCallback = null
    }

    override fun onStateDisabled() {
        jcWifiManager.onStateDisabled()
    }

    override fun onStateDisableding() {
        jcWifiManager.onStateDisableding()
    }

    override fun onStateEnabled() {
        jcWifiManager.onStateEnabled()
    }

    override fun onStateEnableding() {
        jcWifiManager.onStateEnableding()
    }

    override fun onAvailable() {
        jcWifiManager.onAvailable()
    }

    override fun onLost() {
        jcWifiManager.onLost()
    }

    override fun onUnavailable() {
        jcWifiManager.onUnavailable()
    }

    override fun onClose(device: PrinterDevice?) {
        // Listeners are notified before the device is cleared, so they can still read it.
        jcWifiManager.onClose(device)
        currentPrinterDevice = null
    }

    override fun onConnected(device: PrinterDevice) {
        // The device is set before notifying, so listeners that query this service already see it.
        currentPrinterDevice = device
        jcWifiManager.onConnected(device)
    }

    @Deprecated("暂时用不上，预留")
    override fun startScan(): Boolean {
        return wifiManager.startScan()
    }

    @Deprecated("暂时用不上，预留")
    override fun getScanResults(): List<ScanResult> {
        return wifiManager.scanResults
    }
}
