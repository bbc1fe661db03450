/*
 * Holds the font map and the element modules collected for a review; FlowItemView fills both.
 */
package com.melbebex.print.draw.view.element

import com.ixlebex.appframework_library.common.module.template.item.BaseItemModuleEx

class ItemReviewBean {
    /*
        使用字体列表
     */
    var usedFonts: MutableMap<String, String> = mutableMapOf()

    /*
        元素数据
     */
    var elements = ArrayList<BaseItemModuleEx>()
}
