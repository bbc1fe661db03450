/*
 * Flattens a network device-series record into a DeviceSerialInfo, copying each field under its
 * local name, either singly or over a list through the companion convert functions. The list
 * mapper casts each element to DeviceSeriesModuleR, so an element of another type fails with a
 * ClassCastException.
 */
package melon.south.com.baselibrary.moduleEx

import com.melbebex.print.draw.module.print.DeviceSerialInfo

/**
 * Attention：设备系列网络请求数据模型
 */
class DeviceSeriesModuleR : RemoteToLocal {

    var id = 0

    var orderNo = 0

    var name = ""

    var image = ""

    var hardwareNameStr = ""

    var hardwareIdStr = ""

    var createTime = ""


    override fun remoteToLocal(t: Any): Any {
        return remoteToLocal(t as DeviceSeriesModuleR)
    }

    override fun remoteToLocalList(t: List<Any>): List<Any> {
        val list = ArrayList<Any>()
        for (item in (t as List<DeviceSeriesModuleR>)) {
            list.add(remoteToLocal(item))
        }
        return list
    }

    fun remoteToLocal(t: DeviceSeriesModuleR): DeviceSerialInfo {
        val deviceSerialInfo = DeviceSerialInfo()
        // The numeric id is stored as text, so 7 becomes "7".
        deviceSerialInfo.id = t.id.toString()
        deviceSerialInfo.guide_name = t.name
        deviceSerialInfo.guide_image = t.image
        deviceSerialInfo.machine_name = t.hardwareNameStr
        // hardwareIdStr and hardwareNameStr are copied unchanged as single strings, not split into
        // lists the way Cat and classification ids are.
        deviceSerialInfo.hardware_series_id = t.hardwareIdStr
        deviceSerialInfo.sort = t.orderNo
        // The record's creation time is what fills the local update_time.
        deviceSerialInfo.update_time = t.createTime
        return deviceSerialInfo
    }

    companion object{
        fun convert(t: DeviceSeriesModuleR): DeviceSerialInfo {
            return DeviceSeriesModuleR().remoteToLocal(t)
        }

        fun convert(t: List<DeviceSeriesModuleR>): List<DeviceSerialInfo> {
            return DeviceSeriesModuleR().remoteToLocalList(t as List<Any>) as List<DeviceSerialInfo>
        }
    }

}
