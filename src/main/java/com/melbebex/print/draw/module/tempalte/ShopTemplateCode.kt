package com.melbebex.print.draw.module.tempalte

/**
 * @param oneCode 分享一口价模板的唯一id
 */
data class ShopTemplateCode(var oneCode: String = "")
