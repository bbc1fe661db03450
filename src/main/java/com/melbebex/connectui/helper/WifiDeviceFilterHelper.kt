/*
 * Works out printer Wi‑Fi support by matching device names against a locally loaded list of device
 * module records. The list is filled by a callback started in the constructor. If that callback
 * has not run, supportWifi returns 0 and the hardware version check returns false.
 */
package com.melbebex.connectui.helper

import com.melbebex.connect.JCConnectionManager
import com.melbebex.www.jcprintersdk.bean.PrinterDevice
import melon.south.com.baselibrary.local.module.DevicesModule
import melon.south.com.baselibrary.local.util.DevicesLocalUtils
import melon.south.com.baselibrary.util.isMatch

class WifiDeviceFilterHelper {
    var deviceModules: List<DevicesModule>? = null

    init {
        DevicesLocalUtils.getModule(false) { deviceModules = it }
    }

    fun supportWifi(device: PrinterDevice): Int =
        deviceModules?.find {
            isMatch(
                it.name,
                device.deviceName
            )
        }?.is_wifi ?: 0

    /**
     * 过滤是否通过硬件版本号过滤
     */
    fun filterDeviceHardwareVersion(): Boolean {
        val hw = JCConnectionManager.getInstance().hardVersion
        val find = deviceModules?.find {
            isMatch(it.name, JCConnectionManager.getInstance().connectionDeviceName)
        }
        // True only when the connected printer reports a non-empty hardware version that appears
        // in its matched module's wifiNotSupportVersions.
        return hw.isNotEmpty() && find?.wifiNotSupportVersions?.contains(hw) == true
    }
}
