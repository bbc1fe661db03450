/*
 * Holds app-wide helpers. One splits this app's own scheme URLs into route segments and passes web
 * links to a callback. The other opens the app's page in an installed market app.
 */
package com.ixlebex.baselibrary

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.blankj.utilcode.util.AppUtils

object IxlebexGlobal {
   // 我们对外唤起，返回这个scheme
    const val rootScheme = "ixlebex://app/"

    /**
     * 获取跳转路由列表，非法url或https会丢弃
     * [httpDispatcher] http/https 链接的回调
     */
    fun getSchemePath(url: String, httpDispatcher: (() -> Unit)? = null): List<String>? =
        if (url.startsWith("http", ignoreCase = true) || url.startsWith(
                "https",
                ignoreCase = true
            )
        ) {
            // Matching "http" also covers "https". For any web link the callback runs and no route
            // list is returned.
            httpDispatcher?.invoke()
            null
        } else if (url.startsWith(rootScheme, ignoreCase = true)) {
            url.removePrefix(rootScheme).split("/").takeIf { it.isNotEmpty() }
        } else {
            null
        }

    fun gotoMarket(context: Activity) {
        try {
            val uri =
                Uri.parse("market://details?id=" + AppUtils.getAppPackageName())
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // The new-task flag starts the market app in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            Toast.makeText(context, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show()
        }
    }

}
