/*
 * Holds a barcode element's content, text layout and type number, and reports whether it differs
 * from another barcode element.
 */
package com.ixlebex.appframework_library.common.module.template.item.barcode

import com.ixlebex.appframework_library.common.module.template.item.BaseItemModuleEx

class BarcodeItemModule : BaseItemModuleEx() {
    var value: String = "" //值
    var textHeight: Float  = 0f //文字高度
    var textPosition: Int  = 0 //文字的显示模式
    var fontSize: Float = 0f //文字字号
    /**
     * JCBarcodeFormat.getJCBarcodeFormatByValue maps this number back to an entry, giving Code128
     * for any number without a match.
     */
    var codeType: Int = JCBarcodeFormat.Code128.codeValue  //条码类型, JCBarcodeFormat 的 codeValue
    var fieldName : String = "" //字段名称

    //用来判断是否改动
    override fun isEdit(compareItemModuleEx: BaseItemModuleEx): Boolean {
        if (super.isEdit(compareItemModuleEx)) {
            return true
        }
        // Fields are compared only after the base check finds no change, and the first difference
        // returns at once; textHeight and fieldName are not compared here, and a non-barcode
        // argument throws ClassCastException.
        val compareItem : BarcodeItemModule = compareItemModuleEx as BarcodeItemModule
        if (compareItem.value != value) {
            return true
        } else if (compareItem.fontSize != fontSize) {
            return true
        } else if (compareItem.textPosition != textPosition) {
            return true
        } else if (compareItem.codeType != codeType) {
            return true
        }
        return false
    }
}
