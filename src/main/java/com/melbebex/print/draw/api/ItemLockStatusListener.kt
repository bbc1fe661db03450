/*
 * Redraws the item's ItemDecorView parent whenever its lock status changes, whatever the new
 * value, and leaves other parents alone.
 */
package com.melbebex.print.draw.api

import com.melbebex.print.draw.view.element.BaseItemView
import com.melbebex.print.draw.view.element.ItemDecorView

internal class ItemLockStatusListener(private val itemView: BaseItemView) :
    BaseItemView.OnLockStatusChangedListener {
    override fun lockStatusChanged(lock: Boolean) {
        (itemView.parent as? ItemDecorView)?.let { it.invalidate() }
    }
}
