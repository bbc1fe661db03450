/*
 * Routes text-formatting properties to a table so that they act on its selected cells rather than
 * on a single text element. Each overridden style property reads from the first selected cell in
 * tableItemView.tableCellList, or returns a fixed default when no cell is selected. Writes go to
 * every selected cell and are then stored in the property's own backing field, which these getters
 * never read. currentText goes through the cell being edited instead of the selection.
 * tableItemView must be assigned before any property or method here is used.
 */
package com.melbebex.print.draw.view.element.table

import android.content.Context

import com.melbebex.print.draw.util.MultipleTranslateUtils
import com.melbebex.print.draw.view.element.ScaleMode
import com.melbebex.print.draw.view.element.text.TextHandlerProxy
import com.ixlebex.appframework_library.utils.font.FontUtils

/**
 * Text handler for table elements: reads come from the first selected cell,
 * writes go to every selected cell.
 */
class TableTextHandlerProxy(tableContext: Context) : TextHandlerProxy(tableContext) {

    /**
     * Being lateinit, reading this before it is assigned throws
     * UninitializedPropertyAccessException, and every accessor below reads it.
     */
    lateinit var tableItemView: TableItemView

    /**
     * When editTextTableCell is null, the getter returns "" and the setter only updates the
     * backing field.
     */
    override var currentText: String = ""
        get() = tableItemView.tableCellListenerHandler.editTextTableCell?.currentText ?: ""
        set(value) {
            tableItemView.tableCellListenerHandler.editTextTableCell?.currentText = value
            // This runs after the new text is stored, so the cell's review image reflects the
            // updated value.
            tableItemView.tableCellListenerHandler.editTextTableCell?.updateReviewImage()
            field = value
        }

    override fun setFontType(fontCode: String, fontName: String) {
        textStyle = fontCode
        // The check reads back through the getter, which returns the first selected cell's style.
        // So the font name is written only when a selected cell now holds fontCode. With no
        // selection, the getter returns the default code, so the name is skipped unless fontCode
        // equals that default.
        if (textStyle == fontCode) {
            textFontName = fontName
        }
    }

    override var textStyle: String = FontUtils.getDefaultFontCode()
        get() {
            val first = tableItemView.tableCellList
                .firstOrNull { it.isSelected }
            return first?.textStyle ?: FontUtils.getDefaultFontCode()
        }
        set(value) {
            // filter builds a fresh list of the selected cells on each write. With nothing
            // selected, only the backing field changes.
            for (item in tableItemView.tableCellList.filter { it.isSelected }) {
                item.textStyle = value
            }
            field = value
        }

    override var textFontName: String = FontUtils.getDefaultFontName()
        get() {
            val first = tableItemView.tableCellList.firstOrNull { it.isSelected }
            return first?.textFontName ?: FontUtils.getDefaultFontName()
        }
        set(value) {
            for (item in tableItemView.tableCellList.filter { it.isSelected }) {
                item.textFontName = value
            }
            field = value
        }

    /**
     * The default is element 4 of the physical text size list. The list needs at least five
     * entries, or construction and unselected reads throw IndexOutOfBoundsException.
     */
    override var currentTextSize: Float =
        MultipleTranslateUtils.getPhysicalTextSizeList()[4].toFloat()
        get() {
            val first = tableItemView.tableCellList.firstOrNull { it.isSelected }
            return first?.currentTextSize
                ?: MultipleTranslateUtils.getPhysicalTextSizeList()[4].toFloat()
        }
        set(value) {
            for (item in tableItemView.tableCellList.filter { it.isSelected }) {
                item.currentTextSize = value
            }
            field = value
        }

    /**
     * The same default of 1 serves as the initial value and as the fallback when no cell is
     * selected.
     */
    override var horizontalAlign =
        1
        get() {
            val first = tableItemView.tableCellList.firstOrNull { it.isSelected }
            return first?.horizontalAlign ?: 1
        }
        set(value) {
            for (item in tableItemView.tableCellList.filter { it.isSelected }) {
                item.horizontalAlign = value
            }
            field = value
        }

    /**
     * The same default of 16 serves as the initial value and as the fallback when no cell is
     * selected.
     */
    override var verticalAlign =
        16
        get() {
            val first = tableItemView.tableCellList.firstOrNull { it.isSelected }
            return first?.verticalAlign ?: 16
        }
        set(value) {
            for (item in tableItemView.tableCellList.filter { it.isSelected }) {
                item.verticalAlign = value
            }
            field = value
        }

    override var textLetterSpacing: Float = 0f
        get() {
            val first = tableItemView.tableCellList.firstOrNull { it.isSelected }
            return first?.textLetterSpacing ?: 0f
        }
        set(value) {
            for (item in tableItemView.tableCellList.filter { it.isSelected }) {
                item.textLetterSpacing = value
            }
            field = value
        }

    /**
     * Line spacing falls back to 1f while letter spacing and skew fall back to 0f, so an
     * unselected read reports those values.
     */
    override var textLineSpacing: Float = 1f
        get() {
            val first = tableItemView.tableCellList.firstOrNull { it.isSelected }
            return first?.textLineSpacing ?: 1f
        }
        set(value) {
            for (item in tableItemView.tableCellList.filter { it.isSelected }) {
                item.textLineSpacing = value
            }
            field = value
        }

    override var textBold: Boolean = false
        get() {
            val first = tableItemView.tableCellList.firstOrNull { it.isSelected }
            return first?.textBold ?: false
        }
        set(value) {
            for (item in tableItemView.tableCellList.filter { it.isSelected }) {
                item.textBold = value
            }
            field = value
        }

    override var textUnderline = false
        get() {
            val first = tableItemView.tableCellList.firstOrNull { it.isSelected }
            return first?.textUnderline ?: false
        }
        set(value) {
            for (item in tableItemView.tableCellList.filter { it.isSelected }) {
                item.textUnderline = value
            }
            field = value
        }

    override var textSkewX: Float = 0f
        get() {
            val first = tableItemView.tableCellList.firstOrNull { it.isSelected }
            return first?.textSkewX ?: 0f
        }
        set(value) {
            for (item in tableItemView.tableCellList.filter { it.isSelected }) {
                item.textSkewX = value
            }
            field = value
        }

    /**
     * Unlike the properties above, this is a plain field and is not passed on to any cell.
     */
    override var scaleMode: ScaleMode = ScaleMode.SCALE_RANDOM

    /**
     * Alignment is re-applied only on the selected cells, so with no selection this does nothing.
     */
    override fun applyTextAlign() {
        for (item in tableItemView.tableCellList.filter { it.isSelected }) {
            item.applyTextAlign()
        }
    }
}
