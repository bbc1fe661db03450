package com.ixlebex.appframework_library.utils

/**
 * App-wide checks.
 */
object CommonUtil {
    /**
     * True when the server's version code is above the installed app's.
     */
    @JvmStatic
    fun hasNewVersion(versionCode: Int): Boolean = versionCode > AppUtils.getAppVersionCode()
}
