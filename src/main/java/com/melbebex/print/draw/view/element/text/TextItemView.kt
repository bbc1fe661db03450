/*
 * Builds and maintains a text element on the print canvas, handing text styling to a TextHandler
 * and spreadsheet import to an ImportHandler through Kotlin delegation. Companion factories make
 * fresh handler proxies, fill in the text, field name and titles, and then call create() last,
 * which sizes the view and attaches the review image. Spreadsheet callbacks first update the
 * import handler and then rewrite currentText and contentTitle through updateWithExcelContent.
 * toBean, toSaveBean and getReviewBean turn the view into modules, and updateMirrorAttribute
 * pushes this item's styling and flags onto its mirror.
 */
package com.melbebex.print.draw.view.element.text

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.melbebex.print.draw.manager.excel.ImportHandler
import com.melbebex.print.draw.manager.excel.ImportHandlerProxy
import com.melbebex.print.draw.util.MultipleTranslateUtils
import com.melbebex.print.draw.util.Text
import com.melbebex.print.draw.view.element.BaseItemView
import com.melbebex.print.draw.view.element.ItemDecorView
import com.ixlebex.appframework_library.common.module.excel.ExcelDataBean
import com.ixlebex.appframework_library.common.module.template.external.Task
import com.ixlebex.appframework_library.common.module.template.item.BaseItemModuleEx
import com.ixlebex.appframework_library.common.module.template.item.ItemType
import com.ixlebex.appframework_library.common.module.template.item.TextItemModule
import com.ixlebex.appframework_library.utils.font.FontUtils
import com.pelvalor.languagelibrary.utils.LanguageUtil

