package com.melbebex.print.draw.module.event

/**
 * 获取耗材信息事件
 */
class GetRFIDEvent
