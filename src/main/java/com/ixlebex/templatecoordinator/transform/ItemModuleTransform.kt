/*
 * Flattens a typed template item into the single BaseItemModule shape. The entry point copies the
 * fields all items share, then picks a per-type helper through instance checks. Each helper writes
 * only its own subset of fields onto the same target. List or nested values are turned into JSON
 * strings with any2Json. Flow and time items also go through the text helper before their own
 * helper, since both are TextItemModule subtypes, as the calls that pass them to
 * transformTextItemModule show.
 */
package com.ixlebex.templatecoordinator.transform

import com.ixlebex.appframework_library.common.module.template.item.BaseItemModuleEx
import com.ixlebex.appframework_library.common.module.template.item.FlowItemModule
import com.ixlebex.appframework_library.common.module.template.item.LineItemModule
import com.ixlebex.appframework_library.common.module.template.item.PictureItemModule
import com.ixlebex.appframework_library.common.module.template.item.RectItemModule
import com.ixlebex.appframework_library.common.module.template.item.TextItemModule
import com.ixlebex.appframework_library.common.module.template.item.TimeItemModule
import com.ixlebex.appframework_library.common.module.template.item.barcode.BarcodeItemModule
import com.ixlebex.appframework_library.common.module.template.item.qrcode.QrCodeItemModule
import com.ixlebex.appframework_library.common.module.template.item.table.TableItemModule
import com.ixlebex.utiliylibray.util.any2Json
import melon.south.com.baselibrary.module.BaseItemModule

object ItemModuleTransform {
    /**
     * Returns a fresh BaseItemModule and only reads its input. An item of a class not checked
     * below gets only the shared fields. FlowItemModule and TimeItemModule are TextItemModule
     * subtypes, so their checks must stay ahead of the TextItemModule check. Otherwise they would
     * take the text branch and lose their own fields.
     */
    fun itemModuleExToItemModule(baseItemModuleEx: BaseItemModuleEx): BaseItemModule {
        val baseItemModule = BaseItemModule()
        // The source's id becomes itemId on the target. The other shared fields keep their names.
        baseItemModule.itemId = baseItemModuleEx.id
        baseItemModule.itemType=baseItemModuleEx.type
        baseItemModule.x = baseItemModuleEx.x
        baseItemModule.y = baseItemModuleEx.y
        baseItemModule.width = baseItemModuleEx.width
        baseItemModule.height = baseItemModuleEx.height
        baseItemModule.rotate = baseItemModuleEx.rotate
        baseItemModule.isLock = baseItemModuleEx.isLock
        baseItemModule.zIndex = baseItemModuleEx.zIndex
        baseItemModule.isOpenMirror = baseItemModuleEx.isOpenMirror
        baseItemModule.mirrorId = baseItemModuleEx.mirrorId
        baseItemModule.hasVipRes = baseItemModuleEx.hasVipRes
        if (baseItemModuleEx is BarcodeItemModule) {
            //一维码
            transformBarcodeItemModule(baseItemModule, baseItemModuleEx)
        } else if (baseItemModuleEx is QrCodeItemModule) {
            //二维码
            transformQrCodeItemModule(baseItemModule, baseItemModuleEx)
        } else if (baseItemModuleEx is TableItemModule) {
            //表格
            transformTableItemModule(baseItemModule, baseItemModuleEx)
        } else if (baseItemModuleEx is PictureItemModule) {
            //图片模块
            transformPictureItemModule(baseItemModule, baseItemModuleEx)
        } else if (baseItemModuleEx is FlowItemModule) {
            //流水号
            transformTextItemModule(baseItemModule, baseItemModuleEx)
            // The text helper runs first so a flow item also gets value, font and alignment. The
            // two helpers write disjoint fields, so nothing is overwritten.
            transformFlowItemModule(baseItemModule, baseItemModuleEx)
        } else if (baseItemModuleEx is TimeItemModule) {
            //时间模块
            transformTextItemModule(baseItemModule, baseItemModuleEx)
            // Same pattern as flow items: text fields first, then date and time settings.
            transformTimeItemModule(baseItemModule, baseItemModuleEx)
        } else if (baseItemModuleEx is TextItemModule) {
            //文本
            transformTextItemModule(baseItemModule, baseItemModuleEx)
        } else if (baseItemModuleEx is RectItemModule) {
            //图形
            transformRectItemModule(baseItemModule, baseItemModuleEx)
        } else if (baseItemModuleEx is LineItemModule) {
            //线条
            transformLineItemModule(baseItemModule, baseItemModuleEx)
        }
        return baseItemModule
    }

    /**
     * Barcode items carry fontSize and fieldName next to their code settings. These land in the
     * same target fields the text helper uses.
     */
    private fun transformBarcodeItemModule(
        baseItemModule: BaseItemModule,
        barcodeItemModule: BarcodeItemModule
    ) {
        baseItemModule.value = barcodeItemModule.value
        baseItemModule.fontSize = barcodeItemModule.fontSize
        baseItemModule.textPosition = barcodeItemModule.textPosition
        baseItemModule.codeType = barcodeItemModule.codeType
        baseItemModule.fieldName = barcodeItemModule.fieldName
        baseItemModule.textHeight = barcodeItemModule.textHeight
    }

