/*
 * Hosts the overseas shop web page in a WebView inside a pager fragment and links it to the app.
 * init(view) runs initView(), which finds the WebView and builds the token-bearing index URL
 * through resetIndex(); init() then sets up the WebView, attaches the "android" JavaScript bridge
 * and loads that URL. When the user logs in, the WebView is set up again and reloaded. Link clicks
 * pass through isPay(), which sends payment links to outside apps and adds the shop token to shop
 * links. The file chooser waits in filePathCallback until the image picker result arrives.
 */
package com.jc.repositories.webview.library.view

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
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
import android.widget.ProgressBar

import com.andsync.xpermission.XPermissionUtils
import com.jc.repositories.webview.library.R
import com.ixlebex.baselibrary.network.JCHttpConfig
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.okgolibrary.okgo.utils.HttpTokenUtils
import com.ixlebex.utiliylibray.util.logI
import com.pelvalor.languagelibrary.utils.TextHookUtil
import com.obvavo.watermelon.util.LogUtils
import com.obvavo.watermelon.util.SystemUtil
import com.obvavo.watermelon.util.logD
import com.obvavo.watermelon.util.logE

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import melon.south.com.baselibrary.JCApi
import melon.south.com.baselibrary.base.BasePagerFragment
import melon.south.com.baselibrary.bluetooth.BluetoothUtil
import melon.south.com.baselibrary.util.AppDataUtil
import melon.south.com.baselibrary.util.OtherAppUtil
import melon.south.com.baselibrary.util.ToastInstance

public class NewStoreOverseaFragment() : BasePagerFragment() {

