/*
 * Serializable external data set: a file name, a title flag and a list of sheets.
 */
package com.ixlebex.appframework_library.common.module.template.external

import java.io.Serializable
import java.util.ArrayList

class ExternalData : Serializable {
    var id = ""
        get() {
            // Reads back as "0" when the stored id is empty or blank.
            return if (field.isNullOrBlank()) "0" else field
        }
    var fileName = ""
    var useTitle = false
    var list = ArrayList<Sheet>()
}
