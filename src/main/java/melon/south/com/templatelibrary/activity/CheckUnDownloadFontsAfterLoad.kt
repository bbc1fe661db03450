/*
 * Runs once the font check has finished: it hides the loading indicator, then either offers a
 * download dialog listing the missing fonts or, when none are missing, shows a one-button notice
 * that reports false to the listener.
 */
package melon.south.com.templatelibrary.activity

import com.ixlebex.appframework_library.common.module.font.FontLibBean
import com.ixlebex.appframework_library.dialog.CustomDialog
import com.pelvalor.languagelibrary.utils.LanguageUtil

private suspend fun TemplateDetailsForRecommActivity.checkUnDownloadFontsAfterLoad(
    fontCodeNeedDownload: ArrayList<FontLibBean>,
    fontCodes: ArrayList<String>,
    listener: ((Boolean) -> Unit)?
) {
    dismissLoading()
    if (fontCodeNeedDownload.isNotEmpty()) {
        // When only some fonts are missing, the message gives both counts; for example, 5 codes
        // with 2 missing gives "2" plus one string, then "3" plus another.
        if (fontCodeNeedDownload.size != fontCodes.size) {
            showDownloadFontDialog(
                "${fontCodeNeedDownload.size}${LanguageUtil.findLanguageString("app01246", this)}， ${fontCodes.size - fontCodeNeedDownload.size}${
                    LanguageUtil.findLanguageString(
                        "app01247",
                        this
                    )
                }",
                fontCodeNeedDownload,
                listener
            )
        } else {
            // The sizes are equal, so the message shows only the total count.
            showDownloadFontDialog(
                "${fontCodes.size}${LanguageUtil.findLanguageString("app01217", this)}",
                fontCodeNeedDownload,
                listener
            )
        }
    } else {
        CustomDialog.Builder(this)
            .setTitle("app01218")
            .setMessage("app01248")
            .setNegativeButton("app00707") { dialog, _ ->
                dialog.dismiss()
                // The listener may be null; this button is the only place where this branch
                // reports an outcome.
                listener?.invoke(false)
            }
            .setCancel(false)
            .create()
            .show()
    }
}
