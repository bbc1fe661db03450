package melon.south.com.mainlibrary.v

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * Web view of the campaign popup page (dialog_double11), with JavaScript on so the page can call
 * its "android" interface.
 */
class ShopWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.webViewStyle
) : WebView(context, attrs, defStyleAttr) {
    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }
}
