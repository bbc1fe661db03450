package com.melbebex.print.draw.module.print

/**
 * Per-label RFID record. Counters are Float, and one_code stays null until the label is bound.
 */
class RFIDLabelInfo {
    var id: Long? = null
    var serial_number: String = ""//序列号
    var allow_number: Float =
        0f //可用使用数量 若useNumber 为0 时为无限次 该机器时将useNumberSelect 设置0 交给session自动减减判断
    var allow_number_edit: Float = 0f //苹果机显示使用次数 该字段上传0 不做其他任何逻辑
    var use_status: Int = 0 //0正常使用 1挂失
    var print_number: Float =
        0f   //上传多少张记录调用接口多少次（与allow_number_edit是对应关系，苹果机为显示数据，其他机器这两个字段是空的）
    var offline_print_num: Float = 0f //离线记录字段（0无限次 大于0在线向服务器上传数值，上传后服务器不响应回0）
    var one_code: String? = null//标签防伪码（未绑定标签为null）
    var paperType: Int = 0//不参与上传 只做标签展示

}
