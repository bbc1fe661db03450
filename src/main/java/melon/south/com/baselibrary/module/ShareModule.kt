/*
 * Serializable mutable record of string fields and two Int type fields, defaulting to empty
 * strings and zero.
 */
package melon.south.com.baselibrary.module

import java.io.Serializable

data class ShareModule(
    var id : String = "",
    var lang : String = "",
    var name : String = "",
    var width : String = "",
    var height : String = "",
    var thumb : String = "",
    var one_code : String = "",
    var template_class : Int = 0,
    var templateType : Int = 0
) : Serializable
