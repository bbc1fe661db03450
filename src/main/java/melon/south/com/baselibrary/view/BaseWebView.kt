/*
 * Wraps WebView with fixed settings and forwards page events to an IBaseWebView listener. Every
 * constructor passes the context through getFixedContext and registers the view as a lifecycle
 * observer when that context is a LifecycleOwner. Each then applies initWebView and installs the
 * inner BaseWebViewClient and BaseWebChromeClient. The client keeps isFinishLoad in step with page
 * start and finish, and doJsMethod checks it so JavaScript runs only on a finished page. Every
 * load, including JavaScript calls and the client's own redirects, goes through the overridden
 * loadUrl and is logged.
 */
package melon.south.com.baselibrary.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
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
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ixlebex.utiliylibray.util.logE
import com.ixlebex.appframework_library.expand.safeLet

/**
 * 描述：webView封装
 */
open class BaseWebView : WebView, LifecycleObserver {

    constructor(context: Context) : super(getFixedContext(context)) {
        // getContext() returns the context chosen by getFixedContext, so on API 21–22 it is the
        // new configuration context rather than the one passed in, and no observer is added.
        if (getContext() is LifecycleOwner) {
            (getContext() as LifecycleOwner).lifecycle.addObserver(this)
        }

        initWebView()
        webViewClient = BaseWebViewClient()
        webChromeClient = BaseWebChromeClient()
    }

    constructor(context: Context, attrs: AttributeSet) : super(getFixedContext(context), attrs) {
        if (getContext() is LifecycleOwner) {
            (getContext() as LifecycleOwner).lifecycle.addObserver(this)
        }

        initWebView()
        webViewClient = BaseWebViewClient()
        webChromeClient = BaseWebChromeClient()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(getFixedContext(context), attrs, defStyleAttr) {
        if (getContext() is LifecycleOwner) {
            (getContext() as LifecycleOwner).lifecycle.addObserver(this)
        }

        initWebView()
        webViewClient = BaseWebViewClient()
        webChromeClient = BaseWebChromeClient()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) :
            super(getFixedContext(context), attrs, defStyleAttr, defStyleRes) {
        if (getContext() is LifecycleOwner) {
            (getContext() as LifecycleOwner).lifecycle.addObserver(this)
        }

        initWebView()
        webViewClient = BaseWebViewClient()
        webChromeClient = BaseWebChromeClient()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, privateBrowsing: Boolean) :
            super(getFixedContext(context), attrs, defStyleAttr, privateBrowsing) {
        if (getContext() is LifecycleOwner) {
            (getContext() as LifecycleOwner).lifecycle.addObserver(this)
        }

        initWebView()
        webViewClient = BaseWebViewClient()
        webChromeClient = BaseWebChromeClient()
    }

    /**
     * 页面加载状态监听
     */
    var listener: IBaseWebView? = null
    /**
     * 是否已经加载完成
     */
    var isFinishLoad = false

    override fun loadUrl(url: String) {
        logE("url", url)
        super.loadUrl(url)
    }

    /**
     * 支持js直接回调
     */
    fun setJavascriptInterface(javascriptInterface: Any?, javascriptInterfaceName: String?) {
        // Both arguments go through safeLet before addJavascriptInterface exposes jsObject to page
        // scripts under name; with JavaScript enabled in initWebView, every page loaded here can
        // call its annotated methods.
        safeLet(javascriptInterface, javascriptInterfaceName) { jsObject, name ->
            addJavascriptInterface(jsObject, name)
        }
    }

    /**
     * js调用
     */
    fun doJsMethod(methodName: String) {
        // Calls made before onPageFinished are dropped, not queued: doJsMethod("init()") does
        // nothing during loading, and afterwards it loads "javascript:init()".
        when (isFinishLoad) {
            true -> loadUrl("javascript:$methodName")
            false -> {}
        }
    }

    /**
     * 返回上一页
     */
    fun back() {
        // Does nothing when there is no history, so a caller cannot tell whether a step back
        // happened.
        if (canGoBack()) {
            goBack()
        }
    }

    private fun initWebView() {
        val setting = settings
        setting.javaScriptEnabled = true//允许运行JavaScript脚本
        setting.useWideViewPort = true//使用webView提供的viewport
        setting.loadWithOverviewMode = true//是否使用预览模式加载界面

        setting.setSupportZoom(true)//是否支持缩放
        setting.textZoom = 100//设置文本缩放
        setting.builtInZoomControls = false//是否使用内置的缩放工具
        setting.displayZoomControls = false//是否显示缩放按钮

        setting.cacheMode = WebSettings.LOAD_NO_CACHE//关闭webView中缓存
        setting.allowFileAccess = true//允许访问文件
        setting.javaScriptCanOpenWindowsAutomatically = true//允许JS自动打开窗口
        setting.loadsImagesAutomatically = true//支持自动加载图片
        setting.defaultTextEncodingName = "utf-8"//设置编码格式
        //不加的话https的网页加载webView中以后，http无法加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setting.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // File access stays on for loading file URLs, while scripts in such pages cannot read
        // other files or origins.
        setting.allowFileAccessFromFileURLs = false
        setting.allowUniversalAccessFromFileURLs = false

        setting.setSupportMultipleWindows(false)
        setting.domStorageEnabled = true
        setting.databaseEnabled = true
    }

    inner class BaseWebViewClient : WebViewClient() {

        /**
         * Loading the URL here and returning true keeps every navigation in this view, including
         * schemes the WebView cannot open; on newer APIs the default request-based overload
         * forwards to this one.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (null != url && null != view) {
                view.loadUrl(url)
            }
            return true
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            // Reset so doJsMethod ignores calls while the new page is loading.
            isFinishLoad = false
            listener?.onStartLoad()
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            //利用webView调用js方法需要dom加载完毕之后调用
            isFinishLoad = true
            listener?.onEndLoad()
        }

        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            // Loads an empty URL over the failed page before reporting the error code; this load
            // also passes through the logging loadUrl.
            view?.loadUrl("")
            listener?.onErrorLoad(errorCode)
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            //证书错误时取消加载
            super.onReceivedSslError(view, handler, error)
        }

        override fun onLoadResource(view: WebView?, url: String?) {
            //加载某个资源的时候调用
        }
    }

    inner class BaseWebChromeClient : WebChromeClient() {

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            // newProgress runs from 0 to 100.
            listener?.onLoading(newProgress)
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            listener?.onPageTitle(title)
        }

        override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
            listener?.onPageIcon(icon)
        }

        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            // Without a listener, false lets WebView show its default dialog; a listener returning
            // true must itself confirm or cancel result, as in the two handlers below.
            return listener?.onAlert(message, result) ?: false
        }

        override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            return listener?.onConfirm(message, result) ?: false
        }

        override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
            return listener?.onPrompt(message, defaultValue, result) ?: false
        }

    }

    companion object {
        /**
         * Android 5.0/5.1 上使用新的Configuration创建Context
         */
        fun getFixedContext(context: Context): Context {
            // Other API levels get the passed context unchanged; the new context starts from a
            // default Configuration.
            return if (Build.VERSION.SDK_INT in 21..22) context.createConfigurationContext(
                    Configuration()
            ) else context
        }
    }

}
