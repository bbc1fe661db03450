/*
 * Builds a themed store tab and a once-a-day popup for the main screen. Only when the language
 * utility reports China does check do anything: it first replays a tab bean cached in preferences
 * on a background coroutine, and at the same time posts a campaign-theme request whose answer
 * builds a fresh tab or a fixed fallback. Either path hands the bean to OnDoubleListener.onTab on
 * the main thread, so onTab can be called twice. The same response may open a WebView popup
 * through showDialog, gated by a per-user timestamp so it shows at most once per calendar day. If
 * the activity is not resumed, the popup is parked on MainActivity for showDialogOnResume.
 */
package melon.south.com.mainlibrary.util

import android.graphics.Color
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.webkit.JavascriptInterface
import androidx.appcompat.widget.AppCompatImageView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.annotation.JSONField
import com.ixlebex.appframework_library.dialog.SuperFactory
import com.ixlebex.appframework_library.expand.dismissAllowingStateLoss
import com.ixlebex.appframework_library.expand.showAllowingStateLoss
import com.ixlebex.appframework_library.utils.AppUtils
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.baselibrary.network.JCHttpConfig
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.okgolibrary.okgo.DokitOkGo
import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response
import com.obvavo.watermelon.util.BitmapUtils
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.pelvalor.languagelibrary.utils.TextHookUtil
import com.obvavo.watermelon.util.logE
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import melon.south.com.baselibrary.JCApi
import melon.south.com.baselibrary.util.StatisticsUtil
import melon.south.com.mainlibrary.R
import melon.south.com.mainlibrary.m.Double11Module
import melon.south.com.mainlibrary.v.MainActivity
import melon.south.com.mainlibrary.v.ShopWebView

/**
 * Keeps no state of its own; shared state lives in preferences and in MainActivity's needShowStore
 * and popupBean fields.
 */
