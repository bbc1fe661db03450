package com.melbebex.print.draw.module.print.strategy

/**
 * 打印策略参数项
 */
class PrintConfigBean {
    // 策略id：1-3 浓度，4-6 标签纸份数规则，7-9 芯片卡份数规则
    var id: Int = 0

    // 策略类型：1 标签纸(RFID)，2 芯片卡
    var type: Int = 0

    // 策略值（浓度）
    var value: Int = 0

    // 是否启用
    var enabled: Boolean = false
}
