/*
 * Holds every drawable element of a template in one flat, serializable shape, with fields for
 * text, codes, serial numbers, shapes, pictures, times and tables side by side, most of them with
 * defaults. toBaseItemModuleEx reads itemType, hands off to the one private converter for that
 * type, and then copies the shared geometry, lock, layer and mirror fields onto the result. Each
 * converter copies only the fields its type uses and turns JSON array strings into typed lists
 * with json2Array, so fields that belong to other types are dropped.
 */
package melon.south.com.baselibrary.module

import com.ixlebex.appframework_library.common.module.template.item.BaseItemModuleEx
import com.ixlebex.appframework_library.common.module.template.item.FlowItemModule
import com.ixlebex.appframework_library.common.module.template.item.ItemType
import com.ixlebex.appframework_library.common.module.template.item.LineItemModule
import com.ixlebex.appframework_library.common.module.template.item.PictureItemModule
import com.ixlebex.appframework_library.common.module.template.item.RectItemModule
import com.ixlebex.appframework_library.common.module.template.item.TextItemModule
import com.ixlebex.appframework_library.common.module.template.item.TimeItemModule
import com.ixlebex.appframework_library.common.module.template.item.barcode.BarcodeItemModule
import com.ixlebex.appframework_library.common.module.template.item.barcode.JCBarcodeFormat
import com.ixlebex.appframework_library.common.module.template.item.qrcode.JCQrCodeFormat
import com.ixlebex.appframework_library.common.module.template.item.qrcode.QrCodeItemModule
import com.ixlebex.appframework_library.common.module.template.item.table.CellInfo
import com.ixlebex.appframework_library.common.module.template.item.table.CombineCellInfo
import com.ixlebex.appframework_library.common.module.template.item.table.TableItemModule
import com.ixlebex.utiliylibray.util.json2Array

import java.io.Serializable

/**
 *
 * 所有元素类型
 */
open class BaseItemModule():Serializable {

    /**
     * Becomes id on the converted module.
     */
    var itemId: String=""//元素id
    /**
     * Read by toBaseItemModuleEx through ItemType.getItemType; a string that does not map to a
     * handled type gives a null result.
     */
    var itemType:String="text" //元素的类型，text barcode flow qrcode 等字符串类型


    var x:Float=0f
    var y:Float=0f

    var width:Float  = 0f
    var height:Float =0f

    var rotate=0
    var isLock=0//是否锁定 0解锁 1已锁定
    var zIndex=0

    var isOpenMirror=false//是否开启镜像
    var mirrorId=""  //镜像id
    var hasVipRes=false  //是否包含vip素材

    //文本相关
    var textAlignHorizonral:Int=1 //1,居左 2，居中 3居右
    var textAlignVertical:Int=1 // 1,居上 2居中 3居下
    var lineMode:Int=2 //单行单倍行距：1；  单行多倍：2； 多行多倍：3；
    var value:String=""
    var fontCode:String=""
    var fontFamily:String=""
    var fontStyle:String=""
    var wordSpacing = 0f
    var letterSpacing = 0f
    var fontSize:Float=0f
    var lineSpacing:Float =0f
    var fieldName:String=""  //名称 ,写到这个字段里面区分是什么类型的标签

   //二维码、条形码相关
    var textPosition=0
    var textHeight=0f  //条形码文字高度
    var correctLevel=0
    /**
     * Shared by barcode and QR items; each converter looks it up in its own format table and falls
     * back to that table's default format when the value is not found.
     */
    var codeType:Int=JCBarcodeFormat.Code128.codeValue//默认值为128条码

    //流水号
    var prefix:String = ""
    var suffix:String = ""
    var startNumber:String = ""
    var incrementValue:Long = 0L
    var fixValue:String = "0"
    var fixLength:Int = 0

    //图形相关
    var lineType:Int=1
    var lineWidth=0f
    var dashwidth:String="" // jsonarray
    var cornerRadius=0f
    var localUrl:String=""
    var imageUrl:String=""
    var imageProcessingType=1
    /**
     * Parsed into a list of Ints, and only for picture items.
     */
    var imageProcessingValue:String=""// jsonarray
    var materialId:String=""//素材id
    var graphType=1

    //时间子元素
    var dateFormat:String="yyyy年MM月dd日"
    var timeFormat="无"
    var dateIsRefresh=0

