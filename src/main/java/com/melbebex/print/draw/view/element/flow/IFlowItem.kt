/*
 * Serial-number settings, plus setText(position) to render them; FlowItemView implements it.
 */
package com.melbebex.print.draw.view.element.flow

interface IFlowItem {
    fun setText(position: Int)

    var textBefore: String
    var textAfter: String
    var textStartNum: String
    var fixLength: Int
    var fixValue: String
    var textStep: Long
}
