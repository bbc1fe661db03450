/*
 * Holds a printer model's settings plus the connected unit's name, address, versions and offsets,
 * and derives behaviour from them. Name checks ignore case and drive the upgrade, version-request
 * and print-mode rules. getDensity resolves print density in this order: a positive value saved by
 * saveDensity, then the device default when the density type is the device type, then a
 * per-consumable value from consumableDensityMap or the consumables list, capped at
 * solubility_set_end.
 */
package com.melbebex.print.draw.module.print

import com.blankj.utilcode.util.LogUtils
import com.melbebex.print.draw.module.bean.ConsumableBean
import com.ixlebex.utiliylibray.util.PreferencesUtils

class PDeviceInfo {
    var id: Long? = null
    var type: Int = 0
    var name: String = ""
    var width_set_start = 0f//打印头最小单宽度
    var width_set_end = 0f//打印头最大单宽度
    var solubility_set_type: Int = 1
    var solubility_set_default: Int = 0 //默认
    var solubility_set_start: Int = 1//开始
    var solubility_set_end: Int = 5//结束
    var add_time: String = ""
    var status: Int = 0
    var print_method_id: String = ""
    var print_method_name: String = ""
    var hardware_series_id: String = ""
    var thumb: String = ""
    var speed_min: Int = 0
    var speed_max: Int = 0
    var speed_default: Int = 0
    var sort2: Int = 0
    var sort: Int = 0
    var print_vertical_offset: Float = 0.0f //垂直偏移
    var print_horizontal_offset: Float = 0.0f //水平偏移
    var paper_type: String = ""
    var paper_str: String = ""
    var interface_type: Int = 0//接口类型:1-蓝牙，2-USB，3-无限，4-网口，5-APP
    var display_boot_page: Int = 0
    var blind_zone: String = ""
    var is_wifi: Int = 0//1是wifi2.4和蓝牙连接 2是wifi和蓝牙连接

    //0-适用于普通机器，1-需要校准的机器，2-不需要校准的机器
    var print_align:Int = 0
    var fake:Int = 0//仅mifare卡机器 0-不支持 1-13.56 2-14443a 3-14443b 4-uhf
    var securityAction: Int = 1  //1-打印标签 2-写入 3-打印标签+写入, 防伪码, 黑白出二维码, 彩色出二维码+序列码
    var rfid_support_versions: List<String> = ArrayList()
    var modelName: String = ""//机器型号 用于得知该机器型号是热转印还是热敏
    var paccuracy:Int = 0//0-默认值 2-非常准 3-很准
    var paccuracyName: String = "" //多语言名称国际化用
    var printDirection: Int = 0 //打印方向，0-正向,1-反向
    var defaultWidth: Double = 0.0//默认标签宽度
    var defaultHeigth: Double = 0.0//默认标签高度、连续纸最大长度


    var deviceName: String = ""
    var address: String = ""
    var hardwareVersion: String = ""
    var softwareVersion: String = ""
    var vOffset: Float = 0.0f //垂直偏移
    var hOffset: Float = 0.0f //水平偏移
    var consumables = ArrayList<ConsumableBean>()//幅宽对应的耗材
    /**
     * Keyed by "consumable_density_" plus a consumable code. getDensity checks it before it
     * searches the consumables list.
     */
    var consumableDensityMap = HashMap<String, Int>()
    /**
     * Takes the first consumable whose parent code equals consumableId as text, then its first
     * child whose code equals paperType. Returns null if either is missing or that child has no
     * blind zone.
     */
    fun getBlindZoneByChoice(consumableId: Int, paperType: String): String? {
        val consumable= consumables.firstOrNull { it.parentProperty.code==consumableId.toString() }
        consumable?.let {
            val paper= it.childProperties?.firstOrNull { it.code==paperType }
            return paper?.blindZone
        }
        return null
    }


