/*
 * Creates a WebView whose context is swapped before it reaches the WebView constructor. On API 21
 * and 22 it gets a context built from an empty Configuration; on other levels it gets the caller's
 * context unchanged. Every constructor routes its context through getFixedContext.
 */
package melon.south.com.baselibrary.view.webview

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

// On Android 5.0-5.1 the WebView is created with a fresh configuration context
class LollipopFixedWebView : WebView {
    companion object {
        fun getFixedContext(context:Context):Context{
            // Example: SDK_INT 22 falls in 21..22, so a new context is made, while 23 falls
            // outside and the argument is returned as is.
            return if (Build.VERSION.SDK_INT in 21..22) context.createConfigurationContext(Configuration()) else context
        }
    }

    constructor(context: Context) : super(getFixedContext(context))
    constructor(context: Context, attrs: AttributeSet) : super(getFixedContext(context), attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(getFixedContext(context), attrs, defStyleAttr)
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(getFixedContext(context), attrs, defStyleAttr, defStyleRes)
    /**
     * Forwards the privateBrowsing flag to the matching WebView constructor.
     */
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, privateBrowsing: Boolean) : super(getFixedContext(context), attrs, defStyleAttr, privateBrowsing)
}
