/*
 * Defines the contract for a drawing element bound to one Excel column. ImportHandlerManager sets
 * row and calls handleSwitchRow to move every bound element to another record. getContentByPage
 * and previewContents read any record's text, and OnImportExcelListener reports import and page
 * changes back to the caller.
 */
package com.melbebex.print.draw.manager.excel

import com.ixlebex.appframework_library.common.module.excel.ExcelDataBean
import com.ixlebex.appframework_library.common.module.template.external.Task

interface ImportHandler {

    var row: Int

    var sheetIndex: Int

    var excelId: String

    var column: Int

    var placeHolderContent: String

    var excelContent: String

    /**
     * Edited cell text per record, which takes priority over the Excel value for that record.
     */
    val changedContents: MutableMap<Int, String>

    var fileName: String

    var isImportForbid: Boolean

    var importExcelListener: OnImportExcelListener?

    val previewContents: ArrayList<String>

    /**
     * Unbound handlers have an empty header unless an implementation overrides it.
     */
    val header: String
        get() = ""

    fun hasImportExcel(): Boolean

    fun handleImportExcel(excelId: String, excelDataBean: ExcelDataBean)

    fun handleImportExcel(excelId: String, columnNumber: Int)

    fun handleSwitchRow()

    fun getContentByPage(page: Int): String

    fun switchColumn(column: Int)

    fun updateExcelChangeRecordIfNecessary(content: String)

    fun reset()

    /**
     * Builds a separate handler that carries the same binding and edits.
     */
    fun copyHandlerProxy(): ImportHandler

    fun setImportExcelInfo(id: String, value: String, task: Task)

    interface OnImportExcelListener {
        fun handleImportExcel(importWay: Int)

        fun updateExcelPage()

        fun updateWithExcelData()
    }
}
