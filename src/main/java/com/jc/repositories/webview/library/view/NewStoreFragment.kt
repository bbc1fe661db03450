/*
 * Hosts a shop WebView taken from the shared ShopLoadInitializeUtil and loads either a shop home
 * URL or a one-shot banner URL, both built with the current shop token. init (or reInit after
 * login) attaches the web view to the webViewFl container and rebuilds url through resetIndex.
 * initEvent registers a listener on the same singleton that drives the progress bar, the image
 * chooser, history clearing and tab-visibility events. Back presses use the web view history until
 * the page is under the shop root, then call the page's navigateBack() script. A chooser request
 * is held in filePathCallback until permission or activity results answer it.
 */
package com.jc.repositories.webview.library.view

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.andsync.xpermission.XPermissionUtils
import com.jc.repositories.webview.library.R
import com.jc.repositories.webview.library.eventbus.ShowTabEvent
import com.ixlebex.baselibrary.network.JCHttpConfig
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.okgolibrary.okgo.utils.HttpTokenUtils
import com.ixlebex.utiliylibray.util.logI
import com.pelvalor.languagelibrary.utils.TextHookUtil
import com.obvavo.watermelon.util.LogUtils
import com.obvavo.watermelon.util.logE
import melon.south.com.baselibrary.base.BasePagerFragment
import melon.south.com.baselibrary.util.AppDataUtil
import melon.south.com.baselibrary.util.RxTimer
import org.greenrobot.eventbus.EventBus
import unnamed.ShopLoadInitializeUtil

class NewStoreFragment : BasePagerFragment() {
    /**
     * Shop home URL rebuilt by resetIndex; reloadStoreData skips loading while it is empty.
     */
    private var url: String = ""
    private var mView: View? = null
    private var webView: LollipopFixedWebView? = null
    private var mViewParent: FrameLayout? = null
    var lastTime: Long = 0
    /**
     * One-shot URL: showIndexOrBanner prefers it over url, then sets it back to null.
     */
    private var banner: String? = null
    /**
     * Pending answer for the page's file input; it must be answered, with a result or null, before
     * the page can open a chooser again.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private val rxTimer = RxTimer()
    private var shopLoadInitializeUtil: ShopLoadInitializeUtil? = null


    override fun getLayoutId(): Int {
        return R.layout.fragment_store_new
    }

    /**
     * With bannerUrl B and token T the result is B?token=T&version=5.1.3&platform_system_id=1, so
     * the emptiness check always passes and loading depends only on webView existing yet.
     */
    fun setBannerUrl(bannerUrl: String) {
        this.banner = bannerUrl;
        this.banner += "?token=" + HttpTokenUtils.getShopToken();
        this.banner += "&version=5.1.3";
        this.banner += "&platform_system_id=1";
        LogUtils.d("setBannerUrl banner= ", this.banner)
        logE("url", "setBannerUrl: " + this.url)
        if (this.banner?.isNotEmpty() == true) webView?.loadUrl(this.banner!!)
    }

    override fun init(view: View) {
        mView = view
        init()
    }

    data class StatusBean(var color: String = "#ffffff", var type: String = "1")

    /**
     * Reads the platform's own status_bar_height dimension by name rather than a fixed value.
     */
    private fun getStatusBarHeight(): Int {
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return resources.getDimensionPixelSize(resourceId)
    }

