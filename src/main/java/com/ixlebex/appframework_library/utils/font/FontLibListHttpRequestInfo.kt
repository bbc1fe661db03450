/*
 * Mutable settings for a font library list query; every field starts with a default and can be
 * reassigned after construction.
 */
package com.ixlebex.appframework_library.utils.font

/**
 * 字体库信息 查询
 */
class FontLibListHttpRequestInfo {

    var isPostMethod: Boolean = false
    var isVip: Boolean = false
    // 字体库列表地址
    var fontLibListUrl: String = ""

    // 字体库区分
    var platformCodes: String = "CP001Mobile"

    // 查询的字体库版本号
    var queryVersion: String = "1"
}
