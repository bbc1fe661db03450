/*
 * Sets up a JavaScript-enabled WebView and exposes its WebViewClient and WebChromeClient callbacks
 * as assignable lambda fields. Every constructor applies the settings and installs the two inner
 * clients. The clients read the listener fields when each event fires, so listeners may be
 * assigned after construction. setRadius stores corner radii, and onDraw clips each frame to a
 * rounded rectangle over the visible area. doJsMethod builds and runs a call into page script with
 * quoted string arguments.
 */
package com.obvavo.watermelon.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.net.http.SslError
import android.os.Build
import android.util.AttributeSet
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

class SuperWebView : WebView {

    constructor(context: Context) : super(context) {
        initWebView()
        webViewClient = BaseWebViewClient()
        webChromeClient = BaseWebChromeClient()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initWebView()
        webViewClient = BaseWebViewClient()
        webChromeClient = BaseWebChromeClient()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        initWebView()
        webViewClient = BaseWebViewClient()
        webChromeClient = BaseWebChromeClient()
    }

    /**
     * Holds four x/y radius pairs in the order Path.addRoundRect reads them: top-left, top-right,
     * bottom-right, bottom-left.
     */
    private val radiusArray = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)

    /**
     * Stays null until the first setRadius call, and while it is null onDraw clips nothing.
     */
    var path: Path? = null

    /**
     * For example, setRadius(20f, 20f, 0f, 0f) gives [20,20,20,20,0,0,0,0], which rounds only the
     * top two corners with circular arcs.
     */
    fun setRadius(leftTop: Float, rightTop: Float, rightBottom: Float, leftBottom: Float) {
        radiusArray[0] = leftTop
        radiusArray[1] = leftTop

        radiusArray[2] = rightTop
        radiusArray[3] = rightTop

        radiusArray[4] = rightBottom
        radiusArray[5] = rightBottom

        radiusArray[6] = leftBottom
        radiusArray[7] = leftBottom

        // onDraw fills the path with the corners at the current scroll and size.
        path = Path()
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        if (path != null && canvas != null) {
            // The canvas is already shifted by the scroll offset, so the rectangle starts at
            // scrollX/scrollY to stay over the visible window. Scrolled 300px down in an
            // 800px-high view, it spans 300 to 1100.
            val dst = RectF(scrollX.toFloat(), scrollY.toFloat(), scrollX + width.toFloat(), scrollY + height.toFloat())
            // The path is rebuilt on every draw so size and scroll changes are picked up. Clipping
            // before super.onDraw keeps the page content inside the rounded corners.
            path?.reset()
            path?.addRoundRect(dst, radiusArray, Path.Direction.CW)
            canvas.clipPath(path!!)
        }
        super.onDraw(canvas)
    }

    /**
     * Registers the object only when both arguments are non-null; otherwise the call does nothing.
     */
    fun setJavascriptInterface(javascriptInterface: Any?, javascriptInterfaceName: String?) {
        if (javascriptInterface != null && javascriptInterfaceName != null) {
            addJavascriptInterface(javascriptInterface, javascriptInterfaceName)
        }
    }

    /**
     * For example, doJsMethod("show", "a", "it's") produces javascript:show('a','it\'s'). Every
     * argument becomes a JS string, while methodName is inserted as is.
     */
    fun doJsMethod(methodName: String, vararg par: String) {
        val build = StringBuffer()
        build.append("javascript:")
        build.append(methodName)
        build.append("(")
        par.forEachIndexed { index, value ->
            build.append("'")
            // escape so the argument stays inside the single-quoted JS string
            build.append(value.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r"))
            build.append("'")
            if (index < par.size - 1) {
                build.append(",")
            }
        }
        build.append(")")
        // The result callback is empty, so any value the script returns is dropped.
        evaluateJavascript(build.toString()) { }
    }

    var onStartListener: (() -> Unit)? = null
    var onEndListener: (() -> Unit)? = null
    var onLoadListener: ((Int) -> Unit)? = null
    var onErrorLoad: ((Int) -> Unit)? = null
    var onPageIconListener: ((Bitmap?) -> Unit)? = null
    var onPageTitleListener: ((String?) -> Unit)? = null

    /**
     * The default of false leaves the dialog to the WebView's own handling. A listener that
     * returns true takes over and must finish the JsResult itself.
     */
    var onAlertListener: (String?, JsResult?) -> Boolean = { _, _ -> false }
    var onConfirmListener: (String?, JsResult?) -> Boolean = { _, _ -> false }
    var onPromptListener: (String?, String?, JsResult?) -> Boolean = { _, _, _ -> false }

    /**
     * Returns true when it consumed a history step, so a caller handling the back key falls
     * through only at the first page.
     */
    fun back(): Boolean {
        return if (canGoBack()) {
            goBack()
            true
        } else false
    }

    private fun initWebView() {
        settings.apply {
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = false
            displayZoomControls = false
            cacheMode = WebSettings.LOAD_NO_CACHE
            allowFileAccess = true
            setJavaScriptCanOpenWindowsAutomatically(true)
            loadsImagesAutomatically = true
            defaultTextEncodingName = "utf-8"
            // mixedContentMode exists only from API 21, so older devices keep their platform
            // default.
            if (Build.VERSION.SDK_INT >= 21) {
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            setJavaScriptCanOpenWindowsAutomatically(true)
        }
    }

    inner class BaseWebViewClient : WebViewClient() {

        /**
         * Returning true after loading the URL into the same view keeps every link navigation
         * inside this WebView.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url != null && view != null) {
                view.loadUrl(url)
            }
            return true
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            onStartListener?.invoke()
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            onEndListener?.invoke()
        }

        override fun onLoadResource(view: WebView?, url: String?) {}

        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            onErrorLoad?.invoke(errorCode)
        }

        /**
         * Delegates to the default handling, which cancels the load, so pages with certificate
         * errors are not displayed.
         */
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            super.onReceivedSslError(view, handler, error)
        }
    }

    inner class BaseWebChromeClient : WebChromeClient() {

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            onLoadListener?.invoke(newProgress)
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            onPageTitleListener?.invoke(title)
        }

        override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
            onPageIconListener?.invoke(icon)
        }

        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            return onAlertListener.invoke(message, result)
        }

        override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            return onConfirmListener.invoke(message, result)
        }

        override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?
                                , result: JsPromptResult?): Boolean {
            // The prompt result reaches the listener typed as JsResult, so answering with text
            // needs a cast back to JsPromptResult.
            return onPromptListener.invoke(message, defaultValue, result)
        }
    }
}
