/*
 * Helpers that match device names to model names and find the last device used. A name is read as
 * a model prefix followed by "-" or "_" and a suffix. fitDevices splits a model list and tests
 * each entry with deviceFilter. getLastDeviceId and getLastDeviceName prefer the connected RFID
 * device, then fall back to the JSON saved under "last_device_info". For the id only, a further
 * fallback is the selected WiFi device.
 */
package melon.south.com.baselibrary.bluetooth

import android.bluetooth.BluetoothAdapter
import android.text.TextUtils

import com.melbebex.print.draw.module.print.PDeviceInfo
import com.melbebex.print.draw.proxy.RFIDConnectionProxyManager
import com.ixlebex.utiliylibray.util.json2Any
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.obvavo.watermelon.util.logE

import unnamed.WifiConnectionProxyManager

object BluetoothUtil {
    fun getBluetoothState(adapter: BluetoothAdapter): Boolean {
        return when (adapter.state) {
            // An adapter that is still turning on already counts as on.
            BluetoothAdapter.STATE_ON, BluetoothAdapter.STATE_TURNING_ON -> {
                true
            }
            else -> {
                false
            }
        }
    }
    /**
     * 适合设备
     * 	@param deviceName 蓝牙名称
     * 	@param machines 适配的机型列表
     */
    fun fitDevices(deviceName: String, machines: String): Boolean {
        logE("fitDevices", "$deviceName  $machines")
        // Entries may be separated by "、" or ",". For models "A1,B2" and device "B2-0457", the
        // second entry matches and the result is true.
        val models = machines.split("、", ",")
        models.forEach {
            if (deviceFilter(deviceName, it)) {
                return true
            }
        }
        return false
    }

    /**
     * 适合设备
     * 	@param deviceName 蓝牙名称
     * 	@param choose 选择的蓝牙类型
     */
    fun deviceFilter(deviceName: String, choose: String): Boolean {
        // The separator must come right after the model name. So "B2" matches "B2-01" and "B2_01",
        // but not "B21-01". An empty device name never matches.
        return if (TextUtils.isEmpty(deviceName)) {
            false
        } else deviceName.startsWith("$choose-") || deviceName.startsWith("${choose}_")
    }

    fun getDeviceType(name: String): String {
        // "-" is checked before "_", and the cut is made at the last "-". So "AB_C-1" gives
        // "AB_C", and "AB-C_1" gives "AB". A name with neither separator is returned whole.
        return if (name.contains("-")) {
            name.substring(0, name.lastIndexOf("-"))
        } else if (name.contains("_")) {
            name.substring(0, name.lastIndexOf("_"))
        } else name
    }

    fun getLastDeviceId(): String? {
        return if (RFIDConnectionProxyManager.getConnectedDevice() == null) {
            val lastDeviceInfo = PreferencesUtils.getString("last_device_info", "")
            if (lastDeviceInfo.isNullOrBlank()) {
                // With no WiFi device selected, this yields null.
                WifiConnectionProxyManager.getSelectDevice()?.id?.toString()
            } else {
                // If the stored JSON does not parse to a device, the safe calls make the result
                // null.
                lastDeviceInfo.json2Any(PDeviceInfo::class.java)?.id?.toString()
            }
        } else RFIDConnectionProxyManager.getConnectedDevice()?.id?.toString()
    }

    fun getLastDeviceName(): String {
        return if (RFIDConnectionProxyManager.getConnectedDevice() == null) {
            val lastDeviceInfo = PreferencesUtils.getString("last_device_info", "")
            if (lastDeviceInfo.isNullOrBlank()) {
                ""
            } else {
                // Any missing source or name gives an empty string rather than null.
                lastDeviceInfo.json2Any(PDeviceInfo::class.java)?.name ?: ""
            }
        } else RFIDConnectionProxyManager.getConnectedDevice()?.name ?: ""
    }
}
