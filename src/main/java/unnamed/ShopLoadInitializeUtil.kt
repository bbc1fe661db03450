/*
 * Keeps one app-wide shop WebView, obtained from JCWebViewFactory, which is preloaded with the
 * shop URL and later reattached to an activity. initialize must run before get. initWevView adds
 * the app user agent, installs a client that only records the page URL and loads the preload URL,
 * while setReInitWevView installs the full view and chrome clients without loading anything. Page
 * scripts call back through ShopScriptinterface under the name android, and the host of pageUrl
 * decides whether getUserToken hands out the token. Navigation passes through isPay, and page
 * events are forwarded to the registered JSCallLisener.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.text.TextUtils
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.jc.repositories.webview.library.view.JCWebViewFactory
import com.jc.repositories.webview.library.view.LollipopFixedWebView
import com.ixlebex.baselibrary.network.JCHttpConfig
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.okgolibrary.okgo.utils.HttpTokenUtils
import com.obvavo.watermelon.util.LogUtils
import com.obvavo.watermelon.util.SystemUtil
import com.obvavo.watermelon.util.logD

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import melon.south.com.baselibrary.JCApi
import melon.south.com.baselibrary.bluetooth.BluetoothUtil
import melon.south.com.baselibrary.util.AppDataUtil
import melon.south.com.baselibrary.util.OtherAppUtil
import melon.south.com.baselibrary.util.ToastInstance

/**
 * 商城页面 WebView 的预加载与初始化
 */
class ShopLoadInitializeUtil private constructor(var app: Application) {
    /**
     * Set by setReInit; while it is null, page-finished, progress, file-chooser and tab events are
     * dropped.
     */
    var mJsCallLisener: JSCallLisener? = null
    /**
     * Shared by both init methods, which reuse it while it is non-null; destroyWebView clears it
     * so the next init asks the factory again.
     */
    var x5WebView: LollipopFixedWebView? = null
    /**
     * Held weakly so the process-wide singleton does not keep a finished activity alive; every use
     * goes through get() and does nothing when it returns null.
     */
    private var mActivity: WeakReference<Activity>? = null
    // 当前页面地址：用户 token 只交给商城自己主机上的页面
    @Volatile private var pageUrl: String? = null

    /**
     * Prepares the view for preloading: it reuses or creates the view, enables JavaScript, extends
     * the user agent and then loads the shop URL from appendUrl.
     */
    fun initWevView(activity: Activity) {
        mActivity = WeakReference(activity)
        if (x5WebView == null) {
            x5WebView = JCWebViewFactory.getInstance().getX5Webview(mActivity?.get())
        }
        x5WebView?.settings?.setJavaScriptEnabled(true)

        val userAgentString = x5WebView?.settings?.userAgentString
        val appUserAgent = SystemUtil.getUserAgent(mActivity?.get()).toString()
        // Appends only when the app agent is missing, so repeated calls do not grow the string;
        // "X" becomes "X A" once and stays that way.
        if (userAgentString?.contains(appUserAgent) != true) {
            x5WebView?.settings?.userAgentString =
                userAgentString + " " + appUserAgent
        }
        LogUtils.d("ShopLoadInitializeUtil UA == " + (x5WebView?.settings?.userAgentString))
        // This minimal client only records pageUrl, so getUserToken can check the host before
        // setReInitWevView installs MyWebViewClient.
        x5WebView?.webViewClient = object : WebViewClient() {
            override fun onPageStarted(webView: WebView?, url: String?, bitmap: Bitmap?) {
                super.onPageStarted(webView, url, bitmap)
                pageUrl = url
            }
        }
        // The bridge and the first load happen only while the activity is still reachable.
        if (!(mActivity == null || mActivity?.get() == null)) {
            x5WebView?.addJavascriptInterface(ShopScriptinterface(), "android");
            x5WebView?.loadUrl(appendUrl())
        }
    }


