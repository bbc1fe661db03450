/*
 * Steers page loading in the app's WebView. Payment links go to external apps or are reloaded with
 * a header, shop links get the shop token appended, and the first finished page is recorded on the
 * host activity. The activity is held weakly, so each use checks that it still exists.
 */
package com.jc.repositories.webview.library.view.webview

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.jc.repositories.webview.library.view.JCWebViewActivity
import com.ixlebex.baselibrary.network.JCHttpConfig
import com.ixlebex.okgolibrary.okgo.utils.HttpTokenUtils
import com.obvavo.watermelon.util.LogUtils
import com.obvavo.watermelon.util.logE

import java.lang.ref.WeakReference

import melon.south.com.baselibrary.JCApi
import melon.south.com.baselibrary.util.ToastInstance

class BaseWebClient(activity: AppCompatActivity) : WebViewClient() {

	var activityRef: WeakReference<AppCompatActivity>? = WeakReference(activity)

	override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
		super.onPageStarted(view, url, favicon)
		"gotoActivity onPageStarted".logE(url)

	}

	override fun onPageFinished(view: WebView?, url: String?) {
		super.onPageFinished(view, url)
		"gotoActivity onPageFinished".logE(url)

		activityRef?.apply {
			get()?.apply {
				if (this is JCWebViewActivity) {
					if (firstPageUrl == null || firstPageUrl.isNullOrBlank()) {
						firstPageUrl = url?.replace("https://", "")?.replace("http://", "")
						view?.clearHistory()
					}
				}
			}
		}
	}

	override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
		if (url == null) {
			return false
		}
		return isPay(view, url)
	}

	/**
	 * 是否是要支付的链接
	 */
	private fun isPay(view: WebView?, url: String): Boolean {
		// Payment-scheme links are handed to an external app. If the intent throws, a toast is
		// shown and false lets WebView load the URL itself.
		if (url.contains("weixin://wap/pay?") || url.contains("http://weixin/wap/pay")) { // 微信支付
			try {
				activityRef?.apply {
					get()?.apply {
						startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
					}
				}
				return true
			} catch (e: Exception) {
				ToastInstance.INSTANCE.showToast("app01193")
				return false
			}

		} else if (url.contains("wx.tenpay.com")) { // 微信支付

			val map = HashMap<String, String>()
			map.apply {
				// Reloads the URL in this view with the Referer set to JCApi.WX_PAY.
				put("Referer", JCApi.WX_PAY)
				view?.loadUrl(url, this)
			}
			return true
		} else if (url.startsWith("alipays:") || url.startsWith("alipay")) { // 支付宝支付
			try {
				activityRef?.apply {
					get()?.apply {
						startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
					}
				}
				return true
			} catch (e: Exception) {
				return false
			}

		} else {
			// Any other link loads in this view. A shop link without the token gets it appended:
			// …/item?id=1 becomes …/item?id=1&token=T, and …/item becomes …/item?token=T.
			val token = "token=" + HttpTokenUtils.getShopToken()
			view?.loadUrl(
				if (isShopUrl(url) && !url.contains(token))
					"$url${if (url.contains("?")) "&" else "?"}$token"
				else
					url
			)
		}

		LogUtils.e("--> Url: $url")
		// Only the fallback branch gets here, so true means the view took over the load.
		return view != null
	}

	/**
	 * 是否是商城的链接（协议、主机、端口与路径前缀均与商城地址一致）
	 */
	private fun isShopUrl(url: String): Boolean {
		// A match needs http or https, the same host ignoring case, the same port, and a path that
		// starts with the shop path. Uri gives port -1 when no port is written, so an explicit
		// :443 does not match a URL that leaves the port out.
		val shopUri = Uri.parse(JCHttpConfig.SHOP_ROOT)
		val shopHost = shopUri.host ?: return false
		val uri = Uri.parse(url)
		val scheme = uri.scheme?.lowercase() ?: return false
		if (scheme != "http" && scheme != "https") {
			return false
		}
		if (!shopHost.equals(uri.host, ignoreCase = true) || shopUri.port != uri.port) {
			return false
		}
		val shopPath = shopUri.path ?: ""
		return (uri.path ?: "").startsWith(shopPath)
	}

	override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
		super.onReceivedSslError(view, handler, error)
		// Cancels the load on any certificate error instead of going on.
		handler?.cancel()
	}
}
