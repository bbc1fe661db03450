package com.melbebex.print.draw.module.print.strategy

/**
 * 打印策略接收参数实体类
 */
class PrintStrategy {
    // RFID启用状态以及过期时间
    var rfidStatus: RfidStatusBean? = null

    // 策略参数
    var printConfig: ArrayList<PrintConfigBean>? = null

    // 蓝牙编号
    var bluetoothNumber = ""

}
