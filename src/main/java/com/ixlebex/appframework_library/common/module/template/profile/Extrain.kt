/*
 * Holds extra metadata for a template profile as mutable, serializable properties. Every property
 * has a non-null default, so a fresh instance can be used without setting anything. The JSONField
 * annotations fix the fastjson keys of the is-prefixed flags to the property names themselves.
 */
package com.ixlebex.appframework_library.common.module.template.profile

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

class Extrain : Serializable {

    var folderId = "0"
    var adaptPlatformCode = ""
    var adaptPlatformName = ""
    var userId = ""
    var industryId = ""
    var commodityCategoryId = ""
    var createTime = ""
    var updateTime = ""
    var sourceId = ""
    var labelId = ""
    var sortDependency = ""

    var amazonCodeBeijing = ""
    var amazonCodeWuhan = ""
    var sparedCode = ""
    var virtualBarCode = ""
    var clickNum = 0
    var downloadCount = 0

    /**
     * TemplateUtils.getTemplateCode reads only this map's values, never its keys.
     */
    var barcodeCategoryMap: Map<String, String> = emptyMap()

    var templateType = 0
    var templateClass = 0
    var goodsCode = ""

    @field:JSONField(name = "isDelete") var isDelete = false
    @field:JSONField(name = "isCustom") var isCustom = false
    @field:JSONField(name = "isPrivate") var isPrivate = false
    /**
     * This is the only flag that defaults to true.
     */
    @field:JSONField(name = "isMobileTemplete") var isMobileTemplete = true
    @field:JSONField(name = "isNewPath") var isNewPath = false
    @field:JSONField(name = "isHot") var isHot = false

    var phone = ""
}
