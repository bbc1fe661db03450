package com.melbebex.print.draw.proxy

/**
 * Mutable holder for one print record; every field has a default, so it can be filled step by
 * step.
 */
class PrintRecordBean {
    var unique_value //唯一码
            : String? = null
    var application_version //应用版本
            : String? = null
    var software_version //软件版本
            : String? = null
    var hardware_version //硬件版本
            : String? = null
    var firmware_version //固件版本
            : String? = null
    var print_style //打印方式
            : Int = 0
    var lang: String? = null
    var templete_id //模版id
            : String? = null
    var add_time //开始打印时间
            : String? = null
    /**
     * Copy counts are held as strings, so arithmetic on them needs parsing first.
     */
    var all_times //总打印份数
            : String? = null
    var success_times //成功打印份数
            : String? = null
    var number
            : String? = null
    var machine_type //设备型号
            : String? = null
    var macNo //设备macNo
            : String? = null
    var user_id // 用户id
            : String? = null
    var machine_id //用户设备id
            : String? = null
    var system_type //系统类型
            : String? = null
    var system_version //系统版本
            : String? = null
    var phone_brand //手机品牌
            : String? = null
    var country //国家
            : String? = null
    var province //省
            : String? = null
    var city //市
            : String? = null
    var district //区
            : String? = null
    var street //地址
            : String? = null
    var longitude //经度
            : String? = null
    var latitude //纬度
            : String? = null
    /**
     * Defaults to 0 until a status is assigned.
     */
    var status = 0 // 打印状态
    var one_code: String? = null

    var rfid_print_number: String? = null //耗材打印次数
    var rfid_serial_number: String? = null //耗材序列号

    /** 是否为云端模板 */
    var isCloudTemplate = false
    var record_type = 0 //记录类型 1:RFID 0:普通

    /**纸张长度*/
    var paperLength = 0.0

    /** 记录来源 */
    var recordSource = 1

    /** 当前机器的状态 */
    var machineStatus = true

    /**打印中的状态*/
    var printedProcess =""

    /**打印资源来源id*/
    var sourceId:String=""

    /**宽度*/
    var width:String=""

    /**高度*/
    var height:String=""
}
