/*
 * Builds the JSON string handed to an image SDK from a TemplateModuleLocal, for thumbnail, common
 * preview, print preview or print output. Each public entry point works on the object returned by
 * copy(). It then runs a fixed chain of handlers on that copy: fill font info, text and barcode
 * values from a goods list, Base64 picture data, serial numbers, time stamps, Excel placeholders,
 * empty QR codes and the background image. The copy is then serialized with any2Json. The object
 * keeps no state of its own, and all data flows through the copied template. Order matters:
 * placeholder replacement must run before externalData.list is cleared, and the QR default runs
 * after the placeholders are resolved.
 */
package com.ixlebex.appframework_library.utils

import android.graphics.BitmapFactory

import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.ixlebex.appframework_library.common.module.template.item.FlowItemModule
import com.ixlebex.appframework_library.common.module.template.item.ItemType
import com.ixlebex.appframework_library.common.module.template.item.PictureItemModule
import com.ixlebex.appframework_library.common.module.template.item.TextItemModule
import com.ixlebex.appframework_library.common.module.template.item.TimeItemModule
import com.ixlebex.appframework_library.common.module.template.item.barcode.BarcodeItemModule
import com.ixlebex.appframework_library.common.module.template.item.qrcode.QrCodeItemModule
import com.ixlebex.appframework_library.common.module.template.item.table.TableItemModule
import com.ixlebex.appframework_library.utils.font.FontUtils
import com.ixlebex.utiliylibray.util.BitmapUtils
import com.ixlebex.utiliylibray.util.any2Json

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

object ImageSdkJsonUtils {
    /**
     * Mode values steer the handlers. PRINT_MODE is the only one that keeps the template rotation
     * and drops the background image.
     */
    const val PRINT_MODE = 4
    const val THUMBNAIL_MODE = 1
    const val COMMON_REVIEW_MODE = 2
    const val PRINT_REVIEW_MODE = 3

    fun getThumbnailJson(isUserVip: Boolean, templateModuleLocal: TemplateModuleLocal):String {
        // The template's currentPage is used as the Excel page, so the thumbnail shows the row and
        // serial number of the page being edited.
        return getImageSdkJson(isUserVip, templateModuleLocal, templateModuleLocal.currentPage, THUMBNAIL_MODE)
    }

    fun getCommonReviewJson(isUserVip: Boolean, templateModuleLocal: TemplateModuleLocal,excelPage:Int = 0):String {
        // With the default excelPage of 0, serial numbers and placeholders fall back to page 1
        // because of their own clamping.
        return getImageSdkJson(isUserVip, templateModuleLocal, excelPage, COMMON_REVIEW_MODE)
    }

    fun getPrintReviewJson(
        isUserVip: Boolean,
        templateModuleLocal: TemplateModuleLocal,
        excelPage: Int = 0
    ): String {
        return getImageSdkJson(isUserVip, templateModuleLocal, excelPage, PRINT_REVIEW_MODE)
    }

