/*
 * Hosts the shop web page in a WebView and links it to native features: status bar colour, a
 * native scan screen, tab bar visibility, payment app links and picking an image file. resetIndex
 * builds the start URL from the login token on init and on login change. showIndexOrBanner loads
 * either a one-shot banner URL or that start URL each time the fragment is shown, and hiding it
 * loads a blank page. Page scripts call ShopScriptinterface under the name "android", and
 * MyWebViewClient records pageUrl, which getUserToken checks. The file chooser keeps the WebView
 * callback in filePathCallback until onActivityResult or a permission denial answers and clears
 * it.
 */
package melon.south.com.mainlibrary.v

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.andsync.xpermission.XPermissionUtils
import com.ixlebex.appframework_library.messagebus.config.LeIntentConfig
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.template.SearchScanActivityConfig
import com.ixlebex.appframework_library.utils.AppUtils
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.appframework_library.utils.font.FontUtils
import com.ixlebex.baselibrary.network.JCHttpConfig
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.cloudprint.scan.IxlebexConstant
import com.pelvalor.languagelibrary.utils.LanguageUtil
import com.pelvalor.languagelibrary.utils.TextHookUtil
import com.obvavo.watermelon.util.json2Any
import com.obvavo.watermelon.util.logE

import kotlinx.android.synthetic.main.fragment_store.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import melon.south.com.baselibrary.JCApi
import melon.south.com.baselibrary.base.BasePagerFragment
import melon.south.com.baselibrary.util.ToastInstance
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.mainlibrary.R

import java.util.HashMap

/**
 * Shop tab fragment. The web page is built only when the TextHookUtil China flag is set, and is
 * reloaded each time the tab is shown.
 */