    private fun initView() {
        webView = shopLoadInitializeUtil?.x5WebView
        mViewParent = mView?.findViewById<FrameLayout>(R.id.webViewFl)
        //设置WebView属性
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else {
            webView?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        // Rebuilds url before the first load so it carries the current token.
        resetIndex()
        // The web view is shared, so the container is emptied first and a second initView does not
        // stack another view in it.
        mViewParent?.removeAllViews()
        webView?.let { mViewParent?.addView(it, FrameLayout.LayoutParams(-1, -1)) }
        if (TextHookUtil.getInstance().isChina()) {
            // addView gave it FrameLayout.LayoutParams, a MarginLayoutParams subclass, so the top
            // margin can push the page below the status bar.
            val params: ViewGroup.MarginLayoutParams? = webView?.layoutParams as ViewGroup.MarginLayoutParams
            params?.setMargins(0, getStatusBarHeight(), 0, 0)
            webView?.layoutParams = params
            // Registration happens only in this branch, while onDestroy unregisters
            // unconditionally.
            LoginDataEnum.registerChange(this)

            if (isVisible) showIndexOrBanner()
        }
    }


    /**
     * Uses setReInitWevView, whereas reInit calls initWevView; both then run the same initView.
     */
    private fun init() {
        com.blankj.utilcode.util.LogUtils.e("NewStoreFragment init()")
        shopLoadInitializeUtil = ShopLoadInitializeUtil.get()
        shopLoadInitializeUtil?.let {
            it.setReInitWevView(requireActivity())
        }
        initView()
    }

    private fun reInit() {
        com.blankj.utilcode.util.LogUtils.e("NewStoreFragment reInit()")
        shopLoadInitializeUtil = ShopLoadInitializeUtil.get()
        shopLoadInitializeUtil?.let {
            it.initWevView(requireActivity())
        }
        initView()
    }

    private fun showIndexOrBanner() {
        if (banner == null || banner!!.isEmpty()) {
            webView?.loadUrl(url)
        } else {
            webView?.loadUrl(banner!!)
        }
        // Clearing history keeps Back from returning to whatever the shared web view showed
        // before.
        webView?.clearHistory()
        banner = null
        // url is rebuilt after loading, so a token change is picked up by the next
        // reloadStoreData.
        resetIndex()
    }

    override fun onLoginStatusChange() {
        logI("NewStoreFragment", "onLoginStatusChange()")
        // Only rebuilds url; nothing is loaded here.
        if (!AppDataUtil.shopIsService) {
            resetIndex()
        }
    }

    private fun resetIndex() {
        //传入当前用户的 token 并加载
        url = AppDataUtil.shopHome + "?token=" + HttpTokenUtils.getShopToken() + "&version=5.1.3&platform_system_id=1&entrance_type_id=1"
        logI("NewStoreFragment", "resetIndex: " + "shopHome = " + AppDataUtil.shopHome)
        logI("NewStoreFragment", "resetIndex: " + "url = " + url)
    }

    override fun initEvent(view: View) {
        // The listener lives on the singleton, so loginStatusChange calls this again after
        // rebuilding the web view.
        ShopLoadInitializeUtil.get().setReInit(object : ShopLoadInitializeUtil.JSCallLisener {
            override fun onProgressChanged(newProgress: Int) {
                doLoading(newProgress)
            }

            override fun onShowFileChooser(filePathCallbackNew: ValueCallback<Array<Uri>>?) {
                filePathCallback = filePathCallbackNew
                openFileChooseProcess()
            }

            override fun shouldOverrideUrlLoading(url: String) {

            }

            override fun onPageFinished(url: String) {
                // Reaching the home page drops earlier history, so Back from home goes to
                // navigateBack() instead.
                if (url == this@NewStoreFragment.url) {
                    webView?.clearHistory()
                }
            }

            override fun onShowTab(str: String) {
                LogUtils.d("onShowTab str = $str")
                // "1" shows the tab, any other integer hides it, and a non-numeric string makes
                // parseInt throw NumberFormatException.
                val showTab = Integer.parseInt(str)
                EventBus.getDefault().post(ShowTabEvent(showTab == 1 ))
            }

        })
    }

    private fun doLoading(progress: Int) {
        val mPb = view?.findViewById<ProgressBar>(R.id.progressBar)
        if (mPb != null) {
            // At 100 the bar hides and the web view is made visible; below that only the bar
            // updates.
            if (progress >= 100) {
                mPb.visibility = View.GONE
                webView?.visibility = View.VISIBLE
            } else {
                mPb.visibility = View.VISIBLE
                mPb.progress = progress
            }
        }
    }

    private fun openFileChooseProcess() {
        val permissions = arrayOf(Manifest.permission.CAMERA)
        // Camera permission is requested under request code 16 before any chooser opens.
        XPermissionUtils.requestPermissions(requireActivity(), 16, permissions, object :
            XPermissionUtils.OnPermissionListener {
            override fun onPermissionGranted() {
                // The picker is opened only after camera permission is granted. If it is denied,
                // the callback is answered with null.
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "image/*"
                // Request code 121 is the one onActivityResult matches to answer filePathCallback.
                startActivityForResult(
                    Intent.createChooser(intent, "Choose"), 121
                )
            }

            override fun onPermissionDenied(deniedPermissions: Array<String>, alwaysDenied: Boolean) {
                filePathCallback?.onReceiveValue(null)
                filePathCallback = null
            }
        })

    }

    // 结果回调
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // resultCode is not checked: a cancelled pick arrives with no data and is answered with
        // null.
        if (requestCode == 121) {
            val result = data?.data
            if (result != null) {
                filePathCallback?.onReceiveValue(arrayOf(result))
                filePathCallback = null
            } else {
                filePathCallback?.onReceiveValue(null)
            }
            filePathCallback = null
        } else {
            // Any other request code also answers a pending chooser with null, so the page is
            // never left waiting.
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
        }

        super.onActivityResult(requestCode, resultCode, data)
    }


