/*
 * Holds a label template as the app keeps it on the device: paper size, rotation, cable settings,
 * margins, fonts, elements, profile, Excel data, print task and local-only flags. fromJson builds
 * it from JSON and rebuilds the elements array so each entry becomes the item subclass named by
 * its "type" field. localToRemote copies the shared fields into a TemplateModuleR. copy makes a
 * deep copy through Java serialization, and isEdit compares the template with another one to
 * decide whether anything changed. The VIP and font helpers scan elements on each call, so they
 * reflect the current element list.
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
import com.ixlebex.appframework_library.utils.StringUtils
import com.ixlebex.appframework_library.utils.font.FontUtils
import com.ixlebex.utiliylibray.util.json2Any
import com.ixlebex.utiliylibray.util.logI
import com.ixlebex.utiliylibray.util.SuperUtils
import com.pelvalor.languagelibrary.utils.LanguageUtil

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * Serializable is required by copy(): every object reachable from these fields must also be
 * serializable, otherwise writeObject throws and copy returns null.
 */
class TemplateModuleLocal: LocalToRemote<TemplateModuleLocal, TemplateModuleR>, Serializable {
    /**
     * 标签模板 id
     */
    var id: String = ""

    /**
     * 模板名称
     */
    var name: String = ""

    /**
     * 标签描述
     */
    var description: String = ""

    /**
     * 标签缩略图
     */
    var thumbnail: String = ""

    /**
     * 原始背景图，非上传服务器图片
     */
    var backgroundImage: String = ""

    /**
     * Copied as-is into TemplateModuleR by localToRemote and not used anywhere else here.
     */
    var multipleBackIndex: Int = 0

    /**
     * 预览图
     */
    var previewImage: String = ""

    /**
     * 标签纸宽度
     */
    var width: Float = 0f

    /**
     * 标签纸高度
     */
    var height: Float = 0f

    /**
     * 旋转角度
     */
    var rotate: Int = 0

    /**
     * 标签纸类型
     */
    var consumableType: Int = 1

    /**
     * 纸张类型
     */
    var paperType: Int = 1

    /*
     * 是否使用连接线
     */
    @JSONField(name = "isCable")
    var isCable : Boolean = false

    /**
     * 连接线长度
     */
    var cableLength : Float = 0f

    /**
     * 连接线方向
     */
    var cableDirection : Int = 0

    /*
     * 边距
     */
    var margin: ArrayList<Float> = arrayListOf(0f, 0f, 0f, 0f)

    /**
     * 所有使用字体的code
     */
    var usedFonts: MutableMap<String, String> = mutableMapOf()

    /**
     * 标签中的所有元素
     */
    var elements: ArrayList<BaseItemModuleEx> = ArrayList()

    /**
     * 标签属性，描述模版的总体信息
     */
    var profile : Profile = Profile()

    /**
     * 描述图形的EXCEL文件信息
     */
    var externalData : ExternalData = ExternalData()

    /**
     * 打印任务，描述当前的修改数据、打印张数、打印份数
     */
    var task : Task = Task()

    /**
     * 当前Excel模版的页码
     */
    var currentPage: Int = 1

    /**
     * 总页码
     */
    var totalPage: Int = 1

    /**
     * 本地状态。★上传服务器时不用处理
     */
    var local_type = 0

    /**
     * 标签缩略图 url
     */
    var local_thumb: String = ""

    /**
     * 本地云 id
     */
    var local_cloud_id: String = ""

    /**
     * The annotation fixes the JSON key as "isCheck"; without it, fastjson names a Boolean
     * property from its isCheck() getter and would use a different key.
     */
    @JSONField(name = "isCheck")
    var isCheck = false

    /**
     * 本地云打印标识
     */
    var local_private = 0

    /**
     * 本地数据库 id
     */
    var sql_id: Long? = null

