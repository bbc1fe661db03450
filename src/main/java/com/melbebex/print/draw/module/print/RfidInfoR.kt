package com.melbebex.print.draw.module.print

import java.io.Serializable

/**
 * Implements Serializable. Every field has a default, so a freshly built instance is usable.
 */
class RfidInfoR : Serializable {
    var id: Int = 0//id
    var serialNumber: String = ""//序列号

    var allowNum: Double =
        0.0 //可用使用数量 若useNumber 为0 时为无限次 该机器时将useNumberSelect 设置0 交给session自动减减判断

    var usedType: Int = 0//使用方式 1：时间 2：次数

    var rfidStatus: Boolean = false//状态 0挂失 1正常使用
    var fixedAllowNum: Double = 0.0// 固定使用次数 防止连续切换项目 导致可用使用次数加减问题
    var materialUsed: Double = 0.0//每次打印记录加减（用于标签纸废料率计算）
}
