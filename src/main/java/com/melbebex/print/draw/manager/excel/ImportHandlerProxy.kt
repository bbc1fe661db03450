package com.melbebex.print.draw.manager.excel

import com.ixlebex.appframework_library.common.module.excel.ExcelDataBean
import com.ixlebex.appframework_library.common.module.template.external.Task

/**
 * 固定导入Excel记录
 */
open class ImportHandlerProxy : ImportHandler {

    /**
     * One-based record number, and 0 while unbound.
     */
    override var row: Int = 0

    override var sheetIndex: Int = 0

    override var excelId: String = ""

    /**
     * -1 means no column is bound, and hasImportExcel tests exactly this.
     */
    override var column: Int = -1

    // Placeholder of the form ${sheetIndex⊙column}
    override var placeHolderContent: String
        get() = "\${${sheetIndex}\u2299$column}"
        set(value) {}

    override var excelContent: String = ""

    // Edited cell contents keyed by zero-based row index
    override val changedContents: MutableMap<Int, String> = mutableMapOf()

    /**
     * Fallback name used whenever the Excel file name lookup returns empty.
     */
    override var fileName: String = "app01064"

    override var isImportForbid: Boolean = false

    override var importExcelListener: ImportHandler.OnImportExcelListener? = null

    /**
     * reset runs first, which drops edits from any earlier binding. The row comes from the
     * manager's current page, so the element shows the record already on screen.
     */
    override fun handleImportExcel(excelId: String, columnNumber: Int) {
        reset()
        fileName = ExcelDataManager.getExcelFileName(excelId)
        if (fileName.isEmpty())
            fileName = "app01064"
        row = ImportHandlerManager.currentPage
        column = columnNumber
        excelContent = ExcelDataManager.getExcelCellContent(excelId, row, column)
        this.excelId = excelId
    }

    /**
     * Same as the column-number overload, but the column comes from excelDataBean.column_number.
     */
    override fun handleImportExcel(excelId: String, excelDataBean: ExcelDataBean) {
        reset()
        fileName = ExcelDataManager.getExcelFileName(excelId)
        if (fileName.isEmpty())
            fileName = "app01064"
        row = ImportHandlerManager.currentPage
        column = excelDataBean.column_number
        excelContent = ExcelDataManager.getExcelCellContent(excelId, row, column)
        this.excelId = excelId
    }

    override fun hasImportExcel(): Boolean {
        return column != -1
    }

    /**
     * Edits use zero-based keys, so row 3 reads changedContents[2] before falling back to the
     * sheet.
     */
    override fun handleSwitchRow() {
        excelContent = changedContents[row - 1] ?: ExcelDataManager.getExcelCellContent(
            excelId,
            row,
            column
        )
    }

    /**
     * page is one-based. For example, page 1 checks edit key 0, then cell (page 1, column).
     */
    override fun getContentByPage(page: Int): String {
        return changedContents[page - 1] ?: ExcelDataManager.getExcelCellContent(excelId, page, column)
    }

    /**
     * Edits are cleared because they belonged to the previous column. The new content is read with
     * the argument before this.column is updated.
     */
    override fun switchColumn(column: Int) {
        changedContents.clear()
        excelContent = ExcelDataManager.getExcelCellContent(excelId, row, column)
        this.column = column
    }

    /**
     * Lists one entry per record from 1 to pageSize, so pageSize 0 gives an empty list.
     */
    override val previewContents: ArrayList<String>
        get() {
            val contentList = arrayListOf<String>()
            repeat(ImportHandlerManager.pageSize) {
                contentList.add(getContentByPage(it + 1))
            }
            return contentList
        }

    /**
     * Looks up the header of the bound column by its index.
     */
    override val header: String
        get() = ExcelDataManager.excelHeaders[column]

    /**
     * Restores the binding from a saved placeholder value and does nothing when no Excel is
     * loaded. For "${0⊙3}", removeSurrounding leaves "0⊙3", and the second split part gives column
     * 3.
     */
    override fun setImportExcelInfo(id: String, value: String, task: Task) {
        val oldExcel = ExcelDataManager.excelId
        if (!ExcelDataManager.hasExcelData() || oldExcel.isEmpty())
            return
        this.excelId = oldExcel
        fileName = ExcelDataManager.getExcelFileName(this.excelId)

        try {
            if (value.contains("\u2299")) {
                row = ImportHandlerManager.currentPage
                column = value.removeSurrounding("\${", "}").split("\u2299")[1].toInt()

                // Saved edits for this element id are copied into changedContents with their keys
                // parsed as Int.
                task.modifyData.get(id).let { savedEdits ->
                    if (!savedEdits.isNullOrEmpty()) {
                        savedEdits.forEach { (key, content) ->
                            changedContents[key.toInt()] = content
                        }
                    }
                }

                excelContent = changedContents[row - 1] ?: ExcelDataManager.getExcelCellContent(
                    this.excelId,
                    row,
                    column
                )
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Records a user edit for the current record only while a column is bound.
     */
    override fun updateExcelChangeRecordIfNecessary(content: String) {
        if (hasImportExcel()) {
            changedContents[row - 1] = content
            excelContent = content
        }
    }

    /**
     * isImportForbid and importExcelListener are left as they are.
     */
    override fun reset() {
        excelId = ""
        sheetIndex = 0
        row = 0
        column = -1
        changedContents.clear()
        fileName = ""
        excelContent = ""
    }

    /**
     * The copy gets its own changedContents map, so later edits to either handler don't affect the
     * other. isImportForbid and the listener aren't copied.
     */
    override fun copyHandlerProxy(): ImportHandler {
        return ImportHandlerProxy().apply {
            this.excelId = this@ImportHandlerProxy.excelId
            this.sheetIndex = this@ImportHandlerProxy.sheetIndex
            this.row = this@ImportHandlerProxy.row
            this.column = this@ImportHandlerProxy.column
            this.changedContents.putAll(this@ImportHandlerProxy.changedContents)
            this.fileName = this@ImportHandlerProxy.fileName
            this.excelContent = this@ImportHandlerProxy.excelContent
        }
    }

}
