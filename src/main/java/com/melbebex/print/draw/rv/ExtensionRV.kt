package com.melbebex.print.draw.rv

/**
 * 可侧滑出操作按钮的列表项
 */
interface ExtensionRV {
    /**
     * 侧滑操作区域的宽度（px）
     */
    fun getActionWidth(): Float
}