    /**
     * Replaces the list contents in place, so the same ArrayList instance stays attached to the
     * template; fromJson uses this to swap in the typed elements.
     */
    fun updateAllElements(elements: ArrayList<BaseItemModuleEx>) {
        this.elements.clear()
        this.elements.addAll(elements)
    }
    /**
     * The annotation pins this property and the two flags below to the snake_case keys shown,
     * whatever key the getter name would produce.
     */
    @JSONField(name = "is_com")
    var is_com:Int = 0
    //判断单个模板是否需要 修改标记状态
    @JSONField(name = "is_need_move")
    var is_need_move : Boolean = false
    //关联的 Excel id
    var excel_id  :String = ""
    //共享云的标记
    @JSONField(name = "is_move")
    var is_move : Int =0

    //显示用背景图
    var show_background :String = ""

    //标签纸打印方式
    var templatePrintMode = -1

    //背景图
    var background :String = ""

    /**
     * Not carried into TemplateModuleR by localToRemote.
     */
    var localBackground : ArrayList<String> = ArrayList()

    /**
     * localToRemote passes this list to the remote object by reference.
     */
    var printedProcessList: List<PrintHistoryInfo> = ArrayList()

    var platformCode = ""

    //从旧版本打印升级而来不使用默认
    var fromOldVersion: Int = 0

    /**
     * Read by paccuracy, which converts it through TemplateUtils. It is compared neither in isEdit
     * nor cleared anywhere here.
     */
    var paccuracyName: Int = 203

    /**
     * Not transferred by localToRemote and not compared by isEdit.
     */
    var goodsListInPrintTask: ArrayList<LinkedHashMap<String, String>> = ArrayList()

    //一开始默认是没有的
    var hasVIPRes: Boolean = false

    /**
     * 商品模板标识
     */
    var commodityTemplate: Boolean = false

    /**
     * 更新是否含有VIP资源的标识
     */
    fun updateVipStatus() {
        // hasVIPRes is a cached result that localToRemote copies as hasVipRes, so call this again
        // after elements change or the flag goes stale.
        this.hasVIPRes = hasVipElement()
    }

    /**
     * 判断模板中是否存在VIP元素
     * 其中文本-字体是VIP字体
     * 时间元素：日期刷新是打开状态
     * 表格中存在VIP字体
     */
    fun hasVipElement(): Boolean {
        // Returns on the first VIP element it finds. An empty element list gives false. Element
        // types other than text, time and table never count.
        for (element in elements) {
            if (element is TextItemModule && FontUtils.isFontVip(element.fontCode)) {
                return true
            } else if (element is TimeItemModule && element.dateIsRefresh == 1) {
                return true
            } else if (element is TableItemModule && element.hasVipCell()) {
                return true
            }
        }
        return false
    }

    /**
     * 清空VIP字体
     */
    fun clearVipFont() {
        // Text elements fall back to the default font code and name, and tables clear their own
        // VIP cells. Time elements with dateIsRefresh == 1 are left alone, so hasVipElement can
        // still return true after this call.
        for (element in elements) {
            if (element is TextItemModule && FontUtils.isFontVip(element.fontCode)) {
                element.fontCode = FontUtils.getDefaultFontCode()
                element.fontFamily = FontUtils.getDefaultFontName()
            } else if (element is TableItemModule && element.hasVipCell()) {
                element.clearVipFont()
            }
        }
    }
    /**
     * 是不是商品模板
     */
    val isGoodsTemplate: Boolean
        get() {
            // True as soon as any text or barcode element has a non-blank fieldName. Every other
            // element type is ignored, and an empty list gives false.
            for (e in elements) {
                if (e is TextItemModule) {
                    if (!e.fieldName.isNullOrBlank()) {
                        return true
                    }
                } else if (e is BarcodeItemModule) {
                    if (!e.fieldName.isNullOrBlank()) {
                        return true
                    }
                }
            }
            return false
        }

