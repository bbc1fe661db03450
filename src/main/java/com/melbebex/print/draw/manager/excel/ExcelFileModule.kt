/*
 * Holds one parsed sheet's id and its row lists, which may be null.
 */
package com.melbebex.print.draw.manager.excel

import java.io.Serializable

data class ExcelFileModule (
    var id: Int = 0,
    var list: ArrayList<ArrayList<String>>? = null
): Serializable
