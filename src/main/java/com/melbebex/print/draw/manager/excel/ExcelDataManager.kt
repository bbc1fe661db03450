/*
 * Keeps spreadsheet data in memory for one loaded file at a time, plus a shared copy of its first
 * sheet's header row. Both updateExcelData variants clear all state first, build an ExcelDetail
 * whose sheets hold rows with row 0 as the header, store it under its id, and then rebuild
 * excelHeaders from that row. Lookups such as cell content and record count go by id. The excelId,
 * excelFileName and sheetData properties read whichever entry getCurrentExcelDetail finds first.
 * Call reset or an update to replace the data; nothing else changes the stored map.
 */
package com.melbebex.print.draw.manager.excel

import com.ixlebex.appframework_library.common.module.template.external.ExternalData
import com.ixlebex.utiliylibray.util.json2Array
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader

object ExcelDataManager {

    /**
     * Every update clears this map before adding a single entry, so it never holds more than one
     * file.
     */
    private val excelDetails = mutableMapOf<String, ExcelDetail>()

    /**
     * Mirrors row 0 of sheet 0 of the last stored file; rebuilt by updateExcelSheetHeaders and
     * emptied by reset or a failed update.
     */
    val excelHeaders = ArrayList<String>()

    /**
     * 返回excel文件标识 “默认为空字符串”
     */
    val excelId: String
        get() = getCurrentExcelDetail()?.excelId ?: ""

    /**
     * 返回excel的名称 “默认为app01064”
     */
    val excelFileName: String
        get() = getCurrentExcelDetail()?.excelName ?: "app01064"

    /**
     * 返回第一个sheet的全部数据
     */
    val sheetData: ArrayList<ArrayList<String>>
        get() {
            // The outer list is new, but the row lists added to it are the stored ones, so editing
            // a row changes the cached data.
            val ret  =  arrayListOf<ArrayList<String>>()
            val detail = getCurrentExcelDetail()
            if(detail != null && detail.excelSheets.isNotEmpty()) {
                ret.addAll(detail.excelSheets[0].sheetData)
            }
            return ret
        }

    /**
     * 获取指定Excel文件名称
     *
     * @param excelId       Excel文件标识
     */
    fun getExcelFileName(excelId: String): String {
        val excelDetail = excelDetails[excelId]
        return excelDetail?.excelName ?: ""
    }

    /**
     * 获得Excel文件数据总量  【不算第一行】
     *
     * @param excelId      Excel文件标识
     * @param sheetIndex    Sheet索引，默认为0
     */
    fun getExcelRecordCount(excelId: String, sheetIndex: Int = 0): Int {
        val excelDetail = excelDetails[excelId]
        if(excelDetail != null && excelDetail.excelSheets.size > sheetIndex) {
            val sheet = excelDetail.excelSheets[sheetIndex]
            // Row 0 is the header, so 5 rows give 4 records; a header-only or empty sheet, or an
            // unknown id or sheet, gives 1, not 0.
            if(sheet.sheetData.size > 1) {
                return sheet.sheetData.size - 1
            }
            return 1
        }
        return 1
    }

    /**
     * 获取指定Excel文件明细内容
     *
     * @param excelId       Excel文件标识
     * @param row           行索引（包括第一行）
     * @param column        列索引
     * @param sheetIndex    Sheet索引，默认为0
     * @return              Excel文件明细内容
     */
    fun getExcelCellContent(excelId: String, row: Int, column: Int, sheetIndex: Int = 0): String {
        val excelDetail = excelDetails[excelId]
        if(excelDetail != null && excelDetail.excelSheets.size > sheetIndex) {
            val sheet = excelDetail.excelSheets[sheetIndex]
            // Row 0 is the header row, so the first data row is row 1; any index out of range
            // returns an empty string.
            if(sheet.sheetData.size > row && sheet.sheetData[row].size > column) {
                return sheet.sheetData[row][column]
            }
        }
        return ""
    }


    /**
     * 获取第一个Excel文件信息
     */
    private fun getCurrentExcelDetail(): ExcelDetail? {
        // mutableMapOf keeps insertion order, and with at most one entry this returns the only
        // loaded file or null.
        for (key in excelDetails.keys) {
            return excelDetails[key]
        }
        return null
    }

