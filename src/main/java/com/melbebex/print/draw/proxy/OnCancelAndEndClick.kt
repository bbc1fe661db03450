/*
 * Cancels the print job on Dispatchers.Default, then dismisses the dialog and sets
 * PrintProxyUtils.hasEnd.
 */
package com.melbebex.print.draw.proxy

import com.melbebex.print.draw.print.PrintManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun onCancelAndEndClick(dialog: PrintDialog) {
    withContext(Dispatchers.Default) {
        PrintManager.cancelJob()
    }
    // Runs on the caller's context only after cancelJob has returned.
    dialog.dismissPrintDialog()
    PrintProxyUtils.hasEnd = true
}
