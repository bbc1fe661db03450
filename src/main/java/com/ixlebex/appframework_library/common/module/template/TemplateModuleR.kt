/*
 * Holds a print template received from a remote source and turns it into a TemplateModuleLocal.
 * fromJson first binds the whole JSON to this class, then parses each entry of "elements" again by
 * its "type" into a concrete item class, normalizing flag fields on the way. If any element
 * parses, the typed list replaces the bound one. remoteToLocal then copies the fields into a new
 * local module, and the convert helpers in the companion are its entry points. The update methods
 * refill the existing margin, font and element collections in place, and copy() makes a deep copy
 * through Java serialization.
 */
package com.ixlebex.appframework_library.common.module.template

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.annotation.JSONField
import com.ixlebex.appframework_library.common.module.template.external.ExternalData
import com.ixlebex.appframework_library.common.module.template.external.Task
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
import com.ixlebex.appframework_library.common.module.template.profile.Profile
import com.ixlebex.appframework_library.common.util.TemplateUtils
import com.ixlebex.utiliylibray.util.json2Any

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * Serializable is what copy() relies on: every object reachable from these fields must also be
 * serializable, or copy() returns null.
 */
class TemplateModuleR : RemoteToLocal<TemplateModuleLocal, TemplateModuleR>, Serializable {
    var id: String = ""
    var name: String = ""
    var description: String = ""
    var thumbnail: String = ""
    var backgroundImage: String = ""
    var previewImage: String = ""
    var consumableType: Int = 1
    var paperType: Int = 1
    @JSONField(name = "isCable")
    var isCable: Boolean = false
    var rotate: Int = 0        // 旋转角度
    /**
     * Four values, all zero by default; updateMargin refills this same list instead of replacing
     * it.
     */
    var margin: ArrayList<Float> = arrayListOf(0F, 0F, 0F, 0F)
    var width: Float = 0F
    var height: Float = 0F
    var usedFonts: MutableMap<String, String> = mutableMapOf() //模板中使用的ip字体
    /**
     * fromJson fills this with concrete subtypes such as TextItemModule or TableItemModule, one
     * per parsed element.
     */
    var elements: ArrayList<BaseItemModuleEx> = arrayListOf()
    var hasVipRes: Boolean = false//模板中是否有vip资源
    var profile: Profile = Profile()
    var externalData: ExternalData = ExternalData()
    var task: Task = Task()
    /**
     * currentPage and totalPage both start at 1 and are set together by updateExcelInfo.
     */
    var currentPage: Int = 1
    var totalPage: Int = 1
    var cableLength: Float = 0F    // 耗材线长度
    var cableDirection: Int = 0    // 耗材线方向
    var multipleBackIndex: Int = 0

    /**
     * -1 by default; remoteToLocal passes it on as templatePrintMode.
     */
    var printMethodCode: Int = -1// 打印方式，直热和热转印
    var printedProcessList: List<PrintHistoryInfo> = arrayListOf()
    var show_background: String = ""
    var platformCode: String = ""//平台编码
    var commodityTemplate: Boolean = false//是否为商邮模板 false-独立 true-商邮
    var fromOldVersion: Int = 0//旧版本的模板的id
    var barcode: String = ""//sn码
    /**
     * 203 by default; getPaccuracy turns this code into a float through TemplateUtils.
     */
    var paccuracyName: Int = 203

