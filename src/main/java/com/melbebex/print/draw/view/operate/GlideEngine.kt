package com.melbebex.print.draw.view.operate

/**
 * 图片选择器的 Glide 加载引擎：与登录模块共用同一个实现
 */
typealias GlideEngine = melon.south.com.loginlibrary.util.GlideEngine
