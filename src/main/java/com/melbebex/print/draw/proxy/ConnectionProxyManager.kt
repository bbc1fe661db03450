/*
 * Fans printer connection events out to the registered ConnectionProxyListener objects through a
 * single shared instance, and keeps the shared connection state. Each on* method logs and updates
 * connectState and RFID state where relevant. It then copies the listener list under its lock and
 * calls every listener, catching and logging any Throwable so one failing listener does not stop
 * the rest. Disconnect, close and Bluetooth-off share clearConnect, which resets state before any
 * listener is told. getDeviceNameByCode separately decodes a numeric device code into a model
 * name.
 */
package com.melbebex.print.draw.proxy

import android.util.Log
import com.melbebex.print.draw.module.print.PDeviceInfo
import com.melbebex.print.draw.print.PrintManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 连接代理管理
 */
class ConnectionProxyManager {

    /**
     * Guarded by its own monitor, and holds no duplicates because add checks contains first.
     */
    private val connectionProxyListeners = ArrayList<ConnectionProxyListener>()

    companion object {

        // Set true by onConnected and onConnectSuccess, and set false only in clearConnect.
        var connectState = false

        val instance: ConnectionProxyManager = ConnectionProxyManager()

        private const val TAG = "ConnectionProxyManager"

    }

    /**
     * 添加代理
     */
    @Synchronized
    fun addConnectionProxyListener(listener: ConnectionProxyListener) {
        // Holds both the instance lock from @Synchronized and the list lock, and a listener that
        // is already present (by equals) is ignored.
        synchronized(connectionProxyListeners) {
            if (!connectionProxyListeners.contains(listener))
                connectionProxyListeners.add(
                    listener
                )
        }
    }

    /**
     * 移除代理
     */
    @Synchronized
    fun removeConnectionProxyListener(listener: ConnectionProxyListener) {
        synchronized(connectionProxyListeners) {
            if (connectionProxyListeners.contains(listener))
                connectionProxyListeners.remove(
                    listener
                )
        }
    }

    /**
     * 已连接
     */
    fun onConnected(pDeviceInfo: PDeviceInfo, connectType: Int) {
        Log.i(TAG, "onConnected:${pDeviceInfo.deviceName}")
        connectState = true
        // The connected device is recorded before any listener runs.
        RFIDConnectionProxyManager.setConnectDevice(pDeviceInfo)
        // Listeners are called on a snapshot outside the lock, so a listener may add or remove
        // listeners during dispatch without disturbing this loop.
        val listenerArrays =
            synchronized(connectionProxyListeners) { connectionProxyListeners.toTypedArray() }
        for (item in listenerArrays) {
            try {
                item.onConnected(pDeviceInfo, connectType)
            } catch (e: Throwable) {
                Log.e(TAG, TAG, e)
            }
        }
    }

    /**
     * 断开链接
     */
    fun onDisConnect(deviceName: String?) {
        Log.i(TAG, "onDisConnect:$deviceName")
        // Connection and RFID state are cleared before listeners are notified.
        clearConnect()
        val listenerArrays =
            synchronized(connectionProxyListeners) { connectionProxyListeners.toTypedArray() }
        for (item in listenerArrays) {
            try {
                item.onDisConnect(deviceName)
            } catch (e: Throwable) {
                Log.e(TAG, TAG, e)
            }
        }
    }

    /**
     * 关闭连接
     */
    fun onClose(deviceName: String?) {
        Log.i(TAG, "onClose:$deviceName")
        clearConnect()
        val listenerArrays =
            synchronized(connectionProxyListeners) { connectionProxyListeners.toTypedArray() }
        for (item in listenerArrays) {
            try {
                item.onClose(deviceName)
            } catch (e: Throwable) {
                Log.e(TAG, TAG, e)
            }
        }
    }

