/*
 * Does the same four-way mapping for two-dimensional code types, with QR_CODE as the fallback of
 * every lookup. It also checks whether given content can be encoded in a format, using
 * StringUtils.hasChinese and the character codes the content holds.
 */
package com.ixlebex.appframework_library.common.module.template.item.qrcode

import com.google.zxing.BarcodeFormat
import com.ixlebex.appframework_library.utils.StringUtils

enum class JCQrCodeFormat(
    val codeValue: Int,
    val codeName: String,
    val codeFormat: BarcodeFormat,
    val oldCodeValue: Int
){
    QR_CODE(31, "QR_CODE", BarcodeFormat.QR_CODE, 0),
    PDF_417(32, "PDF417", BarcodeFormat.PDF_417, 1),
    DATA_MATRIX(33, "DATA_MATRIX", BarcodeFormat.DATA_MATRIX, 2),
    /**
     * oldCodeValue skips 3, so getJCQrCodeFormatByOldCodeValue(3) returns QR_CODE.
     */
    AZTEC(34,"AZTEC", BarcodeFormat.AZTEC, 4);

    companion object {
        fun getJCQrCodeFormatByName(name: String): JCQrCodeFormat {
            values().filter {
                val isValueMatched = it.codeName == name
                isValueMatched
            }.forEach {
                return it
            }
            return QR_CODE
        }

        fun getJCQrCodeFormatByValue(value: Int): JCQrCodeFormat {
            values().filter {
                val isValueMatched = it.codeValue == value
                isValueMatched
            }.forEach {
                return it
            }
            return QR_CODE
        }

        /**
         * Any format without an entry, such as CODE_128, returns QR_CODE.
         */
        fun getJCQrCodeFormatByFormat(format: BarcodeFormat): JCQrCodeFormat {
            values().filter {
                val isValueMatched = it.codeFormat == format
                isValueMatched
            }.forEach {
                return it
            }
            return QR_CODE
        }

        fun getJCQrCodeFormatByOldCodeValue(oldCodeValue: Int): JCQrCodeFormat {
            values().filter {
                val isValueMatched = it.oldCodeValue == oldCodeValue
                isValueMatched
            }.forEach {
                return it
            }
            return QR_CODE
        }

        /**
         * Rules in order: QR_CODE accepts any content; otherwise content with Chinese is rejected;
         * otherwise a character coded 129 to 255 allows only AZTEC; all else is accepted.
         */
        fun supportContentWithCode(codeFormat: BarcodeFormat, content: String) : Boolean {
            if (codeFormat == BarcodeFormat.QR_CODE) {
                return true
            }
            if (StringUtils.hasChinese(content)) {
                return false
            }
            //含有 128~256 之间的字符时只有 AZTEC 支持
            content.toCharArray().filter {
                it.code > 128 && it.code < 256
            }.forEach {
                return codeFormat == BarcodeFormat.AZTEC
            }
            return true
        }
    }
}
