package unnamed

import android.app.Activity
import android.content.MutableContextWrapper
import com.jc.repositories.webview.library.view.applyShopStatusBar
import com.jc.repositories.webview.library.view.startShopScan

/**
 * The bodies of the preloaded shop page's JS calls, run on the main thread. The page's screen is
 * the activity the pooled web view is lent to (the base of its MutableContextWrapper).
 */
private fun ShopLoadInitializeUtil.pageActivity(): Activity? =
    (x5WebView?.context as? MutableContextWrapper)?.baseContext as? Activity

/**
 * Posts the page's status bar colour for MainActivity to keep and applies it to the page's screen.
 */
internal fun statusBarColorCoroutine(data: String, util: ShopLoadInitializeUtil) =
    applyShopStatusBar(data, util.pageActivity())

/**
 * Opens the consumables scan; the scanned code is handed back to the page's returnScanResult.
 */
internal fun shopScanCoroutine(util: ShopLoadInitializeUtil) =
    startShopScan(util.pageActivity(), SHOP_SCAN_CODE) { util.x5WebView }

private const val SHOP_SCAN_CODE = 223