    override fun onDestroy() {
        rxTimer.cancel()
        mViewParent?.removeAllViews()
        // The view was detached from its container on the line above before it goes back to the
        // factory.
        JCWebViewFactory.getInstance().recycleWebView(webView)
        super.onDestroy()
        LoginDataEnum.unregisterChange(this)
    }

    fun onBackPressed() {
        if (canGoBack()) {
            webView?.goBack()
        } else {
            webView?.loadUrl("javascript:navigateBack()")
        }
    }

    private fun canGoBack(): Boolean {
        val historyList = webView?.copyBackForwardList()
        val currentItem = historyList?.currentItem
        val currentUrl = currentItem?.originalUrl
        //如果url包含商城的根地址就不用返回上一页了
        if (webView?.canGoBack() == true && currentUrl != null && !currentUrl.contains(
                JCHttpConfig.SHOP_ROOT.replace(
                    "http://",
                    ""
                )
            )
        ) return true
        return false
    }

    private fun hasGoBack(): Boolean {
        val historyList = webView?.copyBackForwardList()
        val currentItem = historyList?.currentItem
        val currentUrl = currentItem?.originalUrl
        val canGoBack = webView?.canGoBack()
        // Treats both url and url/index as home; the !! requires webView to exist.
        if (canGoBack!! && currentUrl != url && currentUrl != "$url/index") return true
        return false
    }

    fun reloadStoreData() {
        LogUtils.d("reloadStoreData= " + url + ", isVisible= " + isVisible)
        // Loads only while url is non-empty and the fragment is visible.
        if (!TextUtils.isEmpty(url) && "" != url && isVisible) webView?.loadUrl(url)
    }

    fun exeRxTimer() {
        // 5 * 60 * 1000 gives 300000 ms, five minutes; the timer is cancelled in onDestroy.
        rxTimer.interval(5 * 60 * 1000L,
            object : RxTimer.RxAction {
                override fun action(number: Long) {
                }

                override fun onComplete() {}
            })
    }

    override fun loginStatusChange(isLogin: Boolean) {
        super.loginStatusChange(isLogin)
        LogUtils.d("loginStatusChange isLogin= " + isLogin + " , isVisible = " + isVisible)
        if (isLogin){
            // Runs only after the view was set up and while the activity is not finishing.
            if (mViewParent != null && !activity!!.isFinishing() && mView != null) {
                reInit()
                if (!AppDataUtil.shopIsService) {
                    resetIndex()
                }
                // reInit's initView already rebuilt url, so the preloading flag goes onto a fresh
                // URL instead of piling up across logins.
                url = "$url&preloading=1"
                LogUtils.d("resetIndex preload= ", url)
                logE("url", "loginStatusChange: " + url)
                webView?.loadUrl(url)
                // Re-registers the progress, chooser and tab callbacks for the re-initialised web
                // view.
                initEvent(mView!!)
            }
        }

    }

    fun appUserClickEvent() {
        shopLoadInitializeUtil?.appUserClickEvent()
    }

}
