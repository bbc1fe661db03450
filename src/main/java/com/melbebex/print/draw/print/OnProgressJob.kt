/*
 * Sends the executor's page range and counters to the print dialog, then sets the dialog state
 * from how far the job has got.
 */
package com.melbebex.print.draw.print

import com.melbebex.print.draw.proxy.PrintDialog

suspend fun onProgressJob() {
    PrintTaskExecutor.mPrintDialog?.updatePrintInfo(
        PrintTaskExecutor.mPrintParam.pageStart,
        PrintTaskExecutor.mPrintParam.pageEnd,
        PrintTaskExecutor.curPrintIndex,
        PrintTaskExecutor.mTotalPageCount,
        PrintTaskExecutor.mTotalPartCount
    )
    // While a pause is set, the dialog keeps the state it already shows.
    if (PrintTaskExecutor.curPrintIndex < PrintTaskExecutor.mTotalPrintCount && !PrintTaskExecutor.isPausing) {
        PrintTaskExecutor.mPrintDialog?.updatePrinterState(PrintDialog.printStatePrinting)
    }
    // Reaching the total ends the job: with 5 of 5 printed, the dialog shows the end state and
    // processOnEnd runs.
    if (PrintTaskExecutor.curPrintIndex >= PrintTaskExecutor.mTotalPrintCount) {
        PrintTaskExecutor.mPrintDialog?.updatePrinterState(PrintDialog.printStateEnd)
        PrintTaskExecutor.processOnEnd()
    }
}
