/*
 * Callback called when a LAN search ends, with the kept devices.
 */
package com.melbebex.connect.wifi

import com.melbebex.www.jcprintersdk.bean.PrinterDevice

/**
 * 局域网搜索结束，带上过滤后的设备
 */
interface WifiDeviceFoundListener {
    fun onDeviceFound(devices: ArrayList<PrinterDevice>)
}
