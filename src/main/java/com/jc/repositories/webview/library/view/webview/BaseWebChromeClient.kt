/*
 * Passes WebView chrome events to the host activity, held only through a weak reference. File
 * chooser requests reach it only when it is a JCWebViewActivity, and progress only when it
 * implements LoadProgressListener; in any other case they are dropped.
 */
package com.jc.repositories.webview.library.view.webview

import android.net.Uri
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity

import com.jc.repositories.webview.library.view.JCWebViewActivity
import com.jc.repositories.webview.library.view.LoadProgressListener

import java.lang.ref.WeakReference

class BaseWebChromeClient(activity: AppCompatActivity) : WebChromeClient() {

	var activityRef: WeakReference<AppCompatActivity>? = WeakReference(activity)

	/**
	 * Stores the callback on the activity, which must answer it later, then opens its chooser.
	 * Returns true in every case, so WebView treats the request as handled.
	 */
	override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
		activityRef?.apply {
			get()?.apply {
				if (this is JCWebViewActivity) {
					this.filePathCallback = filePathCallback
					openFileChooseProcess()
				}
			}
		}

		return true
	}

	override fun onProgressChanged(view: WebView?, newProgress: Int) {
		super.onProgressChanged(view, newProgress)
		activityRef?.apply {
			get()?.apply {
				if (this is LoadProgressListener) {
					this.doLoading(newProgress)
				}
			}
		}
	}

	/**
	 * Returning true marks each console message as handled.
	 */
	override fun onConsoleMessage(cm: ConsoleMessage): Boolean {
		return true
	}

	override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
		return false
	}
}
