/*
 * Holds a template share code and type, defaulting to empty and zero.
 */
package com.melbebex.print.draw.module.event

data class StoreUrlBean(
    /**
     * 模板分享码
     */
    var templateCode: String = "",

    /**
     * 模板类型
     */
    var templateType: Int = 0,
)
