/*
 * Shows a barcode element in the label editor, checks its content and keeps its size within limits
 * that depend on the barcode format. Companion factories fill in content, format and field binding
 * from a saved module, a field value, an import source or plain arguments, and each then calls
 * create(), which sizes the view and attaches the preview and error overlays. Import calls go to
 * the injected ImportHandler first; afterwards the view copies excelContent, raises the width if
 * needed and redraws. toBean, toSaveBean and getReviewBean turn state back into a
 * BarcodeItemModule. updateReviewImage validates content through PrintManager and shows the error
 * overlay on this view and its mirror.
 */
package com.melbebex.print.draw.view.element.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.text.Layout
import android.text.TextPaint
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.melbebex.print.draw.R
import com.melbebex.print.draw.manager.excel.ImportHandler
import com.melbebex.print.draw.manager.excel.ImportHandlerProxy
import com.melbebex.print.draw.print.PrintManager
import com.melbebex.print.draw.util.MultipleTranslateUtils
import com.melbebex.print.draw.util.SizeUtils
import com.melbebex.print.draw.util.Text
import com.melbebex.print.draw.view.element.BaseItemView
import com.melbebex.print.draw.view.element.ItemReviewBean
import com.google.zxing.BarcodeFormat
import com.ixlebex.appframework_library.common.module.excel.ExcelDataBean
import com.ixlebex.appframework_library.common.module.template.external.Task
import com.ixlebex.appframework_library.common.module.template.item.ItemType
import com.ixlebex.appframework_library.common.module.template.item.barcode.BarcodeItemModule
import com.ixlebex.appframework_library.common.module.template.item.barcode.JCBarcodeFormat
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.utils.font.FontUtils
import com.ixlebex.utiliylibray.util.logI
import com.pelvalor.languagelibrary.LanguageTextView

/**
 * ImportHandler members that are not overridden here, such as hasImportExcel, excelContent, reset
 * and setImportExcelInfo, resolve to the injected handler. The four overridden import methods call
 * the handler first and then refresh this view.
 */
