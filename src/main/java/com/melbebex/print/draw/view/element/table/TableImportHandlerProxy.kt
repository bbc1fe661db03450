/*
 * Applies Excel import for a whole table by sending most calls to the first selected cell and then
 * notifying importExcelListener once. tableItemView must be assigned before any call. Import is
 * forbidden while the table is in multi-select mode. Column values are kept per cell, so the
 * column setter does nothing. Row switching pushes the table's row to every cell that has imported
 * data.
 */
package com.melbebex.print.draw.view.element.table

import com.melbebex.print.draw.manager.excel.ImportHandlerProxy
import com.ixlebex.appframework_library.common.module.excel.ExcelDataBean

/**
 * @Description:表格导入处理
 */
class TableImportHandlerProxy : ImportHandlerProxy() {

    lateinit var tableItemView: TableItemView


    override fun handleImportExcel(excelId: String, excelDataBean: ExcelDataBean) {
        // Resets the table-level column, content and row to 1 before the selected cell imports;
        // first throws when no cell is selected.
        column = -1
        excelContent = ""
        row = 1
        tableItemView.tableCellList.first { it.isSelected }.handleImportExcel(excelId, excelDataBean)
        importExcelListener?.updateWithExcelData()
    }

    override fun handleImportExcel(excelId: String, columnNumber: Int) {
        column = -1
        excelContent = ""
        row = 1
        tableItemView.tableCellList.first { it.isSelected }.handleImportExcel(excelId, columnNumber)
        importExcelListener?.updateWithExcelData()
    }


    /**
     * Every cell with imported data takes the table's current row before switching, so all bound
     * cells show the same row.
     */
    override fun handleSwitchRow() {
        tableItemView.tableCellList.forEach {
            if (it.hasImportExcel()) {
                it.row = row
                it.handleSwitchRow()
            }
        }
        importExcelListener?.updateWithExcelData()
    }

    override var isImportForbid: Boolean
        get() = tableItemView.selectMoreMode
        set(importForbid) {
            // 导入禁止直接根据批量选择的
        }

    override fun switchColumn(column: Int) {
        tableItemView.tableCellList.first { it.isSelected }.switchColumn(column)
        importExcelListener?.updateWithExcelData()
    }

    override var column: Int
        get() {
            //相应的表格单元格设置，不做统一设置
            return tableItemView.tableCellList.first { it.isSelected }.column
        }
        set(column) {
            //相应的表格单元格设置，不做统一设置
        }

    override fun hasImportExcel() = tableItemView.tableCellList.any {
        it.hasImportExcel()
    }

    /**
     * Unlike the import methods, this uses find, so nothing happens when no cell is selected.
     */
    override fun updateExcelChangeRecordIfNecessary(content: String) {
        tableItemView.tableCellList.find {
            it.isSelected
        }?.updateExcelChangeRecordIfNecessary(content)
    }

}