class Double11Utils {
    /**
     * The cached replay and the network request run at the same time, so the order of onTab calls
     * depends on timing.
     */
    fun check(context: MainActivity, listener: OnDoubleListener) {
        if (!TextHookUtil.getInstance().isChina) {
            return
        }
        // Reading preferences and decoding image files happen off the main thread; only the
        // listener call switches back to Main.
        GlobalScope.launch(Dispatchers.Default) {
            // Holds the bean written by the themed branch of onSuccess, with text, paths and color
            // but no drawables.
            val cachedJson = PreferencesUtils.getString("double11NavigateBean")
            var double11NavigateBean: Double11NavigateBean? = null
            try {
                double11NavigateBean =
                    JSON.parseObject(if (cachedJson.isNullOrEmpty()) "" else cachedJson, Double11NavigateBean::class.java)
            } catch (e: JSONException) {
                // A malformed cache falls back to parsing an empty string; if that yields null,
                // the cached replay is skipped.
                double11NavigateBean = JSON.parseObject("", Double11NavigateBean::class.java)
            }
            if (double11NavigateBean != null) {
                val defaultPath = double11NavigateBean.defaultPath
                // A drawable is set only when the saved file still decodes, so a missing or
                // unreadable file leaves that state without an image.
                if (!defaultPath.isNullOrEmpty() && BitmapFactory.decodeFile(defaultPath) != null) {
                    double11NavigateBean.defaultDrawable = BitmapFactory.decodeFile(defaultPath)?.let {
                        BitmapDrawable(context.resources, it)
                    }
                }
                val checkPath = double11NavigateBean.checkPath
                if (!checkPath.isNullOrEmpty() && BitmapFactory.decodeFile(checkPath) != null) {
                    double11NavigateBean.checkDrawable = BitmapFactory.decodeFile(checkPath)?.let {
                        BitmapDrawable(context.resources, it)
                    }
                }
                withContext(Dispatchers.Main) {
                    listener.onTab(double11NavigateBean)
                }
            }
        }
        // Sent on every call, even after a cached tab was delivered, so a fresh theme replaces the
        // cached one.
        DokitOkGo.post<Double11Module>(JCApi.J_shop_campaign_theme)
            .execute(object : JsonCallback<Double11Module>() {
                override fun onSuccess(response: Response<Double11Module>) {
                    val module = response.body()
                    val navigate = module.navigate
                    // With no navigate entry or no image URL, the cache is cleared and the
                    // built-in icons, label and color are delivered instead.
                    if (navigate == null || navigate.image.isNullOrEmpty()) {
                        PreferencesUtils.remove("double11NavigateBean")
                        val double11NavigateBean = Double11NavigateBean()
                        double11NavigateBean.defaultDrawable =
                            context.resources.getDrawable(R.drawable.ic_store_u)
                        double11NavigateBean.checkDrawable =
                            context.resources.getDrawable(R.drawable.ic_store_s)
                        double11NavigateBean.text = "商城"
                        double11NavigateBean.textColor = Color.parseColor("#537FB7")
                        GlobalScope.launch(Dispatchers.Main) {
                            listener.onTab(double11NavigateBean)
                        }
                    } else {
                        // The callback does nothing when the download yields a null bitmap, so the
                        // earlier tab stays in place.
                        BitmapUtils.writeUrl2Bitmap(navigate.image) { bitmap ->
                            if (bitmap != null) {
                                // One source image gives two icons: sizes 35 and 51 passed through
                                // dip2px, for the unselected and selected states.
                                val defaultBitmap =
                                    BitmapUtils.getScaleBitmap(bitmap, AppUtils.dip2px(35), AppUtils.dip2px(35))
                                val checkBitmap =
                                    BitmapUtils.getScaleBitmap(bitmap, AppUtils.dip2px(51), AppUtils.dip2px(51))
                                val theme = navigate.theme
                                // Any failure to parse colorCode, null or malformed, falls back to
                                // the same blue the default tab uses.
                                val parseColor: Int = try {
                                    Color.parseColor(navigate.colorCode)
                                } catch (e: java.lang.Exception) {
                                    Color.parseColor("#537fb7")
                                }
                                val themedNavigateBean = Double11NavigateBean()
                                // Fixed file names under filesDir, so each themed response
                                // overwrites the previous icons that check reloads later.
                                themedNavigateBean.defaultPath =
                                    context.filesDir.toString() + "/defaultPath.jpg"
                                themedNavigateBean.checkPath =
                                    context.filesDir.toString() + "/checkPath.jpg"
                                themedNavigateBean.defaultDrawable = defaultBitmap?.let {
                                    BitmapDrawable(
                                        context.resources,
                                        it
                                    )
                                }
                                themedNavigateBean.checkDrawable = checkBitmap?.let {
                                    BitmapDrawable(
                                        context.resources,
                                        it
                                    )
                                }
                                themedNavigateBean.text = theme
                                themedNavigateBean.textColor = parseColor
                                // The tab is shown first; the scaled bitmaps are then written to
                                // the paths and the bean saved, which is what the next check reads
                                // back.
                                GlobalScope.launch(Dispatchers.Main) {
                                    listener.onTab(themedNavigateBean)
                                    BitmapUtils.writeUrl2Path(themedNavigateBean.defaultPath, defaultBitmap)
                                    BitmapUtils.writeUrl2Path(themedNavigateBean.checkPath, checkBitmap)
                                    PreferencesUtils.put(
                                        "double11NavigateBean",
                                        themedNavigateBean
                                    )
                                }
                            }
                        }
                    }
                    // The key holds the user id, so the once-a-day limit is kept apart for each
                    // account.
                    val dateKey = LoginDataEnum.getId().toString() + "_double11_date"
                    val date = PreferencesUtils.getString(dateKey, "")
                    val popup = module.popup
                    // The popup needs a popup object, a logged-in user and no earlier show today;
                    // a missing or non-numeric timestamp counts as not today.
                    if (popup != null && LoginDataEnum.isLogin() && !isToday(
                            date
                        )
                    ) {
                        // The timestamp is saved only when the dialog is actually opened here; the
                        // deferred case saves it in showDialogOnResume.
                        if (context.isResume) {
                            PreferencesUtils.put(
                                dateKey,
                                System.currentTimeMillis().toString()
                            )
                            showDialog(context, listener, popup)
                        } else {
                            // Parks the popup on the activity so it can be shown later through
                            // showDialogOnResume.
                            context.needShowStore = true
                            context.popupBean = module.popup
                        }
                    }
                }

                override fun onError(response: Response<Double11Module>) {}
            })
    }

