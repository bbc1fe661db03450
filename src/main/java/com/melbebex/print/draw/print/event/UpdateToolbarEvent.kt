package com.melbebex.print.draw.print.event

/**
 * 刷新菜单栏事件
 */
class UpdateToolbarEvent
