package com.melbebex.print.draw.view.element

/**
 * 画板元素的基本操作
 */
interface IBaseItem {
    /**
     * 复制元素
     */
    fun copy(): BaseItemView?

    /**
     * 旋转元素
     */
    fun rota()

    /**
     * 放大
     */
    fun amplification()

    /**
     * 缩小
     */
    fun narrow()
}
