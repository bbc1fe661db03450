package com.melbebex.print.draw.module.event

/**
 * 盖子打开事件
 */
class CoverOpenEvent
