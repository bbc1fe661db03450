/*
 * Immutable id and name, with optional reassignable value and image URL.
 */
package com.ixlebex.module.goods.setting

data class SettingBean(
    val id: Int,
    val name: String,
    var value: String? = null,
    var imageUrl: String? = null
)
