/*
 * Shows a paper error in the print dialog once a template code lookup answers, whether the lookup
 * succeeds or fails.
 */
package com.melbebex.print.draw.print

import com.melbebex.print.draw.module.tempalte.ShopTemplateCode
import com.ixlebex.appframework_library.listener.JCTResponseListener

class PaperErrorListener(private val printState: Int, private val errorCode: Int) :
    JCTResponseListener<ShopTemplateCode> {
    override fun onSuccess(body: ShopTemplateCode) {
        // State 2 maps to flag 0 and state 3 to flag 1; any other state shows nothing.
        if (printState == 2) {
            PrintTaskExecutor.mPrintDialog?.updatePaperError(body.oneCode, 0, errorCode)
        } else if (printState == 3) {
            PrintTaskExecutor.mPrintDialog?.updatePaperError(body.oneCode, 1, errorCode)
        }
    }

    /**
     * On failure the same mapping is used, with an empty code.
     */
    override fun onError(message: String) {
        if (printState == 2) {
            PrintTaskExecutor.mPrintDialog?.updatePaperError("", 0, errorCode)
        } else if (printState == 3) {
            PrintTaskExecutor.mPrintDialog?.updatePaperError("", 1, errorCode)
        }
    }
}
