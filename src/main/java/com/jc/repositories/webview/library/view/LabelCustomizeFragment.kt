/*
 * Shows a label-customization web page inside a fragment and lets that page call back into the
 * app. Setup runs from init(view): initView finds the WebView, rebuilds the home URL with the shop
 * token, then the WebView settings, clients and a JavaScript bridge named "android" are installed
 * before the first load. When the user logs in, loginStatusChange rebuilds everything and reloads
 * with a preloading flag. Navigation requests pass through isPay, which hands payment-scheme links
 * to other apps and appends the token to same-host shop links. File uploads span three steps:
 * onShowFileChooser keeps the page's callback, a permission request opens the system chooser, and
 * onActivityResult returns the pick. State shared across these steps lives in url, banner,
 * filePathCallback and currentPageUrl.
 */
package com.jc.repositories.webview.library.view

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.text.TextUtils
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
import com.jc.repositories.webview.library.IxlebexConstant
import com.jc.repositories.webview.library.R
import com.jc.repositories.webview.library.eventbus.ShopStoreBeanEvent
import com.jc.repositories.webview.library.eventbus.ShowTabEvent
import com.ixlebex.appframework_library.messagebus.config.LeIntentConfig
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.template.SearchScanActivityConfig
import com.ixlebex.appframework_library.utils.AppUtils
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.baselibrary.network.JCHttpConfig
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.okgolibrary.okgo.utils.HttpTokenUtils
import com.ixlebex.utiliylibray.util.logI
import com.pelvalor.languagelibrary.utils.LanguageUtil
import com.pelvalor.languagelibrary.utils.TextHookUtil
import com.obvavo.watermelon.util.LogUtils
import com.obvavo.watermelon.util.SystemUtil
import com.obvavo.watermelon.util.json2Any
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
import melon.south.com.baselibrary.util.ToastUtils

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class LabelCustomizeFragment : BasePagerFragment() {

    /**
     * Set in initView and set to null in onDestroy; every use goes through ?. so calls made after
     * destroy do nothing.
     */
    var webView: LollipopFixedWebView? = null
    /**
     * One-shot override URL: showIndexOrBanner loads it instead of the home URL once, then clears
     * it.
     */
    private var banner: String? = null
    /**
     * Callback from the page's file input, held until the chooser or permission result arrives; it
     * is cleared after each answer so a later result cannot reuse it.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Home URL built by resetIndex; onPageFinished compares loaded pages against it to decide when
     * to clear history.
     */
    private var url = ""
    private var mView: View? = null
    @Volatile
    private var currentPageUrl: String? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_label_customize
    }

    fun setBannerUrl(bannerUrl: String) {
        banner = bannerUrl
        banner += "?token=" + HttpTokenUtils.getShopToken() + "&version=5.1.3&platform_system_id=1"
        LogUtils.d("setBannerUrl banner= ", banner)
        logE("url", "setBannerUrl: $url")
        // A local copy of the mutable property lets the compiler smart-cast it to non-null for the
        // checks below.
        val banner = banner
        if (banner != null && banner.isNotEmpty()) {
            webView?.loadUrl(banner)
        }
    }

    /**
     * Keeps the root view so initView and loginStatusChange can look up child views later.
     */
    override fun init(view: View) {
        mView = view
        init()
    }

    private fun getStatusBarHeight(): Int {
        // Looks up the platform's status-bar dimension by name; getIdentifier returns 0 when no
        // such resource exists.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return resources.getDimensionPixelSize(resourceId)
    }

    /**
     * Must run before any loadUrl, because it assigns webView and fills url through resetIndex.
     */
    private fun initView() {
        webView = mView?.findViewById(R.id.webView)
        // KitKat and later draw the WebView on a hardware layer; older versions use a software
        // layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else {
            webView?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        resetIndex()
        if (TextHookUtil.getInstance().isChina) {
            val params = webView?.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(0, 0, 0, 0);//4个参数按顺序分别是左上右下
            webView?.layoutParams = params
            // Registers for login changes so onLoginStatusChange and loginStatusChange are called;
            // onDestroy unregisters.
            LoginDataEnum.registerChange(this)
            if (isVisible) {
                showIndexOrBanner()
            }
        }
    }

    /**
     * The order matters: initView must come first so webView exists and url is built before
     * settings are applied and url is loaded.
     */
    private fun init() {
        initView()
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.javaScriptCanOpenWindowsAutomatically = true
        webView?.settings?.cacheMode = WebSettings.LOAD_DEFAULT
        webView?.settings?.domStorageEnabled = true
        webView?.settings?.databaseEnabled = true
        webView?.settings?.javaScriptEnabled = true
        val ua = webView?.settings?.userAgentString
        // The app's user-agent suffix is appended only if it is not already present, so repeated
        // setup on the same WebView does not add it twice.
        if (ua?.contains(SystemUtil.getUserAgent(activity)) == false) webView?.settings?.userAgentString = "$ua ${SystemUtil.getUserAgent(activity)}"

        LogUtils.d("ShopLoadInitializeUtil UA == " + webView?.settings?.userAgentString)
        webView?.webChromeClient = MyWebChromeClient()
        webView?.webViewClient = MyWebViewClient()
        if (activity != null) {
            // The bridge object is exposed to page scripts as window.android.
            webView?.addJavascriptInterface(LabelScriptinterface(), "android")
            webView?.loadUrl(url)
        }
    }

    // 重新初始化
    private fun reInit() {
        initView()
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.javaScriptCanOpenWindowsAutomatically = true
        webView?.settings?.cacheMode = WebSettings.LOAD_DEFAULT
        webView?.settings?.domStorageEnabled = true
        webView?.settings?.databaseEnabled = true
        webView?.settings?.javaScriptEnabled = true
        val ua = webView?.settings?.userAgentString
        if (ua?.contains(SystemUtil.getUserAgent(activity)) == false) webView?.settings?.userAgentString = "$ua ${SystemUtil.getUserAgent(activity)}"

        LogUtils.d("ShopLoadInitializeUtil UA == " + webView?.settings?.userAgentString)
        webView?.webChromeClient = MyWebChromeClient()
        webView?.webViewClient = MyWebViewClient()
        if (activity != null) {
            webView?.addJavascriptInterface(LabelScriptinterface(), "android")
            webView?.loadUrl(appendUrl())
        }
    }

    /**
     * Loads the pending banner if one is set, otherwise the home URL. It then clears history so
     * Back cannot return to the previous page, drops the banner so it is shown only once, and
     * rebuilds url with the current token.
     */
    private fun showIndexOrBanner() {
        if (banner == null || banner!!.isEmpty()) {
            webView?.loadUrl(url) //显示首页
        } else {
            webView?.loadUrl(banner!!)
        }
        webView?.clearHistory()
        banner = null
        resetIndex()

    }

    /**
     * Only rebuilds url with the new token; nothing is reloaded here.
     */
    override fun onLoginStatusChange() {
        logI(TAG, "onLoginStatusChange()")
        resetIndex()
    }

    /**
     * With a token T the result is
     * "<LABEL_CUSTOMIZE>?token=T&version=5.1.3&platform_system_id=1&preloading=1&back_app=1&entrance_type_id=1";
     * when no one is logged in, the query starts directly at "version=".
     */
    private fun appendUrl(): String {
        val shopHomeUrl = JCApi.LABEL_CUSTOMIZE
        // 拼接 Token
        val builder = StringBuilder("$shopHomeUrl?")
        // The presence check reads LoginDataEnum's token, but the appended value comes from
        // HttpTokenUtils.getShopToken(); the trailing "&" joins the version parameter.
        if (!TextUtils.isEmpty(LoginDataEnum.getToken()) && "" != LoginDataEnum.getToken()) {
            val token = "token=" + HttpTokenUtils.getShopToken()
            builder.append(token).append("&")
        }
        // 拼接 version
        builder.append("version=")
            .append("5.1.3")
        builder.append("&platform_system_id=1")

        builder.append("&preloading=1")
        builder.append("&back_app=1")
        builder.append("&entrance_type_id=1")
        logD("appendUrl= ", builder.toString())
        return builder.toString()
    }

    /**
     * Unlike appendUrl, this always writes the token parameter and leaves out preloading, e.g.
     * "<LABEL_CUSTOMIZE>?token=T&version=5.1.3&platform_system_id=1&back_app=1&entrance_type_id=1".
     */
    private fun resetIndex() {
        // 拼接 token
        url = buildString {
            append(JCApi.LABEL_CUSTOMIZE)
            val token = HttpTokenUtils.getShopToken()
            append("?token=$token")
            append("&version=5.1.3")
            append("&platform_system_id=1")
            append("&back_app=1")
            append("&entrance_type_id=1")
        }
        logI(TAG, "resetIndex: shopHome = " + AppDataUtil.shopHome)
        logI(TAG, "resetIndex: url = $url")
    }

    /**
     * 加载状态
     *
     * @param newProgress 0..100
     */
    private fun doLoading(newProgress: Int) {
        // The progress bar is looked up on every call; if the fragment has no view, nothing
        // happens.
        val progressBar = view?.findViewById<ProgressBar?>(R.id.progressBar)
        progressBar?.run {
            // At 100 the bar is hidden and the WebView is made visible; any lower value shows the
            // bar with that progress.
            if (newProgress >= 100) {
                visibility = View.GONE
                webView?.visibility = View.VISIBLE

            } else {
                visibility = View.VISIBLE
                progress = newProgress
            }
        }
    }

    /**
     * 打开文件选择
     */
    private fun openFileChooseProcess() {
        // Request code 16 belongs to XPermissionUtils. On grant, an image chooser opens and its
        // result comes back to onActivityResult under INPUT_FILE_REQUEST_CODE. On denial, the
        // page's callback gets null so its file input is released.
        XPermissionUtils.requestPermissions(requireActivity(), 16, arrayOf(Manifest.permission.CAMERA), object : XPermissionUtils.OnPermissionListener {
            override fun onPermissionGranted() {
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "image/*" // 设置类型
                startActivityForResult(Intent.createChooser(intent, "Choose"), INPUT_FILE_REQUEST_CODE)
            }

            override fun onPermissionDenied(deniedPermissions: Array<String>, alwaysDenied: Boolean) {
                filePathCallback?.onReceiveValue(null)
                filePathCallback = null
            }
        })
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // The result code is not checked; a cancelled chooser returns no data, so the page
        // receives null. The page receives a one-element array only when an image URI came back.
        if (requestCode == INPUT_FILE_REQUEST_CODE) {
            var result: Uri? = null
            if (data?.data != null) {
                result = data.data
            }
            if (result != null) {
                filePathCallback?.onReceiveValue(arrayOf(result))
                filePathCallback = null
            }
            if (result == null) {
                filePathCallback?.onReceiveValue(null)
            }
            filePathCallback = null
        } else {
            // A result for any other request code also answers a pending chooser with null and
            // drops the callback.
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Child views are removed before destroy, and the field is set to null so later ?. calls
        // become no-ops.
        webView?.removeAllViews()
        webView?.destroy()
        webView = null
        super.onDestroy()
        LoginDataEnum.unregisterChange(this)
    }

    fun onBackPressed() {
        // Uses WebView history when canGoBack allows it; otherwise it calls the page's
        // navigateBack() so the page decides what Back does.
        if (canGoBack()) {
            webView?.goBack()
        } else {
            webView?.loadUrl("javascript:navigateBack()")
        }
    }

    /**
     * 检查是否能返回
     *
     * @return true 回退 , false 不能
     */
    private fun canGoBack(): Boolean {
        val originalUrl = webView?.copyBackForwardList()?.currentItem?.originalUrl
        if (originalUrl != null) {
            return webView?.canGoBack() == true && !originalUrl.contains(JCHttpConfig.SHOP_ROOT.replace("http://", ""))
        }
        return false
    }

    /**
     * Acts only on login, and only when the activity is not finishing and the view has been
     * created. reInit first loads appendUrl(); then url is rebuilt, unless
     * AppDataUtil.shopIsService is set, tagged with preloading, loaded again, and base events are
     * wired through initEvent.
     */
    override fun loginStatusChange(isLogin: Boolean) {
        super.loginStatusChange(isLogin)
        LogUtils.d("loginStatusChange isLogin= $isLogin , isVisible = $isVisible")
        if (isLogin) {
            if (!activity?.isFinishing!!) {
                if (mView != null) {
                    reInit()
                    if (!AppDataUtil.shopIsService) {
                        resetIndex()
                    }
                    // After this, url matches the URL just loaded, so onPageFinished finds them
                    // equal and clears history for that page.
                    url += "&preloading=1"
                    LogUtils.d("resetIndex preload= ", url)
                    logE("url", "loginStatusChange: $url")
                    webView?.loadUrl(url)
                    initEvent(mView!!)
                }
            }
        }
    }

    private inner class MyWebChromeClient : WebChromeClient() {
        /**
         * Returning true marks page console messages as handled here.
         */
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            return true
        }

        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            // Returning false leaves alert dialogs to the WebView's default handling.
            return false
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            doLoading(newProgress)
        }

        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            // The callback is stored on the fragment, not the client, because onActivityResult and
            // the permission listener answer it later. Returning true tells the WebView an answer
            // will follow.
            this@LabelCustomizeFragment.filePathCallback = filePathCallback
            openFileChooseProcess()
            return true
        }
    }

    private inner class MyWebViewClient : WebViewClient() {
        override fun onLoadResource(view: WebView?, url: String?) {
            super.onLoadResource(view, url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            // Recorded so getUserToken can check which host is asking.
            currentPageUrl = url
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView?, url: String) {
            super.onPageFinished(view, url)
            // Reaching the home URL clears history, so Back cannot step past home.
            if (url == this@LabelCustomizeFragment.url) {
                webView?.clearHistory()
            }
        }

        /**
         * A null URL is left to the WebView. Otherwise isPay decides, and true means the app has
         * taken over the navigation.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url == null) {
                return false
            }
            return isPay(view, url)
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // The default handling cancels the load on certificate errors
            super.onReceivedSslError(view, handler, error)
        }
    }

    /**
     * 拦截支付请求
     *
     * @param url  = weixin://wap/pay?
     */
    private fun isPay(view: WebView?, url: String): Boolean {
        // The first and third branches send payment-scheme URLs to an external app with
        // ACTION_VIEW. The second reloads the payment host's URL with a Referer header taken from
        // JCApi.WX_PAY; returning true cancels the original load, which lacked that header.
        LogUtils.e("shouldOverrideUrlLoading()--> Url: $url")
        if (url.contains("weixin://wap/pay?")
            || url.contains("http://weixin/wap/pay")
        ) {
            try {
                if (activity != null) {
                    activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
                return true
            } catch (e: Exception) {
                ToastInstance.INSTANCE.showToast("app01193")
            }
            return false
        } else if (url.contains("wx.tenpay.com")) {
            val referer = JCApi.WX_PAY
            val extraHeaders = HashMap<String, String>()
            extraHeaders["Referer"] = referer
            if (view != null) {
                view.loadUrl(url, extraHeaders)
            }
            //return false --> 不拦截 返回true -> 拦截
            return true
        } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            try {
                if (activity != null) {
                    activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
                return true
            } catch (e: Exception) {
                return false
            }
        } else if (view != null) {
            val sb = StringBuilder()
            sb.append(
                "token="
            )
            val token = HttpTokenUtils.getShopToken()
            sb.append(token)
            var urlToLoad = url
            urlToLoad = if (hasSameHost(urlToLoad, JCHttpConfig.SHOP_ROOT)) {
                //判断是否有token
                if (!urlToLoad.contains(sb.toString())) {
                    urlToLoad + (if (urlToLoad.contains("?")) "&" else "?") + sb
                } else {
                    urlToLoad
                }
            } else {
                urlToLoad
            }
            if (urlToLoad != url) {
                view.loadUrl(urlToLoad)
                return true
            }
        }
        LogUtils.e("--> Url: $url")
        // False lets the WebView load the URL itself.
        return false
    }

    private fun hasSameHost(url: String?, root: String): Boolean {
        val host = Uri.parse(url ?: return false).host ?: return false
        return host.equals(Uri.parse(root).host, ignoreCase = true)
    }

    fun appUserClickEvent() {
        // Runs the page's own appUserClickEvent() through a javascript: URL.
        webView?.loadUrl("javascript:appUserClickEvent()")
    }

    inner class LabelScriptinterface {
        @JavascriptInterface
        fun backHome(result: String) {
            // Closes the host activity; the argument is ignored.
            activity?.finish()
        }

        @JavascriptInterface
        fun jcdy_shopScan(str: String) {
            LogUtils.e("jcdy_shopScan")
            jcdy_shopScan()
        }

        @JavascriptInterface
        fun jcdy_shopScan() {
            LogUtils.e("jcdy_shopScan")
            GlobalScope.launch(Dispatchers.Main) {
                if (NetworkUtils.isConnected()) {
                    // Opens the scan screen for a result, passing a title and content text. On
                    // RESULT_OK, the scanned string is passed to the page's returnScanResult.
                    // JSONObject.quote escapes quotes and backslashes so the argument is a valid
                    // JS string; a missing extra arrives as the text "null".
                    LeMessageManager.getInstance().dispatchMessage(LeMessage(1, SearchScanActivityConfig(activity).apply {
                        setIntentFlag(LeIntentConfig.IntentFlag.START_ACTIVITY_FOR_RESULT)
                        intent.putExtra("scan_create", true)
                        intent.putExtra(IxlebexConstant.TAG_TITLE, LanguageUtil.checkLanguage("app01099"))
                        intent.putExtra(IxlebexConstant.TAG_CONTENT, LanguageUtil.checkLanguage("app01098"))
                        setRequestCode(SCAN_DOWNLOAD_CODE){ resultCode, data ->
                            if (resultCode == Activity.RESULT_OK) {
                                val scanResult = data?.extras?.getString("RESULT_QRCODE_STRING")
                                webView?.evaluateJavascript("returnScanResult(${JSONObject.quote(scanResult.toString())})", null)
                            }
                        }
                    }))
                } else {
                    // With no network, only a toast is shown and no scan starts.
                    ToastUtils.showToast("app01139")
                }
            }
        }


        @JavascriptInterface
        fun jcdy_Enter_Detail(str: String) {
            LogUtils.e("jcdy_Enter_Detail str = $str")
            GlobalScope.launch(Dispatchers.Main) {
            }
        }

        @JavascriptInterface
        fun jcdy_Leave_Detail(str: String) {
            LogUtils.e("jcdy_Enter_Detail str = $str")
            GlobalScope.launch(Dispatchers.Main) {
            }
        }

        /**
         * 设置 是否显示 底部Tab
         */
        @JavascriptInterface
        fun jcdy_Show_Tabbar(str: String) {
            LogUtils.e("jcdy_Enter_Detail str = $str")
            GlobalScope.launch(Dispatchers.Main) {
                LogUtils.d("onShowTab str = $str")
                // "1" shows the tab bar and "0" hides it; the choice is posted to EventBus
                // subscribers as a ShowTabEvent.
                val show = str.toInt() == 1
                EventBus.getDefault()
                    .post(
                        ShowTabEvent(show)
                    )
            }
        }

        @JavascriptInterface
        fun jcdy_StatusBar_Color(data: String) {
            // Ignored unless AppDataUtil reports that the store fragment is showing.
            if (!AppDataUtil.isStoreFragmentShow) return
            LogUtils.e("jcdy_StatusBar_Color data = ${data}    ${AppDataUtil.isStoreFragmentShow}")
            GlobalScope.launch(Dispatchers.Main) {
                try {
                    // Data such as {"color":"#FFFFFF","type":"1"} is parsed into a StatusBean (a
                    // default bean if parsing gives null) and posted as an event. The status bar
                    // is then coloured, with type "1" selecting the light style; a bad colour
                    // string is caught and printed.
                    val bean = json2Any(data, NewStoreFragment.StatusBean::class.java)
                        ?: NewStoreFragment.StatusBean()
                    EventBus.getDefault().post(ShopStoreBeanEvent(bean))
                    //设置 状态栏 颜色
                    activity?.let { activity ->
                        AppUtils.setStatusBarLightColor(activity, Color.parseColor(bean.color), bean.type == "1")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

        /**
         * 获取用户登录信息
         */
        @JavascriptInterface
        fun getUserToken(): String {
            // Reads the stored page URL because the bridge runs off the UI thread. Pages whose
            // host matches neither LABEL_CUSTOMIZE nor SHOP_ROOT get "".
            val page = currentPageUrl
            if (!hasSameHost(page, JCApi.LABEL_CUSTOMIZE) && !hasSameHost(page, JCHttpConfig.SHOP_ROOT)) {
                return ""
            }
            // Uses the logged-in user's token, not the shop token, e.g.
            // "token=U&version=5.1.3&platform_system_id=1&back_app=1&entrance_type_id=1"; with no
            // user module the value is "token=&version=...".
            return "token=" + (LoginDataEnum.getUserModule()?.token
                ?: "") + "&version=5.1.3" + "&platform_system_id=" + "1" + "&back_app=1&entrance_type_id=1"
        }

        @JavascriptInterface
        fun getPrinterType(): String? {
            // Returns the last Bluetooth device name known to BluetoothUtil; a null name reaches
            // the page as null.
            val lastDeviceName = BluetoothUtil.getLastDeviceName()
            LogUtils.e("js获取lastDeviceName： $lastDeviceName")

            return lastDeviceName
        }

        @JavascriptInterface
        fun gotoAmazonShop(productPath: String, productWebPath: String) {
            // Opens productPath when OtherAppUtil's installed check passes, otherwise
            // productWebPath. Any failure to start the view intent is caught and printed.
            getActivity()?.run {
                try {
                    val mainIntent = Intent(Intent.ACTION_VIEW)
                    val goodsProductPath = if (OtherAppUtil.isAmazonShopInstalled(this)) {
                        productPath
                    } else {
                        productWebPath
                    }
                    mainIntent.data = Uri.parse(goodsProductPath)
                    startActivity(mainIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }

    companion object {
        const val TAG = "LabelCustomizeFragment"
        /**
         * Tags chooser results so onActivityResult can match them to filePathCallback.
         */
        private const val INPUT_FILE_REQUEST_CODE = 121
        /**
         * Tags the scan screen's result so its callback in jcdy_shopScan receives it.
         */
        private const val SCAN_DOWNLOAD_CODE = 222
    }
}
