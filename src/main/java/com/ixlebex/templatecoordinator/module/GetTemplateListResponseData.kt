/*
 * Turns a paged template-list response into app-side template objects. fromJson first maps the
 * whole JSON onto this class. It then re-reads the raw "list" array with fastjson and, for each
 * template, rebuilds its "elements" as concrete item subclasses chosen by each element's "type"
 * string. Those typed elements go to the matching TemplateModuleR through updateAllElements.
 * toTemplateInfo then copies the paging numbers and runs each TemplateModuleR through
 * TemplateModuleR.convert and TemplateModuleTransform into TemplateModule objects.
 */
package com.ixlebex.templatecoordinator.module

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
import com.ixlebex.templatecoordinator.transform.TemplateModuleTransform
import com.ixlebex.utiliylibray.util.json2Any
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.module.TemplateInfo

class GetTemplateListResponseData {
    var page = 0
    var limit = 0
    var total = 0
    /**
     * Filled by json2Any in fromJson. Its order must match the raw "list" array, because fromJson
     * pairs the typed elements with these entries by index.
     */
    var list: ArrayList<TemplateModuleR> = ArrayList()

    /**
     * Builds a new TemplateInfo with the same page, limit and total, plus one TemplateModule per
     * entry of list in the same order. An empty list gives an empty result list. Each entry passes
     * through two steps: TemplateModuleR.convert, then
     * TemplateModuleTransform.templateModuleLocalToTemplateModule.
     */
    fun toTemplateInfo(): TemplateInfo {
        val templateInfo = TemplateInfo()
        templateInfo.page = page
        templateInfo.limit = limit
        templateInfo.total = total
        val templateModules: ArrayList<TemplateModule> = ArrayList()
        for (templateListDetailResponseData in list) {
            val templateModuleLocal =
                TemplateModuleR.convert(templateListDetailResponseData)
            val templateModule: TemplateModule =
                TemplateModuleTransform.templateModuleLocalToTemplateModule(templateModuleLocal)
            templateModules.add(templateModule)
        }
        templateInfo.list = templateModules
        return templateInfo
    }

    companion object {
        /**
         * 特殊方法（直接转化为json会丢失数据/解析各个类型item比较麻烦）
         * 采用字段fastjson解析。然后再解析细节字段
         */
        fun fromJson(json: String): GetTemplateListResponseData? {
            // Stays null if json2Any throws, so a malformed string returns null instead of
            // propagating the exception.
            var dataList: GetTemplateListResponseData? = null
            try {
                dataList =
                    json2Any(json, GetTemplateListResponseData::class.java);
                //解析最外层
                val jsonObject: JSONObject? = JSONObject.parseObject(json)
                val list = jsonObject?.get("list")
                // A missing or non-array "list" returns the result of the first parse with no
                // element rework.
                if (list !is JSONArray) {
                    return dataList;
                }
                val jsonArrayList: JSONArray = list
                //开始遍历所有模板字段
                for (i in 0 until jsonArrayList.size) {
                    //开始遍历所有模板中的模块elements
                    val jsonObjectItem = jsonArrayList.getJSONObject(i)
                    // A template without an "elements" array keeps whatever the first parse gave
                    // it.
                    val elementsObj = jsonObjectItem?.get("elements")
                    if (elementsObj !is JSONArray) {
                        continue
                    }
                    val jsonArrayElements: JSONArray = elementsObj
                    val typedElements: ArrayList<BaseItemModuleEx> = ArrayList()
                    for (elementIndex in 0 until jsonArrayElements.size) {
                        val jsonObjectModule = jsonArrayElements.getJSONObject(elementIndex)
                        val elementType: String? = jsonObjectModule.getString("type")
                        // A null result, or any ItemType not listed in the when below, falls to
                        // the else branch, and that element is left out of typedElements.
                        val itemType: ItemType? = ItemType.getItemType(elementType)
                        //根据不同的元素类型，使用不同的类名转换
                        val baseItemModuleEx: BaseItemModuleEx? = when (itemType) {
                            ItemType.TEXT -> {
                                val textItemModule: TextItemModule? = json2Any(jsonObjectModule.toJSONString(), TextItemModule::class.java)
                                textItemModule
                            }
                            ItemType.BARCODE -> {
                                val barcodeItemModule: BarcodeItemModule? = json2Any(jsonObjectModule.toJSONString(), BarcodeItemModule::class.java)
                                barcodeItemModule
                            }
                            ItemType.QR_CODE -> {
                                val qrCodeItemModule: QrCodeItemModule? = json2Any(jsonObjectModule.toJSONString(), QrCodeItemModule::class.java)
                                qrCodeItemModule
                            }
                            ItemType.TABLE -> {
                                val tableItemModule: TableItemModule? = json2Any(jsonObjectModule.toJSONString(), TableItemModule::class.java)

                                tableItemModule
                            }
                            ItemType.PICTURE -> {
                                val pictureItemModule: PictureItemModule? = json2Any(jsonObjectModule.toJSONString(), PictureItemModule::class.java)

                                pictureItemModule
                            }
                            ItemType.FLOW -> {
                                val flowItemModule: FlowItemModule? = json2Any(jsonObjectModule.toJSONString(), FlowItemModule::class.java)

                                flowItemModule
                            }
                            ItemType.TIME -> {
                                val timeItemModule: TimeItemModule? = json2Any(jsonObjectModule.toJSONString(), TimeItemModule::class.java)
                                timeItemModule
                            }
                            ItemType.SHAPE -> {
                                val rectItemModule: RectItemModule? = json2Any(jsonObjectModule.toJSONString(), RectItemModule::class.java)

                                rectItemModule
                            }
                            ItemType.LINE -> {
                                val lineItemModule: LineItemModule? = json2Any(jsonObjectModule.toJSONString(), LineItemModule::class.java)
                                lineItemModule
                            }
                            else -> {
                                null
                            }
                        }
                        // Elements whose conversion gave null are skipped, so typedElements can be
                        // shorter than the raw elements array.
                        if (baseItemModuleEx != null) {
                            typedElements.add(baseItemModuleEx)
                        }
                    }
                    // 将解析出来的元素添加到父类容器中
                    val dataListTemp = dataList
                    if (dataListTemp != null) {
                        // Index i of the raw array selects the parsed template, so both lists must
                        // line up. If they do not, the resulting exception ends up in the catch
                        // below.
                        val templateListDetailResponseDataTemp = dataListTemp.list[i]
                        // Hands over the typed list even when it is empty.
                        templateListDetailResponseDataTemp?.updateAllElements(typedElements)
                    }
                }
            } catch (exception: Exception) {
                // A failure is only printed. The method then returns dataList in whatever state it
                // reached, which may hold typed elements for some templates and not for others.
                exception.printStackTrace()
            }
            return dataList
        }
    }
}
