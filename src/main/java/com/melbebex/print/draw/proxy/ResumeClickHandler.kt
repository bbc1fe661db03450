/*
 * Handles a resume prompt's answer and resumes the job only when it was confirmed.
 */
package com.melbebex.print.draw.proxy

import com.melbebex.print.draw.print.PrintManager

internal class ResumeClickHandler(
    private val utils: PrintProxyUtils
) : (Boolean) -> Unit {
    override fun invoke(confirmed: Boolean) {
        if (confirmed) PrintManager.resumeJob()
        // Runs for both answers, and is skipped when mPrintDialog is null.
        utils.mPrintDialog?.updatePrinterState(PrintDialog.printStatePrinting, isEnd = false)
    }
}
