package com.melbebex.print.draw.module.logo

/**
 * 分页获取Logo素材的请求参数
 *
 */
class PageLogoRequestParam {
    // 页码
    var page: Int = 1

    // 每页数量
    var limit: Int = 10

    // 行业id
    var materialIndustryId: Int = 0

    // 名片类型id
    var materialCategoryId: Int = 0
}
