/*
 * Models a goods category identified by id alone, with helpers that create sentinel beans for ids
 * 0, -1 and -2.
 */
package com.ixlebex.module.goods.repository

data class GoodsTypeBean(
    var id: Int = 0,
    var name: String = "",
    var createTime: String = "",
    var priority: Int = 0,
    var updateTime: String = "",
    var userId: Int = 0
){
    /**
     * These helpers are instance methods, so a bean must already exist to call them; each returns
     * a fresh bean.
     */
    fun default_() = GoodsTypeBean().apply {
        id = 0
        name = "未分类"
    }

    fun all() = GoodsTypeBean().apply {
        id = -1
        name = "全部"
    }

    fun addBean() = GoodsTypeBean().apply {
        id = -2
    }

    fun isNotAdd() = id != -2

    /**
     * Overrides the data class default so beans with equal ids but different names or times
     * compare equal and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        return other is GoodsTypeBean && other.id == id
    }

    override fun hashCode(): Int = id
}
