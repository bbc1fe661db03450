/*
 * Starts the SDK by logging the call and handing the application to ShopLoadInitializeUtil for
 * initialization.
 */
package com.jc.repositories.webview.library

import android.app.Application
import android.content.Context
import com.obvavo.watermelon.util.LogUtils
import unnamed.ShopLoadInitializeUtil

object WVSdk {
    fun init(applicationContext: Context) {
        LogUtils.e("WVSdk init()")
        // The cast throws ClassCastException unless the given Context is itself an Application
        // instance.
        ShopLoadInitializeUtil.initialize((applicationContext as Application))
    }
}
