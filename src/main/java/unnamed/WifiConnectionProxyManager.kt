/*
 * Keeps the current device series both in memory and in preferences. It also stores the selected
 * device as a JSON string in preferences and reads it back.
 */
package unnamed

import com.blankj.utilcode.util.LogUtils
import com.melbebex.print.draw.module.print.DeviceSerialInfo
import com.melbebex.print.draw.module.print.PDeviceInfo
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.ixlebex.utiliylibray.util.any2Json
import com.ixlebex.utiliylibray.util.json2Any

object WifiConnectionProxyManager {

    var deviceSeries: DeviceSerialInfo?=null

    public fun setCurrentDeviceSeriesInfo(deviceSeriesInfo: String) {
        deviceSeries = deviceSeriesInfo.json2Any(DeviceSerialInfo::class.java)
        PreferencesUtils.put("device_series", deviceSeries)
    }

    /**
     * Reads only the in-memory field set by setCurrentDeviceSeriesInfo; the stored preference is
     * not consulted.
     */
    public fun getCurrentDeviceSeriesInfo(): String? {
        return deviceSeries.any2Json()
    }
    public fun setCurrentSelectDevice(deviceModuleStr: String){
        PreferencesUtils.put("select_device", deviceModuleStr)
    }

    /**
     * A blank stored string, or JSON that parses to null, falls back to a new PDeviceInfo with
     * paccuracy 8. A parsed device keeps whatever paccuracy it had.
     */
    fun getSelectDevice():PDeviceInfo{
        val selectDeviceStr = PreferencesUtils.getString("select_device", "")
        LogUtils.e("select_device: $selectDeviceStr")
        val printDeviceInfo = PDeviceInfo()
        printDeviceInfo.paccuracy = 8
        if (!selectDeviceStr.isNullOrBlank()) {
           return selectDeviceStr.json2Any(PDeviceInfo::class.java) ?: printDeviceInfo
        }
        return printDeviceInfo
    }

}