    /**
     * 是否存在未下载的字体code
     */
    fun checkNotDownloadFontCodes(): ArrayList<String> {
        // Collects each font code at most once, in order of first appearance: text elements first,
        // then table cells, then combined cells. Codes that are the default font or already
        // downloaded are skipped.
        val tmpList = ArrayList<String>()
        elements.filterIsInstance<TextItemModule>().forEach {
            if (!FontUtils.isDefaultFont(it.fontCode) && !FontUtils.isFontDownload(it.fontCode) && !tmpList.contains(
                    it.fontCode
                )
            ) {
                tmpList.add(it.fontCode)
            }
        }
        elements.filterIsInstance<TableItemModule>().forEach {
            it.cells.forEach { cell ->
                if (!FontUtils.isDefaultFont(cell.fontCode) && !FontUtils.isFontDownload(cell.fontCode) && !tmpList.contains(
                        cell.fontCode
                    )
                ) {
                    tmpList.add(cell.fontCode)
                }
            }
            it.combineCells.forEach { cell ->
                if (!FontUtils.isDefaultFont(cell.fontCode) && !FontUtils.isFontDownload(cell.fontCode) && !tmpList.contains(
                        cell.fontCode
                    )
                ) {
                    tmpList.add(cell.fontCode)
                }
            }
        }
        return tmpList
    }

    /**
     * With the defaults, the width and height are joined by "x" and given an "mm" suffix by
     * StringUtils.
     */
    fun getPrintSize(prefix: String = "x", suffix: String = "mm") =
        StringUtils.getPrintSize(width, height, prefix, suffix)

    /**
     * 打印精度
     */
    val paccuracy: Float
        get() = TemplateUtils.getAccuracyByPaccuracyName(paccuracyName)

    /**
     * 是否是云模板
     */
    val isCloudTemplate: Boolean
        get() = profile.extrain.templateType == 1

    /**
     * 是否能修改模板的宽高
     * 云模板或有来源 id 的模板可以修改模板宽高
     */
    fun canChangeSize(): Boolean {
        // Either condition alone is enough. A local template with a blank or null sourceId cannot
        // be resized.
        return isCloudTemplate || !profile.extrain.sourceId.isNullOrBlank()
    }

    /**
     * 条码是否匹配此模板的任一条码（主条码、备用码、虚拟码、各仓条码及分类条码）
     */
    fun isMatchRFIDTemplate(barCode: String): Boolean {
        // barCode is non-null, so a null field on the right compares as false. The final "== true"
        // turns a null category map into false rather than null.
        return profile?.barcode == barCode
                || profile?.extrain?.sparedCode == barCode
                || profile?.extrain?.virtualBarCode == barCode
                || profile?.extrain?.amazonCodeBeijing == barCode
                || profile?.extrain?.amazonCodeWuhan == barCode
                || profile?.extrain?.barcodeCategoryMap?.values?.contains(barCode) == true
    }

    /**
     * 添加一个铺满模板宽度的默认文本元素
     */
    fun addDefaultTextItem() {
        // The text comes from the language table for the app's current context. Its width is
        // copied from the template, not measured from the text.
        elements.add(TextItemModule().apply {
            value = LanguageUtil.findLanguageString("app00364", SuperUtils.superContext)
            // The text spans the full template width, and centerInCanvas centers it on the
            // canvas.
            width = this@TemplateModuleLocal.width
            type = ItemType.TEXT.type
            // For example, a 15 mm tall template gets 3.2 and a 20 mm one gets 4.9, because the
            // test is strictly less than 20.
            fontSize = if (this@TemplateModuleLocal.height < 20f) 3.2f else 4.9f
            centerInCanvas = true
        })
    }

