package com.melbebex.print.draw.module.logo

/**
 * 分页获取Logo素材的返回数据
 *
 */
class PageLogoResponseData {
    // 当前页的素材
    var list: ArrayList<LogoModule>? = null

}