    override fun toString(): String {
        return "name = $name, type = $type" +
                " ,width_set_start =" + width_set_start +
                " ,width_set_end = " + width_set_end +
                " , print_vertical_offset =" + print_vertical_offset +
                " , print_horizontal_offset = " + print_horizontal_offset +
                " ,paper_type = $paper_type" +
                " , paper_str = $paper_str" +
                ", fake = $fake" +
                " ,rfid_support_versions = $rfid_support_versions" +
                ", solubility_set_type = $solubility_set_type" +
                " , solubility_set_default = $solubility_set_default" +
                " , solubility_set_start = $solubility_set_start" +
                " , solubility_set_end = $solubility_set_end" +
                "deviceName = $deviceName" +
                ", address = $address" +
                ", hardwareVersion = $hardwareVersion" +
                ", softwareVersion = $softwareVersion" +
                "vOffset= $vOffset" +
                ", hOffset= $hOffset" +
                ", modelName= $modelName"
    }
    fun isP1S() = name.equals("P1S",true)
    fun isZ401() = name.equals("Z401",true)
    fun isB32() = name.equals("B32",true)
    fun isB21() = name.equals("B21",true)
    fun isD11() = name.equals("D11",true)
    fun isB3() = name.equals("B3",true)
    //软件版本为12.07和13.07固件禁止用户升级
    fun isForbiddenPowerInUpgrade() = isD11() && (softwareVersion == "12.07" || softwareVersion == "13.07")
    /**
     * False for B21, D11, B32 and Z401, true for any other name.
     */
    fun canRequestSoftwareVersionWhenConnected() = !isB21() && !isD11() && !isB32() && !isZ401()
    /**
     * A non-blank modelName decides alone. Only a blank one falls back to the P1S, B32 and Z401
     * names, and a true result makes getPrintMode return 2, otherwise 1.
     */
    private fun isHeatTransfer(): Boolean{
        return if(modelName.isNotBlank()){
            modelName.contains("热转印打印机")
        }else {
            isP1S() || isB32() || isZ401()
        }
    }
    fun getPrintMode(): Int{
        return if(isHeatTransfer()) 2 else 1
    }
    fun isMachineWithRFID() = fake > 0

    fun getDensity(consumableCode: String): Int{
        // The saved text must parse as an integer. The default "-1", or any value of zero or
        // below, lets the chain continue.
        var density = PreferencesUtils.getString("print_density","-1").toInt()
        if(density > 0){
            return density
        }
        // The device default is returned as is, without the solubility_set_end cap applied further
        // down.
        if(solubility_set_type == DEVICE_DENSITY_TYPE){
            density = solubility_set_default
            LogUtils.e("从硬件获取浓度：$density")
            return density
        }
        val consumableDensityKey = "consumable_density_" + consumableCode
        // A map entry wins over the consumables list. With no matching consumable, the device
        // default is used.
        val consumableDensity = consumableDensityMap[consumableDensityKey] ?: getSelectConsumableDensity(consumableCode)
        LogUtils.e("从耗材获取浓度：$consumableDensity")
        // Example: with solubility_set_end 5, a consumable density of 7 returns 5, while 3 returns
        // 3 unchanged.
        if(consumableDensity > solubility_set_end){
            density = solubility_set_end
            LogUtils.e("耗材浓度大于机器浓度最大值，重置为机器浓度最大值：$density")
            return density
        }
        return consumableDensity
    }
    /**
     * Writes the preference that getDensity reads first, so any saved value above zero overrides
     * device and consumable densities for every consumable.
     */
    fun saveDensity(density: String, consumableCode: String){
        PreferencesUtils.put("print_density",density)
    }

    /**
     * Uses the first consumable whose parent code matches. A missing consumable or a null density
     * gives solubility_set_default.
     */
    private fun getSelectConsumableDensity(consumableCode: String): Int{
        val consumable = consumables.firstOrNull { it.parentProperty?.code == consumableCode }
        return consumable?.parentProperty?.density ?: solubility_set_default
    }

    companion object{
        const val DEVICE_DENSITY_TYPE = 1 //打印密度类型：机器
        const val CONSUMABLE_DENSITY_TYPE = 2 //打印密度类型：耗材
    }
}
