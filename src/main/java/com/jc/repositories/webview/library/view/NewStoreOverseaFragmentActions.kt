package com.jc.repositories.webview.library.view

import android.app.Activity
import android.graphics.Color
import android.webkit.WebView
import com.ixlebex.appframework_library.messagebus.config.LeIntentConfig
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.template.SearchScanActivityConfig
import com.ixlebex.appframework_library.utils.AppUtils
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.jc.repositories.webview.library.IxlebexConstant
import com.jc.repositories.webview.library.eventbus.ShopStoreBeanEvent
import com.jc.repositories.webview.library.eventbus.ShowTabEvent
import com.obvavo.watermelon.util.json2Any
import com.pelvalor.languagelibrary.utils.LanguageUtil
import melon.south.com.baselibrary.util.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * The bodies of the overseas shop page's JS calls (LabelScriptinterface), run on the main thread.
 */

/**
 * Page status bar colour, {"color":"#000000","type":"1"}, posted for the host to keep and applied
 * to activity; type "1" asks for a light status bar. Shared by the shop pages' JS bridges.
 */
internal fun applyShopStatusBar(data: String, activity: Activity?) {
    try {
        val bean = json2Any(data, NewStoreFragment.StatusBean::class.java) ?: NewStoreFragment.StatusBean()
        EventBus.getDefault().post(ShopStoreBeanEvent(bean))
        activity?.let {
            AppUtils.setStatusBarLightColor(it, Color.parseColor(bean.color), bean.type == "1")
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

internal fun updateStatusBarColor(data: String, fragment: NewStoreOverseaFragment) =
    applyShopStatusBar(data, fragment.activity)

/**
 * Consumables scan from activity; the scanned code goes back to the page's returnScanResult in
 * the web view the page is in then. Shared by the shop pages' JS bridges.
 */
internal fun startShopScan(activity: Activity?, requestCode: Int, webView: () -> WebView?) {
    if (!NetworkUtils.isConnected()) {
        ToastUtils.showToast("app01139")
        return
    }
    activity ?: return
    LeMessageManager.getInstance().dispatchMessage(LeMessage(1, SearchScanActivityConfig(activity).apply {
        setIntentFlag(LeIntentConfig.IntentFlag.START_ACTIVITY_FOR_RESULT)
        intent.putExtra("scan_create", true)
        intent.putExtra(IxlebexConstant.TAG_TITLE, LanguageUtil.checkLanguage("app01099"))
        intent.putExtra(IxlebexConstant.TAG_CONTENT, LanguageUtil.checkLanguage("app01098"))
        setRequestCode(requestCode) { resultCode, data ->
            if (resultCode == Activity.RESULT_OK) {
                val scanResult = data?.extras?.getString("RESULT_QRCODE_STRING")
                webView()?.evaluateJavascript("returnScanResult(${JSONObject.quote(scanResult.toString())})", null)
            }
        }
    }))
}

internal fun shopScan(fragment: NewStoreOverseaFragment) =
    startShopScan(fragment.activity, OVERSEA_SCAN_CODE) { fragment.webView }

/** Entering a goods detail page: the detail page's status bar colour. */
internal fun NewStoreOverseaFragment.enterDetail() {
    activity?.let { activity ->
        AppUtils.setSuspendStatusBar(activity)
        AppUtils.setStatusBarColor(activity, Color.parseColor("#6494BC"))
    }
}

/** Leaving a goods detail page: back to the white status bar. */
internal fun NewStoreOverseaFragment.leaveDetail() {
    activity?.let { activity -> AppUtils.setStatusBarLightColor(activity, Color.WHITE) }
}

/** "1" shows the host's bottom tab bar, anything else hides it. */
internal fun NewStoreOverseaFragment.showTabbar(str: String) {
    EventBus.getDefault().post(ShowTabEvent(str.toInt() == 1))
}

private const val OVERSEA_SCAN_CODE = 224
