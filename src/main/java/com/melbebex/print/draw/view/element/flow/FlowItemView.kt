/*
 * Shows a serial number on the canvas as prefix, then start plus step times a position, padded to
 * a fixed length, then suffix. Measuring and drawing of that text go to the wrapped TextHandler.
 * Instances come from the companion create functions, which set defaults or load a FlowItemModule
 * and then call the private create() to set layout params and add the preview image.
 * updateCurrentText and toBean take the position from ImportHandlerManager.currentPage. copy,
 * fromBean and mirror updates render position 0.
 */
package com.melbebex.print.draw.view.element.flow

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.melbebex.print.draw.manager.excel.ImportHandlerManager
import com.melbebex.print.draw.util.MultipleTranslateUtils
import com.melbebex.print.draw.view.element.BaseItemView
import com.melbebex.print.draw.view.element.ItemReviewBean
import com.melbebex.print.draw.view.element.text.TextHandler
import com.melbebex.print.draw.view.element.text.TextHandlerProxy
import com.ixlebex.appframework_library.common.module.template.item.FlowItemModule
import com.ixlebex.appframework_library.common.module.template.item.ItemType
import com.ixlebex.appframework_library.utils.font.FontUtils

class FlowItemView(context: Context, private val textHandler: TextHandler) : BaseItemView(context), IFlowItem,
    TextHandler by textHandler {

    override var textBefore = ""
    override var textAfter = ""
    /**
     * Parsed copy of textStartNum, kept in step by its setter; text that is not a number, such as
     * "abc", gives 0.
     */
    var startNumLong = 0L
    override var textStartNum = "0"
        set(value) {
            field = value
            startNumLong = try {
                value.toLong()
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
        }
    override var fixLength = 1
    override var fixValue = "0"
    override var textStep = 1L
    override var horizontalAlign = 1
        set(value) {
            field = value
            textHandler.horizontalAlign = value
        }

    override fun getItemDisplayMinWidth() = this.textHandler.getTextItemMinWidth()

    override fun getItemDisplayMaxWidth() = this.textHandler.getTextItemMaxWidth()

    override fun getItemDisplayMinHeight() = this.textHandler.getTextItemMinHeight()

    override fun getItemDisplayMaxHeight() = this.textHandler.getTextItemMaxHeight()

    // The shown text is always derived from the serial settings, so an assigned value is ignored
    override var currentText: String
        get() = textHandler.currentText
        set(value) {
            this.setText(0)
        }

    /**
     * Start 5, step 2, position 3 gives 11; with fixLength 4 and fixValue "0" the format is
     * "%04d", giving "0011". Padding only happens when the plain number is shorter than fixLength.
     */
    override fun setText(position: Int) {
        var newContent = (this.startNumLong + (this.textStep * position)).toString()
        val length = newContent.length
        if (length < fixLength) {
            newContent =
                String.format("%${fixValue}${fixLength}d", (this.startNumLong + (position * textStep)))
        }
        textHandler.currentText = this.textBefore + newContent + this.textAfter
    }

    fun updateCurrentText() {
        // currentPage is one-based, so page 3 renders position 2, and page 0 or below renders
        // position 0.
        setText(if (ImportHandlerManager.currentPage > 0) ImportHandlerManager.currentPage - 1 else 0)
    }

    init {
        itemType = ItemType.FLOW
    }

    /**
     * Expects the serial settings to be set already. A new item starts 10 mm in display pixels
     * plus 40 wide. An item loaded from a bean keeps its width and only wraps its height. The
     * preview image is then sized to its content, refreshed and added as a child.
     */
    private fun create() {
        textHandler.horizontalAlign = horizontalAlign
        if (!isFromBean) {
            val initWidth = MultipleTranslateUtils.getDisplayPxByPhysicalMm(10f) + 40
            layoutParams = ViewGroup.LayoutParams(
                initWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        reviewImage.layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        updateReviewImage()
        this.addView(reviewImage)
    }

    override fun copy(): FlowItemView {
        // The new view gets a copy of the text proxy; handleCopy transfers the base attributes
        // before the serial settings are copied.
        return FlowItemView(context, textProxyCopy()).apply {
            this@FlowItemView.handleCopy(this)
            this@apply.textBefore = this@FlowItemView.textBefore
            this@apply.textAfter = this@FlowItemView.textAfter
            this@apply.textStartNum = this@FlowItemView.textStartNum
            this@apply.startNumLong = try {
                this@FlowItemView.textStartNum.toLong()
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
            this@apply.textStep = this@FlowItemView.textStep
            this@apply.fixLength = this@FlowItemView.fixLength
            this@apply.fixValue = this@FlowItemView.fixValue
            // Alignment is read from the handler rather than from the field.
            this@apply.horizontalAlign = this@FlowItemView.textHandler.horizontalAlign

            // Text and layout are only built after every setting has been copied.
            setText(0)
            create()
        }
    }

    override fun toBean(): FlowItemModule {
        val flowItemModule = FlowItemModule()
        handleToBean(flowItemModule)
        textProxyHandleToBean(flowItemModule)
        flowItemModule.prefix = this.textBefore
        flowItemModule.suffix = this.textAfter
        flowItemModule.startNumber = this.textStartNum
        flowItemModule.fixLength = this.fixLength
        flowItemModule.fixValue = this.fixValue
        flowItemModule.incrementValue = this.textStep

        // Unlike updateCurrentText, this uses the page only when an Excel import exists; otherwise
        // the stored value is for position 0.
        val position = if (ImportHandlerManager.hasImportExcel() && ImportHandlerManager.currentPage > 0) {
            ImportHandlerManager.currentPage - 1
        } else {
            0
        }
        var newContent = (this.startNumLong + (flowItemModule.incrementValue * position)).toString()
        val length = newContent.length
        if (length < flowItemModule.fixLength) {
            newContent = String.format("%${flowItemModule.fixValue}${flowItemModule.fixLength}d",
                (this.startNumLong + (position * flowItemModule.incrementValue)))
        }
        // The stored value is the exact text for that position, using the same formula as setText
        // with the module's settings.
        flowItemModule.value = flowItemModule.prefix + newContent + flowItemModule.suffix

        return flowItemModule
    }

    override fun getReviewBean(): ItemReviewBean {
        // The first element, when it is a FlowItemModule, gets the current text style as its font.
        // Both that style and the default font are registered in usedFonts.
        val textReviewBean = super.getReviewBean()
        (textReviewBean.elements.firstOrNull() as? FlowItemModule)?.apply {
            fontFamily = this@FlowItemView.textStyle
        }
        textReviewBean.usedFonts[textStyle] = FontUtils.getFontFileName(textStyle)
        textReviewBean.usedFonts[FontUtils.getDefaultFontKey()] = FontUtils.getDefaultFontFileName()
        return textReviewBean
    }

    override fun updateMirrorAttribute() {
        (mirrorItemView as? FlowItemView)?.apply {
            // Settings reach the mirror through a round trip via toBean, so the mirror sees what
            // would be saved.
            val module = this@FlowItemView.toBean()
            this.textProxyHandleFromBean(module)
            this.horizontalAlign = this@FlowItemView.textHandler.horizontalAlign

            this.textBefore = module.prefix
            this.textAfter = module.suffix
            this.textStartNum = module.startNumber
            // The width comes from the start number's text, for example "001" gives 3, not from
            // the module's fixLength.
            this.fixLength = module.startNumber.length
            this.textStep = module.incrementValue

            setText(0)
        }
    }

    /**
     * Parsed anew on each read, falling back to 0 when textStartNum is not a number.
     */
    val startIndex: Long
        get() = try {
            textStartNum.toLong()
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }

    private fun fromBean(itemModule: FlowItemModule) {
        handleFromBean(itemModule)
        textProxyHandleFromBean(itemModule)
        this.horizontalAlign = this.textHandler.horizontalAlign

        this.textBefore = itemModule.prefix
        this.textAfter = itemModule.suffix
        this.textStartNum = itemModule.startNumber
        // "0005" gives fixLength 4, which keeps the leading zeros when fixValue has its default
        // "0".
        this.fixLength = itemModule.startNumber.length
        this.textStep = itemModule.incrementValue

        setText(0)
    }

    companion object {

        /**
         * With the defaults (start "0", step 1, fixLength 1) the first text shown is "0".
         */
        fun create(context: Context): FlowItemView {
            val textHandlerProxy: TextHandler = TextHandlerProxy(context)
            return FlowItemView(context, textHandlerProxy).apply {
                this.setText(0)
                create()
            }
        }

        /**
         * bean to item
         */
        fun create(context: Context, itemModule: FlowItemModule): FlowItemView {
            val textHandlerProxy: TextHandler = TextHandlerProxy(context)
            return FlowItemView(context, textHandlerProxy).apply {
                fromBean(itemModule)
                create()
            }
        }
    }
}
