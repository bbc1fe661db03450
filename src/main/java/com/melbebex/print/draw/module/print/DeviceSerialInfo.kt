package com.melbebex.print.draw.module.print

/**
 * 服务器端获取到的打印机型号列表
 *
 */
class DeviceSerialInfo {

    // 公司id
    var company_id: Int = 0

    // 公司名
    var company_name: String? = null

    // 指导图
    var guide_image: String? = null

    // 指导说明
    var guide_name: String? = null

    // 硬件系列id
    var hardware_series_id: String? = null

    // 表主键 物理机 id 或 虚拟机版本号
    var id: String? = ""

    // 机型是否支持RFID 0：否，1，是
    var is_rfid: Int = 0

    // 是否wifi 0：否，1，是
    var is_wifi: Int = 0

    // 物理机或者是虚拟机名称
    var machine_name: String? = null

    // 精度id
    var precision_id: Int = 0

    // 精度名称
    var precision_name: String? = null

    // 打印浓度默认值
    var print_density_default: Int = 0

    // 打印浓度最大值
    var print_density_max: Int = 0

    // 打印浓度最小值
    var print_density_min: Int = 0

    // 打印纸张宽度最大值
    var print_width_max: String? = null

    // 打印纸张宽度最小值
    var print_width_min: String? = null

    // 系列名称
    var series_name: String? = null

    // 排序
    var sort: Int = 0

    // 类型id
    var type_id: Int = 0

    // 类型名称
    var type_name: String? = null

    // 更新时间
    var update_time: String? = null
}
