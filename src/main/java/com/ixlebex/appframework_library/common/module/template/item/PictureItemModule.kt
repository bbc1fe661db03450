/*
 * Image item whose isEdit adds a comparison of the image processing values to the base checks.
 */
package com.ixlebex.appframework_library.common.module.template.item

class PictureItemModule : BaseItemModuleEx() {
    var imageData = ""
    var localUrl = ""
    var imageUrl = ""
    var imageProcessingType = 1
    var imageProcessingValue = arrayListOf<Int>()
    var materialId = ""

    override fun isEdit(compareItemModuleEx: BaseItemModuleEx): Boolean {
        if (super.isEdit(compareItemModuleEx)){return true}
        // List equality goes element by element, so [1,2] differs from [2,1].
        if ((compareItemModuleEx as PictureItemModule).imageProcessingValue != imageProcessingValue){
            return true
        }
        return false
    }
}
