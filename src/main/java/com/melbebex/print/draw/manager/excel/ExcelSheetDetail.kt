/*
 * Serializable holder for one sheet's index, name and rows of cell text.
 */
package com.melbebex.print.draw.manager.excel

import java.io.Serializable

data class ExcelSheetDetail(
    var sheetIndex: Int = 0,
    var sheetName: String = "",
    val sheetData: ArrayList<ArrayList<String>> = arrayListOf()
): Serializable
