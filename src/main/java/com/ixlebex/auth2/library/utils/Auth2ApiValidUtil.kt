package com.ixlebex.auth2.library.utils

import android.app.Activity
import com.ixlebex.auth2.library.Auth2App

/**
 * Whether a platform's sign-in can be asked for: its app key must be configured.
 */
object Auth2ApiValidUtil {
    enum class AppType { WX, QQ, SINA }

    /**
     * True when the platform's app key is set; otherwise a toast says which key is missing.
     */
    fun apiInvalid(activity: Activity, appType: AppType): Boolean {
        val appKey = when (appType) {
            AppType.WX -> Auth2App.get().wxAppKey
            AppType.QQ -> Auth2App.get().qqAppKey
            AppType.SINA -> Auth2App.get().sinaAppKey
        }
        if (appKey.isEmpty()) {
            Auth2LoginToastUtil.showToast(activity, "$appType appKey is not configured")
            return false
        }
        return true
    }
}
