/*
 * Serializable holder of an id and an optional grid of string rows.
 */
package melon.south.com.storelibrary.bean

import java.io.Serializable
import java.util.ArrayList

data class ExcelDetailsModule(
    var id: Int = 0,
    var list: ArrayList<ArrayList<String>>? = null
) : Serializable