    //获取打印json
    fun getPrintJson(
        isUserVip: Boolean,
        templateModuleLocal: TemplateModuleLocal,
        currentPrintPage: Int,
        excelPage: Int = 0
    ):String {
        // Same chain as getImageSdkJson, except rotate is left as is and serial numbers come from
        // currentPrintPage, not excelPage.
        val copyTemplate = templateModuleLocal.copy()!!
        //先把fontFamily 和defaultFontKey 填充
        handleFontInfo(copyTemplate)
        handleTextItemModule(copyTemplate,PRINT_MODE, excelPage,templateModuleLocal.goodsListInPrintTask)
        handleBarcodeItemModule(copyTemplate,PRINT_MODE, excelPage,templateModuleLocal.goodsListInPrintTask)
        handlePictureItemModule(copyTemplate)
        //需要特别注意，流水号的value每次都要根据页码算
        val flowItemModuleList =
            copyTemplate.elements.filterIsInstance<FlowItemModule>()
        flowItemModuleList.forEach { dataItem ->
            //流水号打印都是只存在整数，并且初始值都不支持小数
            val startNumber = if (dataItem.startNumber.trim().isBlank()) 0L else dataItem.startNumber.toLong()
            // The value is startNumber plus incrementValue for each page after the first. For
            // example, startNumber "5", incrementValue 2 and currentPrintPage 3 give 5 + 2*2 = 9.
            // Page 1 gives startNumber itself, and this path does not clamp the page.
            var valueNumberStr = "${startNumber + dataItem.incrementValue * (currentPrintPage-1).toLong()}"
            //位数不足固定长度时补齐
            if (valueNumberStr.length < dataItem.fixLength) {
                // fixValue becomes the format flag and fixLength the width. For example, fixValue
                // "0" and fixLength 4 build "%04d", so 9 becomes "0009".
                valueNumberStr =
                    String.format(
                        "%${dataItem.fixValue}${dataItem.fixLength}d",
                        startNumber + dataItem.incrementValue * (currentPrintPage-1).toLong()
                    )
            }
            dataItem.value = "${dataItem.prefix}$valueNumberStr${dataItem.suffix}"
        }
        handleTimeItemModule(copyTemplate,isUserVip)
        //处理excel占位符
        if (copyTemplate.externalData.list.isNotEmpty()) {
           // The list is cleared only after getRealValue has read it, so the serialized JSON
           // carries the resolved values without the Excel data.
           replaceExcelPlaceHolderWithValue(copyTemplate, excelPage)
            copyTemplate.externalData.list.clear()
        }
        handleQrCodeItemModule(copyTemplate)
        handleBackground(copyTemplate,PRINT_MODE)

        return any2Json(copyTemplate)
    }

    private fun getImageSdkJson(
        isUserVip: Boolean,
        templateModuleLocal: TemplateModuleLocal,
        excelPage: Int,
        mode: Int
    ):String {
        val copyTemplate = templateModuleLocal.copy()!!
        //先把fontFamily 和defaultFontKey 填充
        handleFontInfo(copyTemplate)
        //预览和打印里画板转化的oritation必须是0
        if (mode == THUMBNAIL_MODE || mode == COMMON_REVIEW_MODE || mode == PRINT_REVIEW_MODE){
            // Every caller of this method passes one of these three modes, so the preview board
            // always goes out with rotate 0.
            copyTemplate.rotate = 0
        }
        handleTextItemModule(copyTemplate,mode, excelPage,templateModuleLocal.goodsListInPrintTask)
        handleBarcodeItemModule(copyTemplate,mode, excelPage,templateModuleLocal.goodsListInPrintTask)
        handlePictureItemModule(copyTemplate)
        // Previews number serial items by excelPage, unlike the print path, which uses the print
        // page.
        handleFlowItemModule(copyTemplate, excelPage)
        handleTimeItemModule(copyTemplate, isUserVip)
        //处理excel占位符
        if (copyTemplate.externalData.list.isNotEmpty()) {
            replaceExcelPlaceHolderWithValue(copyTemplate, excelPage)
            copyTemplate.externalData.list.clear()
        }
        handleQrCodeItemModule(copyTemplate)
        handleBackground(copyTemplate,mode)

        return any2Json(copyTemplate)
    }

