/*
 * Shows a web page in a WebView driven by intent extras. init checks connectivity, reads the
 * extras and builds the final URL by prefixing relative paths and appending lang, token, machineId
 * and userAgent query parameters. It then loads the URL and shows a loading indicator, which
 * MyWebViewClient dismisses when the page finishes. The help-center flag set in init decides
 * whether Back walks the WebView history, and JsMethod lets page scripts close the activity or
 * open SecondWebViewActivity.
 */
package melon.south.com.baselibrary.base

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.okgolibrary.okgo.utils.HttpTokenUtils
import com.pelvalor.languagelibrary.utils.LanguageUtil
import com.pelvalor.languagelibrary.utils.TextHookUtil
import com.obvavo.watermelon.util.LogUtils
import com.obvavo.watermelon.util.logE
import com.obvavo.watermelon.view.SuperTitleBar

import kotlinx.android.synthetic.main.activity_base_webview.*

import melon.south.com.baselibrary.JCApi
import melon.south.com.baselibrary.R
import melon.south.com.baselibrary.util.LoginDataEnum
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.baselibrary.view.BaseWebView

class BaseWebViewActivity : BaseActivity() {
    private var url: String? = null
    private var title: String? = null
    private var userAgent: String? = null//UA
    private var needLogin = false//是否需要token
    private var machineId: String? = null//硬件的id
    private var isNet = true//是否用外网的html
    private var jsMethod: IJsMethod? = null
    /**
     * 是否帮助中心
     */
    private var isHelpCenter = false

    override fun getLayoutId() = R.layout.activity_base_webview

    override fun init() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showToast("app01139")
            finish()
            return
        }
        val urlString = intent.getStringExtra("url")
        // Without a url extra the activity stays open with nothing loaded and the title bar left
        // as it was.
        if (urlString == null) {
            return
        } else {
            url = urlString
        }
        // The flag is compared against the raw extra, before any prefix or query is added, so only
        // an exact match sets it.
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
            mSuperTitleBar?.setText(title!!)
        }
        val urlBuilder = StringBuilder()
        // The test looks for the scheme anywhere in the string, not just at its start. Example:
        // "/help" with isNet true becomes WEB_URL followed by "/help".
        if (!url!!.contains("http://")&&!url!!.contains("https://")) {
            if (isNet) {
                urlBuilder.append(JCHttpConfig.WEB_URL)
            } else {
                urlBuilder.append(JCHttpConfig.ROOT_H5)
            }
            urlBuilder.append(url)
        } else {
            urlBuilder.append(url)
        }

        val lanString = if (TextHookUtil.getInstance().isChTw) {
            ("zh-cn-t")
        } else {
            (TextHookUtil.getInstance().languageName)
        }
        // The separator depends on whether a query already exists. After this step the URL always
        // has one, so the later parameters can always start with "&". Example: "/help" becomes
        // "/help?lang=zh-cn-t" when isChTw is true.
        urlBuilder.append((if (urlBuilder.contains("?")) "&" else "?") + "lang=" + lanString)

        if (needLogin && LoginDataEnum.isLogin()) {
            urlBuilder.append("&token=" + HttpTokenUtils.getToken())
        }
        if (!TextUtils.isEmpty(machineId)) {
            urlBuilder.append("&machineId=" + machineId)
        }
        if (!TextUtils.isEmpty(userAgent)) {
            urlBuilder.append("&userAgent=" + userAgent)
        }
        LogUtils.d("url= " + maskToken(urlBuilder.toString()))


        wv_base.webViewClient = MyWebViewClient()

        wv_base.webChromeClient = MyWebChromeClient()
        wv_base.loadUrl(urlBuilder.toString())
        wv_base.setJavascriptInterface(JsMethod(), "android");
        showLoading()
        getMSuperTitleBar()?.leftClickListener = {
            onBackPressed()
        }
    }

    /**
     * 日志中隐藏url里的token
     */
    private fun maskToken(url: String?): String? {
        // Replaces the token value up to the next "&" or "#" and keeps the prefix captured in
        // group 1. For example, "p?lang=en&token=abc&x=1" is logged as "p?lang=en&token=***&x=1".
        return url?.replace(Regex("([?&]token=)[^&#]*"), "$1***")
    }

    /**
     * 帮助中心页面可回退时网页回退，否则关闭页面
     */
    override fun onBackPressed() {
        if (wv_base.canGoBack() && isHelpCenter) {
            wv_base.goBack()
            // Restores the title that came from the intent. It is not read from the page.
            title?.let { mSuperTitleBar?.setText(it) }
        } else {
            super.onBackPressed()
        }
    }

    inner class JsMethod : IJsMethod() {
        @JavascriptInterface
        override fun goBack(str: String) {
            // The argument is ignored, so any call closes the activity.
            this@BaseWebViewActivity.finish()
        }

        @JavascriptInterface
        fun goHardwareDoc(str: String) {
            val intent = Intent(this@BaseWebViewActivity.getMActivity() as Context, SecondWebViewActivity::class.java)
            // str is appended as-is as the imageUrl query value, and the title comes from language
            // key app01130.
            intent.putExtra("url", JCHttpConfig.WEB_URL + "/h5#/hardwareDoc?imageUrl=" + str)
            intent.putExtra(
                "title",
                LanguageUtil.findLanguageString("app01130", this@BaseWebViewActivity.getMActivity() as Context)
            )
            this@BaseWebViewActivity.startActivity(intent)
        }

    }

    private inner class MyWebViewClient : WebViewClient() {

        override fun onPageFinished(view: WebView?, url: String?) {
            // Hides the indicator shown at the end of init. URLs are logged through maskToken so
            // the token does not appear in the log.
            dismissLoading()
            super.onPageFinished(view, url)
            logE("onPageFinished", maskToken(url))
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            logE("onPageStarted", maskToken(url))
        }

    }

    private inner class MyWebChromeClient : WebChromeClient() {
        private var mDefaultVideoPoster: Bitmap? = null//视屏播放

        override fun getDefaultVideoPoster(): Bitmap? {
            // The poster is decoded once from ic_home and then reused. The error line is logged on
            // every call, and null is returned if decoding fails.
            if (mDefaultVideoPoster == null) {
                mDefaultVideoPoster = BitmapFactory.decodeResource(
                    getResources(),
                    R.drawable.ic_home
                );
            }
            LogUtils.e("getDefaultVideoPoster error");
            return mDefaultVideoPoster;
        }
    }


}
