/*
 * Shows a web page passed in the WEBVIEW_URL and WEBVIEW_TITLE extras, which start fills in. init
 * reads the extras first, then configures and loads the LollipopFixedWebView. The back key moves
 * back through the page history and closes the activity only when there is no history left. Pause
 * and resume are passed on to the WebView.
 */
package melon.south.com.baselibrary.base

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.WebSettings

import melon.south.com.baselibrary.R
import melon.south.com.baselibrary.view.webview.LollipopFixedWebView

class SuperWebViewActivity : BaseActivity() {

    private var mWebView: LollipopFixedWebView? = null
    private var url: String? = null
    private var title: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_common_webview
    }

    override fun init() {
        // initData must run first, because initView reads url and title.
        initData()
        initView()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent? ): Boolean {
            if(event?.action == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mWebView!!.canGoBack()) {
                        mWebView?.goBack()
                    } else {
                        finish()
                    }
                    // The back key is consumed here whether it navigated back or finished, so the
                    // base class never sees it.
                    return true
                }
            }
        return super.onKeyDown(keyCode, event)
    }

    fun initData() {
        url = intent.getStringExtra("WEBVIEW_URL")
        title = intent.getStringExtra("WEBVIEW_TITLE")
    }

    fun initView() {
        mWebView = findViewById<View>(R.id.webView) as LollipopFixedWebView?
        var webSet = mWebView?.settings

        webSet?.useWideViewPort = true
        webSet?.loadWithOverviewMode = true
        // Each load goes to the network, and the cache is never used.
        webSet?.cacheMode = WebSettings.LOAD_NO_CACHE
        webSet?.javaScriptEnabled = true
        webSet?.domStorageEnabled = true
        webSet?.javaScriptCanOpenWindowsAutomatically = true

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSet = mWebView?.settings
            // On API 21 and above, HTTPS pages will not load HTTP sub-resources.
            webSet?.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }

        // A missing URL extra leaves the WebView empty.
        url?.let {
            mWebView?.loadUrl(it)
        }
        if (!TextUtils.isEmpty(title)) {
            mSuperTitleBar?.setText(title!!)
        }
    }

    override fun onPause() {
        super.onPause()
        mWebView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mWebView?.onResume()
    }

    companion object {
        fun start(context: Context, url: String, title: String) {
            val intent = Intent(context, SuperWebViewActivity::class.java)
            intent.putExtra("WEBVIEW_URL", url)
            intent.putExtra("WEBVIEW_TITLE", title)
            context.startActivity(intent)
        }
    }
}
