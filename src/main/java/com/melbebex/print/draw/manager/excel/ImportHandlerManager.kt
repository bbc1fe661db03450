/*
 * Keeps a process-wide registry of ImportHandlers together with the current record number
 * (currentPage) and the record count (pageSize). Importing or restoring Excel data goes through
 * ExcelDataManager first, then rebinds the registered handlers. switchRow pushes a new record
 * number to every handler, and only handlers with a bound column reload their text.
 */
package com.melbebex.print.draw.manager.excel

import com.melbebex.print.draw.view.element.table.TableItemView
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal

object ImportHandlerManager {
    /**
     * register keeps duplicates out, so each handler is updated once per call.
     */
    private val listeners = arrayListOf<ImportHandler>()

    /**
     * One-based record number shared by all handlers, and 1 after reset.
     */
    var currentPage = 1

    var pageSize = 1

    fun hasImportExcel(): Boolean {
        listeners.forEach {
            if (it.hasImportExcel())
                return true
        }
        return false
    }

    /**
     * Every handler gets the new row, but only bound ones refresh. For row 3, a bound handler
     * shows its edit at key 2 or else the cell in row 3.
     */
    fun switchRow(row: Int) {
        currentPage = row
        listeners.forEach {
            it.row = row
            if (it.hasImportExcel()) {
                it.handleSwitchRow()
            }
        }
    }

    /**
     * When Excel data is already loaded, a newly registered handler picks up the current file and
     * record. A TableItemView also passes these to each entry of its tableCellList.
     */
    fun register(listener: ImportHandler) {
        if (!listeners.contains(listener)) {
            if (ExcelDataManager.hasExcelData()) {
                listener.excelId = ExcelDataManager.excelId
                listener.fileName = ExcelDataManager.excelFileName
                listener.row = currentPage
                if (listener is TableItemView){
                    listener.tableCellList.forEach {
                        it.excelId = ExcelDataManager.excelId
                        it.fileName = ExcelDataManager.excelFileName
                        it.row = currentPage
                    }
                }
            }
            listeners.add(listener)
        }
    }

    fun unregister(listener: ImportHandler) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    /**
     * reset runs first because it clears ExcelDataManager, and the saved external data is loaded
     * after that.
     */
    fun setImportExcelInfo(templateModuleLocal: TemplateModuleLocal) {
        reset()
        ExcelDataManager.updateExcelData(templateModuleLocal.externalData)
        currentPage = templateModuleLocal.currentPage
        pageSize = ExcelDataManager.getExcelRecordCount(templateModuleLocal.externalData.id.toString())
    }

    /**
     * Re-importing the current excelId is a no-op that returns true. A failed load returns false
     * before any handler is touched.
     */
    fun handleImportExcel(excelId: String, filePath: String, fileName: String): Boolean {
        if (excelId == ExcelDataManager.excelId) return true
        if (!ExcelDataManager.updateExcelData(excelId, filePath, fileName)) return false

        val excelFileName = ExcelDataManager.getExcelFileName(excelId)
        listeners.forEach { listener ->
            // Handlers already bound to this Excel keep their state
            if (!listener.hasImportExcel() || listener.excelId != excelId) {
                listener.reset()
                listener.excelId = excelId
                // When the name is empty, the handler keeps the empty name that reset gave it.
                if (excelFileName.isNotEmpty())
                    listener.fileName = excelFileName
                listener.row = 1
                if (listener is TableItemView){
                    listener.tableCellList.forEach {
                        it.reset()
                        it.excelId = excelId
                        if (excelFileName.isNotEmpty())
                            it.fileName = excelFileName
                        it.row = 1
                    }
                }
            }
        }

        // A new import always starts again at record 1.
        currentPage = 1
        pageSize = ExcelDataManager.getExcelRecordCount(excelId)
        return true
    }

    /**
     * Clears the paging and the Excel data only, leaving handler bindings and the registry
     * unchanged.
     */
    fun reset() {
        currentPage = 1
        pageSize = 1
        ExcelDataManager.reset()
    }
}
