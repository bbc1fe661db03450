/*
 * Declares the contract for a text element whose content and styling live on a TextView: text,
 * title and delimiter, font, size, alignment, spacing and style flags. It also declares size
 * bounds, reset helpers, a copy operation and transfer to and from a TextItemModule.
 */
package com.melbebex.print.draw.view.element.text

import android.widget.TextView
import com.melbebex.print.draw.view.element.ScaleMode
import com.ixlebex.appframework_library.common.module.template.item.TextItemModule

interface TextHandler {

    var currentText: String
    var contentTitle: String
    var delimiter: String

    var textStyle: String
    var textFontName: String

    var currentTextSize: Float
    var horizontalAlign: Int
    var verticalAlign: Int

    var textLetterSpacing: Float
    var textLineSpacing: Float
    var textBold: Boolean
    var textUnderline: Boolean
    var textSkewX: Float

    var lineMode: Int
    var mHint: String

    var onTextHandlerListener: OnTextHandlerListener?

    var scaleMode: ScaleMode

    val textView: TextView

    fun getTextItemMinWidth(): Int
    fun getTextItemMaxWidth(): Int
    fun getTextItemMinHeight(): Int
    fun getTextItemMaxHeight(): Int

    fun setFontType(fontCode: String, fontName: String)
    fun resetFontType()
    fun resetTextSize()
    fun resetLetterSpace()
    fun resetLineSpace()

    /**
     * Alignment is held as two separate values, and this call is the declared point where they
     * take effect.
     */
    fun applyTextAlign()

    fun textProxyCopy(): TextHandler
    fun textProxyHandleToBean(itemModule: TextItemModule)
    fun textProxyHandleFromBean(itemModule: TextItemModule)

    /**
     * Callback that lets the owner react when a change can alter how wide the text renders.
     */
    interface OnTextHandlerListener {
        fun updateTextWidth()
    }
}