    /**
     * Sets fontFamily to fontCode on text items and on plain and combined table cells. It also
     * builds a fontCode-to-font-file map, where repeated codes collapse to one entry. The default
     * font is always added, even with no text elements, before the map is passed to
     * updateUsedFonts.
     */
    private fun handleFontInfo(templateModuleLocal: TemplateModuleLocal){
        val usedFonts = mutableMapOf<String, String>()
        templateModuleLocal.elements.forEach {
            if (it is TextItemModule) {
                it.fontFamily = it.fontCode
                usedFonts[it.fontCode] = FontUtils.getFontFileName(it.fontCode)
            } else if (it is TableItemModule) {
                it.cells.forEach{cellInfo->
                    cellInfo.fontFamily = cellInfo.fontCode
                    usedFonts[cellInfo.fontCode] = FontUtils.getFontFileName(cellInfo.fontCode)
                }
                it.combineCells.forEach{cellInfo->
                    cellInfo.fontFamily = cellInfo.fontCode
                    usedFonts[cellInfo.fontCode] = FontUtils.getFontFileName(cellInfo.fontCode)
                }
            }
        }
        usedFonts[FontUtils.getDefaultFontKey()] = FontUtils.getDefaultFontFileName()
        templateModuleLocal.updateUsedFonts(usedFonts)
    }

