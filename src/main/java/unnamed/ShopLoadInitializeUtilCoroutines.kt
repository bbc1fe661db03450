package unnamed

import android.app.Activity
import android.content.MutableContextWrapper
import android.graphics.Color
import com.ixlebex.appframework_library.messagebus.config.LeIntentConfig
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.template.SearchScanActivityConfig
import com.ixlebex.appframework_library.utils.AppUtils
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.jc.repositories.webview.library.IxlebexConstant
import com.jc.repositories.webview.library.eventbus.ShopStoreBeanEvent
import com.jc.repositories.webview.library.view.NewStoreFragment
import com.obvavo.watermelon.util.json2Any
import com.pelvalor.languagelibrary.utils.LanguageUtil
import melon.south.com.baselibrary.util.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * The bodies of the preloaded shop page's JS calls, run on the main thread. The page's screen is
 * the activity the pooled web view is lent to (the base of its MutableContextWrapper).
 */
private fun ShopLoadInitializeUtil.pageActivity(): Activity? =
    (x5WebView?.context as? MutableContextWrapper)?.baseContext as? Activity

/**
 * Posts the page's status bar colour ({"color":"#000000","type":"1"}) for MainActivity to keep and
 * applies it; type "1" asks for a light status bar.
 */
internal fun statusBarColorCoroutine(data: String, util: ShopLoadInitializeUtil) {
    try {
        val bean = json2Any(data, NewStoreFragment.StatusBean::class.java) ?: NewStoreFragment.StatusBean()
        EventBus.getDefault().post(ShopStoreBeanEvent(bean))
        util.pageActivity()?.let { activity ->
            AppUtils.setStatusBarLightColor(activity, Color.parseColor(bean.color), bean.type == "1")
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Opens the consumables scan; the scanned code is handed back to the page's returnScanResult.
 */
internal fun shopScanCoroutine(util: ShopLoadInitializeUtil) {
    if (!NetworkUtils.isConnected()) {
        ToastUtils.showToast("app01139")
        return
    }
    val activity = util.pageActivity() ?: return
    LeMessageManager.getInstance().dispatchMessage(LeMessage(1, SearchScanActivityConfig(activity).apply {
        setIntentFlag(LeIntentConfig.IntentFlag.START_ACTIVITY_FOR_RESULT)
        intent.putExtra("scan_create", true)
        intent.putExtra(IxlebexConstant.TAG_TITLE, LanguageUtil.checkLanguage("app01099"))
        intent.putExtra(IxlebexConstant.TAG_CONTENT, LanguageUtil.checkLanguage("app01098"))
        setRequestCode(SHOP_SCAN_CODE) { resultCode, data ->
            if (resultCode == Activity.RESULT_OK) {
                val scanResult = data?.extras?.getString("RESULT_QRCODE_STRING")
                util.x5WebView?.evaluateJavascript("returnScanResult(${JSONObject.quote(scanResult.toString())})", null)
            }
        }
    }))
}

private const val SHOP_SCAN_CODE = 223
