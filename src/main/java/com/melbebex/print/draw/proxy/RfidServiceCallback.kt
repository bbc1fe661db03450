/*
 * Decides, when invoked, whether printing can go straight on or needs an RFID check first. For B21
 * devices whose SDK reports no RFID label, it calls initRFID when the printer has an RFID blind
 * zone and then rechecks the label flag. Every path dismisses the loading dialog and then calls
 * checkConnectPrint or rfidDialogCheck on the shared PrintProxyUtils.
 */
package com.melbebex.print.draw.proxy

import com.melbebex.print.draw.print.PrintManager
import com.ixlebex.appframework_library.common.dialog.CommonDialogLoading
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class RfidServiceCallback(
    private val loadingDialog: CommonDialogLoading,
    private val utils: PrintProxyUtils
) : () -> Unit {
    override fun invoke() {
        checkRfid()
    }

    private fun checkRfid() {
        // Only B21 printers whose SDK has not yet reported an RFID label need the extra RFID check
        if (RFIDConnectionProxyManager.connectedDevice?.let { it.name?.startsWith("B21") } == true && !RFIDConnectionProxyManager.sdkHasRFIDLabel) {
            if (PrintManager.hasRFIDBlindZone()) {
                RFIDConnectionProxyManager.initRFID {
                    if (RFIDConnectionProxyManager.sdkHasRFIDLabel) {
                        RFIDConnectionProxyManager.checkCacheData {
                            // Switches to Main before the dialog and print calls.
                            GlobalScope.launch(Dispatchers.Main) {
                                loadingDialog.dismiss()
                                utils.checkConnectPrint()
                            }
                        }
                    } else {
                        // Even after initRFID the SDK reports no label, so the user gets the RFID
                        // prompt.
                        loadingDialog.dismiss()
                        utils.rfidDialogCheck()
                    }
                }
            } else {
                loadingDialog.dismiss()
                utils.rfidDialogCheck()
            }
        } else {
            loadingDialog.dismiss()
            utils.checkConnectPrint()
        }
    }
}
