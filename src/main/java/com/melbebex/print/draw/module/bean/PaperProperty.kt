/*
 * Describes one paper type; create sets code and id from one number, and getDisplayName maps a
 * code to a text key.
 */
package com.melbebex.print.draw.module.bean

class PaperProperty {

    var checked = false;

    companion object {
        fun create(id: Int) = PaperProperty().apply {
            this.code = id.toString()
            this.id = id
        }

        /**
         * Any code other than 2 to 6 gets the fallback key.
         */
        fun getDisplayName(code: String) = when (code) {
            "2" -> "app00283"
            "3" -> "app00282"
            "4" -> "app00281"
            "5" -> "app00818"
            "6" -> "app00989"
            else -> "app00280"
        }
    }


    var name = ""
    var code = ""
    var id = 0
    var blindZone = ""
}