    /**
     * 初始化时拼接商城链接和token
     */
    private fun appendUrl(): String {
        // Builds the preload URL as the consumables address plus "?", an optional "token=<shop
        // token>&" and these fixed parameters. The presence check reads LoginDataEnum's token, but
        // the value appended comes from HttpTokenUtils.getShopToken(). logUrl mirrors the same
        // string with the token masked.
        val params = "version=5.1.3&platform_system_id=1&preloading=1&entrance_type_id=1"
        var url: String = JCApi.SHOP_CONSUMABLES + "?"
        // 日志中不输出token
        var logUrl = url
        if (!TextUtils.isEmpty(LoginDataEnum.getToken()) && "" != LoginDataEnum.getToken()) {
            url += "token=" + HttpTokenUtils.getShopToken() + "&"
            logUrl += "token=***&"
        }
        url += params
        logUrl += params
        logD("appendUrl= ", logUrl)
        return url
    }


    /**
     * Reattaches the view to a new activity and installs MyWebChromeClient and MyWebViewClient, so
     * URL routing, progress and file choosing reach the listener; unlike initWevView it loads
     * nothing.
     */
    fun setReInitWevView(activity: Activity) {
        mActivity = WeakReference(activity)
        if (x5WebView == null) {
            x5WebView = JCWebViewFactory.getInstance().getX5Webview(mActivity?.get())
        }
        val userAgentString = x5WebView?.settings?.userAgentString
        val appUserAgent = SystemUtil.getUserAgent(mActivity?.get()).toString()
        if (userAgentString?.contains(appUserAgent) != true) {
            x5WebView?.settings?.userAgentString =
                userAgentString + " " + appUserAgent
        }
        val userAgent = x5WebView?.settings?.userAgentString
        LogUtils.d("ShopLoadInitializeUtil UA == " + userAgent)
        x5WebView?.settings?.setJavaScriptEnabled(true)
        x5WebView?.webChromeClient = MyWebChromeClient()
        x5WebView?.webViewClient = MyWebViewClient()
        if (!(mActivity == null || mActivity?.get() == null)) {
            x5WebView?.addJavascriptInterface(ShopScriptinterface(), "android")
        }
    }

    fun setReInit(jsCallLisener: JSCallLisener) {
        mJsCallLisener = jsCallLisener
    }

    fun loadUrl(url: String) {
        x5WebView?.loadUrl(url)
    }