    /**
     * 通过序列化进行深拷贝，失败时返回 null
     */
    fun copy(): TemplateModuleR? {
        // Writes the whole object graph to a byte array and reads it back, so nested lists,
        // profile, task and elements come back as new instances; any exception prints its stack
        // trace and gives null.
        return try {
            val byteOut = ByteArrayOutputStream()
            val objOut = ObjectOutputStream(byteOut)
            objOut.writeObject(this)
            val byteIn = ByteArrayInputStream(byteOut.toByteArray())
            val objIn = ObjectInputStream(byteIn)
            objIn.readObject() as? TemplateModuleR
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Clears and refills the existing list, so code holding a reference to elements sees the new
     * contents.
     */
    fun updateAllElements(elements: ArrayList<BaseItemModuleEx>) {
        this.elements.clear()
        this.elements.addAll(elements)
    }

    fun updateMargin(margin: ArrayList<Float>) {
        this.margin.clear()
        this.margin.addAll(margin)
    }

    fun updateUsedFonts(usedFonts: Map<String, String>) {
        this.usedFonts.clear()
        this.usedFonts.putAll(usedFonts)
    }

    /**
     * Assigns externalData and task by reference, so the caller's objects become shared with this
     * module.
     */
    fun updateExcelInfo(
        externalData: ExternalData,
        task: Task,
        currentPage: Int,
        totalPage: Int
    ) {
        this.externalData = externalData
        this.task = task
        this.currentPage = currentPage
        this.totalPage = totalPage
    }

    companion object {
        fun fromJson(json: String): TemplateModuleR? {
            // Generic binding of the whole text, with elements bound only as BaseItemModuleEx;
            // this is the value returned if the typed pass adds nothing.
            val module = json2Any(json, TemplateModuleR::class.java)
            val elementList = arrayListOf<BaseItemModuleEx>()
            try {
                // If the text does not parse to an object, the generically bound module is
                // returned unchanged.
                val jsonObj = JSONObject.parseObject(json) ?: return module
                val elementsObj = jsonObj["elements"] as? JSONArray
                if (elementsObj != null) {
                    // Each element has its own try, so a malformed element is skipped and the ones
                    // after it are still parsed.
                    for (i in 0 until elementsObj.size) try {
                        val elementObj = elementsObj.getJSONObject(i)
                        // isLock may arrive as a boolean, a number or a string; "true" or "1"
                        // becomes 1, and anything else, including a missing key, becomes 0.
                        val isLockValue = elementObj.getString("isLock")
                        if (isLockValue == "true" || isLockValue == "1") {
                            elementObj["isLock"] = 1
                        } else {
                            elementObj["isLock"] = 0
                        }
                        val elementType = elementObj.getString("type")
                        // Types that ItemType does not map to one of the listed cases fall into
                        // the empty else branch and are left out of elementList.
                        when (ItemType.getItemType(elementType)) {
                            ItemType.TEXT -> {
                                val itemModule = json2Any(
                                    elementObj.toJSONString(),
                                    TextItemModule::class.java
                                )
                                if (itemModule != null) elementList.add(itemModule)
                            }
                            ItemType.BARCODE -> {
                                val itemModule = json2Any(
                                    elementObj.toJSONString(),
                                    BarcodeItemModule::class.java
                                )
                                if (itemModule != null) elementList.add(itemModule)
                            }
                            ItemType.QR_CODE -> {
                                val itemModule = json2Any(
                                    elementObj.toJSONString(),
                                    QrCodeItemModule::class.java
                                )
                                if (itemModule != null) elementList.add(itemModule)
                            }
                            ItemType.TABLE -> {
                                val itemModule = json2Any(
                                    elementObj.toJSONString(),
                                    TableItemModule::class.java
                                )
                                if (itemModule != null) elementList.add(itemModule)
                            }
                            ItemType.PICTURE -> {
                                val itemModule = json2Any(
                                    elementObj.toJSONString(),
                                    PictureItemModule::class.java
                                )
                                if (itemModule != null) elementList.add(itemModule)
                            }
                            ItemType.FLOW -> {
                                val itemModule = json2Any(
                                    elementObj.toJSONString(),
                                    FlowItemModule::class.java
                                )
                                if (itemModule != null) elementList.add(itemModule)
                            }
                            ItemType.TIME -> {
                                //value 统一转为String处理
                                if (elementObj.containsKey("value")) {
                                    val value = elementObj["value"].toString()
                                    elementObj["value"] = value
                                }

                                // Same rule as isLock: "true" or "1" gives 1, and anything else
                                // gives 0.
                                val dateIsRefreshValue =
                                    elementObj.getString("dateIsRefresh")
                                if (dateIsRefreshValue == "true" || dateIsRefreshValue == "1") {
                                    elementObj["dateIsRefresh"] = 1
                                } else {
                                    elementObj["dateIsRefresh"] = 0
                                }

                                val itemModule = json2Any(
                                    elementObj.toJSONString(),
                                    TimeItemModule::class.java
                                )
                                if (itemModule != null) elementList.add(itemModule)
                            }
                            // SHAPE elements are parsed as RectItemModule.
                            ItemType.SHAPE -> {
                                val itemModule = json2Any(
                                    elementObj.toJSONString(),
                                    RectItemModule::class.java
                                )
                                if (itemModule != null) elementList.add(itemModule)
                            }
                            ItemType.LINE -> {
                                val itemModule = json2Any(
                                    elementObj.toJSONString(),
                                    LineItemModule::class.java
                                )
                                if (itemModule != null) elementList.add(itemModule)
                            }
                            else -> {

                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            //部分模板出现，元素为空的情况
            if (elementList.isNotEmpty() && module != null) {
                module.updateAllElements(elementList)
            }
            return module
        }

        /**
         * 将返回类型对象转换为在线使用的业务对象
         * @param remoteModule 在线返回的模板类
         * @return 在线模板类
         */
        fun convert(remoteModule: TemplateModuleR): TemplateModuleLocal {
            // A fresh empty instance serves only as the receiver for remoteToLocal; none of its
            // own fields are read.
            return TemplateModuleR().remoteToLocal(remoteModule)
        }

        fun convert(remoteModuleList: List<TemplateModuleR>): List<TemplateModuleLocal> {
            return TemplateModuleR().remoteToLocalList(remoteModuleList)
        }
    }

    /**
     * Builds a new TemplateModuleLocal from t, field by field.
     */
    override fun remoteToLocal(t: TemplateModuleR): TemplateModuleLocal {
        val localModule = TemplateModuleLocal()

        // profile 中没有条码时，使用模板的 sn 码
        val barcode = t.profile?.barcode
        // This changes the input t: when the profile barcode is blank and the template barcode is
        // not, for example "" and "A1", profile.barcode becomes "A1" before the profile is copied
        // below.
        if (barcode.isNullOrBlank()){
            if (!t.barcode.isNullOrBlank()){
                t.profile.barcode = t.barcode
            }
        }

        localModule.id = t.id
        localModule.name = t.name
        localModule.description = t.description
        localModule.thumbnail = t.thumbnail
        localModule.backgroundImage = t.backgroundImage
        localModule.multipleBackIndex = t.multipleBackIndex
        localModule.previewImage = t.previewImage
        localModule.width = t.width
        localModule.height = t.height
        localModule.rotate = t.rotate
        localModule.consumableType = t.consumableType
        localModule.paperType = t.paperType
        localModule.isCable = t.isCable
        localModule.cableLength = t.cableLength
        localModule.cableDirection = t.cableDirection
        // The profile goes through its own copy(); the !! operators throw if that copy gives null,
        // which aborts the conversion.
        localModule.profile = t.profile!!.copy()!!
        // The print method code is stored under a different name on the local side.
        localModule.templatePrintMode = t.printMethodCode
        // The history list is assigned as the same reference.
        localModule.printedProcessList = t.printedProcessList
        // Margin, fonts, elements and external data go through the local module's update methods
        // rather than plain assignment.
        localModule.updateMargin(t.margin)
        localModule.updateUsedFonts(t.usedFonts)
        localModule.updateAllElements(t.elements)
        localModule.updateExcelInfo(t.externalData, t.task, t.currentPage, t.totalPage)
        localModule.fromOldVersion = t.fromOldVersion
        localModule.paccuracyName = t.paccuracyName
        localModule.platformCode = t.platformCode
        localModule.hasVIPRes = t.hasVipRes
        localModule.commodityTemplate = t.commodityTemplate
        return localModule
    }

    /**
     * Converts in input order, one local module per remote one; an empty list gives an empty
     * result.
     */
    override fun remoteToLocalList(t: List<TemplateModuleR>): List<TemplateModuleLocal> {
        val localList = arrayListOf<TemplateModuleLocal>()
        t.forEach {
            localList.add(remoteToLocal(it))
        }
        return localList
    }

    /**
     * Computed on each call from the current paccuracyName, so changing that field changes the
     * result.
     */
    fun getPaccuracy() : Float{

        return TemplateUtils.getAccuracyByPaccuracyName(paccuracyName)
    }
}
