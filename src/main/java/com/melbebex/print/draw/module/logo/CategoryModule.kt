package com.melbebex.print.draw.module.logo

/**
 * 名片类型（行业下的素材分类）
 *
 */
class CategoryModule {
    // 类型id
    var id: Int = 0

    // 类型名称
    var name: String = ""
}
