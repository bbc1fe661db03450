package com.melbebex.print.draw.view.element

/**
 * 元素拖拽右下角时的缩放模式
 */
enum class ScaleMode {
    /**
     * 宽高各自随意缩放
     */
    SCALE_RANDOM,

    /**
     * 只改变宽度
     */
    SCALE_X,

    /**
     * 保持宽高比缩放
     */
    SCALE_FIX
}