    //处理txt有占位符的情况
    private fun handleTextItemModule(
        copyTemplate: TemplateModuleLocal,
        mode:Int,
        excelPage: Int,
        goodsList : List<LinkedHashMap<String,String>> = arrayListOf()
    ){
        // All four mode constants take this branch, so the hint fallback below runs only for some
        // other mode value.
        if (mode == THUMBNAIL_MODE||mode == COMMON_REVIEW_MODE||mode == PRINT_REVIEW_MODE||mode == PRINT_MODE){
            copyTemplate.elements.filterIsInstance<TextItemModule>().filter {
                it.type == ItemType.TEXT.type
            }.forEach {
                if (it.fieldName.isNotEmpty()) {
                    try {
                        // The goods-list row is picked by excelPage - 1, and a field missing from
                        // that row becomes "". An index out of range throws inside the try, which
                        // prints the trace and leaves the value unchanged.
                        var value: String = if (goodsList.isNotEmpty()) {
                            goodsList[excelPage - 1][it.fieldName] ?: ""
                        } else {
                            it.value
                        }
                        if (!it.contentTitle.isNullOrBlank()) {
                            // For example, contentTitle "Name", delimiter ":" and value "Tea" give
                            // "Name:Tea". Text items without a fieldName get the same prefix
                            // later, in replaceExcelPlaceHolderWithValue.
                            value = "${it.contentTitle}${it.delimiter}$value"
                        }
                        it.value = value
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }else{
            // 文本为空时用提示文字代替
            copyTemplate.elements.filterIsInstance<TextItemModule>().filter {
                it.type == ItemType.TEXT.type
            }.forEach {
                // An empty text is shown as its hint so the element is not blank.
                if (it.value.isEmpty()) {
                    it.value = it.hint
                }
            }
        }
    }
    //处理BarCodeIotemModule有占位符的情况
    private fun handleBarcodeItemModule(
        copyTemplate: TemplateModuleLocal,
        mode: Int,
        excelPage: Int,
        goodsList : List<LinkedHashMap<String,String>> = arrayListOf()
    ) {
        copyTemplate.elements.filterIsInstance<BarcodeItemModule>().filter {
            it.type == ItemType.BARCODE.type
        }.forEach {
            // Barcodes are filled only when both a field name and a goods list exist. No title
            // prefix is added, and row selection and failures behave as for text.
            if (it.fieldName.isNotEmpty() && goodsList.isNotEmpty()) {
                try {
                    val value =  goodsList[excelPage - 1][it.fieldName] ?: ""
                    it.value = value
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }
    //处理QrCodeItemModule
    private fun handleQrCodeItemModule(copyTemplate: TemplateModuleLocal) {
        copyTemplate.elements.filterIsInstance<QrCodeItemModule>().forEach {
            // This runs after placeholder replacement, so values that resolve to "" also get "0".
            if (it.value.isEmpty()) {
                it.value = "0"
            }
        }
    }

    private fun handlePictureItemModule(copyTemplate: TemplateModuleLocal) {
        copyTemplate.elements.filterIsInstance<PictureItemModule>().filter {
            // Only pictures whose local file exists are loaded. If the decode returns null,
            // imageData keeps whatever it held.
            it.localUrl.isNotEmpty() && File(it.localUrl).exists()
        }.forEach {
            val bitmap = BitmapFactory.decodeFile(it.localUrl)
            if (bitmap != null) {
                it.imageData = BitmapUtils.bitmap2Base64(bitmap)
            }
        }
    }

    private fun handleFlowItemModule(copyTemplate: TemplateModuleLocal, excelPage: Int) {
        //页码小于等于0时按第1页处理
        val _excelPage = if (excelPage>0) excelPage else 1
        val flowItemModuleList =
            copyTemplate.elements.filterIsInstance<FlowItemModule>()
        flowItemModuleList.forEach { dataItem ->
            val startNumber = if (dataItem.startNumber.trim().isBlank()) 0L else dataItem.startNumber.toLong()
            var valueNumberStr = "${startNumber + dataItem.incrementValue * (_excelPage-1).toLong()}"
            //位数不足固定长度时补齐
            if (valueNumberStr.length < dataItem.fixLength) {
                valueNumberStr =
                    String.format(
                        "%${dataItem.fixValue}${dataItem.fixLength}d",
                        startNumber + dataItem.incrementValue * (_excelPage-1).toLong()
                    )
            }
            dataItem.value = "${dataItem.prefix}$valueNumberStr${dataItem.suffix}"
        }
    }

    private fun handleTimeItemModule(templateModuleLocal: TemplateModuleLocal, isUserVip: Boolean) {
        val flowItemModuleList =
            templateModuleLocal.elements.filterIsInstance<TimeItemModule>()
        flowItemModuleList.forEach { dataItem ->
            val datePart = if (dataItem.dateFormat.isNotEmpty()) {
                try {
                    // Refresh users with VIP get the current time. Everyone else gets value read
                    // as epoch milliseconds and formatted.
                    if (dataItem.dateIsRefresh == 1 && isUserVip) {
                        SimpleDateFormat(
                            dataItem.dateFormat,
                            Locale.CHINA
                        ).format(System.currentTimeMillis())
                    } else {
                        SimpleDateFormat(
                            dataItem.dateFormat,
                            Locale.CHINA
                        ).format(dataItem.value.toLong())
                    }
                } catch (e: Exception) {
                    // A bad pattern or a non-numeric value leaves this part empty instead of
                    // failing the whole export.
                    e.printStackTrace()
                    ""
                }
            } else ""
            val timePart = if (dataItem.timeFormat.isNotEmpty()) {
                try {
                    if (dataItem.dateIsRefresh == 1 && isUserVip) {
                        SimpleDateFormat(
                            dataItem.timeFormat,
                            Locale.CHINA
                        ).format(System.currentTimeMillis())
                    } else {
                        SimpleDateFormat(
                            dataItem.timeFormat,
                            Locale.CHINA
                        ).format(dataItem.value.toLong())
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
            } else ""
            // Date and time are joined by two spaces and trimmed, so a lone date or a lone time
            // carries no stray spaces.
            dataItem.value = "$datePart  ${timePart}".trim()
            if (dataItem.value.isEmpty()) {
                // When both parts are empty the value becomes a single space, so it is never left
                // empty.
                dataItem.value = " "
            }
        }
    }

    private fun replaceExcelPlaceHolderWithValue(
        templateModuleLocal: TemplateModuleLocal,
        excelPage: Int
    ) {
        val _excelPage = if (excelPage>0) excelPage else 1
        templateModuleLocal.elements.forEach {
            when (it) {
                is TextItemModule -> {
                    // Only text without a fieldName is resolved here, since fieldName-bound text
                    // was already filled from the goods list. The title prefix is applied after
                    // resolution.
                    if (it.type == ItemType.TEXT.type && it.fieldName.isNullOrEmpty()) {
                        var value = getRealValue(it.id,it.value, templateModuleLocal,_excelPage)
                        if (!it.contentTitle.isNullOrBlank()) {
                            value = "${it.contentTitle}${it.delimiter}$value"
                        }
                        it.value = value
                    }
                }
                is BarcodeItemModule -> {
                    if (it.type == ItemType.BARCODE.type && it.fieldName.isNullOrEmpty()) {
                        it.value = getRealValue(it.id,it.value,templateModuleLocal,_excelPage)
                    }
                }
                is QrCodeItemModule -> {
                    // QR codes are resolved whatever their type value, and bound field names are
                    // not checked.
                    it.value = getRealValue(it.id,it.value,templateModuleLocal,_excelPage)
                }
                is TableItemModule -> {
                    // Each table cell is resolved by its own id, so per-cell overrides in
                    // modifyData apply.
                    it.cells.forEach { cell ->
                        cell.value = getRealValue(cell.id,cell.value,templateModuleLocal,_excelPage)
                    }
                    it.combineCells.forEach { cell ->
                        cell.value = getRealValue(cell.id,cell.value,templateModuleLocal,_excelPage)
                    }
                }
            }
        }
    }

    private fun handleBackground(templateModuleLocal: TemplateModuleLocal,mode: Int){
        // Clearing first means the print mode and every early return send an empty
        // backgroundImage.
        templateModuleLocal.backgroundImage = ""
        if (mode == PRINT_MODE){
            return
        }
        if (templateModuleLocal.localBackground.isEmpty()) {
            return
        }
        // multipleBackIndex chooses which of the local background paths is used, and an index out
        // of range sends no background.
        if (templateModuleLocal.multipleBackIndex < 0 || templateModuleLocal.multipleBackIndex >= templateModuleLocal.localBackground.size){
            return
        }
        val localPath = templateModuleLocal.localBackground[templateModuleLocal.multipleBackIndex]
        if (!localPath.isNullOrEmpty() || File(localPath).exists()) {
            val bitmap = BitmapFactory.decodeFile(localPath)
            if (bitmap != null) {
                val backgroundImage = BitmapUtils.bitmap2Base64(bitmap)
                // The Base64 string is stored only when the encoding produced something.
                if (backgroundImage.isNotEmpty()){
                    templateModuleLocal.backgroundImage = backgroundImage
                }
            }
        }

    }

    private fun getRealValue(id:String,value:String,templateModuleLocal: TemplateModuleLocal,excelPage: Int):String{
        // Values without the ⊙ marker are returned unchanged.
        if (!value.contains("⊙")) {
            return value
        }
        // The surrounding ${ } is stripped and the rest is split on ⊙. The second piece is read as
        // the column index, so "${Name⊙2}" gives column 2.
        val indexAndName = value.removeSurrounding("\${","}").split("⊙")
        if (indexAndName.size<2) {
            return value
        }
        return try {
            val columnIndex = indexAndName[1].toInt()
            // modifyData is keyed by element id, then by the zero-based row as a string. A manual
            // edit there overrides the Excel cell.
            val modifyMap = templateModuleLocal.task.modifyData[id]
            val modifyData = if (modifyMap != null) {
                modifyMap[(excelPage-1).toString()]
            } else {
                null
            }
            if (modifyData != null) {
                return modifyData
            }
            val excelList = templateModuleLocal.externalData.list.getOrNull(0)
            // The cell is taken from the first external sheet, at columns[columnIndex][excelPage -
            // 1]. For example, "${Name⊙2}" on page 3 reads columns[2][2]. Any missing level
            // returns the original placeholder.
            val realValue = excelList?.data?.columns?.getOrNull(columnIndex)?.getOrNull(excelPage-1)?: return value
            realValue
        } catch (e :Exception){
            e.printStackTrace()
            // A non-numeric index, or any other failure, keeps the placeholder text.
            value
        }
    }
}
