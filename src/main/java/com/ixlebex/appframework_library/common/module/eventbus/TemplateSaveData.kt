/*
 * Save payload carrying a full template and a preview scale, rebuilt from JSON.
 */
package com.ixlebex.appframework_library.common.module.eventbus

import com.alibaba.fastjson.JSONObject
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.ixlebex.utiliylibray.util.json2Any

import java.io.Serializable

class TemplateSaveData: Serializable {
    var ixlebexTemplate: TemplateModuleLocal? = null//全量
    var displayMultiple = 1f//元素不裁减预览图使用的放大系数（跟机型与宽度有关）

    companion object{
        fun fromJson(json : String) : TemplateSaveData? {
            // Returns null if json2Any returns null.
            val data = json2Any(json, TemplateSaveData::class.java) ?: return null
            val dataJsonObject = JSONObject.parseObject(json) ?: return null
            // The template is parsed again from its own raw JSON text with
            // TemplateModuleLocal.fromJson and set over the generically mapped value.
            val string = dataJsonObject.getString("ixlebexTemplate")
            // The !! throws when that parse yields null.
            val local = TemplateModuleLocal.fromJson(string)!!
            data.ixlebexTemplate = local
            return data
        }
    }
}