    /**
     * 更新Excel数据
     *
     * @param excelId       Excel文件标识
     * @param filePath      Excel文件存放路径
     * @param fileName      Excel文件名称
     */
    fun updateExcelData(excelId: String, filePath: String, fileName: String): Boolean {

        // State is cleared before reading, so a missing or empty file leaves no data and returns
        // false.
        excelDetails.clear()
        excelHeaders.clear()

        val data = readExcel(filePath)
        if(data.isNotEmpty()) {
            val excelDetail = ExcelDetail(excelId, fileName)
            // Each parsed module becomes sheet i; a null list yields an empty sheet that still
            // keeps its index.
            val excelModules = json2Array(data, ExcelFileModule::class.java) as ArrayList<ExcelFileModule>
            for(i in 0 until excelModules.size) {
                val sheetDetail = ExcelSheetDetail(i)
                val sheetData = excelModules[i].list
                if(sheetData != null) {
                    sheetDetail.sheetData.addAll(sheetData)
                }
                excelDetail.excelSheets.add(sheetDetail)
            }
            excelDetails[excelId] = excelDetail

            // Must follow storing the detail, because the header update looks it up by id.
            updateExcelSheetHeaders(excelId)
            return true
        }
        return false
    }

    /**
     * Excel文件 -> 字符串
     */
    private fun readExcel(path: String) : String{
        // Reads the whole file one character at a time as UTF-8; on an exception the trace is
        // printed and whatever was read so far is returned.
        val sb = StringBuffer()
        var isr: BufferedReader? = null
        try {
            val file = File(path)
            if(!file.exists()) return ""
            isr = BufferedReader(InputStreamReader(FileInputStream(file), "UTF-8"))
            var ch = isr.read()
            while(ch != -1) {
                sb.append(ch.toChar())
                ch = isr.read()
            }
        } catch (e : Exception) {
            e.printStackTrace()
        } finally {
            isr?.close()
        }

        return sb.toString()
    }


    /**
     * 更新Excel数据
     *
     * @param externalData       Excel数据
     */
    fun updateExcelData(externalData: ExternalData) {

        excelDetails.clear()
        excelHeaders.clear()

        // Only the first sheet is used; with no sheet the method returns and leaves everything
        // cleared.
        val sheet = externalData.list.getOrNull(0) ?: return
        val columnHeaders = sheet.data.columnHeaders
        val cols = sheet.data.columns
        val colSize = cols.size
        // rowSize is the longest column's length, so shorter columns are padded with empty strings
        // below.
        var rowSize = 0
        for(col in cols) {
            if(col.size > rowSize) {
                rowSize = col.size
            }
        }
        // With no columns, or only empty columns, nothing is stored and hasExcelData stays false.
        if(colSize == 0 || rowSize == 0) return


        val excelId = externalData.id.toString()
        val excelName = externalData.fileName
        val excelDetail = ExcelDetail(excelId, excelName)
        val sheetDetail = ExcelSheetDetail(0, sheet.name)
        val sheetData = arrayListOf<ArrayList<String>>()

        //头数据
        val headerList = arrayListOf<String>()
        if(colSize > 0) {
            for(i in 0 until colSize) {
                // One header per column; a missing, null or empty header becomes an empty string.
                val header = columnHeaders.getOrNull(i)
                headerList.add(if(header.isNullOrEmpty()) "" else header)
            }
        }
        sheetData.add(headerList)
        //明细数据
        if(rowSize > 0) {
            // Turns columns into rows: cell (i, j) comes from cols[j][i], so cols [[a,b],[c]]
            // yield rows [a,c] and [b,""] after the header row.
            for(i in 0 until rowSize) {
                val colList = arrayListOf<String>()
                if(colSize > 0) {
                    for(j in 0 until colSize) {
                        val colData = cols.getOrNull(j)?.getOrNull(i)
                        colList.add(colData ?: "")
                    }
                }
                sheetData.add(colList)
            }
        }

        sheetDetail.sheetData.addAll(sheetData)
        excelDetail.excelSheets.add(sheetDetail)
        excelDetails[excelId] = excelDetail

        updateExcelSheetHeaders(excelId)
    }

    /**
     * 判断是否存在Excel数据
     */
    fun hasExcelData(): Boolean {
        // True after any successful update, until reset or the next update that stores nothing.
        return getCurrentExcelDetail() != null
    }

    /**
     * 重置
     */
    fun reset() {
        excelDetails.clear()
        excelHeaders.clear()
    }

    /**
     * 更新Excel文件头数据
     *
     * @param excelId       Excel文件标识
     * @param sheetIndex    Sheet索引，默认为0
     */
    private fun updateExcelSheetHeaders(excelId: String, sheetIndex: Int = 0) {
        // Cleared first, so an unknown id or sheet leaves the headers empty.
        excelHeaders.clear()
        val excelDetail = excelDetails[excelId]
        if(excelDetail != null && excelDetail.excelSheets.size > sheetIndex) {
            val sheet = excelDetail.excelSheets[sheetIndex]
            if(sheet.sheetData.isNotEmpty()) {
                val list = arrayListOf<String>()
                for(name in sheet.sheetData[0]) {
                    // Null or empty header names are stored as empty strings.
                    list.add(if(name.isNullOrEmpty()) "" else name)
                }
                excelHeaders.addAll(list)
            }
        }
    }
}
