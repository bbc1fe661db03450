/*
 * Maps goods field names to Chinese display labels, looked up by field name through a lookup map
 * that is filled lazily.
 */
package com.melbebex.print.draw.util

import com.pelvalor.languagelibrary.utils.LanguageUtil

/**
 * 文字相关处理工具类
 */
enum class Text(val fledName: String, val realName: String) {
    GOODS_NAME("name", "品名"),
    ORIGIN("originPlace", "产地"),
    NORM("norm", "规格"),
    UNIT("unit", "单位"),
    RETAIL_PRICE("retailPrice", "零售价"),
    RUSH_PRICE("rushPrice", "促销价"),
    LEVEL("level", "等级"),
    PRICE_OFFICER("priceOfficer", "物价员"),
    ONE_CODE("barcode", "商品条码");

    companion object {
        val textMaps: LinkedHashMap<String, Text>
            get() {
                // The map is filled on the first read from values(), in declaration order. After
                // that, the isEmpty check makes every later read reuse the same map.
                if (attrMap.isEmpty()) {
                    for (text in values()) {
                        attrMap[text.fledName] = text
                    }
                }
                return attrMap
            }
        private val attrMap: LinkedHashMap<String, Text> = LinkedHashMap()

        //获取真实名字
        fun getRealName(fieldName: String): String {
            val text = textMaps[fieldName]
            // An unknown field name gives an empty string, which is passed to checkLanguage.
            return LanguageUtil.checkLanguage(text?.realName ?: "")
        }

        fun getText(fieldName: String): Text {
            // Unknown names fall back to GOODS_NAME instead of null, so getText("foo") returns
            // GOODS_NAME.
            return textMaps[fieldName] ?: GOODS_NAME
        }
    }
}
