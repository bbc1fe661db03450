/*
 * One sheet's table: header strings and columns, each a string list.
 */
package com.ixlebex.appframework_library.common.module.template.external

import java.io.Serializable
import java.util.ArrayList

class SheetData : Serializable{
    var columnHeaders = ArrayList<String>()
    var columns = ArrayList<ArrayList<String>>()
}
