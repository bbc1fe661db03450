package com.melbebex.print.draw.print.event

/**
 * 精度改变事件
 */
class ChangeAccuracyEvent
