/*
 * Takes a comma-separated device name string, finds the locally stored module whose name equals
 * the first entry, and stores it as JSON as the current selected device.
 */
package melon.south.com.mainlibrary.util

import com.ixlebex.utiliylibray.util.any2Json
import melon.south.com.baselibrary.local.util.DevicesLocalUtils
import unnamed.WifiConnectionProxyManager

/**
 * CraftDescription: 保存选中的无线设备相关信息
 *
 */
object DeviceSerialHelper {
    /**
     * 按逗号分隔的设备名中的第一个名称查找设备模块，并保存为当前选中设备
     */
    fun saveSelectDevice(deviceNames: String) {
        val split = deviceNames.split(",").toTypedArray()
        if (split.isNotEmpty()) {

            DevicesLocalUtils.getModule(false) {
                // No match leaves selectedModule null.
                val selectedModule = it?.firstOrNull { module -> module.name == split[0] }
                WifiConnectionProxyManager.setCurrentSelectDevice(any2Json(selectedModule))
            }
        }
    }
}
