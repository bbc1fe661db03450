/*
 * Shows one web page in a BaseWebView. It reads the "url" and optional "title" extras from the
 * launching intent. The title bar is shown with the title, or hidden when there is no title. init
 * attaches the page and chrome clients, loads the URL and shows a loading indicator.
 * MyWebViewClient dismisses that indicator when the page finishes loading. JsMethod offers goBack
 * to page script once it is exposed to the WebView, and goBack closes the activity.
 */
package melon.south.com.baselibrary.base

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.http.SslError
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.ixlebex.appframework_library.utils.NetworkUtils
import com.obvavo.watermelon.util.LogUtils
import com.obvavo.watermelon.util.logE

import melon.south.com.baselibrary.R
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.baselibrary.view.BaseWebView

class SecondWebViewActivity : BaseActivity() {
    private var url: String? = null
    private var title: String? = null

    inner class JsMethod : IJsMethod() {
        @JavascriptInterface
        override fun goBack(str: String) {
            // Closes the whole activity, not just one step back in the page history.
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_second_webview
    }

    override fun init() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showToast("app01139")
        }
        // Without a "url" extra, init stops here: no client is attached and nothing is loaded. The
        // offline toast above has already been shown in that case.
        url = intent.getStringExtra("url") ?: return
        title = intent.getStringExtra("title")
        if (title.isNullOrEmpty()) {
            mSuperTitleBar?.visibility = View.GONE
        } else {
            mSuperTitleBar?.visibility = View.VISIBLE
            mSuperTitleBar?.setText(title!!)
        }
        LogUtils.d("url= $url")
        findViewById<BaseWebView>(R.id.wv_base).webViewClient = MyWebViewClient()
        findViewById<BaseWebView>(R.id.wv_base).webChromeClient = MyWebChromeClient()
        findViewById<BaseWebView>(R.id.wv_base).loadUrl(url.toString())
        // The indicator stays up until onPageFinished calls dismissLoading.
        showLoading()
    }

    private inner class MyWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            dismissLoading()
            super.onPageFinished(view, url)
            logE("onPageFinished", url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            logE("onPageStarted", url)
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            super.onReceivedSslError(view, handler, error)
            // Pages with certificate errors are refused rather than loaded.
            handler?.cancel()
        }
    }

    private inner class MyWebChromeClient : WebChromeClient() {
        private var mDefaultVideoPoster: Bitmap? = null

        /**
         * The poster image is decoded from resources on the first call only and reused for later
         * calls.
         */
        override fun getDefaultVideoPoster(): Bitmap? {
            if (mDefaultVideoPoster == null) {
                mDefaultVideoPoster =
                    BitmapFactory.decodeResource(resources, R.drawable.ic_home)
            }
            LogUtils.e("getDefaultVideoPoster error")
            return mDefaultVideoPoster
        }
    }
}
