/*
 * Implements TextHandler with a TextView and its paint as the live state for text, bold, underline
 * and skew, while title, delimiter, alignment, spacing and line mode are plain fields. Size is
 * held in physical millimetres and turned into display pixels each time it is set. Font changes
 * load a typeface file from the custom font directory. textProxyHandleFromBean fills the handler
 * from a TextItemModule, textProxyHandleToBean writes it back, and textProxyCopy builds a fresh
 * instance through the same setters. The font and size setters notify onTextHandlerListener, since
 * both change rendered width.
 */
package com.melbebex.print.draw.view.element.text

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.melbebex.print.draw.util.MultipleTranslateUtils
import com.melbebex.print.draw.view.element.ScaleMode
import com.ixlebex.appframework_library.common.module.template.item.TextItemModule
import com.ixlebex.appframework_library.utils.StringUtils
import com.ixlebex.appframework_library.utils.font.FontUtils
import java.io.File

open class TextHandlerProxy(val context: Context) : TextHandler {

    /**
     * The getter reads the view, so the view's text is the source of truth and the backing field
     * is only a mirror.
     */
    override var currentText: String = ""
        get() = textView.text.toString()
        set(value) {
            textView.text = value
            field = value
        }

    override var contentTitle: String = ""

    override var delimiter: String = "\uff1a"

