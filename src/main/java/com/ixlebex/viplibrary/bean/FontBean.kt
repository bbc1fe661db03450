package com.ixlebex.viplibrary.bean

/**
 * 字体数据
 */
data class FontBean(
    var id: Int,
    var name: String,
    var description: String,
    var expiredDes: String,
    val badge: String,
    var thumb: String
)
