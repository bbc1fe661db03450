package com.melbebex.print.draw.module.logo

import com.alibaba.fastjson.annotation.JSONField

/**
 * Logo数据格式
 *
 */
class LogoModule {
    // 创建时间
    var createTime: String = ""

    // 禁用
    var disable: Boolean = false

    // 缩略图下载地址
    @JSONField(name = "image")
    var imageUrl: String = ""

    // 	语言代码
    var languageCode: String = ""

    // 素材id
    var id: Int = 0

    // 名片所属名片类型id
    var materialCategoryId: Int = 0

    // 名片所属行业id
    var materialIndustryId: Int = 0

    // 名片所属行业名字
    var materialIndustryName: String = ""

    // 素材名称
    var name: String = ""

    // 使用量
    var use: Int = 0

    // 	用户id
    var users: Int = 0

    // 名片所属名片类型
    var materialCategoryName: String = ""
}
