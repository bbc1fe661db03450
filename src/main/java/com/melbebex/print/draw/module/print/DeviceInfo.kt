/*
 * Holds printer settings received from the server as plain mutable fields. These include name,
 * paper, offsets, width range, print density and speed limits, and RFID-capable versions. Each
 * field starts with a default until it is assigned. For example, density limits start at 1 and 5,
 * and securityAction starts at 1. toString joins a subset of these fields into one line of text.
 */
package com.melbebex.print.draw.module.print

/**
 * 服务器端获取到的打印机信息
 *
 */
class DeviceInfo {
    // 打印机名字
    var name: String = ""

    // 机型id
    var hardware_series_id: String = ""

    // 打印精度
    var paccuracy: Int = 0

    // 打印精度名
    var paccuracyName: String = ""

    // 打印方式id
    var print_method_id: String = ""

    // 打印方式名称
    var print_method_name: String = ""

    // 打印宽度设置起始值
    var width_set_start: Float= 0f

    // 打印宽度设置最大值
    var width_set_end: Float= 0f

    // 垂直方向上的偏移量
    var print_vertical_offset: Float= 0f

    // 水平方向上的偏移量
    var print_horizontal_offset: Float= 0f

    // 纸张规格类型：36,60，70
    var paper_str: String = ""

    // 纸张类型：0黑标纸1间隙纸2定孔纸3普通标签纸
    var paper_type: String = ""

    // 版本号， 虚拟机标识
    var fake: Int = 0

    var status: Int = 0

    var interface_type: Int = 0

    var is_wifi: Int = 0

    // 是否显示开机界面
    var display_boot_page: Int = 0

    // 默认高度
    var defaultHeigth: Double = 0.0

    // 默认宽度
    var defaultWidth: Double = 0.0

    // 盲区
    var blind_zone: String = ""

    /**
     * 标签速度
     * speed_min：最小值
     * speed_max：最大值
     * speed_default：默认值
     */
    var speed_min: Int = 0

    var speed_max: Int = 0

    var speed_default: Int = 0

    /**
     * Nullable with no default number, so it stays null until assigned.
     */
    var id: Long? = null

    var sort2: Int = 0

    // 默认打印浓度
    var solubility_set_default: Int = 0

    // 设置打印浓度最小值
    var solubility_set_start: Int? = 1

    // 设置打印浓度最大值
    var solubility_set_end: Int? = 5

    var printDirection: Int = 0

    /**
     * 安全报警(0.开启/1关闭)
     */
    var securityAction: Int = 1

    // 打印机类型 0：面单一体机 1：桌面吊牌
    var type: Int = 0

    // 打印对齐方式
    var print_align: Int = 0

    // 支持RFID的版本号
    var rfid_support_versions: MutableList<String> = mutableListOf()

    /**
     * The setter is private, so code outside DeviceInfo can read modelName but cannot assign it.
     */
    var modelName:String?=null
        private set

    //列表
    var sort:Int = 0
    //详情
    var thumb: String = ""

    var add_time:String=""

    /**
     * Only some fields appear here. Nullable density limits and modelName print as "null" when
     * unset. The RFID list prints through its own toString, e.g. "[a, b]". Separators vary in
     * spacing, e.g. "type = 0 ,width_set_start =0.0".
     */
    override fun toString(): String {
        return "name = $name, " +
                "type = $type" +
                " ," +
                "width_set_start =$width_set_start" +
                " ," +
                "width_set_end = $width_set_end" +
                " , " +
                "print_vertical_offset =$print_vertical_offset" +
                " , " +
                "print_horizontal_offset = $print_horizontal_offset" +
                " ," +
                "paper_type = $paper_type" +
                " , " +
                "paper_str = $paper_str, " +
                "fake = $fake" +
                " ," +
                "rfid_support_versions = " + rfid_support_versions?.toString() +
                ", solubility_set_default = " + solubility_set_default +
                " , solubility_set_start = " + solubility_set_start +
                " , solubility_set_end = " + solubility_set_end +
                ", modelName= "+modelName
    }

}
