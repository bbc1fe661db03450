package com.ixlebex.utiliylibray.util

import android.app.Activity
import android.app.Application
import com.blankj.utilcode.util.ActivityUtils

/**
 * The application and the activity on top, kept by the utilcode library once init has run.
 */
object Utils {
    @JvmStatic
    fun init(application: Application) {
        com.blankj.utilcode.util.Utils.init(application)
    }

    @JvmStatic
    fun getApp(): Application = com.blankj.utilcode.util.Utils.getApp()

    @JvmStatic
    fun getTopActivity(): Activity? = ActivityUtils.getTopActivity()
}
