/*
 * Receives page load progress; JCWebViewActivity treats 100 or more as loaded.
 */
package com.jc.repositories.webview.library.view

interface LoadProgressListener {
    fun doLoading(progress:Int)
}
