/*
 * Holds one spreadsheet's id, file name and its sheets, stored in order.
 */
package com.melbebex.print.draw.manager.excel

import java.io.Serializable

class ExcelDetail(
    var excelId: String = "",
    var excelName: String = "",
    val excelSheets: ArrayList<ExcelSheetDetail> = arrayListOf()
) : Serializable