    /**
     * 连接成功回调
     */
    fun onConnectSuccess(deviceName: String?, type: Int) {
        Log.i(TAG, "onConnectSuccess:$deviceName ,type: $type")
        connectState = true
        // RFID initialisation is launched on the main dispatcher and runs asynchronously, so it is
        // not guaranteed to finish before the listeners below are called.
        GlobalScope.launch(Dispatchers.Main) {
            // 如果是RFID打印机，则需要连接成功时就初始化
            if (RFIDConnectionProxyManager.isSupportCard()) {
                RFIDConnectionProxyManager.initRFID {}
            }
        }
        val listenerArrays =
            synchronized(connectionProxyListeners) { connectionProxyListeners.toTypedArray() }
        for (item in listenerArrays) {
            try {
                item.onConnectSuccess(deviceName, type)
            } catch (e: Throwable) {
                Log.e(TAG, TAG, e)
            }
        }
    }

    /**
     * 开盖检测
     */
    fun onCoverStatus(state: Int) {
        // Only forwards the cover state and changes no shared state.
        Log.i(TAG, "onCoverStatus :$state")
        val listenerArrays =
            synchronized(connectionProxyListeners) { connectionProxyListeners.toTypedArray() }
        for (item in listenerArrays) {
            try {
                item.onCoverStatus(state)
            } catch (e: Throwable) {
                Log.e(TAG, TAG, e)
            }
        }
    }

    /**
     * 蓝牙关闭
     */
    fun onStateOff() {
        Log.i(TAG, "onStateOff:")
        clearConnect()
        val listenerArrays =
            synchronized(connectionProxyListeners) { connectionProxyListeners.toTypedArray() }
        for (item in listenerArrays) {
            try {
                item.onStateOff()
            } catch (e: Throwable) {
                Log.e(TAG, TAG, e)
            }
        }
    }

    /**
     * 蓝牙打开
     */
    fun onStateOn() {
        Log.i(TAG, "onStateOn:")
        val listenerArrays =
            synchronized(connectionProxyListeners) { connectionProxyListeners.toTypedArray() }
        for (item in listenerArrays) {
            try {
                item.onStateOn()
            } catch (e: Throwable) {
                Log.e(TAG, TAG, e)
            }
        }
    }

    /**
     * 连接类型
     */
    interface ConnectType {

        /**
         * Integer codes for the connection type, declared as plain vals on the interface's
         * companion.
         */
        companion object {

            /**
             * 蓝牙
             */
            val Bluetooth = 0

            /**
             * WiFi
             */
            val Wifi = 1
        }
    }

    /**
     * 断开连接
     */
    private fun clearConnect() {
        connectState = false
        // Besides the flag, this resets PrintManager.softwareState to 0 and clears the RFID info
        // and the connected device.
        PrintManager.softwareState = 0
        RFIDConnectionProxyManager.clearRFIDInfo()
        RFIDConnectionProxyManager.clearConnectDevice()
    }

    /**
     * 通过设备标识转换设备名称
     */
    fun getDeviceNameByCode(code: Int): String {
        // Splits the code into a high and a low byte. 769 gives 3 and 1, which yields "B21-L2B".
        // 768 has low byte 0 and gives "", and any high byte other than 3 also gives "".
        val highByte = code / 256
        val lowByte = code % 256
        return if (highByte == 3 && lowByte != 0) {
            "${getDeviceHeadName(highByte)}${getDeviceChildName(lowByte)}"
        } else {
            ""
        }
    }

    /**
     * 获取设备名称子类
     */
    private fun getDeviceChildName(code: Int) = when (code) {
        // Low bytes 3 and 7 give the same suffix. Unknown low bytes give "", so code 776 yields
        // just "B21".
        1 -> "-L2B"
        2 -> "-L2W"
        3 -> "-C2B"
        7 -> "-C2B"
        4 -> "-C2W"
        5 -> "-C3B"
        6 -> "-C3W"
        else -> ""
    }

    /**
     * 获取设备名称前缀
     */
    private fun getDeviceHeadName(code: Int) = when (code) {
        // Only 3 is mapped, and getDeviceNameByCode calls this only with 3, so the else branch is
        // not reached from there.
        3 -> "B21"
        else -> ""
    }
}
