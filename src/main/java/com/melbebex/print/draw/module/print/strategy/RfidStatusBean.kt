package com.melbebex.print.draw.module.print.strategy

/**
 * 打印机RFID策略接收类
 */
class RfidStatusBean {
    // 主开关状态
    var status: Boolean = false
    // 启用开始时间
    var enableStartTime: String? = ""
    // 启用截止时间
    var enableDeadlineTime: String? = ""

}
