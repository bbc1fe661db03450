/*
 * Turns touch gestures on a canvas item into selection and editing on the draw view. Touch down
 * selects an unselected item, first deselecting others unless the title bar is in multi-select
 * mode. Touch up in multi-select mode deselects the item if it flagged the touch. Double click
 * opens the input dialog for text, barcode, QR code and table items. Each path uses isActivityIn
 * to choose which title bar proxy holds the multi-select flag, and refreshes the menu bar and
 * toolbar through the draw view.
 */
package com.melbebex.print.draw.api

import com.melbebex.print.draw.view.element.BaseItemView
import com.melbebex.print.draw.view.element.image.BarcodeItemView
import com.melbebex.print.draw.view.element.image.QrCodeItemView
import com.melbebex.print.draw.view.element.table.TableItemView
import com.melbebex.print.draw.view.element.text.TextItemView

internal class ItemGestureListener(
    private val itemView: BaseItemView,
    private val drawView: IxlebexDrawView
) : BaseItemView.OnCustomGestureListener {
    override fun onTouchDown() {
        if (!itemView.isSelected) {
            // This is computed from the currently selected table before the loop below deselects
            // items.
            val isTableEditStatus =
                (drawView.mDrawCanvas?.selectItemViews?.find { it is TableItemView } as? TableItemView)?.let {
                    drawView.mOperateView?.inputDialogHandler?.isTableEditStatus(it)
                } ?: false
            if (drawView.isActivityIn) {
                // A null proxy compares unequal to false, so without a proxy the other items stay
                // selected.
                if (drawView.drawActivityTitleBarProxy?.selectMoreMode == false) {
                    drawView.mDrawCanvas?.selectItemViews?.forEach {
                        it.updateSelectStatusListener?.updateSelectStatus(false)
                    }
                }
            } else {
                if (!this.drawView.mDrawActivityTitleBarViewProxy.selectMoreMode) {
                    drawView.mDrawCanvas?.selectItemViews?.forEach {
                        it.updateSelectStatusListener?.updateSelectStatus(false)
                    }
                }
            }
            // When a table was in edit status, the touched table leaves cell multi-select and
            // keeps its already selected cell as the edited cell, or null if no cell is selected.
            if (itemView is TableItemView && isTableEditStatus) {
                itemView.selectMoreMode = false
                itemView.tableCellListenerHandler.editTextTableCell = 
                    itemView.tableCellList.find {
                        it.isSelected
                    }
            }
            itemView.updateSelectStatusListener?.updateSelectStatus(true)
            drawView.updateMenuBarAndToolbar()
        }
    }

    override fun onTouchUp() {
        if (drawView.isActivityIn) {
            if (drawView.drawActivityTitleBarProxy?.selectMoreMode == true && itemView.handleTouchUp) {
                itemView.updateSelectStatusListener?.updateSelectStatus(false)
                drawView.updateMenuBarAndToolbar()
            }
        } else {
            if (drawView.mDrawActivityTitleBarViewProxy.selectMoreMode && itemView.handleTouchUp) {
                itemView.updateSelectStatusListener?.updateSelectStatus(false)
                drawView.updateMenuBarAndToolbar()
            }
        }
        // The flag is cleared on every touch up, so it applies only to the touch that set it.
        itemView.handleTouchUp = false
    }

    override fun onDoubleClick() {
        // A barcode bound to a field name is not edited by double click.
        if (itemView is BarcodeItemView && itemView.field_name.isNotEmpty()) {
            return
        }
        if (itemView is TextItemView || itemView is BarcodeItemView || itemView is QrCodeItemView || itemView is TableItemView) {
            if (drawView.isActivityIn) {
                if (itemView.isSelected && drawView.drawActivityTitleBarProxy?.selectMoreMode == false) {
                    // A table in cell multi-select mode is switched out of it, and its menu bar is
                    // refreshed before the dialog opens.
                    if (itemView is TableItemView && itemView.selectMoreMode) {
                        itemView.tableCellInputCancelSelectMoreMode()
                        drawView.mOperateView?.showOrUpdateMenuBar(itemView)
                    }
                    drawView.mOperateView?.inputDialogHandler?.showInputDialog(itemView)
                    drawView.mOperateView?.setInputDialogListener()
                }
            } else {
                if (itemView.isSelected && !this.drawView.mDrawActivityTitleBarViewProxy.selectMoreMode) {
                    if (itemView is TableItemView && itemView.selectMoreMode) {
                        itemView.tableCellInputCancelSelectMoreMode()
                        drawView.mOperateView?.showOrUpdateMenuBar(itemView)
                    }
                    drawView.mOperateView?.inputDialogHandler?.showInputDialog(itemView)
                    drawView.mOperateView?.setInputDialogListener()
                }
            }
        }
    }
}
