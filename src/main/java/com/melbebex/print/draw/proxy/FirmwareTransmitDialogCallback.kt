/*
 * Closes the given dialog on the UI thread when invoked with an optional message key, then shows a
 * tip dialog. The tip shows the localized message for that key when it is present, otherwise a
 * fixed fallback tip.
 */
package com.melbebex.print.draw.proxy

import com.blankj.utilcode.util.ThreadUtils
import com.ixlebex.appframework_library.dialog.SuperDialog
import com.pelvalor.languagelibrary.utils.LanguageUtil

internal class FirmwareTransmitDialogCallback(val holder: SuperDialog, val utils: PrintProxyUtils) : Function1<String?, Unit> {
    override fun invoke(p1: String?) {
        ThreadUtils.runOnUiThread {
            holder.dismiss()
            // A null or empty key takes the fallback branch.
            if (!p1.isNullOrEmpty()) {
                val str = LanguageUtil.findLanguageString(p1, utils.mActivity, true)
                utils.showTipDialog(str, "app00048") { }
            } else {
                val tips = LanguageUtil.checkLanguage("app00899")
                utils.showTipDialog(tips, "app00048") { }
            }
        }
    }
}
