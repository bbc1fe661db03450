/*
 * Hosts a shop web page in a WebView taken from JCWebViewFactory and bridges the page to native
 * screens. init checks the network, reads the "url" extra and puts the WebView in the container;
 * initEvent then uses that webView and url to set up settings, clients, the "android" script
 * bridge and back-key handling, and loads the page. Page requests arrive as JSActionEvent over
 * EventBus and are routed in onEvent to close the screen, start a scan or restyle the status bar.
 * Results return through onActivityResult: 0x79 answers the pending file chooser callback, and
 * 0xde passes a scanned code into the page. onDestroy hands the WebView back to the factory.
 */
package com.jc.repositories.webview.library.view

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.webkit.ValueCallback
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.core.graphics.toColorInt

import com.andsync.xpermission.XPermissionUtils
import com.blankj.utilcode.util.ThreadUtils
import com.jc.repositories.webview.library.IxlebexConstant
import com.jc.repositories.webview.library.R
import com.jc.repositories.webview.library.eventbus.ShopStoreBeanEvent
import com.jc.repositories.webview.library.view.webview.BaseWebChromeClient
import com.jc.repositories.webview.library.view.webview.BaseWebClient
import com.jc.repositories.webview.library.view.webview.JCShopScriptInterface
import com.jc.repositories.webview.library.view.webview.JSAction
import com.jc.repositories.webview.library.view.webview.JSActionEvent
import com.ixlebex.appframework_library.messagebus.config.LeIntentConfig
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.template.SearchScanActivityConfig
import com.ixlebex.appframework_library.utils.AppUtils
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.utiliylibray.util.SystemUtil
import com.pelvalor.languagelibrary.utils.LanguageUtil
import com.obvavo.watermelon.util.LogUtils
import com.obvavo.watermelon.util.json2Any
import com.obvavo.watermelon.util.logE

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import melon.south.com.baselibrary.base.BaseNoTitleBarActivity
import melon.south.com.baselibrary.util.EventBusUtils
import melon.south.com.baselibrary.util.ToastUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class JCWebViewActivity : BaseNoTitleBarActivity(), LoadProgressListener {
    /**
     * Stays null when init exits early for lack of network, so every use goes through ?. and
     * initEvent then does nothing.
     */
    private var webView: LollipopFixedWebView? = null
    private var url: String? = null
    var firstPageUrl: String? = null
    /**
     * Pending answer for a page file input; after each answer (Uris or null) it is set to null so
     * a later result can't reach an old request.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    override fun getLayoutId(): Int = R.layout.activity_jcwebview
    override fun init() {
        //网络不可用
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showToast("app01139");//网络连接不可用
            finish()
            // Returning here skips the EventBus registration and the WebView setup, so the closing
            // activity never holds a pooled WebView.
            return
        }
        EventBusUtils.register(this)
        AppUtils.setStatusBarLightColor(mActivity, Color.WHITE)
        url = intent.getStringExtra("url")
        "shopUrl".logE(url)

        // The same instance is given back with recycleWebView in onDestroy.
        webView = JCWebViewFactory.getInstance().getX5Webview(this)
        //加速硬件渲染
        if (Build.VERSION.SDK_INT >= 19) {
            webView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else {
            webView?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        // Emptied first so the container holds only this WebView.
        findViewById<FrameLayout>(R.id.webview_container).removeAllViews()
        webView?.let {
            findViewById<FrameLayout>(R.id.webview_container)?.addView(
                it,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
        }

    }

    override fun initEvent() {
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.domStorageEnabled = true
        webView?.settings?.databaseEnabled = true
        // The suffix is added only when not already present, so a WebView reused from the factory
        // doesn't get the same token appended twice.
        if (webView?.settings?.userAgentString?.contains(SystemUtil.getUserAgent(this)) == false)
            webView?.settings?.userAgentString =
                webView?.settings?.userAgentString + " " + SystemUtil.getUserAgent(this)
        LogUtils.d("ShopLoadInitializeUtil UA == ${webView?.settings?.userAgentString}")
        //设置图片选择器
        webView?.setWebChromeClient(BaseWebChromeClient(this))

        webView?.setWebViewClient(BaseWebClient(this))
        //以addJavascriptInterface方式传输
        webView?.addJavascriptInterface(JCShopScriptInterface(), "android")

        //设置后退按键
        webView?.setOnKeyListener { v, keyCode, event ->
            if (event != null && event.action == KeyEvent.ACTION_DOWN) {
                // Back is consumed only on key-down and only while the page has history; returning
                // false otherwise lets the activity handle back and close.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (webView != null && webView!!.canGoBack()) {
                        webView?.goBack()
                        return@setOnKeyListener true
                    }
                }
            }
            return@setOnKeyListener false
        }
        // With no "url" extra nothing is loaded and the WebView stays blank.
        url?.let { webView?.loadUrl(it) }
    }

    fun openFileChooseProcess() {
        // The chooser opens only after camera permission (request code 16) is granted, even though
        // it picks existing images.
        XPermissionUtils.requestPermissions(
            this,
            16,
            arrayOf(Manifest.permission.CAMERA),
            object : XPermissionUtils.OnPermissionListener {
                override fun onPermissionGranted() {
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    //文件类型
                    intent.type = "image/*"
                    // 0x79 is the request code matched in onActivityResult.
                    startActivityForResult(Intent.createChooser(intent, "Choose"), 0x79)
                }

                override fun onPermissionDenied(
                    deniedPermissions: Array<out String>?,
                    alwaysDenied: Boolean
                ) {
                    // A denial answers the page with null, so its file input is released without a
                    // file.
                    filePathCallback?.onReceiveValue(null)
                    filePathCallback = null
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // A picked image is passed as a one-element array; a cancelled chooser has no data Uri
            // and is answered with null.
            0x79 -> {
                var intentData = data?.data
                if (intentData != null) {
                    filePathCallback?.onReceiveValue(arrayOf(intentData))
                    filePathCallback = null
                }
                if (intentData == null) {
                    filePathCallback?.onReceiveValue(null) // MUST invoke this method whatever
                }
                filePathCallback = null
            }
            0xde -> {
                // Only RESULT_OK reaches the page; a cancelled scan does nothing here.
                if (resultCode == Activity.RESULT_OK) {
                    val bundle = data?.extras
                    // 转义后放入 JS 单引号字符串
                    var scanResult = bundle?.getString("RESULT_QRCODE_STRING")
                        ?.replace("\\", "\\\\")
                        ?.replace("'", "\\'")
                        ?.replace("\n", "\\n")
                        ?.replace("\r", "\\r")
                    // Backslashes are doubled first so the ones added for quotes and line breaks
                    // stay single; e.g. a scanned it's becomes
                    // javascript:returnScanResult('it\'s').
                    val url = "javascript:returnScanResult('" + scanResult + "')"
                    webView?.loadUrl(url)
                }
            }
            else -> {
                // Any other request code also clears a pending file callback with null.
                filePathCallback?.onReceiveValue(null) // MUST invoke this method whatever
                filePathCallback = null
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Detaches the WebView before it goes back to the factory pool.
        findViewById<FrameLayout>(R.id.webview_container).removeAllViews()
        EventBusUtils.unregister(this)
        JCWebViewFactory.getInstance().recycleWebView(webView)
        webView?.loadUrl("about:blank")
        // History is cleared 500 ms later, once the about:blank load has started, so a reused
        // WebView cannot go back into this shop's pages.
        ThreadUtils.runOnUiThreadDelayed({
            webView?.clearHistory()
        }, 500)

        super.onDestroy()
    }

    /**
     * E.g. 40 shows the bar at 40; 100 or more hides the bar and shows the WebView. Without a
     * progressBar in the layout nothing happens.
     */
    override fun doLoading(newProgress: Int) {
        findViewById<ProgressBar>(R.id.progressBar)?.let {
            if (newProgress >= 100) {
                it.visibility = View.GONE
                webView?.visibility = View.VISIBLE
            } else {
                it.visibility = View.VISIBLE
                it.progress = newProgress

            }
        }
    }

    /**
     * Runs on the main thread; actions with no branch below are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: JSActionEvent) {
        when (event.action) {
            JSAction.JS_BACK_HOME -> {
                backHome(event.data)
            }
            JSAction.JS_SHOP_SCAN -> {
                jcdy_shopScan(event.data)

            }
            JSAction.JS_ENTER_DETAIL -> {
                jcdy_Enter_Detail(event.data)
            }
            JSAction.JS_LEAVE_DETAIL -> {
                jcdy_Leave_Detail(event.data)
            }
            //调整页面状态栏所需信息
            JSAction.JS_THEME -> {
                jcdy_StatusBar_Color(event.data)
            }
            else -> {}
        }
    }


    /**
     * The data sent by the page is not used.
     */
    private fun backHome(result: String?) {
        finish()
    }

    /**
     * 扫码
     */
    private fun jcdy_shopScan() {
        // Sends a message that starts the scan screen for a result with request code 0xde, the
        // code onActivityResult matches to send the scan result to the page; without a network
        // connection only a toast is shown.
        if (NetworkUtils.isConnected()) {
            LeMessageManager.getInstance().dispatchMessage(
                LeMessage(
                    1, SearchScanActivityConfig(this).apply {
                        setIntentFlag(LeIntentConfig.IntentFlag.START_ACTIVITY_FOR_RESULT)
                        intent.putExtra("scan_create", true)
                        intent.putExtra(
                            IxlebexConstant.TAG_TITLE,
                            LanguageUtil.checkLanguage("app01099")
                        )
                        intent.putExtra(
                            IxlebexConstant.TAG_CONTENT,
                            LanguageUtil.checkLanguage("app01098")
                        )
                        setRequestCode(0xde) { resultCode, data -> }
                    }
                )
            )
        } else {
            ToastUtils.showToast("app01139");//网络连接不可用
        }
    }

    /**
     * 扫描二维码
     */
    private fun jcdy_shopScan(str: String?) {
        // The page's data is ignored; every scan request uses the same setup.
        jcdy_shopScan()
    }

    /**
     *进入商品详情 服务器通知 客户端改状态栏
     */
    private fun jcdy_Enter_Detail(str: String?) {
        // Posts the change as a later main-thread task; it is not cancelled when the activity is
        // destroyed.
        GlobalScope.launch(Dispatchers.Main) {
            AppUtils.setSuspendStatusBar(this@JCWebViewActivity)
            // 设置状态栏颜色
            AppUtils.setStatusBarColor(this@JCWebViewActivity, Color.parseColor("#6494BC"))
        }
    }

    /**
     *离开商品详情 服务器通知 客户端改状态栏
     */
    private fun jcdy_Leave_Detail(str: String?) {
        GlobalScope.launch(Dispatchers.Main) {
            // 设置状态栏颜色 白色
            AppUtils.setStatusBarLightColor(this@JCWebViewActivity, Color.WHITE)
        }
    }

    /**
     * 调整页面状态栏所需信息
     * 接收json 格式：{"color":"#000000","type":"1"}
     */
    private fun jcdy_StatusBar_Color(data: String) {
        LogUtils.e("jcdy_StatusBar_Color data = $data")
        GlobalScope.launch(Dispatchers.Main) {
            try {
                // Unparseable or empty JSON falls back to a default StatusBean; the bean is posted
                // as ShopStoreBeanEvent before the status bar changes.
                val bean = data.json2Any(NewStoreFragment.StatusBean::class.java)
                    ?: NewStoreFragment.StatusBean()
                EventBus.getDefault().post(ShopStoreBeanEvent(bean))
                // Type "1" passes true; "0" and every other value pass false. E.g.
                // {"color":"#000000","type":"1"} sets black with true.
                when (bean.type) {
                    "0" -> "黑色".apply {
                        AppUtils.setStatusBarLightColor(
                            this@JCWebViewActivity,
                            bean.color.toColorInt(),
                            false
                        )
                    }
                    "1" -> "白色".apply {
                        AppUtils.setStatusBarLightColor(
                            this@JCWebViewActivity,
                            bean.color.toColorInt(),
                            true
                        )
                    }
                    else -> "黑色".apply {
                        AppUtils.setStatusBarLightColor(
                            this@JCWebViewActivity,
                            bean.color.toColorInt(),
                            false
                        )
                    }
                }
            } catch (e: Exception) {
                // An invalid color string throws here, so the status bar is left unchanged, though
                // ShopStoreBeanEvent has already been posted.
                e.printStackTrace()
            }

        }

    }

}
