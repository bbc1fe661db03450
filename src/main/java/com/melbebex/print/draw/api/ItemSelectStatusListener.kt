/*
 * Applies an item's selection change to its decor views and to the draw view's mirror icon and
 * batch-edit controls.
 */
package com.melbebex.print.draw.api

import com.melbebex.print.draw.view.element.BaseItemView
import com.melbebex.print.draw.view.element.ItemDecorView
import com.melbebex.print.draw.view.element.table.TableItemView

internal class ItemSelectStatusListener(
    private val itemView: BaseItemView,
    private val drawView: IxlebexDrawView
) : BaseItemView.OnUpdateSelectStatusListener {
    override fun updateSelectStatus(select: Boolean) {
        // When a selected table loses selection, the input dialog handler records any pending cell
        // value changes.
        if (itemView is TableItemView && itemView.isSelected && !select) {
            drawView.mOperateView?.inputDialogHandler?.recordChangeTableCellValueIfNecessary(
                itemView
            )
        }
        // In multi-select mode, selecting a table also selects all of its cells.
        if (drawView.drawActivityTitleBarProxy?.selectMoreMode == true) {
            if (itemView is TableItemView && select) {
                itemView.tableCellList.forEach {
                    it.isSelected = true
                }
            }
        }
        (itemView.parent as? ItemDecorView)?.let {
            it.isSelected = select
        }
        (itemView.mirrorItemView?.parent as? ItemDecorView)?.let {
            it.isSelected = select
        }
        drawView.updateMirrorIcon()
        drawView.updateBatchEditRightStatus()
    }
}
