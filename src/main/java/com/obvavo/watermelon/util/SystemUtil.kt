package com.obvavo.watermelon.util

import android.content.Context
import android.os.Build
import com.ixlebex.utiliylibray.util.SuperUtils

/**
 * Facts about the phone and the app that go into request headers and the web views' user agent.
 */
object SystemUtil {
    @JvmStatic
    fun getDeviceBrand(): String = Build.BRAND ?: ""

    @JvmStatic
    fun getSystemModel(): String = Build.MODEL ?: ""

    @JvmStatic
    fun getSystemVersion(): String = Build.VERSION.RELEASE ?: ""

    @JvmStatic
    fun getPackageName(context: Context?): String = (context ?: SuperUtils.superContext).packageName

    /**
     * The app's part of a user agent: package, version name and the phone it runs on.
     */
    @JvmStatic
    fun getUserAgent(context: Context?): String {
        val appContext = context ?: SuperUtils.superContext
        val versionName = try {
            appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
        return "${appContext.packageName}/$versionName (Android ${getSystemVersion()}; ${getDeviceBrand()} ${getSystemModel()})"
    }
}