open class TextItemView(context: Context, private val textHandler: TextHandler, private val importHandler: ImportHandler) :
    BaseItemView(context), TextHandler by textHandler, ImportHandler by importHandler {

    /**
     * Default width in pixels for 24.5 physical millimetres; create() applies it only to items
     * that were not built from a bean.
     */
    var initWidth = MultipleTranslateUtils.getDisplayPxByPhysicalMm(24.5f)
    var importHeader = false
    var isTitle = false

    var field_name = ""

    override var mHint: String
        set(_) {
        }
        get() {
            // Items without a fixed field show a generic hint looked up by a fixed language key;
            // the setter ignores all writes, so the hint is always derived from field_name.
            if (field_name.isEmpty())
                return LanguageUtil.findLanguageString("app00364", context)

            val text = Text.values().find {
                it.fledName == field_name
            }

            // When no Text entry has a matching fledName, an empty name is passed to
            // checkLanguage.
            val realName = text?.realName ?: ""
            return LanguageUtil.checkLanguage(realName)
        }

    init {
        // 初始化当前item的类型
        itemType = ItemType.TEXT
    }

    override fun copyHandlerProxy(): ImportHandler = importHandler.copyHandlerProxy()
    override fun textProxyCopy(): TextHandler = textHandler.textProxyCopy()
    /**
     * Resize limits for this item come from the text handler's text-specific bounds.
     */
    override fun getItemDisplayMinWidth() = textHandler.getTextItemMinWidth()
    override fun getItemDisplayMaxWidth() = textHandler.getTextItemMaxWidth()
    override fun getItemDisplayMinHeight() = textHandler.getTextItemMinHeight()
    override fun getItemDisplayMaxHeight() = textHandler.getTextItemMaxHeight()

    // 备份当前的内容
    override var currentText: String = ""
        get() = textView.text.toString()
        set(value) {
            textView.text = value
            // With no spreadsheet import, an empty value displays the hint, and the getter then
            // returns the hint text: setting "" makes currentText read back as the hint, not as
            // "".
            if (textView.text.isNullOrEmpty() && !importHandler.hasImportExcel()) {
                textView.text = mHint
            }
            field = value
        }

    open fun create() {
        // Items restored from a bean keep their saved width and only switch to wrap-content
        // height; new items get initWidth.
        if (isFromBean) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            layoutParams = ViewGroup.LayoutParams(initWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        reviewImage.layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        updateReviewImage()
        addView(reviewImage)
    }


    /**
     * The copy gets the handlers' own copies rather than this item's instances, and create() runs
     * only after the flags are copied.
     */
    override fun copy(): TextItemView {
        val textHandler = textProxyCopy()
        val importHandler = copyHandlerProxy()
        return TextItemView(context, textHandler, importHandler).also { itemView ->
            handleCopy(itemView)
            itemView.field_name = field_name
            itemView.isTitle = isTitle
            itemView.importHeader = importHeader
            itemView.create()
        }
    }

    override fun toBean(): TextItemModule {
        return TextItemModule().also {
            handleToBean(it)
            textProxyHandleToBean(it)
            it.fieldName = field_name
            it.isTitle = isTitle
            it.hint = mHint
            it.contentTitle = contentTitle
        }
    }

    /**
     * 保存模版时调用的方法
     * */
    override fun toSaveBean(): TextItemModule {
        return toBean().also {
            // For a fixed field whose shown text still equals the looked-up hint, the value is
            // cleared, so the saved template keeps only the hint.
            if (field_name.isNotEmpty() && currentText == LanguageUtil.findLanguageString(mHint,context)) { //固定字段且文字未修改,仅保存mHint字段
                it.value = ""
            }
            // A mirror item saves its mirror's value and falls back to currentText; if that
            // throws, the trace is printed and the value stays as set above.
            if (isMirrorItem()) {
                try {
                    it.value = (mirrorItemView?.toSaveBean() as? TextItemModule)?.value ?: currentText
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                if (importHandler.hasImportExcel()) {
                    // Imported items store the placeholder instead of the current row's text, and
                    // this overrides the clearing done for fixed fields.
                    it.value = placeHolderContent//导入excel元素保存占位符
                }
            }
        }
    }

    /**
     * The review bean's first text element gets this item's font and its header-prefixed text, and
     * usedFonts lists both the item font file and the default font file.
     */
    override fun getReviewBean() = super.getReviewBean().apply {
        (elements.firstOrNull() as? BaseItemModuleEx)?.let {
            if (it is TextItemModule) {
                it.fontFamily = textStyle
                it.value = getValueForReview()
            }
        }

        usedFonts[textStyle] = FontUtils.getFontFileName(textStyle)
        usedFonts[FontUtils.getDefaultFontKey()] = FontUtils.getDefaultFontFileName()
    }

    override fun updateMirrorAttribute() {
        (mirrorItemView as TextItemView?)?.run {
            // The mirror takes this item's styling and title flags through a bean round trip, but
            // not field_name.
            val itemModule = this@TextItemView.toBean()
            textProxyHandleFromBean(itemModule)
            importHeader = !itemModule.contentTitle.isNullOrEmpty()
            isTitle = itemModule.isTitle
        }
    }

    private fun getValueForReview(): String {
        // For example, contentTitle "Size", delimiter ":" and text "XL" give "Size:XL"; a blank
        // title gives just "XL".
        return if (contentTitle.isNullOrBlank()) {
            currentText
        } else {
            contentTitle + delimiter + currentText
        }
    }

    private fun fromBean(itemModule: TextItemModule) {
        super.handleFromBean(itemModule)
        textProxyHandleFromBean(itemModule)
        importHeader = !itemModule.contentTitle.isNullOrEmpty()
        isTitle = itemModule.isTitle
    }


    /**
     * True while the displayed text equals the translated hint, which means the user has not typed
     * over it.
     */
    fun isTextShowHint() = currentText == LanguageUtil.findLanguageString(mHint,context)

    override var isImportForbid: Boolean
        get() = field_name.isNotEmpty()
        set(_) {
        }

    override fun handleImportExcel(excelId: String, excelDataBean: ExcelDataBean) {
        importHandler.handleImportExcel(excelId, excelDataBean)
        // A new import takes the handler's header and resets alignment: START when the import
        // holds, CENTER when it does not.
        updateWithExcelContent(header, true)
    }

    override fun handleImportExcel(excelId: String, columnNumber: Int) {
        importHandler.handleImportExcel(excelId, columnNumber)
        updateWithExcelContent(header, true)
    }

    override fun handleSwitchRow() {
        importHandler.handleSwitchRow()
        // Switching rows keeps the current title, while switching columns takes the new column's
        // header; neither resets alignment.
        updateWithExcelContent(contentTitle)
    }

    override fun switchColumn(column: Int) {
        importHandler.switchColumn(column)
        updateWithExcelContent(header)
    }

    private fun updateWithExcelContent(lastHeader: String, resetAlign: Boolean = false) {
        currentText = excelContent
        // The header appears only when importHeader is set, otherwise the title is cleared.
        contentTitle = if (importHeader) lastHeader else ""
        if(resetAlign) {
            horizontalAlign = if (hasImportExcel()) Gravity.START else Gravity.CENTER
        }
        updateReviewImage()
        // The listener is told only after the text, title and review image are updated.
        importExcelListener?.updateWithExcelData()
    }

    /**
     * A non-empty title turns the header display on, and an empty one turns it off.
     */
    fun freshContentTitle(title: String) {
        contentTitle = title
        importHeader = title.isNotEmpty()
    }

    override fun clearInput() {
        super.clearInput()
        // Only imported items are reset; the handler is reset before the text is cleared, so the
        // currentText setter checks the import state after the reset.
        if (importHandler.hasImportExcel()) {
            importHandler.reset()
            currentText = ""
            importHeader = false
            updateReviewImage()
        }
    }

    private fun centerInCanvas() {
        (parent as? ItemDecorView)?.forceCenterInCanvas()
    }


    companion object {
        private const val TAG = "TextItemView"
        fun create(context: Context): TextItemView {
            val textHandler = TextHandlerProxy(context)
            val importHandler = ImportHandlerProxy()
            return TextItemView(context, textHandler, importHandler).also {
                // An empty text with no import makes the new item show its hint.
                it.currentText = ""
                it.create()
            }
        }

        fun create(
            context: Context,
            text: String
        ): TextItemView {
            val textHandler = TextHandlerProxy(context)
            val importHandler = ImportHandlerProxy()
            return TextItemView(context, textHandler, importHandler).also {
                it.currentText = text
                it.create()
            }
        }

        fun create(
            context: Context,
            excelId: String, excelDataBean: ExcelDataBean, excelHeader: String = "", initWidth: Int = 0
        ): TextItemView {
            val textHandler = TextHandlerProxy(context)
            val importHandler = ImportHandlerProxy()
            return TextItemView(context, textHandler, importHandler).also {
                it.importHandler.handleImportExcel(excelId,excelDataBean)
                it.delimiter = it.textHandler.delimiter
                // Headers longer than 100 characters are cut to the first 100, so a 150-character
                // header keeps 100.
                it.contentTitle = if(excelHeader.length > 100) excelHeader.substring(0, 100) else excelHeader
                it.currentText = it.excelContent
                // A positive initWidth gives a start-aligned item at that width with its header
                // shown; otherwise the default width is used and importHeader stays false.
                if (initWidth > 0) {
                    it.horizontalAlign = Gravity.START
                    it.initWidth = initWidth
                    it.importHeader = true
                }
                it.create()
            }
        }


        fun create(context: Context, itemModule: TextItemModule, task: Task): TextItemView {
            val textHandler = TextHandlerProxy(context)
            val importHandler = ImportHandlerProxy()
            return TextItemView(context, textHandler, importHandler).also {
                it.fromBean(itemModule)
                // A fixed-field bean maps its saved field name through Text.textMaps, where an
                // unknown key gives an empty field_name, and the saved value always replaces the
                // text.
                if (itemModule.fieldName.isNotEmpty()) {
                    // 当设置了模板保存时的值后 就以保存时的值为准
                    it.field_name = Text.textMaps[itemModule.fieldName]?.fledName ?: ""
                    it.currentText = itemModule.value
                } else {
                    // Non-field items restore their import from the bean's id and value together
                    // with the task, and they show spreadsheet content only when that import
                    // holds.
                    it.setImportExcelInfo(
                        itemModule.id,
                        itemModule.value,
                        task
                    )
                    if (it.hasImportExcel()) {
                        it.currentText = it.excelContent
                    }
                }
                it.create()
                if (itemModule.centerInCanvas) {
                    // Centering is deferred with post to a later pass on the view's message queue,
                    // after create() has finished.
                    it.post { it.centerInCanvas() }
                }
            }
        }


        fun create(context: Context, text: Text, value: String, goodsName: String): TextItemView {
            val textHandler = TextHandlerProxy(context)
            val importHandler = ImportHandlerProxy()
            return TextItemView(context, textHandler, importHandler).also {
                // Fixed-field items start with the given value and use goodsName as their title,
                // while importHeader stays false.
                it.field_name = text.fledName
                it.currentText = value
                it.contentTitle = goodsName

                it.create()
            }
        }
    }
}