class BarcodeItemView(context: Context, private val importHandler: ImportHandler) :
    BaseItemView(context), ImportHandler by importHandler {

    init {
        itemType = ItemType.BARCODE
    }

    /**
     * Fixed-length EAN and UPC formats get fixed minimum widths. Other formats scale at 2 mm per
     * character: "123456" as CODE_128 needs 12 mm, and empty content counts as one character,
     * which gives 2 mm.
     */
    override fun getItemDisplayMinWidth(): Int {
        return when (barcodeFormat) {
            BarcodeFormat.EAN_13 -> MultipleTranslateUtils.getDisplayPxByPhysicalMm(26.0f)
            BarcodeFormat.EAN_8 -> MultipleTranslateUtils.getDisplayPxByPhysicalMm(14.0f)
            BarcodeFormat.UPC_A -> MultipleTranslateUtils.getDisplayPxByPhysicalMm(22.0f)
            BarcodeFormat.UPC_E -> MultipleTranslateUtils.getDisplayPxByPhysicalMm(14.0f)
            BarcodeFormat.ITF, BarcodeFormat.CODABAR -> MultipleTranslateUtils.getDisplayPxByPhysicalMm(
                4.0f
            )
            else -> MultipleTranslateUtils.getDisplayPxByPhysicalMm(
                2.0f * if (content.isNotEmpty()) {
                    content.length
                } else {
                    1
                }
            )
        }
    }

    override fun getItemDisplayMaxWidth(): Int {
        return MultipleTranslateUtils.getDisplayPxByPhysicalMm(200.0f)
    }

    override fun getItemDisplayMinHeight(): Int {
        // The 3 mm bar area is always reserved; the text band of textHeight + 0.3 mm is added
        // unless position is 2. For example, textHeight 3.3 gives 3 + 3.6 = 6.6 mm.
        return MultipleTranslateUtils.getDisplayPxByPhysicalMm(3.0f + if (position == 2) 0.0f else textHeight + 0.3f)
    }

    override fun getItemDisplayMaxHeight(): Int {
        return MultipleTranslateUtils.getDisplayPxByPhysicalMm(100.0f)
    }


    var content = "123456"

    /**
     * A value of 2 is treated throughout as "text not shown". EAN and UPC formats always reset it
     * to 0.
     */
    var position = 0

    var barcodeFormat: BarcodeFormat = BarcodeFormat.CODE_128

    /**
     * The default font size is the fifth entry of the physical size list. textHeight starts at
     * fontSize + 0.3 mm, and getReviewBean may later overwrite it with a clamped value.
     */
    var fontSize = MultipleTranslateUtils.getPhysicalTextSizeList()[4].toFloat()

    var textHeight = fontSize + 0.3F

    // 判断数据源是否来自字段
    var field_name = ""

    // Import counts as forbidden whenever the barcode is bound to a field. Setting it has no
    // effect.
    override var isImportForbid: Boolean
        get() = field_name.isNotEmpty()
        set(forbid) {
            // do nothing now
        }

    override fun handleImportExcel(excelId: String, excelDataBean: ExcelDataBean) {
        importHandler.handleImportExcel(excelId, excelDataBean)
        // The source's barcode_type replaces the current format. EAN/UPC force visible text before
        // the content refresh, so the minimum height includes the text band.
        val subCodeType = excelDataBean.barcode_type
        barcodeFormat = JCBarcodeFormat.getJCBarcodeFormatByName(subCodeType).codeFormat
        when (barcodeFormat) {
            BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E -> {
                position = 0
            }
            else -> {}
        }
        updateWithExcelContent()

    }

    override fun handleImportExcel(excelId: String, columnNumber: Int) {
        importHandler.handleImportExcel(excelId, columnNumber)
        updateWithExcelContent()
    }

    override fun handleSwitchRow() {
        importHandler.handleSwitchRow()
        updateWithExcelContent()
    }

    override fun switchColumn(column: Int) {
        importHandler.switchColumn(column)
        updateWithExcelContent()
    }

    /**
     * Only the format and position fields change here; neither the preview nor the size is
     * redrawn.
     */
    fun switchBarCodeType(codeType: String) {
        barcodeFormat = JCBarcodeFormat.getJCBarcodeFormatByName(codeType).codeFormat
        when (barcodeFormat) {
            BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E -> {
                position = 0
            }
            else -> {}
        }
    }

    companion object {
        /*
        * 初始化BarcodeItemView
        * @param itemModule 对应beanVO
        * @return BarcodeItemView 对应View
        * */
        fun create(context: Context, itemModule: BarcodeItemModule, task: Task): BarcodeItemView {
            // fromBean runs before the field or import branch, so those branches can override the
            // module's value.
            return BarcodeItemView(context, ImportHandlerProxy()).apply {
                fromBean(this, itemModule)
                if (itemModule.fieldName.isNotEmpty()) {// 数据来自常用字段
                    field_name = Text.textMaps[itemModule.fieldName]?.fledName ?: ""
                    // Any field name that differs from ONE_CODE's is replaced, so a field-bound
                    // item always ends up with ONE_CODE.fledName.
                    if (Text.ONE_CODE.fledName != field_name) {//适配一码一品之前图层错误的数据
                        field_name = Text.ONE_CODE.fledName
                    }
                } else {
                    // Unbound items register their import info with the handler; when an import is
                    // active, the shown content is the current imported value instead of the saved
                    // one.
                    setImportExcelInfo(itemModule.id, itemModule.value, task)
                    if (hasImportExcel()) {
                        content = excelContent
                    }
                }
                create()
            }
        }

        /*
        * 初始化BarcodeItemView
        * @param text 对应的字段
        * @param value 字段对应的值
        * @return BarcodeItemView 对应View
        * */
        fun create(context: Context, text: Text, value: String): BarcodeItemView {
            return BarcodeItemView(context, ImportHandlerProxy()).apply {
                field_name = text.fledName
                // Blank field values fall back to "000000" shown as EAN_13.
                content = value.ifBlank { "000000" }
                barcodeFormat = BarcodeFormat.EAN_13
                create()
            }
        }

        // 初始化BarcodeItemView, 用户创建空条形码
        // @return BarcodeItemView 对应View
        fun create(context: Context): BarcodeItemView {
            return BarcodeItemView(context, ImportHandlerProxy()).apply {
                create()
            }
        }

        /*
        * 创建条形码
        * @param content 条形码内容
        * @param barcodeFormat 条形码格式
        * */
        fun create(
            context: Context,
            content: String,
            barcodeFormat: BarcodeFormat,
        ): BarcodeItemView {
            return BarcodeItemView(context, ImportHandlerProxy()).apply {
                this.content = content
                this.barcodeFormat = barcodeFormat
                create()
            }
        }

        /*
        * 创建条形码
        * @param excelId 数据源id
        * @param excelDataBean 数据源对应数据类，获取条形码类型
        * */
        fun create(
            context: Context,
            excelId: String,
            excelDataBean: ExcelDataBean,
        ): BarcodeItemView {
            return BarcodeItemView(context, ImportHandlerProxy()).apply {
                // Calls the handler directly rather than the override, skipping setBitmap and the
                // listener notification before create() has sized the view.
                importHandler.handleImportExcel(excelId, excelDataBean)
                content = excelContent
                barcodeFormat = JCBarcodeFormat.getJCBarcodeFormatByName(
                    excelDataBean.barcode_type
                ).codeFormat
                create()
            }
        }
    }

    private var mBitmap: Bitmap? = null
    private var mImageView = ImageView(context)

    /**
     * Its 112 dp width is also the threshold that updateReviewImage uses to choose between this
     * label and the icon.
     */
    private val errorText = LanguageTextView(context).apply {
        layoutParams =
            RelativeLayout.LayoutParams(SizeUtils.dp2px(112.0f), SizeUtils.dp2px(24.0f)).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
        gravity = Gravity.CENTER
        background =
            ContextCompat.getDrawable(context, R.drawable.barcode_error_bg)
        text = "app01066"
        textSize = 14.0f
        setTextColor(Color.rgb(0xff, 0xff, 0xff))
        visibility = View.INVISIBLE
    }

    private val errorImage = ImageView(context).apply {
        layoutParams =
            RelativeLayout.LayoutParams(SizeUtils.dp2px(24.0f), SizeUtils.dp2px(24.0f)).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
        setImageResource(R.drawable.ic_barcode_error)
        visibility = View.INVISIBLE
    }

    /**
     * The copy gets its own handler via copyHandlerProxy(); handleCopy transfers base state before
     * the barcode fields are set and the copy is built.
     */
    override fun copy(): BaseItemView {
        return BarcodeItemView(context, copyHandlerProxy()).apply {
            this@BarcodeItemView.handleCopy(this)
            content = this@BarcodeItemView.content
            barcodeFormat = this@BarcodeItemView.barcodeFormat
            field_name = this@BarcodeItemView.field_name
            position = this@BarcodeItemView.position
            fontSize = this@BarcodeItemView.fontSize
            textHeight = this@BarcodeItemView.textHeight
            field_name = this@BarcodeItemView.field_name
            create()
        }
    }

    fun create() {
        createBarcodeCode()
    }

    /**
     * Views not built from a bean start at 20 × 10 mm. Both dimensions are then raised to the
     * format minimums before the preview is drawn.
     */
    private fun createBarcodeCode() {
        if (!isFromBean) {
            val width = MultipleTranslateUtils.getDisplayPxByPhysicalMm(20f)
            val height = MultipleTranslateUtils.getDisplayPxByPhysicalMm(10f)
            this.layoutParams = RelativeLayout.LayoutParams(width, height)
        }

        checkBarcodeWidth()
        checkBarcodeHeight()
        reviewImage.let {
            mImageView.layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            mImageView.scaleType = ImageView.ScaleType.FIT_XY
            reviewImage.layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
            // Drawing happens before the children are added. The error views are added after
            // reviewImage so they are drawn over it.
            updateReviewImage()
            this.addView(reviewImage)
            this.addView(errorText)
            this.addView(errorImage)
        }
    }

    /**
     * Both checks only enlarge the view; the maximum limits are not applied here.
     */
    fun checkBarcodeWidth() {
        if (layoutParams.width < getItemDisplayMinWidth()) {
            layoutParams.width = getItemDisplayMinWidth()
        }
    }

    fun checkBarcodeHeight() {
        if (layoutParams.height < getItemDisplayMinHeight()) {
            layoutParams.height = getItemDisplayMinHeight()
        }
    }

    /**
     * True only while updateReviewImage runs after setBitmap had to enlarge the width; it is reset
     * right after.
     */
    var widthChanged = false
    fun setBitmap() {

        if (layoutParams.width < getItemDisplayMinWidth()) {
            layoutParams.width = getItemDisplayMinWidth()
            widthChanged = true
        }
        updateReviewImage()
        widthChanged = false
    }

    /*
    * 获取条形码VO对象
    * @return BarcodeItemModule
    * */
    override fun toBean(): BarcodeItemModule {
        // handleToBean fills the shared base fields. codeType is mapped back from the ZXing format
        // through JCBarcodeFormat.
        val barcodeItemModule = BarcodeItemModule()
        handleToBean(barcodeItemModule)
        barcodeItemModule.apply {
            value = content
            codeType = JCBarcodeFormat.getJCBarcodeFormatByFormat(barcodeFormat).codeValue
            textPosition = position
            fontSize = this@BarcodeItemView.fontSize
            textHeight = this@BarcodeItemView.textHeight
            fieldName = this@BarcodeItemView.field_name
        }
        return barcodeItemModule
    }

    /*
    * 获取保存录入的VO对象
    * @return BarcodeItemModule
    * */
    override fun toSaveBean(): BarcodeItemModule {
        // A mirror saves its partner's saved value, or the placeholder if there is none; if that
        // lookup throws, the trace is printed and the toBean value is kept. An import-bound item
        // saves the placeholder rather than the current row.
        val barcodeItemModule = toBean()
        // 处理镜像
        if (isMirrorItem()) {
            try {
                val value = (mirrorItemView?.toSaveBean() as? BarcodeItemModule)?.value
                barcodeItemModule.value = value ?: placeHolderContent
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (hasImportExcel()) {
            // 处理导入excel，保存占位符
            barcodeItemModule.value = placeHolderContent
        }
        return barcodeItemModule
    }

    override fun getReviewBean(): ItemReviewBean {
        val itemReviewBean = super.getReviewBean()
        // Only the first BarcodeItemModule among the elements is adjusted.
        val barcodeBean = when (val item = itemReviewBean.elements.find { it is BarcodeItemModule }) {
                is BarcodeItemModule -> item
                else -> null
            }
        if (barcodeBean != null) {
            when {
                barcodeBean.textPosition == 2 -> {
                    //  不显示的模板中textHeight为0，编辑模板时获取真实的textHeight
                }
                // Keeps at least 3 mm for bars: height 5 and textHeight 3.3 leave 1.7, so
                // textHeight becomes 2. With height 2 the result is −1, which the next check
                // clamps to 0.
                barcodeBean.height - barcodeBean.textHeight < 3f -> {
                    barcodeBean.textHeight = barcodeBean.height - 3f
                }
            }
            if (barcodeBean.textHeight < 0f) {
                barcodeBean.textHeight = 0f
            }
            // The view keeps the clamped real height, and only the returned bean has it zeroed for
            // hidden text. That lets editing restore the true height.
            this@BarcodeItemView.textHeight = barcodeBean.textHeight
            if (barcodeBean.textPosition == 2) barcodeBean.textHeight = 0f
        }
        // The default font is always listed as used, so the barcode text has a font file.
        itemReviewBean.usedFonts[FontUtils.getDefaultFontKey()] = FontUtils.getDefaultFontFileName()
        return itemReviewBean
    }

    /**
     * Pushes this view's saved attributes onto its mirror. An unknown codeType returns early,
     * after content has already been copied but before the position, font and height are set.
     */
    override fun updateMirrorAttribute() {
        mirrorItemView?.let {
            val barcodeItem = (it as BarcodeItemView)
            val barcode = toBean()
            barcodeItem.content = barcode.value
            barcodeItem.barcodeFormat = JCBarcodeFormat.getJCBarcodeFormatByValue(barcode.codeType)?.codeFormat ?: return
            barcodeItem.position = barcode.textPosition
            when (barcodeFormat) {
                BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E -> {
                    barcodeItem.position = 0
                }
                else -> {}
            }
            barcodeItem.fontSize = barcode.fontSize
            barcodeItem.textHeight = fontSize + 0.3F
            // When the shown text leaves less than 3 mm of bars, the mirror's height grows to
            // textHeight + 3 mm.
            if (position != 2 && barcode.height - textHeight < 3.0f) {
                barcodeItem.layoutParams.height = MultipleTranslateUtils.getDisplayPxByPhysicalMm(
                    textHeight + 3
                )
            }
        }
    }


    var showError = false
    var showErrorText = false
    /**
     * When hidden, both overlays are hidden. When shown, only one appears: the label if
     * showErrorText is true, otherwise the icon.
     */
    fun showError(show: Boolean, showErrorText: Boolean) {
        if (!show) {
            errorText.visible(false, false)
            errorImage.visible(false, false)
        } else {
            errorText.visible(showErrorText, false)
            errorImage.visible(!showErrorText, false)
        }
    }

    override fun updateReviewImage() {
        super.updateReviewImage()
        val codeType = JCBarcodeFormat.getJCBarcodeFormatByFormat(barcodeFormat).codeValue
        // A non-zero result means the content is invalid for this format.
        val checkResult = PrintManager.checkBarcodeContent(content, codeType)
        logI("checkBarcodeContent", "codeContent = $content, codeType = $codeType, result = $checkResult")

        showError = checkResult != 0
        // The text label is used only if the view is at least as wide as the label; narrower views
        // get the icon.
        showErrorText = this.layoutParams.width >= errorText.layoutParams.width
        showError(showError, showErrorText)
        mirrorItemView?.let {
            (it as? BarcodeItemView)?.showError(showError, showErrorText)
        }
    }

    /**
     * An unresolvable codeType returns before position, font and height are read, which leaves the
     * CODE_128 default format.
     */
    private fun fromBean(
        barcodeItemView: BarcodeItemView,
        barcodeItemModule: BarcodeItemModule,
    ) {
        barcodeItemView.run {
            handleFromBean(barcodeItemModule)
            content = barcodeItemModule.value
            barcodeFormat =
                JCBarcodeFormat.getJCBarcodeFormatByValue(barcodeItemModule.codeType)?.codeFormat
                    ?: return
            position = barcodeItemModule.textPosition
            when (barcodeFormat) {
                BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E -> {
                    position = 0
                }
                else -> {}
            }
            fontSize = barcodeItemModule.fontSize
            textHeight = fontSize + 0.3F
            // Example: font 3 mm gives textHeight 3.3. A module height of 5 leaves 1.7 mm of bars,
            // so the height becomes 6.3 mm.
            if (position != 2 && barcodeItemModule.height - textHeight < 3.0f) {
                layoutParams.height = MultipleTranslateUtils.getDisplayPxByPhysicalMm(
                    textHeight + 3
                )
            }
        }
    }

    /**
     * Only import-bound items are reset: the handler drops its binding, and the content goes back
     * to "000000" and is redrawn.
     */
    override fun clearInput() {
        super.clearInput()
        if(importHandler.hasImportExcel()) {
            importHandler.reset()
            content = "000000"
            updateReviewImage()
        }
    }

    /**
     * Shared by every import path: take the current imported value, enlarge the width if the new
     * content needs more, redraw, and notify the listener.
     */
    private fun updateWithExcelContent() {
        //从Excel导入后更新图层内容
        content = excelContent
        setBitmap()
        importExcelListener?.updateWithExcelData()
    }

    /*
    * 校验条形码文字是否填满
    * @param setFontSize 文字大小
    * @return Boolean true 文字填满了 false 文字没填满
    * */
    fun checkBarcodeTextFillStatus(setFontSize: Float): Boolean {
        // 实际文字内容长度
        val textWidth = getBarcodeTextWidth(setFontSize)
        //实际文字字体高度
        val textHeight = getBarcodeTextHeight(setFontSize)
        return layoutParams.width - textWidth <= 3 || layoutParams.height - textHeight <= MultipleTranslateUtils.getDisplayPxByPhysicalMm(
            3.0f
        )
    }

    /**
     * The physical font size is converted to display px, so the measured width is in the same
     * units as layoutParams.width.
     */
    private fun getBarcodeTextWidth(setFontSize: Float): Int {
        val textPaint = TextPaint().apply {
            textSize = MultipleTranslateUtils.getDisplayPxByPhysicalMm(setFontSize).toFloat()
            color = Color.BLACK
            strokeWidth = 4F
            isAntiAlias = true
            style = Paint.Style.FILL
        }
        return Layout.getDesiredWidth(content, textPaint).toInt()
    }

    /**
     * The text height is taken as the font size itself, converted to px, with no font metrics.
     */
    private fun getBarcodeTextHeight(setFontSize: Float): Int {
        return MultipleTranslateUtils.getDisplayPxByPhysicalMm(setFontSize)
    }
}
