/*
 * Keeps ImportHandlerManager's registry in step with an item's lifecycle. Items that implement
 * ImportHandler are registered on create and unregistered on destroy, and other items are ignored.
 */
package com.melbebex.print.draw.api

import com.melbebex.print.draw.manager.excel.ImportHandler
import com.melbebex.print.draw.manager.excel.ImportHandlerManager
import com.melbebex.print.draw.view.element.BaseItemView

internal class ItemImportHandlerLifecycleListener(private val itemView: BaseItemView) :
    BaseItemView.OnLifecycleListener {
    override fun onCreate() {
        if (itemView is ImportHandler) {
            ImportHandlerManager.register(itemView)
        }
    }

    override fun onDestroy() {
        if (itemView is ImportHandler) {
            ImportHandlerManager.unregister(itemView)
        }
    }
}