    /**
     * Stays null until initView() finds it and becomes null again in onDestroy, so every use goes
     * through safe calls.
     */
    var webView: LollipopFixedWebView? = null
    private var mView: View? = null
    /**
     * Index URL, rebuilt by resetIndex(); onPageFinished compares finished pages against it.
     */
    private var url = ""
    /**
     * Optional page that showIndexOrBanner() loads once in place of the index, then clears.
     */
    private var banner: String? = null
    /**
     * Pending callback from the page's file input; each result path answers it once and clears it.
     */
    private var filePathCallback: ValueCallback<Array<Uri?>?>? = null
    /**
     * Written by onPageStarted on the UI thread and read by the JavaScript bridge on another
     * thread, hence volatile.
     */
    @Volatile
    private var currentPageUrl: String? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_store_oversea
    }

    /**
     * Keeps the root view so later login changes can set up the WebView again.
     */
    override fun init(view: View) {
        mView = view
        init()
    }

    private fun initView() {
        webView = mView?.findViewById(R.id.webView)
        // Hardware layer from KitKat on, software layer on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else {
            webView?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        resetIndex()

        // Only when the language utility reports China are the margins zeroed, the login listener
        // registered and the index or banner loaded now.
        if (!TextHookUtil.getInstance().isChina()) return
        val params = (webView?.layoutParams) as ViewGroup.MarginLayoutParams
        params.setMargins(0, 0, 0, 0)
        webView?.layoutParams = params

        LoginDataEnum.registerChange(this)
        if(this.isVisible){
            showIndexOrBanner()
        }

    }

    /**
     * initView() must run first because it is what assigns webView.
     */
    private fun init() {
        initView()
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.javaScriptCanOpenWindowsAutomatically = true
        webView?.settings?.cacheMode = WebSettings.LOAD_DEFAULT
        webView?.settings?.domStorageEnabled = true
        webView?.settings?.databaseEnabled = true
        webView?.settings?.javaScriptEnabled = true
        // The app's agent suffix is added only when absent, so repeated setup does not add it
        // twice.
        if (webView?.settings?.userAgentString?.contains(SystemUtil.getUserAgent(activity)) == false)
            webView?.settings?.userAgentString = webView?.settings?.userAgentString+" "+SystemUtil.getUserAgent(activity)
        LogUtils.d("ShopLoadInitializeUtil UA == "+webView?.settings?.userAgentString)
        webView?.webChromeClient = MyWebChromeClient()
        webView?.webViewClient = MyWebViewClient()
        if (activity != null) {
            // Exposed to page scripts as window.android; the load happens only while the fragment
            // is attached.
            webView?.addJavascriptInterface(LabelScriptinterface(), "android");
            webView?.loadUrl(url)
        }
    }

    /**
     * Like init(), but keeps the existing chrome client and loads appendUrl(), which leaves out
     * the token when the user is not logged in.
     */
    private fun reInit() {
        initView()
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.javaScriptCanOpenWindowsAutomatically = true
        webView?.settings?.cacheMode = WebSettings.LOAD_DEFAULT
        webView?.settings?.domStorageEnabled = true
        webView?.settings?.databaseEnabled = true
        webView?.settings?.javaScriptEnabled = true
        if (webView?.settings?.userAgentString?.contains(SystemUtil.getUserAgent(activity)) == false)
            webView?.settings?.userAgentString = webView?.settings?.userAgentString+" "+SystemUtil.getUserAgent(activity)
        LogUtils.d("ShopLoadInitializeUtil UA == "+webView?.settings?.userAgentString)
        webView?.webViewClient = MyWebViewClient()
        if (activity != null) {
            webView?.addJavascriptInterface(LabelScriptinterface(), "android");
            webView?.loadUrl(appendUrl())
        }
    }

    /**
     * Loads the banner once if one is set, else the index. It clears history so the back action
     * stays on this page, then drops the banner and rebuilds the URL.
     */
    private fun showIndexOrBanner() {
        if (banner.isNullOrEmpty()) {
            webView?.loadUrl(url)
        } else {
            webView?.loadUrl(banner!!)
        }
        webView?.clearHistory()
        banner = null
        resetIndex()
    }

    /**
     * Bridge methods run on a WebView background thread, so anything that touches the UI is moved
     * to the main thread with Dispatchers.Main.
     */
    inner class LabelScriptinterface {

        @JavascriptInterface
        fun backHome(result: String) {
            activity?.finish()
        }

        @JavascriptInterface
        fun jcdy_StatusBar_Color(data: String) {
            // Page requests are ignored while the store fragment is not marked as shown.
            if(!AppDataUtil.isStoreFragmentShow){
                return
            }
            LogUtils.e("jcdy_StatusBar_Color data = $data    ${AppDataUtil.isStoreFragmentShow}")
            GlobalScope.launch(Dispatchers.Main) {
                updateStatusBarColor(data,this@NewStoreOverseaFragment)
            }
        }

        @JavascriptInterface
        fun jcdy_shopScan() {
            LogUtils.e("jcdy_shopScan")
            GlobalScope.launch(Dispatchers.Main) {
               shopScan(this@NewStoreOverseaFragment)
            }
        }

        /**
         * Overload for pages that pass an argument; the argument is ignored.
         */
        @JavascriptInterface
        fun jcdy_shopScan(str: String) {
            LogUtils.e("jcdy_shopScan")
            jcdy_shopScan()
        }

        @JavascriptInterface
        fun jcdy_Enter_Detail(str: String) {
            LogUtils.e("jcdy_Enter_Detail str = $str")
            GlobalScope.launch(Dispatchers.Main) {
                enterDetail()
            }
        }

        @JavascriptInterface
        fun jcdy_Leave_Detail(str: String) {
            LogUtils.e("jcdy_Enter_Detail str = $str")
            GlobalScope.launch(Dispatchers.Main) {
                leaveDetail()
            }
        }

        @JavascriptInterface
        fun jcdy_Show_Tabbar(str: String) {
            LogUtils.e("jcdy_Enter_Detail str = $str")
            GlobalScope.launch(Dispatchers.Main) {
                showTabbar(str)
            }
        }

        @JavascriptInterface
        fun getUserToken(): String {
            // The token goes only to pages from shop hosts. Other pages get
            // "token=&version=5.1.3&platform_system_id=1".
            val token = if (isShopPage(currentPageUrl)) LoginDataEnum.getUserModule()?.token ?: "" else ""
            return "token=" + token + "&version=5.1.3&platform_system_id=1"
        }

        @JavascriptInterface
        fun getPrinterType(): String {
            // Tells the page the name of the last connected Bluetooth printer.
            val lastDeviceName = BluetoothUtil.getLastDeviceName()
            LogUtils.e("js获取lastDeviceName： $lastDeviceName")
            return lastDeviceName
        }

        @JavascriptInterface
        fun gotoAmazonShop(productPath: String, productWebPath: String) {
            activity?.let {
                try {
                    val action = Intent("android.intent.action.VIEW")
                    // Opens the app link when the Amazon app is installed, otherwise the web link.
                    // Launch failures are caught and printed.
                    action.data = Uri.parse(if (OtherAppUtil.isAmazonShopInstalled(it)) productPath else productWebPath)
                    it.startActivity(action)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }
    }

    /**
     * Only rebuilds the index URL so the next load carries the current token; nothing is reloaded
     * here.
     */
    override fun onLoginStatusChange() {
        logI(TAG, "onLoginStatusChange()")
        resetIndex()
    }

    /**
     * With a login token this gives ROOT?token=<shop
     * token>&version=5.1.3&platform_system_id=1&preloading=1&back_app=1&entrance_type_id=3.
     * Without one the token pair is left out and the string starts ROOT?version=.
     */
    private fun appendUrl(): String {
        var shopHome = JCHttpConfig.SHOP_ROOT_OVERSEA + "?"
        if (!LoginDataEnum.getToken().isNullOrEmpty() && "" != LoginDataEnum.getToken()) {
            shopHome = shopHome + "token=" + HttpTokenUtils.getShopToken() + "&"
        }
        shopHome = shopHome + "version=5.1.3&platform_system_id=1" + "&preloading=1&back_app=1&entrance_type_id=3"
        logD("appendUrl= ", maskToken(shopHome))
        return shopHome
    }

    private fun resetIndex() {
        // Unlike appendUrl(), this always includes the token pair, even when the shop token is
        // empty.
        url = JCHttpConfig.SHOP_ROOT_OVERSEA + "?token=" + HttpTokenUtils.getShopToken() + "&version=5.1.3&platform_system_id=1&back_app=1&entrance_type_id=3"
        logI(TAG, "resetIndex: shopHome = " + AppDataUtil.shopHome)
        logI(TAG, "resetIndex: url = " + maskToken(url))
    }

    // Tells whether a page is served from one of the shop hosts
    private fun isShopPage(link: String?): Boolean {
        // A null link or a link with no host is never treated as a shop page. Hosts are compared
        // without regard to case against both shop roots.
        val host = link?.let { Uri.parse(it).host } ?: return false
        return listOf(JCHttpConfig.SHOP_ROOT_OVERSEA, JCHttpConfig.SHOP_ROOT).any {
            Uri.parse(it).host?.equals(host, ignoreCase = true) == true
        }
    }

    // Hides the token value before a URL is written to the log
    private fun maskToken(link: String): String {
        // Replaces every token value, so "a?token=abc&v=1" is logged as "a?token=***&v=1".
        return link.replace(Regex("token=[^&]*"), "token=***")
    }

    private fun doLoading(newProgress: Int) {
        // Does nothing if the layout has no progress bar. At 100 the bar is hidden and the WebView
        // shown; below 100 the bar shows the progress.
        view?.findViewById<ProgressBar>(R.id.progressBar)?.let {
            if (newProgress >= 100) {
                it.visibility = View.GONE
                webView?.visibility = View.VISIBLE
            } else {
                it.visibility = View.VISIBLE
                it.progress = newProgress
            }
        }
    }

    private inner class MyWebChromeClient : WebChromeClient() {
        //Android 5.0.版本以上版本调用选择器方法
        override fun onShowFileChooser(
            webView: WebView,
            filePathCallback: ValueCallback<Array<Uri?>?>,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            // Returning true tells the WebView the app will answer the callback;
            // openFileChooseProcess or onActivityResult does so later.
            this@NewStoreOverseaFragment.filePathCallback = filePathCallback
            openFileChooseProcess()
            return true
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            doLoading(newProgress)
        }

        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
            // Returning true marks console messages as handled, so the default console logging is
            // skipped.
            return true
        }

        override fun onJsAlert(
            view: WebView,
            url: String?,
            message: String?,
            result: JsResult
        ): Boolean {
            // Returning false lets the WebView show its default alert dialog.
            return false
        }
    }

    private inner class MyWebViewClient : WebViewClient() {
        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Recorded so getUserToken() can check which host the current page comes from.
            currentPageUrl = url
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // Clearing history once the index finishes loading keeps back navigation from
            // returning to earlier pages.
            if (url == this@NewStoreOverseaFragment.url) {
                webView?.clearHistory()
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // A null URL is left for the WebView to load; every other URL goes through isPay().
            return if (url == null) false else isPay(
                view,
                url
            )
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            super.onReceivedSslError(view, handler, error)
        }
    }

    //选择图片照片
    private fun openFileChooseProcess() {
        // Asks for the camera permission with request code 16. When it is granted, an image picker
        // opens under request code 121, which onActivityResult checks for.
        XPermissionUtils.requestPermissions(requireActivity(),
            16,
            arrayOf(
                Manifest.permission.CAMERA,
            ),
            object : XPermissionUtils.OnPermissionListener {
                override fun onPermissionGranted() {
                    var intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    intent.type = "image/*"
                    startActivityForResult(Intent.createChooser(intent, "Choose"), 121)
                }

                override fun onPermissionDenied(deniedPermissions: Array<String>?, alwaysDenied: Boolean) {
                    // On denial the page gets null, so its file input is released instead of
                    // waiting.
                    filePathCallback?.onReceiveValue(null)
                    filePathCallback = null
                }
            })
    }

    /**
     * For request 121 a picked URI goes to the page as a one-item array, and an empty result sends
     * null. Any other request code also sends null. The callback is cleared on every path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 121) {
            val result = data?.data
            if (result != null) {
                filePathCallback?.onReceiveValue(arrayOf(result))
                filePathCallback = null
            }
            if (result == null) {
                filePathCallback?.onReceiveValue(null)
            }
            filePathCallback = null
        } else {
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // The WebView is torn down before the base class runs, and the login listener is removed
        // even when it was never registered.
        webView?.removeAllViews()
        webView?.destroy()
        webView = null
        super.onDestroy()
        LoginDataEnum.unregisterChange(this)
    }

    /**
     * Goes back in WebView history when canGoBack() allows it, otherwise asks the page's
     * navigateBack() script to handle it.
     */
    fun onBackPressed() {
        if (canGoBack()) {
            webView?.goBack()
        } else {
            webView?.loadUrl("javascript:navigateBack()")
        }
    }

    private fun canGoBack(): Boolean {
        val originalUrl = webView?.copyBackForwardList() ?. getCurrentItem() ?. getOriginalUrl()
        return webView?.canGoBack() == true && originalUrl?.contains(JCHttpConfig.SHOP_ROOT.replace("http://", "")) == false
    }

    override fun loginStatusChange(isLogin: Boolean) {
        super.loginStatusChange(isLogin)
        LogUtils.d("loginStatusChange isLogin= $isLogin , isVisible = ${isVisible}")
        // Only a login acts here, and only while the activity is alive and the root view has been
        // stored.
        if (!isLogin) return
        if (activity!!.isFinishing) return
        if (null == mView) return
        reInit()
        if (!AppDataUtil.shopIsService) {
            resetIndex()
        }
        // The preloading flag is added and this load replaces the one reInit() just started.
        url += "&preloading=1"
        LogUtils.d("resetIndex preload= ",  maskToken(url))
        logE("url", "loginStatusChange: ${maskToken(url)}")
        webView?.loadUrl(url)
        initEvent(mView!!)
    }

    fun appUserClickEvent() {
        // Calls the page's appUserClickEvent() script function.
        webView?.loadUrl("javascript:appUserClickEvent()")
    }

    private fun isPay(view: WebView?, url: String): Boolean {
        var newUrl = url
        LogUtils.e("shouldOverrideUrlLoading()--> Url: $url")
        //第一种情况，截取特殊地址，打开微信
        if (newUrl.contains("weixin://wap/pay?") || newUrl.contains("http://weixin/wap/pay")) {
            try {
                val intent = Intent("android.intent.action.VIEW")
                intent.data = Uri.parse(newUrl)
                activity?.startActivity(intent)
            } catch (e: Exception) {
                ToastInstance.INSTANCE.showToast("app01193")
                return false
            }
            return true
        }
        //第二种情况，截取特殊地址，进行二次请求数据
        if (newUrl.contains("wx.tenpay.com")) {
            val extraHeaders: MutableMap<String?, String?> = HashMap()
            extraHeaders["Referer"] = JCApi.WX_PAY
            view?.loadUrl(newUrl, extraHeaders)
            return true
        } else if (newUrl.startsWith("alipays:") || newUrl.startsWith("alipay")) {
            try {
                val intent = Intent("android.intent.action.VIEW")
                intent.data = Uri.parse(newUrl)
                activity?.startActivity(intent)
            } catch (e: Exception) {
                return false
            }
            return true
        }

        val tokenString = "token=" + HttpTokenUtils.getShopToken()
        if (Uri.parse(newUrl).host.equals(Uri.parse(JCHttpConfig.SHOP_ROOT).host, true) && !newUrl.contains(tokenString)) {
            newUrl += (if (newUrl.contains("?")) "&" else "?") + tokenString
        }
        // Left unchanged, the WebView loads the URL normally. A rewritten URL is loaded here and
        // the original navigation is cancelled.
        if (newUrl == url) return false
        view?.loadUrl(newUrl)
        LogUtils.e("--> Url: $url")
        return true
    }

    companion object {
        /**
         * Log tag used by logI in this fragment.
         */
        const val TAG = "LabelCustomizeFragment"
    }

}
