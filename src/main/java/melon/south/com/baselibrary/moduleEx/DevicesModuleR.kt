/*
 * Turns a network device description into a local DevicesModule. It renames camel-case fields to
 * the local names, turns booleans into 1/0 flags and converts doubles to the local numeric types.
 * The companion convert functions run the mapping through a blank instance, and the list form
 * keeps input order.
 */
package melon.south.com.baselibrary.moduleEx

import com.alibaba.fastjson.annotation.JSONField
import melon.south.com.baselibrary.local.module.DevicesModule
import melon.south.com.baselibrary.module.ConsumableBean

/**
 * 设备请求参数模型
 */
class DevicesModuleR : RemoteToLocal {
    var addTime = ""

    var blindZone = ""

    var consumables = ArrayList<ConsumableBean>()

    var displayBootPage = true

    var id = 0L

    var interfaceName = ""

    var interfaceType = 0

    /**
     * fastjson binds the JSON key isSupportWifi to this property by that exact name;
     * isSupportCalibration below is bound the same way.
     */
    @JSONField(name = "isSupportWifi")
    var isSupportWifi = false

    var name = ""

    var printHorizontalOffset = 0.0

    var printMethodCode = 0

    var printMethodName = ""

    var printVerticalOffset = 0.0

    var rfidNotSupportVersions = ArrayList<String>()

    /**
     * This defaults to 1, not 0, as solubilitySetType does, and the default passes through to the
     * local model when the response sets no value.
     */
    var securityAction = 1

    var solubilitySetDefault = 0

    var solubilitySetEnd = 0

    var solubilitySetStart = 0

    var solubilitySetType = 1

    var status = 0

    var thumb = ""

    var type = 0

    var widthSetEnd = 0.0

    var widthSetStart = 0.0

    var paccuracy = 0

    var wifiNotSupportVersions = ArrayList<String>()

    var printDirection = 0

    var defaultHeigth = 0.0

    var defaultWidth = 0.0

    @JSONField(name = "isSupportCalibration")
    var isSupportCalibration = false

    var modelName = ""

    var rfidType = 0

    var paccuracyName = ""

    override fun remoteToLocal(t: Any): Any {
        return remoteToLocal(t as DevicesModuleR)
    }

    override fun remoteToLocalList(t: List<Any>): List<Any> {
        val list = ArrayList<Any>()
        for (item in (t as List<DevicesModuleR>)) {
            list.add(remoteToLocal(item))
        }
        return list
    }

    fun remoteToLocal(t: DevicesModuleR): DevicesModule {
        val module = DevicesModule()

        module.add_time = t.addTime
        module.blind_zone = t.blindZone
        // true maps to 1 and false to 0, and is_wifi below follows the same rule.
        module.display_boot_page = if (t.displayBootPage) 1 else 0
        module.id = t.id
        module.interface_type = t.interfaceType
        module.interfaceName = t.interfaceName
        module.is_wifi = if (t.isSupportWifi) 1 else 0
        module.name = t.name
        module.consumables = t.consumables
        // The offsets narrow from Double to Float, so digits past about seven significant places
        // can be lost.
        module.print_horizontal_offset = t.printHorizontalOffset.toFloat()
        // print_method_id is "1" only when interfaceName begins with the fixed prefix in the
        // literal; any other name gives "0".
        module.print_method_id = if (t.interfaceName.startsWith("精臣-打价宝")) "1" else "0"
        module.print_method_name = t.printMethodName
        module.print_vertical_offset = t.printVerticalOffset.toFloat()
        module.rfid_support_versions = t.rfidNotSupportVersions
        module.fake = t.rfidType
        module.securityAction = t.securityAction
        module.solubility_set_type = t.solubilitySetType
        module.solubility_set_default = t.solubilitySetDefault
        module.solubility_set_end = t.solubilitySetEnd
        module.solubility_set_start = t.solubilitySetStart
        module.status = t.status
        module.thumb = t.thumb
        module.type = t.type
        // toInt truncates toward zero, so a widthSetEnd of 50.8 is stored as 50, and widthSetStart
        // is handled the same way.
        module.width_set_end = t.widthSetEnd.toInt()
        module.width_set_start = t.widthSetStart.toInt()
        // print_align is filled from printMethodCode, while print_method_name takes
        // printMethodName.
        module.print_align = t.printMethodCode
        module.paccuracy = t.paccuracy
        module.paccuracyName = t.paccuracyName
        module.wifiNotSupportVersions = t.wifiNotSupportVersions
        module.pDirection = t.printDirection
        module.defaultHeigth = t.defaultHeigth
        module.defaultWidth = t.defaultWidth
        module.modelName = t.modelName

        return module

    }

    companion object{
        fun convert(t: DevicesModuleR): DevicesModule {
            return DevicesModuleR().remoteToLocal(t)
        }

        fun convert(t: List<DevicesModuleR>): List<DevicesModule> {
            return DevicesModuleR().remoteToLocalList(t as List<Any>) as List<DevicesModule>
        }
    }
}
