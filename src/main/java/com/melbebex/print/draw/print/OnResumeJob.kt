package com.melbebex.print.draw.print

import com.melbebex.print.draw.proxy.PrintDialog

suspend fun onResumeJob(paused: Boolean) {
    // The dialog returns to printing only when it was paused.
    if (paused) {
        PrintTaskExecutor.mPrintDialog?.updatePrinterState(PrintDialog.printStatePrinting)
    }
}
