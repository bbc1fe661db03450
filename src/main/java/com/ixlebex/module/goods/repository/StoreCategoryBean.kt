/*
 * Mutable store category record whose empty-string and zero defaults allow no-argument
 * construction.
 */
package com.ixlebex.module.goods.repository

data class StoreCategoryBean(
    var backgroundImageUrl: String = "",
    var createTime: String = "",
    var disabled: String = "",
    var iconUrl: String = "",
    var id: Int = 0,
    var name: String = "",
    var updateTime: String = ""
)