    /**
     * Reads only the argument t and never the receiver, which is why convert can call it on a
     * fresh empty instance. Local-only fields such as local_type, local_cloud_id, sql_id,
     * localBackground and goodsListInPrintTask are not carried over.
     */
    override fun localToRemote(t: TemplateModuleLocal): TemplateModuleR {
        val data = TemplateModuleR()
        data.id = t.id
        data.name = t.name
        data.description = t.description
        data.thumbnail = t.thumbnail
        data.backgroundImage = t.backgroundImage
        data.multipleBackIndex = t.multipleBackIndex
        data.previewImage = t.previewImage
        data.width = t.width
        data.height = t.height
        data.rotate = t.rotate
        data.consumableType = t.consumableType
        data.paperType = t.paperType
        data.isCable = t.isCable
        data.cableLength = t.cableLength
        data.cableDirection = t.cableDirection
        // The profile gets its own copy; the !! throws a NullPointerException if Profile.copy
        // returns null.
        data.profile = t.profile.copy()!!
        // The local templatePrintMode maps to the remote printMethodCode; its default of -1 passes
        // through unchanged.
        data.printMethodCode = t.templatePrintMode
        data.printedProcessList = t.printedProcessList
        data.show_background = t.show_background
        data.updateMargin(t.margin)
        data.updateUsedFonts(t.usedFonts)
        data.updateAllElements(t.elements)
        data.updateExcelInfo(t.externalData, t.task, t.currentPage, t.totalPage)
        data.fromOldVersion = t.fromOldVersion
        data.paccuracyName = t.paccuracyName
        data.hasVipRes = t.hasVIPRes
        data.commodityTemplate = t.commodityTemplate
        return data
    }

    /**
     * Keeps the input order, one remote object per local template. An empty list gives an empty
     * list.
     */
    override fun localToRemoteList(t: List<TemplateModuleLocal>): List<TemplateModuleR> {
        val list = ArrayList<TemplateModuleR>()
        t.forEach {
            list.add(localToRemote(it))
        }
        return list
    }

