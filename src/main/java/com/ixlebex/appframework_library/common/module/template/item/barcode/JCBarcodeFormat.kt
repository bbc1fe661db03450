/*
 * Maps each one-dimensional barcode type between a stored number, a display name, a ZXing
 * BarcodeFormat and a second number, oldCodeValue. Each of the four companion lookups scans every
 * entry by one key and returns the first match, or Code128 when none matches, so callers never get
 * null.
 */
package com.ixlebex.appframework_library.common.module.template.item.barcode

import com.google.zxing.BarcodeFormat

enum class JCBarcodeFormat(
    val codeValue: Int,
    val codeName: String,
    val codeFormat: BarcodeFormat,
    val oldCodeValue: Int
){
    Code128(20, "Code128", BarcodeFormat.CODE_128, 3),
    UPC_A(21, "UPC-A", BarcodeFormat.UPC_A, 7),
    UPC_E(22, "UPC-E", BarcodeFormat.UPC_E, 8),
    EAN_8(23, "EAN-8", BarcodeFormat.EAN_8, 4),
    En13(24, "EAN-13", BarcodeFormat.EAN_13, 5),
    Code93(25, "Code93", BarcodeFormat.CODE_93, 2),
    Code39(26, "Code39", BarcodeFormat.CODE_39, 1),
    CodeBar(27, "CodeBar", BarcodeFormat.CODABAR, 0),
    ITF(28, "ITF25", BarcodeFormat.ITF, 6);

    companion object {
        /**
         * The match is exact and case-sensitive: "EAN-13" finds En13, but "EAN13" or "En13" falls
         * back to Code128.
         */
        fun getJCBarcodeFormatByName(name: String): JCBarcodeFormat {
            values().filter {
                val isValueMatched = it.codeName == name
                isValueMatched
            }.forEach {
                return it
            }
            return Code128
        }

        fun getJCBarcodeFormatByValue(value: Int): JCBarcodeFormat {
            values().filter {
                val isValueMatched = it.codeValue == value
                isValueMatched
            }.forEach {
                return it
            }
            return Code128
        }

        /**
         * ZXing formats with no entry here, such as QR_CODE, also give Code128.
         */
        fun getJCBarcodeFormatByFormat(format: BarcodeFormat): JCBarcodeFormat {
            values().filter {
                val isValueMatched = it.codeFormat == format
                isValueMatched
            }.forEach {
                return it
            }
            return Code128
        }

        /**
         * Example: oldCodeValue 0 returns CodeBar, while 9 matches nothing and returns Code128.
         */
        fun getJCBarcodeFormatByOldCodeValue(oldCodeValue: Int): JCBarcodeFormat {
            values().filter {
                val isValueMatched = it.oldCodeValue == oldCodeValue
                isValueMatched
            }.forEach {
                return it
            }
            return Code128
        }
    }
}
