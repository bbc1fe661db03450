/*
 * On back press, saves through the bottom view handler if one is present.
 */
package com.melbebex.print.draw.api

internal class IxlebexDrawViewOnBackPressedSave(private val drawView: IxlebexDrawView) : () -> Unit {
    override fun invoke() {
        drawView.drawActivityBottomViewHandler?.doSave()
    }
}
