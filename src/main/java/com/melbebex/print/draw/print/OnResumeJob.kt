package com.melbebex.print.draw.print

import com.melbebex.print.draw.proxy.PrintDialog

suspend fun onResumeJob(paused: Boolean) {
    // the printer goes on: the end of the job is no longer taken for a pause
    PrintTaskExecutor.isPausing = false
    // The dialog returns to printing only when it was paused.
    if (paused) {
        PrintTaskExecutor.mPrintDialog?.updatePrinterState(PrintDialog.printStatePrinting)
    }
}
