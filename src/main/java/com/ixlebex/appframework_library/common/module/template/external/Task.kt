/*
 * Refers to external data by id; the nested modifyData maps keep insertion order.
 */
package com.ixlebex.appframework_library.common.module.template.external

import java.io.Serializable
import java.util.LinkedHashMap

class Task : Serializable {
    var externalDataID: String = ""
    var modifyData: MutableMap<String, MutableMap<String, String>> = LinkedHashMap()
}
