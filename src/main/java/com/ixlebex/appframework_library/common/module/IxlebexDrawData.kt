/*
 * Bundles what a print draw needs: the template, one goods record's key-value fields, and a list
 * of such records for batch printing.
 */
package com.ixlebex.appframework_library.common.module

import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal

import java.io.Serializable
import java.util.LinkedHashMap

class IxlebexDrawData : Serializable{

    var hasGoodsTemplate = false

    //打印的模板Element
    var ixlebexTemplate = TemplateModuleLocal()

    //单个打印商品数据
    var ixlebexGoodsInfo = linkedMapOf<String,String>()

    //批量打印商品数据
    var batchGoodsList = arrayListOf<LinkedHashMap<String, String>>()

}
