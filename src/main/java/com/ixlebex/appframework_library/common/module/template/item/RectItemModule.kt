/*
 * Shape item whose isEdit adds line width, line type and graph type to the base item checks.
 */
package com.ixlebex.appframework_library.common.module.template.item

class RectItemModule : BaseItemModuleEx() {
    var lineWidth = 0f
    var dashwidth = arrayListOf<Float>()
    var lineType = 1
    var graphType = 1
    var cornerRadius = 0f
    override fun isEdit(compareItemModuleEx: BaseItemModuleEx): Boolean {
        if (super.isEdit(compareItemModuleEx)){return true}
        // Requires a RectItemModule argument; lineWidth is compared exactly, without the 0.3
        // tolerance used for position.
        if ((compareItemModuleEx as RectItemModule).lineWidth != lineWidth){
            return true
        }
        if (compareItemModuleEx.lineType != lineType){
            return true
        }
        if (compareItemModuleEx.graphType != graphType){
            return true
        }
        return false
    }
}
