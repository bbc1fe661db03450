package com.melbebex.print.draw.view.element.time

/**
 * 时间控件接口
 */
interface ITimeItem {
    /**
     * 1 年月日
     * 2 时间
     */
    var dateType: String

    /**
     * 0 年
     * 1 月
     * 2 主
     * 3 时
     * 4 分
     */
    var timeType: String

    /**
     * 当前服务器时间
     */
    var dateTime: Long

    /**
     * 增幅
     */
    var dateInstant: Int

    var date: String
    var time: String

    /**
     * 设置时间
     */
    fun setText()
}
