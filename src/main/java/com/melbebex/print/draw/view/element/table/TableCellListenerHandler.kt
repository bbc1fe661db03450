/*
 * Turns table-level touch coordinates into gestures on individual cells. The check methods
 * hit-test the cell list and call the gesture listener that setTableCellListener installed on each
 * cell. Two pieces of state link the gestures: touch up records the touched cell, and a double
 * click fires only when it lands on that same cell. editTextTableCell marks the cell being edited
 * and follows the selection, and resetEditTableCellInfo clears both.
 */
package com.melbebex.print.draw.view.element.table

import android.graphics.Rect
import com.melbebex.print.draw.view.element.BaseItemView

class TableCellListenerHandler(private val tableItemView: TableItemView) {

    /**
     * 点击时的表格单元格
     */
    var checkDoubleClickTableCell: TableCell? = null

    /**
     * 编辑文本表格单元格
     */
    var editTextTableCell: TableCell? = null

    /**
     * A scratch rectangle reused by every hit test.
     */
    var rect: Rect = Rect()
    fun setTableCellListener(tableCell: TableCell) {
        tableCell.customGestureListener = object : BaseItemView.OnCustomGestureListener {
            override fun onDoubleClick() {
                if (!tableCell.isSelected) {
                    tableCell.setSelected(true)
                    tableItemView.tableEventListener?.selectTableCellChanged(tableItemView)
                }
                // The table is told about the double click only when the edit cell actually
                // changes, not on repeated double clicks of the same cell.
                if (editTextTableCell != tableCell) {
                    editTextTableCell = tableCell
                    tableItemView.customGestureListener?.onDoubleClick()
                }
            }

            override fun onTouchDown() {
                // Single-select mode ignores taps on an already selected cell. Multi-select mode
                // refuses to deselect the last selected cell: with only A selected, tapping A
                // returns here; with A and B selected, it unselects A.
                when {
                    !tableItemView.selectMoreMode && tableCell.isSelected -> return
                    tableItemView.selectMoreMode && tableCell.isSelected && tableItemView.tableCellList.filter { it.isSelected }.size == 1 -> return
                }
                tableCell.isSelected = !tableCell.isSelected
                if (!tableItemView.selectMoreMode) {
                    tableItemView.tableCellList.filter { it.id != tableCell.id }.forEach {
                        it.isSelected = false
                    }
                }
                // When editing is already active and another cell becomes selected, the edit
                // target moves to it, wrapped in before and after notifications.
                if (tableCell.isSelected && (editTextTableCell != null && tableCell.id != editTextTableCell?.id)) {
                    tableItemView.tableEventListener?.editTableCellChangedBefore(tableItemView)
                    editTextTableCell = tableCell
                    tableItemView.tableEventListener?.editTableCellChangedAfter(tableItemView)
                }
                tableItemView.tableEventListener?.selectTableCellChanged(tableItemView)
            }

            override fun onTouchUp() {
                checkDoubleClickTableCell = tableCell
            }
        }
    }

    fun checkTableCellTouchDown(x: Int, y: Int) {
        // A touch that hits no cell is treated as a touch on the first cell.
        val touchTableCell = getTouchTableCell(x, y) ?: tableItemView.tableCellList.first()
        touchTableCell.customGestureListener?.onTouchDown()
    }

    fun checkTableCellTouchUp(x: Int, y: Int) {
        getTouchTableCell(x, y)?.customGestureListener?.onTouchUp()
    }

    fun checkTableCellDoubleClick(x: Int, y: Int) {
        val touchTableCell = getTouchTableCell(x, y)
        if (touchTableCell == checkDoubleClickTableCell && touchTableCell != null) {
            touchTableCell.customGestureListener?.onDoubleClick()
        }
    }

    /**
     * Returns the first cell whose global visible rectangle contains the point, so x and y must be
     * in the same coordinate space as getGlobalVisibleRect.
     */
    private fun getTouchTableCell(touchX: Int, touchY: Int) = tableItemView.tableCellList.find { tableCell ->
        tableCell.getGlobalVisibleRect(rect)
        rect.contains(touchX, touchY)
    }

    fun resetEditTableCellInfo() {
        editTextTableCell = null
        checkDoubleClickTableCell = null
    }
}
