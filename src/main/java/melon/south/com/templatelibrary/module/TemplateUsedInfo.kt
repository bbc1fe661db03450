/*
 * Parses a JSON payload of templates and use-history entries into typed objects, and exposes the
 * templates as converted TemplateModule values. fromJson reads the same text twice: a json2Any
 * bind for everything, then a raw fastjson walk that rebuilds each template's elements as concrete
 * item classes and passes them to updateAllElements. The templateList getter converts each
 * template and also stamps the login id onto every use-history entry.
 */
package melon.south.com.templatelibrary.module

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.ixlebex.appframework_library.common.module.template.TemplateModuleR
import com.ixlebex.appframework_library.common.module.template.item.BaseItemModuleEx
import com.ixlebex.appframework_library.common.module.template.item.FlowItemModule
import com.ixlebex.appframework_library.common.module.template.item.ItemType
import com.ixlebex.appframework_library.common.module.template.item.LineItemModule
import com.ixlebex.appframework_library.common.module.template.item.PictureItemModule
import com.ixlebex.appframework_library.common.module.template.item.RectItemModule
import com.ixlebex.appframework_library.common.module.template.item.TextItemModule
import com.ixlebex.appframework_library.common.module.template.item.TimeItemModule
import com.ixlebex.appframework_library.common.module.template.item.barcode.BarcodeItemModule
import com.ixlebex.appframework_library.common.module.template.item.qrcode.QrCodeItemModule
import com.ixlebex.appframework_library.common.module.template.item.table.TableItemModule
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.templatecoordinator.transform.TemplateModuleTransform
import com.ixlebex.utiliylibray.util.json2Any
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.local.module.TemplateSortModule

class TemplateUsedInfo {

    /**
     * Filled by fromJson; entry i pairs with entry i of the raw "templates" array when elements
     * are rebuilt.
     */
    var templates: MutableList<TemplateModuleR> = arrayListOf()

    /**
     * Its userId fields are overwritten each time templateList is read.
     */
    var useHistories: List<TemplateSortModule> = arrayListOf()


    /**
     * Builds a new list on every read, so adding to or removing from the result does not change
     * templates; each read also sets every useHistories entry's userId to LoginDataEnum.id as a
     * string.
     */
    val templateList: MutableList<TemplateModule> get() {
        val list = arrayListOf<TemplateModule>()
        templates.forEach {
            // Each template goes through TemplateModuleR.convert and then TemplateModuleTransform,
            // and the list keeps the order of templates.
            TemplateModuleTransform.templateModuleLocalToTemplateModule(TemplateModuleR.convert(it)).let { it -> list.add(it) }
        }
        useHistories.forEach {
            it.userId = LoginDataEnum.id.toString()
        }

        return list
    }

    companion object {
        /**
         * Returns whatever json2Any yields, possibly null; if "templates" is absent or not an
         * array, that result is returned as the first pass made it.
         */
        fun fromJson(json: String): TemplateUsedInfo? {
            val usedInfo = json.json2Any(TemplateUsedInfo::class.java) // 先将除了元素相关的数据进行解析

            // Second pass over the raw tree, so each element can be bound to the concrete class
            // its "type" names.
            JSONObject.parseObject(json)?.let {
                (it.get("templates") as? JSONArray)?.let { modules ->
                    val size = modules.size
                    // Index i in the raw array is matched to index i of usedInfo.templates, since both
                    // come from the same "templates" array.
                    for (i in 0 until size) {
                        val cardModule = modules.getJSONObject(i)

                        (cardModule.get("elements") as? JSONArray)?.let { children ->
                            val templeModules: ArrayList<BaseItemModuleEx> = arrayListOf()


                            val childSize = children.size // 获取子元素的数量
                            for (j in 0 until childSize) {
                                // 解析子元素
                                val childModule = children.getJSONObject(j)
                                val elementType = childModule.getString("type")
                                // The "type" string is mapped by ItemType.getItemType; for example
                                // an element whose type maps to SHAPE is bound as RectItemModule.
                                val _itemType = ItemType.getItemType(elementType)
                                val _module: BaseItemModuleEx? = when (_itemType) {

                                    ItemType.TEXT -> {
                                        // Each element is serialized back to a string and
                                        // re-parsed as its concrete class.
                                        childModule.toJSONString().json2Any(TextItemModule::class.java)
                                    }
                                    ItemType.BARCODE -> {
                                        childModule.toJSONString().json2Any(BarcodeItemModule::class.java)
                                    }
                                    ItemType.QR_CODE -> {
                                        childModule.toJSONString().json2Any(QrCodeItemModule::class.java)
                                    }
                                    ItemType.TABLE -> {
                                        childModule.toJSONString().json2Any(TableItemModule::class.java)
                                    }
                                    ItemType.PICTURE -> {
                                        childModule.toJSONString().json2Any(PictureItemModule::class.java)
                                    }
                                    ItemType.FLOW -> {
                                        childModule.toJSONString().json2Any(FlowItemModule::class.java)
                                    }
                                    ItemType.TIME -> {
                                        childModule.toJSONString().json2Any(TimeItemModule::class.java)
                                    }
                                    ItemType.SHAPE -> {
                                        childModule.toJSONString().json2Any(RectItemModule::class.java)
                                    }
                                    ItemType.LINE -> {
                                        childModule.toJSONString().json2Any(LineItemModule::class.java)
                                    }
                                    else -> null
                                }

                                // Types outside the nine listed fall to null and are dropped, so
                                // elements [text, unrecognized, line] give two items, text then
                                // line, in source order.
                                _module?.let { templeModules.add(it) }

                            }

                            // Replaces template i's elements with the rebuilt list, even when it
                            // is empty; skipped when usedInfo is null.
                            usedInfo?.templates?.get(i)?.updateAllElements(templeModules)
                        }
                    }
                }

            }
            return usedInfo
        }
    }
}
