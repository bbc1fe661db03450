package com.melbebex.print.draw.module.logo

/**
 * 名片行业列表
 *
 */
class IndustryCategoryBean {
    // 行业id
    var id: Int = 0

    // 行业名称
    var name: String = ""

    // 名片类型列表
    var cat: MutableList<CategoryModule> = mutableListOf()
}