    //表格子元素
    var rowHeight:String=""   // jsonarray
    var columnWidth:String=""// jsonarray
    var row:Int=0
    var column:Int=0
    /**
     * Each entry becomes a CellInfo for table items; combineCells becomes a list of
     * CombineCellInfo in the same way.
     */
    var cells:String="" // jsonarray
    var combineCells:String=""//合并单元格 jsonarray

    /**
     * Copied only into text items, as are contentTitle and delimiter.
     */
    var isTitle =false//是否为标题

    //标题相关
    var contentTitle:String=""
    var delimiter:String="："

    /**
     * Returns the typed module for itemType, or null when ItemType does not map it to one of the
     * nine handled types.
     */
    fun toBaseItemModuleEx(): BaseItemModuleEx? {
        // getItemType may return null, and the when below sends null to the else branch along with
        // any unhandled type.
        val type = ItemType.getItemType(itemType)

        val baseItemModuleEx = when(type){
            ItemType.TEXT -> this.toTextItemModule()
            ItemType.LINE -> this.toLineItemModule()
            ItemType.FLOW -> this.toFlowItemModule()
            ItemType.BARCODE -> this.toBarcodeItemModule()
            ItemType.QR_CODE -> this.toQrCodeItemModule()
            ItemType.SHAPE -> this.toRectItemModule()
            ItemType.TABLE -> this.toTableItemModule()
            ItemType.TIME -> this.toTimeItemModule()
            ItemType.PICTURE -> this.toPictureItemModule()
            else -> null
        }
        // The common fields are set after the converter runs, so every converted type gets the
        // same id, frame, rotation, lock, layer and mirror state.
        baseItemModuleEx?.let {
            it.id = itemId
            it.type = type?.type?: ItemType.TEXT.type
            it.x = x
            it.y = y
            it.width = width
            it.height = height
            it.rotate = rotate
            it.isLock = isLock
            it.zIndex = zIndex
            it.isOpenMirror = isOpenMirror
            it.mirrorId = mirrorId
            it.hasVipRes = hasVipRes
        }

        return baseItemModuleEx
    }

    /**
     * Copies the text fields plus fieldName and the title fields. Flow and time items copy the
     * same text fields but not these extras.
     */
    private fun toTextItemModule(): TextItemModule {
        val textItemModule = TextItemModule()

        textItemModule.textAlignHorizonral = textAlignHorizonral
        textItemModule.textAlignVertical = textAlignVertical
        textItemModule.lineMode = lineMode
        textItemModule.value = value
        textItemModule.wordSpacing = wordSpacing
        textItemModule.letterSpacing = letterSpacing
        textItemModule.lineSpacing = lineSpacing
        textItemModule.fontCode = fontCode
        textItemModule.fontFamily = fontFamily
        // fontStyle is stored as a JSON array string and becomes a list of strings here.
        textItemModule.fontStyle = fontStyle.json2Array(String::class.java)
        textItemModule.fontSize = fontSize
        textItemModule.fieldName = fieldName

        textItemModule.isTitle = isTitle
        textItemModule.contentTitle = contentTitle
        textItemModule.delimiter = delimiter

        return textItemModule
    }

    private fun toBarcodeItemModule(): BarcodeItemModule {
        val barcodeItemModule = BarcodeItemModule()
        barcodeItemModule.value = value
        barcodeItemModule.fontSize = fontSize
        barcodeItemModule.textPosition = textPosition
        barcodeItemModule.textHeight = textHeight
        // An unknown codeType is replaced by Code128. For example, a value missing from
        // JCBarcodeFormat becomes JCBarcodeFormat.Code128.codeValue, while a known value passes
        // through unchanged.
        barcodeItemModule.codeType = if(JCBarcodeFormat.getJCBarcodeFormatByValue(codeType) ==null) JCBarcodeFormat.Code128.codeValue else codeType
        barcodeItemModule.fieldName = fieldName

        return barcodeItemModule
    }

    private fun toQrCodeItemModule(): QrCodeItemModule {
        val qrCodeItemModule = QrCodeItemModule()
        qrCodeItemModule.value = value
        // Uses the same fallback against the QR format table, defaulting to QR_CODE. correctLevel
        // is copied without any check.
        qrCodeItemModule.codeType = if(JCQrCodeFormat.getJCQrCodeFormatByValue(codeType) ==null) JCQrCodeFormat.QR_CODE.codeValue else codeType
        qrCodeItemModule.correctLevel = correctLevel
        return qrCodeItemModule
    }

