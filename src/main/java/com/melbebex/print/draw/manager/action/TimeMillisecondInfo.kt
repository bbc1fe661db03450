/*
 * Holds a millisecond time value with an optional, mutable display format string.
 */
package com.melbebex.print.draw.manager.action

data class TimeMillisecondInfo(
    val millisecond: Long, //时间值
    var format: String? = null //格式
)
