/*
 * Sync payload naming a template and its id, parsed from JSON in two passes.
 */
package com.ixlebex.appframework_library.common.module.eventbus

import com.alibaba.fastjson.JSONObject
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.ixlebex.utiliylibray.util.json2Any

/**
 *  模板同步数据对象
 */
class TemplateSyncData {
    var ixlebexTemplate: TemplateModuleLocal? = null
        set(value) {
            // Null is ignored, which keeps the old template and id; a non-null template also
            // overwrites templateId with its own id.
            if (value != null){
                field = value
                //转设置模板id
                templateId = value.id
            }
        }

    var templateId = ""

    companion object{
        fun fromJson(json : String) : TemplateSyncData?{
            val data = json2Any(json, TemplateSyncData::class.java)
                    ?: return null
            val dataJsonObject = JSONObject.parseObject(json)
                ?: return null
            val templateJson = dataJsonObject.getString("ixlebexTemplate")
            val local = TemplateModuleLocal.fromJson(templateJson)!!
            data.ixlebexTemplate = local
            // This is read after the template is set, so the JSON templateId wins: with template
            // id a and field b, the result is b.
            val templateId = dataJsonObject.getString("templateId")
            data.templateId = templateId
            return data
        }
    }
}
