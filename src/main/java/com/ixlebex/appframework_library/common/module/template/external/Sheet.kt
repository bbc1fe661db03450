/*
 * Pairs a sheet name with its SheetData of headers and columns.
 */
package com.ixlebex.appframework_library.common.module.template.external

import java.io.Serializable

class Sheet : Serializable {
    var name = ""
    var data = SheetData()
}