    /**
     * Formats both the stored milliseconds and the current time as year-month-day and compares the
     * strings. Two times on the same day at different hours give equal strings and return true; a
     * value that is not a number throws in toLong and ends as false.
     */
    fun isToday(oldDate: String): Boolean {
        val simpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
        try {
            if (simpleDateFormat.format(oldDate.toLong()) == simpleDateFormat.format(
                    System.currentTimeMillis()
                )
            ) {
                return true
            }
            return false
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * Used for the deferred popup; saves today's timestamp under the same per-user key as check
     * before showing, so it won't show again that day.
     */
    fun showDialogOnResume(context: MainActivity, listener: OnDoubleListener, popup: Double11Module.PopupBean) {
        PreferencesUtils.put(
            LoginDataEnum.getId().toString() + "_double11_date",
            System.currentTimeMillis().toString()
        )
        showDialog(context, listener, popup)
    }

    fun showDialog(context: MainActivity, listener: OnDoubleListener, popup: Double11Module.PopupBean) {
        // Clears the deferred flag so a popup opened here is not shown a second time.
        context.needShowStore = false
        val dialog = SuperFactory.createDialog(context)
            .setCancelable(false).setDimAmount(0.4f)
            .setLayout(R.layout.dialog_double11)
            .build()
        dialog.findViewById<ShopWebView>(R.id.wb_double11).isVerticalScrollBarEnabled = false
        dialog.findViewById<ShopWebView>(R.id.wb_double11).isHorizontalScrollBarEnabled = false
        // Consume move events so the popup page cannot be scrolled
        dialog.findViewById<ShopWebView>(R.id.wb_double11)
            .setOnTouchListener(View.OnTouchListener { _, event -> event.action == MotionEvent.ACTION_MOVE })
        // The page is loaded before it is shown; it stays hidden until the page calls imgComplete.
        dialog.findViewById<ShopWebView>(R.id.wb_double11)
            .loadUrl(JCHttpConfig.WEB_URL + "/h5#/adPopup")
        // Exposes DoubleH5 to page script under the name android; both callbacks run on the UI
        // thread because bridge calls arrive on another thread.
        dialog.findViewById<ShopWebView>(R.id.wb_double11).addJavascriptInterface(DoubleH5(object : ((String) -> Unit) {
            override fun invoke(path: String) {
                context.runOnUiThread {
                    logE("gotoActivity", path + "   " + popup.isStore)
                    // Without a network connection a tap on the ad does nothing and the dialog
                    // stays open.
                    if (NetworkUtils.isConnected()) {
                        val store = popup.isStore
                        val theme = popup.theme
                        listener.onClick(path, store, theme)
                        dialog.dismissAllowingStateLoss()
                        StatisticsUtil.saveDoubleTitle(popup.theme)
                        StatisticsUtil.saveDoubleLink(popup.link)
                    }
                }
            }
        }, object : ((String) -> Unit) {
            // Sent by the page once its image has loaded, which makes the WebView visible.
            override fun invoke(a: String) {
                context.runOnUiThread { dialog.findViewById<ShopWebView>(R.id.wb_double11).visibility = View.VISIBLE }
            }
        }), "android")
        // The close button dismisses the dialog and records the close statistic; the dialog is not
        // cancelable otherwise.
        dialog.findViewById<AppCompatImageView>(R.id.iv_double11_colse)
            .setOnClickListener(View.OnClickListener {
                dialog.dismissAllowingStateLoss()
                StatisticsUtil.saveDoubleClose()
            })
        // The dialog is built and loaded in any case but shown only when the listener allows it
        // and the popup has an image.
        if (listener.isShowDialog()) {
            if (!popup.image.isNullOrEmpty()) {
                dialog.showAllowingStateLoss()
            }
        }
    }

    /**
     * The fields that are saved and read back through JSON; the two drawables are excluded and
     * rebuilt from defaultPath and checkPath.
     */
    class Double11NavigateBean {
        var text: String? = null
        var defaultPath: String? = null
        var checkPath: String? = null

        @JSONField(serialize = false)
        var defaultDrawable: Drawable? = null

        @JSONField(serialize = false)
        var checkDrawable: Drawable? = null
        var textColor: Int? = null
    }

    /**
     * Implemented by the screen hosting the tab: onTab may be called more than once, isShowDialog
     * is asked just before showing, and onClick receives the page's path and the popup's isStore
     * and theme.
     */
    interface OnDoubleListener {
        fun isShowDialog(): Boolean
        fun onTab(double11NavigateBean: Double11NavigateBean)
        fun onClick(path: String, isStore: Boolean, name: String)
    }

    /**
     * Bridge object for the popup page; each method just forwards its string argument to the
     * matching callback.
     */
    class DoubleH5(
        var listener: ((String) -> Unit),
        var imageLoadedListener: ((String) -> Unit)
    ) {
        /**
         * Called by the page with the path to open when the ad is tapped.
         */
        @JavascriptInterface
        fun adSkipper(path: String) {
            listener.invoke(path)
        }

        @JavascriptInterface
        fun imgComplete(a: String) {
            imageLoadedListener.invoke(a)
        }

    }

}