    /**
     * Only this helper runs for QR items, so sharing value and codeType with barcode and text
     * items causes no clash.
     */
    private fun transformQrCodeItemModule(
        baseItemModule: BaseItemModule,
        qrCodeItemModule: QrCodeItemModule
    ) {
        baseItemModule.value = qrCodeItemModule.value
        baseItemModule.codeType = qrCodeItemModule.codeType
        baseItemModule.correctLevel = qrCodeItemModule.correctLevel
    }

    /**
     * Row and column counts are copied as they are. Row heights, column widths, cells and combined
     * cells are stored as JSON strings, so readers of BaseItemModule must parse them back.
     */
    private fun transformTableItemModule(
        baseItemModule: BaseItemModule,
        tableItemModule: TableItemModule
    ) {
        baseItemModule.row = tableItemModule.row
        baseItemModule.column = tableItemModule.column
        baseItemModule.rowHeight= any2Json(tableItemModule.rowHeight)
        baseItemModule.columnWidth = any2Json(tableItemModule.columnWidth)
        baseItemModule.lineWidth = tableItemModule.lineWidth
        baseItemModule.lineType = tableItemModule.lineType
        baseItemModule.cells = any2Json(tableItemModule.cells)
        baseItemModule.combineCells = any2Json(tableItemModule.combineCells)
    }

    /**
     * Writes only numbering fields, none of which the text helper sets, so the call order between
     * the two helpers changes nothing.
     */
    private fun transformFlowItemModule(
        baseItemModule: BaseItemModule,
        flowItemModule: FlowItemModule
    ) {
        baseItemModule.prefix = flowItemModule.prefix
        baseItemModule.suffix = flowItemModule.suffix
        baseItemModule.startNumber = flowItemModule.startNumber
        baseItemModule.incrementValue = flowItemModule.incrementValue
        baseItemModule.fixValue = flowItemModule.fixValue
        baseItemModule.fixLength = flowItemModule.fixLength
    }

    /**
     * lineType and lineWidth are the same target fields that tables and shapes use. As with
     * shapes, dashwidth becomes a JSON string.
     */
    private fun transformLineItemModule(
        baseItemModule: BaseItemModule,
        lineItemModule: LineItemModule
    ) {
        baseItemModule.lineType = lineItemModule.lineType
        baseItemModule.lineWidth = lineItemModule.lineWidth
        baseItemModule.dashwidth = any2Json(lineItemModule.dashwidth)
    }

    /**
     * The remote and local image paths are both kept. imageProcessingValue is stored as JSON text,
     * and the processing type is copied directly.
     */
    private fun transformPictureItemModule(
        baseItemModule: BaseItemModule,
        pictureItemModule: PictureItemModule
    ) {
        baseItemModule.imageUrl = pictureItemModule.imageUrl
        baseItemModule.localUrl = pictureItemModule.localUrl
        baseItemModule.imageProcessingType = pictureItemModule.imageProcessingType
        baseItemModule.imageProcessingValue = any2Json(pictureItemModule.imageProcessingValue)
        baseItemModule.materialId = pictureItemModule.materialId
    }

    /**
     * Shape items reuse the line fields of lines and tables, and add graphType and cornerRadius.
     * dashwidth becomes a JSON string.
     */
    private fun transformRectItemModule(
        baseItemModule: BaseItemModule,
        rectItemModule: RectItemModule
    ) {
        baseItemModule.lineWidth = rectItemModule.lineWidth
        baseItemModule.lineType = rectItemModule.lineType
        baseItemModule.graphType = rectItemModule.graphType
        baseItemModule.cornerRadius = rectItemModule.cornerRadius
        baseItemModule.dashwidth=any2Json(rectItemModule.dashwidth)
    }

    /**
     * Shared by text, flow and time items. fontStyle is the only field serialized to JSON. Every
     * other field is a direct copy, including textAlignHorizonral as spelled on both classes.
     */
    private fun transformTextItemModule(
        baseItemModule: BaseItemModule,
        textItemModule: TextItemModule
    ) {
        baseItemModule.textAlignHorizonral = textItemModule.textAlignHorizonral
        baseItemModule.textAlignVertical = textItemModule.textAlignVertical
        baseItemModule.lineMode = textItemModule.lineMode
        baseItemModule.value = textItemModule.value
        baseItemModule.wordSpacing = textItemModule.wordSpacing
        baseItemModule.letterSpacing = textItemModule.letterSpacing
        baseItemModule.lineSpacing = textItemModule.lineSpacing
        baseItemModule.fontCode = textItemModule.fontCode
        baseItemModule.fontFamily = textItemModule.fontFamily
        baseItemModule.fontStyle = any2Json(textItemModule.fontStyle)
        baseItemModule.fontSize = textItemModule.fontSize
        baseItemModule.fieldName = textItemModule.fieldName
        baseItemModule.isTitle = textItemModule.isTitle
        baseItemModule.contentTitle = textItemModule.contentTitle
        baseItemModule.delimiter = textItemModule.delimiter
    }

    /**
     * Runs after the text helper for time items. It writes only the date and time formats and the
     * refresh flag, none of which the text helper sets.
     */
    private fun transformTimeItemModule(
        baseItemModule: BaseItemModule,
        timeItemModule: TimeItemModule
    ) {
        baseItemModule.dateFormat = timeItemModule.dateFormat
        baseItemModule.timeFormat = timeItemModule.timeFormat
        baseItemModule.dateIsRefresh = timeItemModule.dateIsRefresh
    }
}