    /**
     * row and column are copied as given and are not checked against the lengths of the parsed
     * rowHeight and columnWidth lists.
     */
    private fun toTableItemModule(): TableItemModule {
        val tableItemModule = TableItemModule()
        tableItemModule.row = row
        tableItemModule.column = column
        // Each dimension list is parsed as Floats from its JSON array string.
        tableItemModule.rowHeight = rowHeight.json2Array(Float::class.java)
        tableItemModule.columnWidth = columnWidth.json2Array(Float::class.java)
        tableItemModule.lineWidth = lineWidth
        tableItemModule.lineType = lineType
        tableItemModule.cells = cells.json2Array(CellInfo::class.java)
        tableItemModule.combineCells = combineCells.json2Array(CombineCellInfo::class.java)

        return tableItemModule
    }

    private fun toPictureItemModule(): PictureItemModule {
        val pictureItemModule = PictureItemModule()
        pictureItemModule.imageUrl = imageUrl
        pictureItemModule.localUrl = localUrl
        pictureItemModule.imageProcessingType = imageProcessingType
        // imageProcessingValue becomes a list of Ints, while imageProcessingType is copied as is.
        pictureItemModule.imageProcessingValue = imageProcessingValue.json2Array(Int::class.java)
        pictureItemModule.materialId = materialId
        return pictureItemModule
    }

    /**
     * Copies the numbering fields, then the shared text styling including value, so startNumber
     * and value are carried separately.
     */
    private fun toFlowItemModule(): FlowItemModule {
        val flowItemModule = FlowItemModule()
        flowItemModule.prefix = prefix
        flowItemModule.suffix = suffix
        flowItemModule.startNumber = startNumber
        flowItemModule.incrementValue = incrementValue
        flowItemModule.fixValue = fixValue
        flowItemModule.fixLength = fixLength

        flowItemModule.textAlignHorizonral = textAlignHorizonral
        flowItemModule.textAlignVertical = textAlignVertical
        flowItemModule.lineMode = lineMode
        flowItemModule.value = value
        flowItemModule.wordSpacing = wordSpacing
        flowItemModule.letterSpacing = letterSpacing
        flowItemModule.lineSpacing = lineSpacing
        flowItemModule.fontCode = fontCode
        flowItemModule.fontFamily = fontFamily
        flowItemModule.fontStyle = fontStyle.json2Array(String::class.java)
        flowItemModule.fontSize = fontSize

        return flowItemModule
    }

    /**
     * The date format, time format and refresh flag travel with the shared text styling. The date
     * default is a year-month-day pattern with Chinese separators.
     */
    private fun toTimeItemModule(): TimeItemModule {
        val timeItemModule = TimeItemModule()
        timeItemModule.dateFormat = dateFormat
        timeItemModule.timeFormat = timeFormat
        timeItemModule.dateIsRefresh = dateIsRefresh
        
        timeItemModule.textAlignHorizonral = textAlignHorizonral
        timeItemModule.textAlignVertical = textAlignVertical
        timeItemModule.lineMode = lineMode
        timeItemModule.value = value
        timeItemModule.wordSpacing = wordSpacing
        timeItemModule.letterSpacing = letterSpacing
        timeItemModule.lineSpacing = lineSpacing
        timeItemModule.fontCode = fontCode
        timeItemModule.fontFamily = fontFamily
        timeItemModule.fontStyle = fontStyle.json2Array(String::class.java)
        timeItemModule.fontSize = fontSize

        return timeItemModule
    }

    /**
     * Rectangle and line items both take lineType, lineWidth and a parsed dashwidth; only
     * rectangles add graphType and cornerRadius.
     */
    private fun toRectItemModule(): RectItemModule {
        val rectItemModule = RectItemModule()
        rectItemModule.lineWidth = lineWidth
        rectItemModule.lineType = lineType
        rectItemModule.graphType = graphType
        rectItemModule.cornerRadius = cornerRadius
        rectItemModule.dashwidth = dashwidth.json2Array(Float::class.java)

        return rectItemModule
    }

    private fun toLineItemModule(): LineItemModule {
        val lineItemModule = LineItemModule()
        lineItemModule.lineType = lineType
        lineItemModule.lineWidth = lineWidth
        lineItemModule.dashwidth = dashwidth.json2Array(Float::class.java)
        return lineItemModule
    }

}
