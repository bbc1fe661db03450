/*
 * Shows one table cell as a text item whose alignment and line mode are mirrored into its
 * TextHandler, and whose displayed text lives in the TextView itself. Construction alone is not
 * enough: create() must run afterwards, and both the factory and copy() call it. create() pushes
 * alignment, line mode and text into the handler and attaches the preview image. Each Excel
 * operation first calls the ImportHandler and then shows the resulting excelContent and refreshes
 * the preview. The four span fields record which rows and columns the cell covers.
 */
package com.melbebex.print.draw.view.element.table

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.melbebex.print.draw.R
import com.melbebex.print.draw.manager.excel.ImportHandler
import com.melbebex.print.draw.manager.excel.ImportHandlerProxy
import com.melbebex.print.draw.view.element.text.TextHandler
import com.melbebex.print.draw.view.element.text.TextHandlerProxy
import com.melbebex.print.draw.view.element.text.TextItemView
import com.ixlebex.appframework_library.common.module.excel.ExcelDataBean

/**
 * @Description:表格单元格
 */
class TableCell(context: Context, private val textHandler: TextHandler, private val importHandler: ImportHandler)
    : TextItemView(context, textHandler, importHandler) {

    override var horizontalAlign: Int = Gravity.CENTER_HORIZONTAL
        set(value) {
            field = value
            // Keeps the handler's alignment equal to the view's, so both use the same value.
            textHandler.horizontalAlign = value
        }

    override var lineMode: Int = 4
        set(value) {
            field = value
            textHandler.lineMode = lineMode
        }

    /**
     * The getter ignores the backing field and returns the TextView's text, so what is on screen
     * is the value callers read.
     */
    override var currentText: String = ""
        get() = textView.text.toString()
        set(value) {
            textView.text = value
            field = value
        }

    /**
     * 单元格id，撤销/恢复记录中用它找回单元格
     */
    val cellId: String get() = id

    /**
     * The span is inclusive at both ends: rowStart = 1 with rowEnd = 2 and equal column values
     * makes isMerged() true, while all four equal means a single unmerged cell.
     */
    var rowStart: Int = 0

    var rowEnd: Int = 0

    var columnStart: Int = 0

    var columnEnd: Int = 0

    /**
     * The handler receives the alignment, line mode and text before the preview image is added,
     * sized to fill the whole cell.
     */
    override fun create() {
        textHandler.horizontalAlign = horizontalAlign
        applyTextAlign()
        textHandler.lineMode = lineMode
        textHandler.currentText = currentText
        reviewImage.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        addView(reviewImage)
    }

    /**
     * An empty cell clears the preview bitmap instead of rendering it through the parent class.
     */
    override fun updateReviewImage() {
        if (currentText.isEmpty()) {
            reviewImage.setImageBitmap(null)
        } else {
            super.updateReviewImage()
        }
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected) {
            setBackgroundColor(ContextCompat.getColor(context, R.color.bee9ff))
        } else {
            setBackgroundColor(Color.TRANSPARENT)
        }
    }

    fun isMerged() = rowStart != rowEnd || columnStart != columnEnd

    /**
     * The TextView spans the full width and wraps its height, and a layout rule sets its vertical
     * position; any other verticalAlign is centred. For example, BOTTOM with CENTER_HORIZONTAL
     * pins the text to the bottom, with gravity BOTTOM or CENTER_HORIZONTAL.
     */
    override fun applyTextAlign() {
        textView.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
            when (verticalAlign) {
                Gravity.TOP -> addRule(RelativeLayout.ALIGN_PARENT_TOP)
                Gravity.CENTER_VERTICAL -> addRule(RelativeLayout.CENTER_IN_PARENT)
                Gravity.BOTTOM -> addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                else -> addRule(RelativeLayout.CENTER_IN_PARENT)
            }
        }
        textView.gravity = verticalAlign or horizontalAlign
    }

    override fun handleImportExcel(excelId: String, excelDataBean: ExcelDataBean) {
        // The handler call comes first so that excelContent holds the imported value before it
        // becomes the displayed text.
        importHandler.handleImportExcel(excelId, excelDataBean)
        currentText = excelContent
        updateReviewImage()
    }

    override fun handleImportExcel(excelId: String, columnNumber: Int) {
        importHandler.handleImportExcel(excelId, columnNumber)
        currentText = excelContent
        updateReviewImage()
    }

    override fun handleSwitchRow() {
        importHandler.handleSwitchRow()
        currentText = excelContent
        updateReviewImage()
    }

    override fun switchColumn(column: Int) {
        importHandler.switchColumn(column)
        currentText = excelContent
        updateReviewImage()
    }

    /**
     * The copy gets new handler proxies and the same selection, span and horizontal alignment;
     * create() runs last so that the new handler receives the copied values.
     */
    override fun copy(): TableCell {

        val textProxyCopy = textProxyCopy()
        val copyHandlerProxy = copyHandlerProxy()
        return TableCell(context, textProxyCopy, copyHandlerProxy).apply {
            isSelected = this@TableCell.isSelected
            rowStart = this@TableCell.rowStart
            rowEnd = this@TableCell.rowEnd
            columnStart = this@TableCell.columnStart
            columnEnd = this@TableCell.columnEnd
            horizontalAlign = this@TableCell.horizontalAlign
            create()
        }
    }

    companion object {
        /**
         * Builds a standalone cell with new proxies and empty text, already created.
         */
        fun create(context: Context): TableCell {
            val importHandler = ImportHandlerProxy()
            return TableCell(context, TextHandlerProxy(context), importHandler).apply {
                this.currentText = ""
                create()
            }
        }
    }
}
