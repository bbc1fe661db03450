/*
 * Adds printer connect and close events to the Wi-Fi state and network callbacks; every method
 * defaults to doing nothing.
 */
package com.melbebex.connect.wifi

import com.melbebex.www.jcprintersdk.bean.PrinterDevice

interface WifiListener : WifiStateListener, WifiNetworkListener {
    /**
     * 连接成功
     */
    fun onConnected(device: PrinterDevice) {}

    /**
     * 连接断开
     */
    fun onClose(device: PrinterDevice?) {}

}
