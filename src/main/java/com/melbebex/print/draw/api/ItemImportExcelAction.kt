/*
 * Wraps a call to drawView.itemImportExcel for one item and import way as a no-argument function.
 */
package com.melbebex.print.draw.api

import com.melbebex.print.draw.view.element.BaseItemView

internal class ItemImportExcelAction(
    private val drawView: IxlebexDrawView,
    private val itemView: BaseItemView,
    private val importWay: Int
) : () -> Unit {
    override fun invoke() {
        drawView.itemImportExcel(itemView, importWay)
    }
}
