/*
 * Serial-number text item; its isEdit adds prefix, suffix, start number and increment to the text
 * checks it inherits.
 */
package com.ixlebex.appframework_library.common.module.template.item

class FlowItemModule : TextItemModule() {
    var incrementValue =0L
    var fixValue = "0"//序列号截取时的位数长度
    var startNumber = ""
    var suffix = ""
    var prefix = ""
    var fixLength =0

    override fun isEdit(compareItemModule: BaseItemModuleEx): Boolean {
        if (super.isEdit(compareItemModule)){return true}
        // The other item must be a FlowItemModule, else the cast throws ClassCastException.
        if ((compareItemModule as FlowItemModule).prefix != prefix){return true}
        if (compareItemModule.suffix != suffix)
        {return true}
        if (compareItemModule.startNumber != startNumber){return true}
        if (compareItemModule.incrementValue != incrementValue){return true}
        return false
    }
}