    /**
     * Serializing and then deserializing yields an independent object graph, so edits to the
     * copy's elements, profile or lists do not touch the original.
     */
    fun copy(): TemplateModuleLocal? {
        try {
            //写入字节流
            val byteOut = ByteArrayOutputStream()
            val objOut = ObjectOutputStream(byteOut)
            objOut.writeObject(this)

            //分配内存，写入原始对象，生成新对象
            val byteIn = ByteArrayInputStream(byteOut.toByteArray())
            val objIn = ObjectInputStream(byteIn)
            val tmpObj = objIn.readObject()

            //返回生成的新对象
            if (tmpObj is TemplateModuleLocal) {
                return tmpObj
            } else {
                return null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Clears and refills the existing list instead of replacing it, keeping the same instance.
     */
    fun updateMargin(margin: ArrayList<Float>) {
        this.margin.clear()
        this.margin.addAll(margin)
    }

    /**
     * Same in-place replacement for the font map; keys missing from the argument are removed.
     */
    fun updateUsedFonts(usedFonts: Map<String, String>) {
        this.usedFonts.clear()
        this.usedFonts.putAll(usedFonts)
    }

    /**
     * Stores the given objects by reference, so later changes to them also show up in this
     * template.
     */
    fun updateExcelInfo(externalData: ExternalData, task: Task, currentPage: Int, totalPage: Int) {
        this.externalData = externalData
        this.task = task
        this.currentPage = currentPage
        this.totalPage = totalPage
    }

    /**
     * Returns true on the first difference found. The checks cover id, name, size, rotation,
     * machineName, paper type, cable settings, the Excel id, task data and elements. Floats are
     * compared exactly, and profile fields other than machineName are not checked.
     */
    fun isEdit(compareTemplate: TemplateModuleLocal): Boolean {
        if (compareTemplate.id != id) {
            return true
        }
        if (compareTemplate.name != name) {
            return true
        }
        if (compareTemplate.width != width) {
            return true
        }
        if (compareTemplate.height != height) {
            return true
        }
        if (compareTemplate.rotate != rotate) {
            return true
        }
        if (compareTemplate.profile.machineName != profile.machineName) {
            return true
        }
        if (compareTemplate.paperType != paperType) {
            return true
        }
        if (compareTemplate.isCable != isCable) {
            return true
        }
        if (compareTemplate.cableDirection != cableDirection) {
            return true
        }
        if (compareTemplate.cableLength != cableLength) {
            return true
        }
        if (compareTemplate.externalData.id != externalData.id) {
            return true
        }
        // Sizes are compared first so that the key-by-key loop below also catches keys that exist
        // only in the other template. A missing key looks up as null and counts as a change.
        if (compareTemplate.task.modifyData.size != task.modifyData.size) {
            return true
        }
        task.modifyData.forEach {
            val idx = it.key
            if (task.modifyData[idx] != compareTemplate.task.modifyData[idx]) {
                return true
            }
        }
        if (compareTemplate.elements.size != elements.size) {
            return true
        }

        // Element order does not matter. Each element needs some element in the other template
        // with the same id and type that its own isEdit reports as unchanged. If no such candidate
        // exists, it counts as edited. For example, [A, B] against [B, A] with identical contents
        // returns false.
        elements.forEach { element ->
            val compareElements = compareTemplate.elements.filter {
                it.id == element.id && it.type == element.type
            }
            // 存在未修改的同 id、同类型元素时视为未编辑
            var unchanged = false
            compareElements.forEach { compareElement ->
                if (!element.isEdit(compareElement)) {
                    unchanged = true
                }
            }
            if (!unchanged) {
                logI("TemplateModuleLocal", "edit elementId = ${element.id}")
                return true
            }
        }
        return false
    }


    companion object {

        /**
         * Returns null only for an empty string. Otherwise the result is whatever json2Any
         * produced, with the elements rebuilt when an "elements" array is present.
         */
        fun fromJson(json: String): TemplateModuleLocal? {
            if (json.isEmpty()) {
                return null
            }
            val template = json2Any(json, TemplateModuleLocal::class.java)
            val jObj = JSONObject.parseObject(json)
            if (jObj == null) {
                return template
            }
            // Without an elements array, the whole-object parse is returned unchanged.
            val jArray = jObj["elements"] as? JSONArray
            jArray ?: return template
            val elements = ArrayList<BaseItemModuleEx>()
            val elementList = (0 until jArray.size).map { jArray.getJSONObject(it) }
            for (e in elementList) {
                val elementType = e.getString("type")
                // Each raw element is parsed into the subclass matching its type. Unknown types,
                // and entries that json2Any returns as null, are dropped without any error.
                when (ItemType.getItemType(elementType)) {
                    ItemType.TEXT -> {
                        json2Any(e.toJSONString(), TextItemModule::class.java)
                    }
                    ItemType.BARCODE -> {
                        json2Any(e.toJSONString(), BarcodeItemModule::class.java)
                    }
                    ItemType.QR_CODE -> {
                        json2Any(e.toJSONString(), QrCodeItemModule::class.java)
                    }
                    ItemType.TABLE -> {
                        json2Any(e.toJSONString(), TableItemModule::class.java)
                    }
                    ItemType.PICTURE -> {
                        json2Any(e.toJSONString(), PictureItemModule::class.java)
                    }
                    ItemType.FLOW -> {
                        json2Any(e.toJSONString(), FlowItemModule::class.java)
                    }
                    ItemType.TIME -> {
                        json2Any(e.toJSONString(), TimeItemModule::class.java)
                    }
                    ItemType.SHAPE -> {
                        json2Any(e.toJSONString(), RectItemModule::class.java)
                    }
                    ItemType.LINE -> {
                        json2Any(e.toJSONString(), LineItemModule::class.java)
                    }
                    else -> null
                }?.let {
                    elements.add(it)
                }
            }
            // If the whole-object parse produced null, the typed elements are discarded and null
            // is returned.
            template?.updateAllElements(elements)
            return template
        }

        /**
         * A throwaway instance is enough here because localToRemote uses only its argument.
         */
        fun convert(t: TemplateModuleLocal): TemplateModuleR {
            return TemplateModuleLocal().localToRemote(t)
        }

        /**
         * Builds one remote object per input, keeping the input order.
         */
        fun convert(t: List<TemplateModuleLocal>): List<TemplateModuleR> {
            return TemplateModuleLocal().localToRemoteList(t)
        }
    }

}
