/*
 * Holds a user's store profile; copy produces an edited instance and two getters supply display
 * fallbacks.
 */
package com.ixlebex.baselibrary.user.module

class UserStore {
    var name: String = ""
    var photo: String = ""
    var logoUrl: String = ""
    var wechat: String = ""
    var cellphone: String = ""
    var id: Int = 0
    var userId: Int = 0
    var industryId: Int = 0
    var createTime: String = ""
    var updateTime: String = ""

    // 复制时同时保留id与industryId
    fun copy(
        name: String = this.name,
        photo: String = this.photo,
        logoUrl: String = this.logoUrl,
        wechat: String = this.wechat,
        cellphone: String = this.cellphone
    ): UserStore {
        // userId, createTime and updateTime are not copied and keep their defaults in the new
        // instance.
        val store = UserStore()
        store.name = name
        store.photo = photo
        store.logoUrl = logoUrl
        store.wechat = wechat
        store.cellphone = cellphone
        store.industryId = industryId
        store.id = id
        return store
    }

    /**
     * A blank name falls back to a fixed default label.
     */
    val storeName get() = if (name.isNotBlank()) name else "我的锦囊"

    /**
     * A blank photo yields null rather than an empty string.
     */
    val storePhoto get() = if (photo.isNotBlank()) photo else null
}
