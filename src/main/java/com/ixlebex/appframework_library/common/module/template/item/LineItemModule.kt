/*
 * Line item whose isEdit adds line type and width to the base item checks.
 */
package com.ixlebex.appframework_library.common.module.template.item

class LineItemModule : BaseItemModuleEx() {
    var lineType = 1//线类型，1--实线，2--虚线
    var lineWidth = 0f
    var dashwidth = arrayListOf<Float>()
    override fun isEdit(compareItemModuleEx: BaseItemModuleEx): Boolean {
        if (super.isEdit(compareItemModuleEx)){return true}
        // Passing another item type makes the cast throw ClassCastException.
        if ((compareItemModuleEx as LineItemModule).lineType != lineType){
            return true
        }
        // Exact float equality, unlike the 0.3 tolerance used for position.
        if (compareItemModuleEx.lineWidth != lineWidth){
            return true
        }
        return false
    }
}
