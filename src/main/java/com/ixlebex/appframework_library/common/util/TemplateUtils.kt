/*
 * Derives values from template data. One method joins every non-empty code in a template's profile
 * into a comma-separated string, and the other maps an integer to a float. Both are stateless and
 * read nothing but their argument.
 */
package com.ixlebex.appframework_library.common.util

import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal

object TemplateUtils {

    /**
     * Codes are appended in this order: barcode, virtualBarCode, amazonCodeWuhan,
     * amazonCodeBeijing, sparedCode, then the map values in the map's iteration order. A comma
     * follows each code, so a non-empty result ends with one; for example, barcode A and
     * sparedCode B give "A,B,". A null template or profile returns an empty string.
     */
    fun getTemplateCode(template: TemplateModuleLocal?): String {
        if (template?.profile != null) {
            val profile = template?.profile
            val buffer = StringBuffer("")
            if (profile?.barcode?.isNotEmpty() == true) {
                buffer.append(profile.barcode).append(",")
            }
            val extrain = profile?.extrain
            if (extrain != null) {
                if (extrain.virtualBarCode.isNotEmpty() == true) {
                    buffer.append(extrain.virtualBarCode).append(",")
                }
                if (extrain.amazonCodeWuhan.isNotEmpty() == true) {
                    buffer.append(extrain.amazonCodeWuhan).append(",")
                }
                if (extrain.amazonCodeBeijing.isNotEmpty() == true) {
                    buffer.append(extrain.amazonCodeBeijing).append(",")
                }
                if (extrain.sparedCode.isNotEmpty() == true) {
                    buffer.append(extrain.sparedCode).append(",")
                }
                if (extrain.barcodeCategoryMap.isNotEmpty()) {
                    extrain.barcodeCategoryMap?.values?.forEach {
                        if (it != null && it?.isNotEmpty() == true) {
                            buffer.append(it).append(",")
                        }
                    }
                }
            }
            return buffer.toString()
        }
        return ""
    }

    /**
     * Only 300 maps to a different value, 11.81; 203 and every other input give 8.0.
     */
    fun getAccuracyByPaccuracyName(paccuracyName: Int): Float {
        return when (paccuracyName) {
            203 -> 8.0f
            300 -> 11.81f
            else -> 8.0f
        }
    }
}
