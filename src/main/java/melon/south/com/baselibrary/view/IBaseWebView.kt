package melon.south.com.baselibrary.view

import android.graphics.Bitmap
import android.webkit.JsPromptResult
import android.webkit.JsResult

/**
 * Told by BaseWebView how loading goes and asked to answer the page's dialogs; the dialog
 * methods return true when they handled the dialog.
 */
interface IBaseWebView {
    fun onStartLoad()

    fun onEndLoad()

    fun onErrorLoad(errorCode: Int)

    fun onLoading(progress: Int)

    fun onPageTitle(title: String?)

    fun onPageIcon(icon: Bitmap?)

    fun onAlert(message: String?, result: JsResult?): Boolean

    fun onConfirm(message: String?, result: JsResult?): Boolean

    fun onPrompt(message: String?, defaultValue: String?, result: JsPromptResult?): Boolean
}
