/*
 * Holds a two-dimensional code element's content, type number and correctLevel, and decides
 * whether it changed against another such element.
 */
package com.ixlebex.appframework_library.common.module.template.item.qrcode

import com.ixlebex.appframework_library.common.module.template.item.BaseItemModuleEx

class QrCodeItemModule : BaseItemModuleEx() {
    var value: String = "" //值
    var codeType: Int = JCQrCodeFormat.QR_CODE.codeValue  //二维码类型, JCQrCodeFormat 的 codeValue
    var correctLevel: Int = 0  //纠错等级

    //用来判断是否改动
    override fun isEdit(compareItemModuleEx: BaseItemModuleEx): Boolean {
        if (super.isEdit(compareItemModuleEx)) {
            return true
        }
        // After the base check, only value and codeType are compared, so a change in correctLevel
        // alone does not count here; a non-QrCodeItemModule argument throws ClassCastException.
        val compareItem : QrCodeItemModule = compareItemModuleEx as QrCodeItemModule
        if (compareItem.value != value) {
            return true
        } else if (compareItem.codeType != codeType) {
            return true
        }
        return false
    }
}
