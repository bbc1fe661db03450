package com.melbebex.print.draw.manager.action

/**
 * Settings for a stepped number sequence: prefix, suffix, start value, fixed length, step.
 */
data class FlowInputInfo(
    val textBefore: String, //前缀
    val textAfter: String, //后缀
    val textStartNum: Long, //起始值
    val fixLength: Int, //固定长度
    val textStep: Long //步进
)
