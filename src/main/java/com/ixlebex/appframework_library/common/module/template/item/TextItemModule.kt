/*
 * Text item holding content, font, alignment, spacing and external-table binding fields. isEdit
 * runs the base checks, then alignment, value, word and line spacing, font code, styles and size,
 * returning true at the first difference. Default font code and name come from FontUtils when the
 * item is created.
 */
package com.ixlebex.appframework_library.common.module.template.item

import com.ixlebex.appframework_library.utils.font.FontUtils

open class TextItemModule : BaseItemModuleEx() {
    var fontSize = 0f
    var textAlignVertical = 1 //垂直对齐方式 1--居中(默认) 0--居左 2--居右, )
    var textAlignHorizonral = 1//水平对齐方式 1--居中(默认) 0--居左 2--居右, )
    var value = ""
    var fontCode = FontUtils.getDefaultFontCode()
    var fontFamily = FontUtils.getDefaultFontName()
    var fontStyle = arrayListOf<String>()
    var wordSpacing = 0f
    var letterSpacing = 0f
    var lineSpacing = 0f
    var centerInCanvas = false
    var lineMode = 2//文字换行时使用哪一种方式对齐

    var fieldName = ""
    var hint = ""//外部表格中的补充文字
    var isTitle = false

    var ignoreFields = arrayListOf<String>()//编辑外部列表内容时需要跳过的元素 只影响片面编辑

    var contentTitle = ""
    var delimiter = "："


    override fun isEdit(compareItemModule: BaseItemModuleEx): Boolean {
        if (super.isEdit(compareItemModule)) {
            return true
        }
        // Throws ClassCastException unless the other item is a TextItemModule.
        if ((compareItemModule as TextItemModule).textAlignHorizonral != textAlignHorizonral) {
            return true
        }
        if (compareItemModule.textAlignVertical != textAlignVertical) {
            return true
        }
        // With ignoreFields holding "value", "A" against "B" still counts as unchanged.
        if (compareItemModule.value != value && !ignoreFields.contains("value")) {
            return true
        }
        if (compareItemModule.wordSpacing != wordSpacing) {
            return true
        }
        if (compareItemModule.lineSpacing != lineSpacing) {
            return true
        }
        if (compareItemModule.fontCode != fontCode) {
            return true
        }
        // Styles are compared by count, then each of the other item's styles must appear here, so
        // ["bold","italic"] matches ["italic","bold"].
        if (compareItemModule.fontStyle.size != fontStyle.size) {
            return true
        }
        compareItemModule.fontStyle.forEach {
            if (!fontStyle.contains(it)) {
                return true
            }
        }
        if (compareItemModule.fontSize != fontSize){
            return true
        }
        return false
    }
}