class StoreFragment : BasePagerFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_store
    }

    /**
     * Start page with the token query attached, rebuilt by resetIndex; it is empty only until init
     * runs.
     */
    private var url: String = ""
    /**
     * One-shot entry URL; showIndexOrBanner prefers it over url once, then sets it to null.
     */
    private var banner: String? = null
    // The page now loading: the user token goes only to pages on the shop's own host.
    @Volatile private var pageUrl: String? = null

    /**
     * The token is read when this is called, so a later login change does not update a banner that
     * is already stored.
     */
    fun setBannerUrl(bannerUrl: String) {
        banner = bannerUrl
        banner += "?token=${LoginDataEnum.token}&version=5.1.3&platform_system_id=1"
    }

    /**
     * resetIndex runs first so url is set before any load; margins, login listening and the first
     * load happen only in the China branch.
     */
    override fun init(view: View) {
        resetIndex()
        if (TextHookUtil.getInstance().isChina) {
            val layoutParams = webView.layoutParams
            val lp = layoutParams as ViewGroup.MarginLayoutParams
            // The top margin equals the status bar height, so the page starts below the status
            // bar.
            lp.setMargins(0, getStatusBarHeight(), 0, 0)
            webView.layoutParams = lp
            LoginDataEnum.registerChange(this)
            if (isVisible) {
                showIndexOrBanner()
            }
        }
    }

    private fun getStatusBarHeight(): Int {
        // getIdentifier returns 0 when the platform has no such dimen, and getDimensionPixelSize
        // then throws Resources.NotFoundException.
        @SuppressLint("InternalInsetResource") val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return resources.getDimensionPixelSize(resourceId)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        logE("onHiddenChanged", "$hidden--------------------")
        if (hidden) {
            //暂停JS，销毁或清空页面
            webView.loadUrl("about:blank")
        } else {
            showIndexOrBanner()
        }
    }

    /**
     * The banner wins once; clearing history after the load means a back press cannot return to
     * the page shown before the fragment was hidden.
     */
    private fun showIndexOrBanner() {
        if(banner.isNullOrEmpty()){
            webView.loadUrl(url)
        }else{
            banner?.let {
                webView.loadUrl(it)
            }
        }
        webView.clearHistory()
        banner = null
        // Re-reads the token so the next show uses the current login.
        resetIndex()
    }

    /**
     * Only rebuilds url; the open page is not reloaded until the fragment is shown again.
     */
    override fun onLoginStatusChange() {
        resetIndex()
    }

    /**
     * For a token value abc, url becomes SHOP_CONSUMABLES +
     * "?token=abc&version=5.1.3&platform_system_id=1".
     */
    private fun resetIndex(){
        @Suppress("INACCESSIBLE_TYPE")
        url = JCApi.SHOP_CONSUMABLES + "?token=${LoginDataEnum.token}&version=5.1.3&platform_system_id=1"
        logE("resetIndex", url)
    }

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun initEvent(view: View) = webView.run {
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        webView.settings.domStorageEnabled = true
        webView.settings.databaseEnabled = true
        webView.settings.javaScriptEnabled = true
        webView.webChromeClient = MyWebChromeClient()
        webView.webViewClient = MyWebViewClient()
        webView.addJavascriptInterface(ShopScriptinterface(requireActivity()), "android")
    }

    inner class ShopScriptinterface(var activity: Activity) {
        @JavascriptInterface
        fun jcdy_StatusBar_Color(data: String) {
            logE("jcdy_StatusBar_Color", "isFirst $isFirst")
            // isFirst is a fragment field that nothing in this class sets back to true, so only
            // the first colour call in the fragment's lifetime is skipped.
            if (isFirst) {
                isFirst = false
                return
            }
            logE("jcdy_StatusBar_Color", data)
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    // If parsing gives null, the defaults are white with type "1". A bad colour
                    // string makes Color.parseColor throw, and the catch below handles it.
                    val status = json2Any(data, StatusBean::class.java) ?: StatusBean()
                    this@StoreFragment.activity?.run {
                        AppUtils.setStatusBarLightColor(this, Color.parseColor(status.color), status.type == "1")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        @JavascriptInterface
        fun getUserToken(): String {
            // A null pageUrl parses to no host, so the check is false. The token comes from
            // userModule, not LoginDataEnum.token as in the URLs.
            val shopPage = Uri.parse(pageUrl ?: "").host?.equals(Uri.parse(JCHttpConfig.SHOP_ROOT).host, ignoreCase = true) == true
            // Gives a query string without a leading "?"; on other hosts it reads
            // "token=&version=5.1.3&platform_system_id=1".
            return "token=${LoginDataEnum.userModule?.token?.takeIf { shopPage } ?: ""}&version=5.1.3&platform_system_id=1"
        }

        @SuppressLint("HandlerLeak")
        @JavascriptInterface
        fun backHome(result: String) {
        }

        /**
         * 调用原生的扫描界面
         */
        @SuppressLint("PublicResource")
        @JavascriptInterface
        fun jcdy_shopScan() {
            // When offline, only a toast is shown and the scan screen is not opened.
            if (NetworkUtils.isConnected()) {
                LeMessageManager.getInstance().dispatchMessage(LeMessage(1, SearchScanActivityConfig(activity).also {
                    it.setIntentFlag(LeIntentConfig.IntentFlag.START_ACTIVITY_FOR_RESULT)
                    it.intent.putExtra("scan_create", true)
                    it.intent.putExtra(IxlebexConstant.TAG_TITLE, LanguageUtil.checkLanguage("app01099"))
                    it.intent.putExtra(IxlebexConstant.TAG_CONTENT, LanguageUtil.checkLanguage("app01098"))
                    // The result comes back through this callback under request code 222, not
                    // through onActivityResult.
                    it.setRequestCode(222) { resultCode: Int, data: Intent? ->
                        if (resultCode == Activity.RESULT_OK) {
                            val result = data?.extras?.getString("RESULT_QRCODE_STRING")
                            // 转义后再放入JS字符串
                            val escaped = result?.replace("\\", "\\\\")?.replace("'", "\\'")
                                    ?.replace("\n", "\\n")?.replace("\r", "\\r")
                            // For a scan of a'b, escaped is a\'b, so the quote cannot end the JS
                            // string early; webView?. skips the call if the view is gone.
                            webView?.loadUrl("javascript:returnScanResult('$escaped')")
                        }
                    }
                }))
            } else {
                ToastUtils.showToast("app01139")
            }
        }

        /**
         * An overload for pages that pass an argument; the argument is ignored.
         */
        @JavascriptInterface
        fun jcdy_shopScan(str: String) {
            jcdy_shopScan()
        }

        /**
         * 显示或隐藏tabbar
         */
        @JavascriptInterface
        fun jcdy_Show_Tabbar(showFlag: String) {
            GlobalScope.launch(Dispatchers.Main) {
                // Only "1" shows the tab bar; any other integer hides it.
                val show: Boolean = (Integer.parseInt(showFlag) == 1)
                // Only acts when the host is MainActivity and this tab is visible, so a hidden
                // shop page cannot toggle the tab bar.
                if (activity is MainActivity && !isHidden) {
                    (activity as MainActivity).showTab(show)
                }
            }
        }

        @JavascriptInterface
        fun jcdy_Enter_Detail(str: String) {
            GlobalScope.launch(Dispatchers.Main) {
            }
        }

        @JavascriptInterface
        fun jcdy_Leave_Detail(str: String) {
            GlobalScope.launch(Dispatchers.Main) {
            }
        }

    }

    /**
     * JSON model for the status bar call; type "1" selects the light status bar flag.
     */
    data class StatusBean(
            var color: String = "#ffffff",
            var type: String = "1")

    var isFirst: Boolean = true

    @SuppressLint("SetJavaScriptEnabled")
    private inner class MyWebViewClient : WebViewClient() {
        /**
         * Returning true stops the WebView from loading the URL itself.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url.isNullOrEmpty()) return false
            return isPay(url)
        }

        fun isPay(url: String): Boolean {
            // 处理支付宝
            if (url.startsWith("alipays://platformapi/startApp?")) {
                try {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                } catch (e: Exception) {
                    return false
                }
                return true
            }
            // 处理微信支付
            if (url.contains("weixin://wap/pay?") || url.contains("http://weixin/wap/pay")) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: Exception) {
                    ToastInstance.INSTANCE.showToast("app01193")
                    return false
                }
                return true
            }
            // 处理支付问题
            if (url.contains("wx.tenpay.com")) {
                val extraHeaders: HashMap<String, String> = HashMap()
                extraHeaders["Referer"] = JCApi.WX_PAY
                //调用loadUrl方法为WebView加入referer
                webView.loadUrl(url, extraHeaders)
                return true
            }
            return false
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            logE("onPageStarted", url)
            super.onPageStarted(view, url, favicon)
            // Set on every page start, so getUserToken checks the page that started most recently.
            // It is volatile because the bridge thread reads it.
            pageUrl = url
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Clearing history when the start page finishes makes onBackPressed on the start page
            // use the double-press exit instead of going back.
            if (url == this@StoreFragment.url && view != null) {
                view.clearHistory()
            }
            logE("onPageFinished", "${url == this@StoreFragment.url}  $url")
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // 证书校验失败时由父类取消加载
            super.onReceivedSslError(view, handler, error)
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    private inner class MyWebChromeClient : WebChromeClient() {
        /**
         * Returning true marks console messages as handled.
         */
        override fun onConsoleMessage(cm: ConsoleMessage): Boolean {
            return true
        }

        /**
         * Returning false lets WebView show its default alert dialog.
         */
        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            return false
        }

        /**
         * Returning true means this class must later call filePathCallback. A new chooser request
         * replaces any callback still pending.
         */
        override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
            this@StoreFragment.filePathCallback = filePathCallback
            openFileChooseProcess()
            return true
        }

    }

    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    var lastTime: Long = 0
    /**
     * Goes back in the web history first. At the start page, two presses within 1000 ms finish the
     * activity: presses at 0 and 800 ms exit, but a second press at 1500 ms only starts a new
     * window.
     */
    fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            if (System.currentTimeMillis() - lastTime < 1000) {
                activity?.finish()
                return
            }
            lastTime = System.currentTimeMillis()
        }
    }

    private fun openFileChooseProcess() {
        // The storage grant runs under request code 16; the picker then opens for images under
        // request code 121.
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        XPermissionUtils.requestPermissions(requireActivity(), 16, permissions, object : XPermissionUtils.OnPermissionListener {
            override fun onPermissionGranted() {
                if (!FontUtils.customFontFile.exists()) {
                    FontUtils.customFontFile.mkdirs()
                }
                val pickIntent = Intent(Intent.ACTION_GET_CONTENT)
                pickIntent.addCategory(Intent.CATEGORY_OPENABLE)
                pickIntent.type = "image/*"
                startActivityForResult(Intent.createChooser(pickIntent, "Choose"), 121)
            }

            // Answering null tells the WebView that the chooser ended, so the page can open it
            // again later.
            override fun onPermissionDenied(deniedPermissions: Array<String?>?, alwaysDenied: Boolean) {
                filePathCallback?.onReceiveValue(null)
                filePathCallback = null
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerChange in init.
        LoginDataEnum.unregisterChange(this)
    }

    /**
     * Code 121 passes the chosen Uri, or null if nothing was picked. Any other request code also
     * answers a pending chooser callback with null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == 121) {
            val result: Uri? = intent?.data
            if (result != null) {
                filePathCallback?.onReceiveValue(arrayOf(result))
                filePathCallback = null
            } else {
                filePathCallback?.onReceiveValue(null)
            }
            filePathCallback = null
        } else {
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
        }
        super.onActivityResult(requestCode, resultCode, intent)
    }
}