    /**
     * Methods exposed to page scripts as window.android.
     */
    inner class ShopScriptinterface {
        /**
         * 关闭页面
         */
        @JavascriptInterface
        fun backHome(result: String) {
            // Finishes the attached activity; the argument is ignored.
            mActivity?.get()?.finish()
        }

        /**
         * 沉浸式状态栏颜色切换，仅在商城页面显示时生效
         */
        @JavascriptInterface
        fun jcdy_StatusBar_Color(data: String) {
            // Ignored unless the store fragment is currently shown.
            if (AppDataUtil.isStoreFragmentShow.not()) return
            LogUtils.e("jcdy_StatusBar_Color data = $data    ${AppDataUtil.isStoreFragmentShow}")
            // Bridge calls arrive on a WebView background thread, so UI work is posted to the main
            // dispatcher.
            GlobalScope.launch(Dispatchers.Main) {
                statusBarColorCoroutine(data, this@ShopLoadInitializeUtil)
            }
        }

        /**
         * 消耗品扫码
         */
        @JavascriptInterface
        fun jcdy_shopScan(str: String) {
            // Delegates to the no-argument overload, so scripts can call it with or without a
            // string.
            LogUtils.e("jcdy_shopScan")
            jcdy_shopScan()
        }

        @JavascriptInterface
        fun jcdy_shopScan() {
            LogUtils.e("jcdy_shopScan")
            GlobalScope.launch(Dispatchers.Main) {
                shopScanCoroutine(this@ShopLoadInitializeUtil)
            }
        }

        /**
         * 进入商品详情页
         */
        @JavascriptInterface
        fun jcdy_Enter_Detail(str: String) {
            LogUtils.e("jcdy_Enter_Detail str = $str")
            GlobalScope.launch(Dispatchers.Main) {
            }
        }

        /**
         * 离开商品详情页
         */
        @JavascriptInterface
        fun jcdy_Leave_Detail(str: String) {
            LogUtils.e("jcdy_Enter_Detail str = $str")
            GlobalScope.launch(Dispatchers.Main) {
            }
        }

        /**
         * Forwards the raw string to the listener's onShowTab on the main thread.
         */
        @JavascriptInterface
        fun jcdy_Show_Tabbar(str: String) {
            LogUtils.e("jcdy_Enter_Detail str = $str")
            GlobalScope.launch(Dispatchers.Main) {
                mJsCallLisener?.onShowTab(str)
            }
        }


        /**
         * 商城获取用户Token 和版本号  （VUE）
         */
        @JavascriptInterface
        fun getUserToken(): String {
            // The token is returned only when the current page's host matches SHOP_ROOT or
            // shopHome, case-insensitively. On any other host, or when pageUrl or the user module
            // is null, the reply is "token=&version=5.1.3&platform_system_id=1".
            val shopPage = hasSameHost(pageUrl, JCHttpConfig.SHOP_ROOT) || hasSameHost(pageUrl, AppDataUtil.shopHome)
            return "token=" + (LoginDataEnum.getUserModule()?.token?.takeIf { shopPage } ?: "") +
                    "&version=5.1.3&platform_system_id=1"
        }


        /**
         * 获取当前打印机型号
         */
        @JavascriptInterface
        fun getPrinterType(): String {
            // Returns whatever BluetoothUtil reports as the last device name.
            val lastDeviceName =BluetoothUtil.getLastDeviceName()
            com.blankj.utilcode.util.LogUtils.e("js获取lastDeviceName： $lastDeviceName")
            return lastDeviceName
        }

        /**
         * 跳转亚马逊APP查看商品，未安装时打开网页
         */
        @JavascriptInterface
        fun gotoAmazonShop(productPath: String, productWebPath: String) {
            // Opens productPath when the app is installed and productWebPath otherwise. If no
            // activity is attached nothing happens, and a failing startActivity is caught and
            // logged.
            mActivity?.get()?.apply {
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    val amazonInstalled = OtherAppUtil.isAmazonShopInstalled(this)
                    val url = if (amazonInstalled) productPath else productWebPath
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                } catch (error: Exception) {
                    error.printStackTrace()
                }
            }
        }
    }


    /**
     * 浏览器渲染数据监听
     */
    private inner class MyWebViewClient: WebViewClient() {
        override fun onLoadResource(webView: WebView?, url: String?) {
            super.onLoadResource(webView, url)

        }

        /**
         * Keeps pageUrl current for getUserToken.
         */
        override fun onPageStarted(webView: WebView?, url: String?, bitmap: Bitmap?) {
            super.onPageStarted(webView, url, bitmap)
            pageUrl = url
        }

        override fun onPageFinished(webView: WebView?, url: String) {
            super.onPageFinished(webView, url)
            mJsCallLisener?.onPageFinished(url)
        }

        /**
         * Returning false for a null URL lets the WebView load it itself; every other URL goes
         * through isPay.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url == null) return false
            return isPay(view, url)
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            super.onReceivedSslError(view, handler, error)
            // Cancelling makes the WebView abort any page whose certificate fails.
            handler?.cancel()
        }
    }


    private inner class MyWebChromeClient: WebChromeClient() {
        /**
         * Returning true tells the WebView that the app owns filePathCallback, so the listener is
         * responsible for delivering the chosen files.
         */
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            mJsCallLisener?.onShowFileChooser(filePathCallback)
            return true
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            mJsCallLisener?.onProgressChanged(newProgress)
        }

        /**
         * Returning true marks console messages as handled.
         */
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            return true
        }

        override fun onJsAlert(
            view: WebView?,
            url: String?,
            message: String?,
            result: JsResult?
        ): Boolean {
            // False leaves alerts to the WebView's default handling.
            return false
        }
    }

    /**
     * Callbacks the shop screen implements; events are forwarded only while one is registered
     * through setReInit.
     */
    interface JSCallLisener {
        fun shouldOverrideUrlLoading(url: String)
        fun onPageFinished(url: String)
        fun onShowFileChooser(filePathCallback: ValueCallback<Array<Uri>>?)
        fun onProgressChanged(newProgress: Int)
        fun onShowTab(str: String)

    }


    /**
     * 判断是否是支付。
     */
    private fun isPay(webView: WebView?, url: String): Boolean {
        // Routes a navigation and returns whether it was consumed. Payment schemes open external
        // apps, and tenpay pages are reloaded with a Referer header. Other URLs are loaded here,
        // with the shop token appended on the shop host.
        LogUtils.e("shouldOverrideUrlLoading()--> Url: $url")

        //微信支付处理
        if (url.contains("weixin://wap/pay?") || url.contains("http://weixin/wap/pay")) {
            // When launching the payment app fails, a toast is shown and false lets the WebView
            // try the URL itself.
            try {
                mActivity?.get()?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: Exception) {
                ToastInstance.INSTANCE.showToast("app01193")
                return false
            }

            return true
        } else if (url.contains("wx.tenpay.com")) {
            //微信H5支付处理
            val extraHeaders: MutableMap<String, String> = HashMap()
            extraHeaders["Referer"] = JCApi.WX_PAY
            webView?.loadUrl(url, extraHeaders)
            return true
        } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {//支付宝支付
            try {
                mActivity?.get()?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: Exception) {
                return false
            }
            return true
        } else {
            // A URL on the SHOP_ROOT host that lacks this postfix gets it appended: ".../list"
            // becomes ".../list?token=T", and ".../list?a=1" becomes ".../list?a=1&token=T". Other
            // hosts load unchanged.
            val postfix = "token=" + HttpTokenUtils.getShopToken()
            webView?.loadUrl(if (!(hasSameHost(url, JCHttpConfig.SHOP_ROOT) && !url.contains(postfix))) {
                url
            } else {
                url + (if (url.contains("?")) "&" else "?") + postfix
            })
        }
        LogUtils.e("--> Url: $url")
        // Every branch that reaches here has already started a load or launch.
        return true
    }


    /**
     * Compares hosts case-insensitively. It is false when url is null, when url has no host, or
     * when root has no host.
     */
    private fun hasSameHost(url: String?, root: String): Boolean {
        val host = Uri.parse(url ?: return false).host ?: return false
        return host.equals(Uri.parse(root).host, ignoreCase = true)
    }


    /**
     * 通知h5用户点击事件
     */
    fun appUserClickEvent() {
            // Calls the page's global appUserClickEvent function through a javascript: URL.
            x5WebView?.loadUrl("javascript:appUserClickEvent()")
    }


    companion object {
        private var instance: ShopLoadInitializeUtil? = null

        /**
         * Runs only once; the factory preload starts together with the first instance.
         */
        fun initialize(app: Application) {
            if (instance == null) {
                instance = ShopLoadInitializeUtil(app)
                JCWebViewFactory.getInstance().preload()
            }
        }

        fun get(): ShopLoadInitializeUtil {
            // Throws if initialize has not run yet.
            return instance!!
        }
    }

    /**
     * Hands the view back to the factory for recycling instead of destroying it directly.
     */
    fun destroyWebView(){
        if(x5WebView!=null){
            JCWebViewFactory.getInstance().recycleWebView(x5WebView)
            x5WebView = null
        }
    }

    init {
        LogUtils.d("ShopLoadInitializeUtil init()")
    }
}
