/*
 * Pairs a font's code, noted as its id, with a display name.
 */
package com.melbebex.print.draw.manager.action

data class FontFamilyInfo(
    val fontCode: String, //id
    val fontName: String
)
