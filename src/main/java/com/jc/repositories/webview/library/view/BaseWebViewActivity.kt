/*
 * Shows a web page inside the app in a WebView taken from a shared factory, building its address
 * from the intent extras. init adds a base address to relative paths, then appends language,
 * token, machineId and userAgent query parameters. It only adds the token when login is required
 * and the host is configured. The page's scripts reach the app through a script interface, and the
 * actions they trigger arrive as main-thread events handled by onEvent. onDestroy detaches the
 * WebView, unregisters from events, returns it to the factory and blanks it.
 */
package com.jc.repositories.webview.library.view

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import com.blankj.utilcode.util.ThreadUtils
import com.jc.repositories.webview.library.R
import com.jc.repositories.webview.library.view.webview.JCBaseScriptInterface
import com.jc.repositories.webview.library.view.webview.JSAction
import com.jc.repositories.webview.library.view.webview.JSActionEvent
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.baselibrary.network.JCHttpConfig
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.okgolibrary.okgo.utils.HttpTokenUtils
import com.ixlebex.utiliylibray.util.SystemUtil
import com.pelvalor.languagelibrary.utils.LanguageUtil
import com.pelvalor.languagelibrary.utils.TextHookUtil
import com.obvavo.watermelon.util.LogUtils
import com.obvavo.watermelon.util.logE

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import melon.south.com.baselibrary.JCApi
import melon.south.com.baselibrary.base.BaseActivity
import melon.south.com.baselibrary.base.IJsMethod
import melon.south.com.baselibrary.base.SecondWebViewActivity
import melon.south.com.baselibrary.util.EventBusUtils
import melon.south.com.baselibrary.util.ToastUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BaseWebViewActivity : BaseActivity() {

    private var jsMethod: IJsMethod? = null
    private var wv_base: LollipopFixedWebView? = null
    private var userAgent: String? = null
    private var url: String? = null
    private var title: String? = null
    private var machineId: String? = null
    /**
     * When true, a login token is added to the address, but only for configured hosts and
     * logged-in users.
     */
    private var needLogin = false
    /**
     * Selects the base address put in front of relative paths: WEB_URL when true, ROOT_H5 when
     * false.
     */
    private var isNet = true
    private var isHelpCenter = false //是否是帮助中心界面

    override fun getLayoutId(): Int {
        return R.layout.activity_base_webview
    }

    override fun init() {
        // With no connection the page is never built and the activity closes before registering
        // for events.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showToast("app01139")
            finish()
            return
        }
        EventBusUtils.register(this)
        // Without a url extra the rest of setup is skipped, so no WebView is created and wv_base
        // stays null.
        url = intent.getStringExtra("url") ?: return
        // Compares the raw extra, before any base address is added, so only an exact match of
        // JCApi.HELP_CENTER counts.
        isHelpCenter = url == JCApi.HELP_CENTER
        title = intent.getStringExtra("title")
        needLogin = intent.getBooleanExtra("needLogin", false)
        isNet = intent.getBooleanExtra("isNet", true)
        machineId = intent.getStringExtra("machineId")
        userAgent = intent.getStringExtra("userAgent")

        if (title.isNullOrEmpty()) {
            mSuperTitleBar?.visibility = View.GONE
        } else {
            mSuperTitleBar?.visibility = View.VISIBLE
            mSuperTitleBar?.text = title ?: ""
        }

        var urlNew = StringBuilder()
        var isConfiguredPage = true
        // This uses contains, not startsWith, so any url holding a scheme anywhere is used as is.
        // Only these absolute urls go through the host check; relative paths keep isConfiguredPage
        // true.
        if (url?.contains("http://") == true || url?.contains("https://") == true) {
            urlNew.append(url)
            isConfiguredPage = isConfiguredHost(url)
        } else {
            val web_url = if (isNet) JCHttpConfig.WEB_URL else JCHttpConfig.ROOT_H5
            urlNew.append(web_url).append(url)
        }

        var lang = ""
        // The traditional-Chinese setting maps to the fixed code "zh-cn-t"; every other language
        // uses the hook's languageName.
        lang = if (TextHookUtil.getInstance().isChTw){
            "zh-cn-t"
        }else{
            TextHookUtil.getInstance().languageName
        }

        urlNew.append(if (urlNew.contains("?")) "&" else "?").append("lang=$lang")

        // All three must hold. A relative path with needLogin set gets the token whenever the user
        // is logged in.
        if (needLogin && isConfiguredPage && LoginDataEnum.isLogin()) {
            val token = HttpTokenUtils.getToken()
            urlNew.append("&token=$token")
        }

        if (!TextUtils.isEmpty(machineId)) {
            urlNew.append("&machineId=$machineId")
        }


        // The value comes from SystemUtil, not from the userAgent intent extra read above.
        urlNew.append("&userAgent=" + SystemUtil.getUserAgent(this))
        LogUtils.d("url= ${maskToken(urlNew)}")

        // The WebView is pooled by the factory and handed back through recycleWebView in
        // onDestroy.
        wv_base = JCWebViewFactory.getInstance().getX5Webview(this)
        //增加对canvas软件硬件加速配置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wv_base?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else {
            wv_base?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        val webviewContainer = findViewById<FrameLayout>(R.id.webview_container)
        // The container and the history are cleared so a reused WebView starts with no old view or
        // back stack.
        webviewContainer.removeAllViews()
        wv_base?.clearHistory()
        val settings = wv_base?.settings
        settings?.javaScriptEnabled = true


        wv_base?.webViewClient = MyWebViewClient()
        wv_base?.webChromeClient = MyWebChromeClient()

        // Exposed to page scripts as the global object named android.
        wv_base?.addJavascriptInterface(JCBaseScriptInterface(), "android")
        wv_base?.loadUrl(urlNew.toString())


        mSuperTitleBar?.setLeftClickListener{
            onBackPressed()
        }

        wv_base?.let {
            // Back is consumed only while the WebView has history. Otherwise false lets the
            // activity handle back. The listener only sees keys while the WebView has focus.
            it.setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
                if (event?.action == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (wv_base?.canGoBack() == true) {
                            wv_base?.goBack()
                            return@OnKeyListener true
                        }
                    }
                }
                false
            })
            webviewContainer?.addView(it, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            ))
        }

        // Dismissed in MyWebViewClient.onPageFinished.
        showLoading()


    }

    /**
     * Runs on the main thread and sends each script action to its handler. Unknown actions are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: JSActionEvent) {
        when (event.action) {
            JSAction.JS_BACK_HOME -> goBack(event.data)
            JSAction.JS_HARDWARE_DOC -> goHardwareDoc(event.data)
            JSAction.JS_DOWNLOAD_APP -> goMarket(event.data)
            else -> {}
        }
    }

    private fun goBack(data: String?) {
        finish()
    }

    /**
     * 查看硬件质检图
     * @param data
     */
    private fun goHardwareDoc(data: String?) {
        // The data is appended unencoded as the imageUrl query of the hardwareDoc route under
        // WEB_URL.
        var intent = Intent(mActivity, SecondWebViewActivity::class.java)
        intent.putExtra(
            "url",
            JCHttpConfig.WEB_URL + "/h5#/hardwareDoc?imageUrl=" + data
        )
        intent.putExtra("title", LanguageUtil.findLanguageString("app01130", mActivity))
        startActivity(intent)
    }

    private fun goMarket(data: String?) {
        data?.let {
            // Only "market:" URIs are opened. Null, empty or other schemes do nothing.
            if (it.isNotEmpty() && it.startsWith("market:")) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(it)
                startActivity(intent)
            }
        }
    }


    /**
     * The steps run in order: detach from the layout, stop events, return the WebView to the
     * factory, then load a blank page.
     */
    override fun onDestroy() {
        val webviewContainer = findViewById<FrameLayout>(R.id.webview_container)
        webviewContainer?.removeAllViews()
        EventBusUtils.unregister(this)
        JCWebViewFactory.getInstance().recycleWebView(wv_base)
        wv_base?.loadUrl(BLANK_PAGE)
        // Runs 500 ms later, after the blank-page load has been issued, so the reused WebView
        // keeps no back stack.
        ThreadUtils.runOnUiThreadDelayed({
            wv_base?.clearHistory()
        }, 500)
        super.onDestroy()
    }

    /**
     * Injects a script that caps every img at the page width with proportional height. It is
     * called after each page finish.
     */
    private fun imgReset() {
        wv_base?.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{"
                + "var img = objs[i];   " +
                "    img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()")
    }

    // Whether the URL points at one of the hosts configured for the app's web pages
    private fun isConfiguredHost(url: String?): Boolean {
        // A null url or one with no host gives false.
        val host = Uri.parse(url ?: return false).host
        if (host.isNullOrEmpty()) return false
        return listOf("${JCHttpConfig.WEB_URL}", "${JCHttpConfig.ROOT_H5}").any {
            host.equals(Uri.parse(it).host, true)
        }
    }

    // Hides the login token when a URL is written to the log
    private fun maskToken(url: CharSequence?): String? {
        // Replaces the value up to the next & or #. For example, "?lang=en&token=abc&machineId=1"
        // logs as "?lang=en&token=***&machineId=1".
        return url?.toString()?.replace(Regex("token=[^&#]*"), "token=***")
    }

    inner class MyWebViewClient : WebViewClient() {
        /**
         * 页面开始加载
         */
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            logE("onPageStarted", maskToken(url))
        }

        /**
         * 页面结束加载
         */
        override fun onPageFinished(view: WebView?, url: String?) {
            // Posted to the main dispatcher, so dismissal runs after this callback returns.
            MainScope().launch {
            dismissLoading()
            }
            imgReset()
            super.onPageFinished(view, url)
            //网页加载结束
            logE("onPageFinished", maskToken(url))
            // Only the first finished page is recorded, with its http or https prefix removed.
            // Clearing the history here drops earlier entries, such as redirects, so back
            // navigation stops at this page.
            MainScope().launch {
                //只记录第一次加载的地址
                if (firstPageUrl.isNullOrBlank()) {
                    firstPageUrl = url?.replace("https://", "")?.replace("http://", "")
                    view?.clearHistory()
                }
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // The default returns false, so the WebView loads the link itself; this override only
            // logs.
            val result = super.shouldOverrideUrlLoading(view, request)
            LogUtils.e("shouldOverrideUrlLoading--->result: $result, request: $request")
            return result
        }

        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
            LogUtils.e("shouldInterceptRequest, request: $request")
            // Returning the default null lets the WebView load the resource from the network as
            // usual.
            return super.shouldInterceptRequest(view, request)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            val result = super.shouldOverrideUrlLoading(view, url)
            LogUtils.e("shouldOverrideUrlLoading--->result: $result, url: ${maskToken(url)}")

            return result
        }

        override fun onPageCommitVisible(view: WebView?, url: String?) {
            LogUtils.e("onPageCommitVisible--->url: ${maskToken(url)}")
            // The about:blank loaded in onDestroy is not passed to the default handling.
            if(!BLANK_PAGE.equals(url,true)){
                super.onPageCommitVisible(view, url)
            }
        }

        /**
         * The default handling cancels the load on certificate errors.
         */
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            super.onReceivedSslError(view, handler, error)
        }
    }

    private val BLANK_PAGE = "about:blank"
    /**
     * Set once by onPageFinished; holds the first finished address without its scheme.
     */
    var firstPageUrl: String? = null
    private inner class MyWebChromeClient : WebChromeClient() {
        /**
         * Decoded once for each client instance and reused after that.
         */
        private var mDefaultVideoPoster //视频默认展示图
                : Bitmap? = null

        /**
         * Supplies the image that video elements show before playback, loaded lazily from
         * R.drawable.ic_home.
         */
        override fun getDefaultVideoPoster(): Bitmap? {
            if (mDefaultVideoPoster == null) { //初始化图片显示
                mDefaultVideoPoster = BitmapFactory.decodeResource(
                        resources,
                        R.drawable.ic_home
                )
            }
            LogUtils.e( "getDefaultVideoPoster error")
            return mDefaultVideoPoster
        }
    } //end WebChromeClient
}