    // The style only changes when the font file could be loaded.
    override var textStyle: String = FontUtils.getDefaultFontCode()
        set(value) {
            // An empty code or a missing file leaves both the typeface and the stored code
            // untouched.
            var tmpTypeFace: Typeface? = null
            var tmpTextStyle: String = ""
            if (value.isNotEmpty()) {
                val file: File = File(FontUtils.customFontFile, FontUtils.getFontFileName(value))
                if (file.exists()) {
                    try {
                        tmpTypeFace = Typeface.createFromFile(file)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    tmpTextStyle = value
                }
            }
            if (tmpTypeFace != null) {
                textView.typeface = tmpTypeFace
                onTextHandlerListener?.updateTextWidth()
                field = tmpTextStyle
            }
        }

    override var textFontName: String = FontUtils.getDefaultFontName()

    /**
     * Stored in physical millimetres, not pixels; the default is the fifth entry (index 4) of the
     * physical size list.
     */
    override var currentTextSize: Float = MultipleTranslateUtils.getPhysicalTextSizeList()[4].toFloat()
        set(value) {
            // The view gets pixels converted from the millimetre value, so a later DPI-dependent
            // conversion is applied at every set.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MultipleTranslateUtils.getDisplayPxByPhysicalMm(value).toFloat())
            field = value
            onTextHandlerListener?.updateTextWidth()
            Log.i("TextHandlerProxy", "textSize = $value, lineHeight = ${textView.lineHeight}")
        }

    /**
     * Stored alignment does not reach the view until applyTextAlign combines it into the gravity.
     */
    override var horizontalAlign: Int = Gravity.CENTER_HORIZONTAL

    override var verticalAlign: Int = Gravity.CENTER_VERTICAL

    override var textLetterSpacing: Float = 0f

    override var textLineSpacing: Float = 0f

    override var textBold: Boolean = false
        get() = textView.paint.isFakeBoldText
        set(value) {
            textView.paint.isFakeBoldText = value
            field = value
        }

    override var textUnderline: Boolean = false
        get() = textView.paint.isUnderlineText
        set(value) {
            textView.paint.isUnderlineText = value
            field = value
        }

    override var textSkewX: Float = 0f
        get() = textView.paint.textSkewX
        set(value) {
            textView.paint.textSkewX = value
            field = value
        }

    override var lineMode: Int = 2

    override var mHint: String = ""

    override var onTextHandlerListener: TextHandler.OnTextHandlerListener? = null

    override var scaleMode: ScaleMode = ScaleMode.SCALE_X

    /**
     * Property initializers assign backing fields without running the custom setters, so nothing
     * above touches this view before it exists.
     */
    override val textView: TextView = TextView(context)

    /**
     * Applies the default size and font to the view explicitly, because the field defaults above
     * never went through their setters.
     */
    init {
        textView.setTextColor(Color.BLACK)
        textView.setHintTextColor(Color.BLACK)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MultipleTranslateUtils.getDisplayPxByPhysicalMm(MultipleTranslateUtils.getPhysicalTextSizeList()[4].toFloat()).toFloat())
        val file: File = File(FontUtils.customFontFile, FontUtils.getDefaultFontFileName())
        if (file.exists()) {
            try {
                textView.typeface = Typeface.createFromFile(file)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // Fills the parent's width and wraps its content's height.
        textView.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun getTextItemMinWidth(): Int {
        // The widest character plus padding, but never below 1 mm in pixels; empty text therefore
        // yields the 1 mm value.
        return Math.max(this.getMinTextWidth(), MultipleTranslateUtils.getDisplayPxByPhysicalMm(1.0f))
    }

    override fun getTextItemMaxWidth(): Int {
        return MultipleTranslateUtils.getDisplayPxByPhysicalMm(300.0f)
    }

    override fun getTextItemMinHeight(): Int {
        return MultipleTranslateUtils.getDisplayPxByPhysicalMm(1.0f)
    }

    override fun getTextItemMaxHeight(): Int {
        return MultipleTranslateUtils.getDisplayPxByPhysicalMm(300.0f)
    }

    override fun setFontType(fontCode: String, fontName: String) {
        // The setter rejects codes whose font file cannot be loaded, so comparing afterwards keeps
        // the name paired with the code actually applied.
        textStyle = fontCode
        if (textStyle == fontCode) {
            textFontName = fontName
        }
    }

    override fun resetFontType() {
        textStyle = FontUtils.getDefaultFontCode()
        textFontName = FontUtils.getDefaultFontName()
    }

    override fun resetTextSize() {
        currentTextSize = MultipleTranslateUtils.getPhysicalTextSizeList()[4].toFloat()
    }

    override fun resetLetterSpace() {
        textLetterSpacing = 0f
    }

    override fun resetLineSpace() {
        textLineSpacing = 0f
    }

    override fun applyTextAlign() {
        textView.gravity = horizontalAlign or verticalAlign
    }

    override fun textProxyCopy(): TextHandler {
        // The copy gets a new TextView; each value goes through the setters, so the view and paint
        // are configured too, while onTextHandlerListener and scaleMode keep their defaults.
        val textHandler: TextHandler = TextHandlerProxy(context)
        textHandler.currentText = currentText
        textHandler.contentTitle = contentTitle
        textHandler.delimiter = delimiter
        // The font only carries over if its file still loads on the copy.
        textHandler.textStyle = textStyle
        textHandler.textFontName = textFontName
        textHandler.currentTextSize = currentTextSize
        textHandler.horizontalAlign = horizontalAlign
        textHandler.verticalAlign = verticalAlign
        textHandler.textLetterSpacing = textLetterSpacing
        textHandler.textLineSpacing = textLineSpacing
        textHandler.textBold = textBold
        textHandler.textUnderline = textUnderline
        textHandler.textSkewX = textSkewX
        textHandler.lineMode = lineMode
        textHandler.mHint = mHint
        return textHandler
    }

    override fun textProxyHandleToBean(itemModule: TextItemModule) {
        // Special characters are filtered out before storing.
        itemModule.value = StringUtils.filterSpecial(currentText)
        itemModule.contentTitle = contentTitle
        itemModule.delimiter = delimiter
        itemModule.fontSize = currentTextSize
        itemModule.fontCode = textStyle
        itemModule.fontFamily = textFontName
        itemModule.lineSpacing = textLineSpacing
        itemModule.letterSpacing = textLetterSpacing
        // Only exact gravity values map to 0 or 2; anything else, including Gravity.LEFT or a
        // combined value, is written as 1.
        itemModule.textAlignHorizonral = when (horizontalAlign) {
            Gravity.START -> 0
            Gravity.END -> 2
            Gravity.CENTER_HORIZONTAL -> 1
            else -> 1
        }
        itemModule.textAlignVertical = when (verticalAlign) {
            Gravity.TOP -> 0
            Gravity.BOTTOM -> 2
            Gravity.CENTER_VERTICAL -> 1
            else -> 1
        }
        // Tags are added in the order bold, underline, italic; any non-zero skew counts as italic,
        // so a skew of 0.3 is exported the same as -0.5.
        val fontList = ArrayList<String>()
        if (textBold) {
            fontList.add("bold")
        }
        if (textUnderline) {
            fontList.add("underline")
        }
        if (textSkewX != 0f) {
            fontList.add("italic")
        }
        itemModule.fontStyle = fontList
        itemModule.lineMode = lineMode
        itemModule.hasVipRes = FontUtils.isFontVip(textStyle)
    }

    override fun textProxyHandleFromBean(itemModule: TextItemModule) {
        currentText = StringUtils.filterSpecial(itemModule.value)
        // A code that is the default, or whose font is not downloaded, falls back to the default
        // code and name together.
        if (FontUtils.isDefaultFont(itemModule.fontCode) || !FontUtils.isFontDownload(itemModule.fontCode)) {
            textStyle = FontUtils.getDefaultFontCode()
            textFontName = FontUtils.getDefaultFontName()
        } else {
            textStyle = itemModule.fontCode
            textFontName = itemModule.fontFamily
        }
        // Goes through the setter, so the millimetre size is converted and the listener fires.
        currentTextSize = itemModule.fontSize
        horizontalAlign = when (itemModule.textAlignHorizonral) {
            0 -> Gravity.START
            1 -> Gravity.CENTER_HORIZONTAL
            2 -> Gravity.END
            else -> Gravity.CENTER_HORIZONTAL
        }
        verticalAlign = when (itemModule.textAlignVertical) {
            0 -> Gravity.TOP
            1 -> Gravity.CENTER_VERTICAL
            2 -> Gravity.BOTTOM
            else -> Gravity.CENTER_VERTICAL
        }
        // Must follow both alignment assignments, since neither setter updates the view's gravity.
        applyTextAlign()
        textLineSpacing = itemModule.lineSpacing
        textLetterSpacing = itemModule.letterSpacing
        textBold = itemModule.fontStyle.any { it == "bold" }
        textUnderline = itemModule.fontStyle.any { it == "underline" }
        // Italic is represented only as a fixed skew of -0.5, so an imported italic always renders
        // with that slant.
        textSkewX = if (itemModule.fontStyle.any { it == "italic" }) -0.5f else 0f

        lineMode = itemModule.lineMode

        // Content titles are capped at 100 characters.
        contentTitle = if (itemModule.contentTitle.isNullOrEmpty()) "" else {
            // A 150-character title keeps its first 100 characters.
            if (itemModule.contentTitle!!.length > 100) itemModule.contentTitle!!.substring(0, 100) else itemModule.contentTitle!!
        }
        delimiter = itemModule.delimiter
    }

    // Width of the widest single character plus a small padding.
    private fun getMinTextWidth(): Int {
        var maxWidth = 0
        if (textView.text.isEmpty()) {
            return maxWidth
        }
        // Each index is measured alone with the current paint, so the result follows the typeface,
        // size and bold setting in effect.
        for (i in 0..(textView.text.length - 1)) {
            val tmpCharWidth = textView.paint.measureText(textView.text, i, i + 1).toInt()
            if (tmpCharWidth + 6 > maxWidth) {
                maxWidth = tmpCharWidth + 6
            }
        }
        return maxWidth
    }
}
