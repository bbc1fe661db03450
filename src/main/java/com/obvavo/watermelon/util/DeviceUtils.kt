package com.obvavo.watermelon.util

import android.content.Context
import android.os.Build

/**
 * Screen size and model of the phone, sent as request headers.
 */
object DeviceUtils {
    /** The screen size in pixels as "width*height". */
    @JvmStatic
    fun getDisplay(context: Context): String {
        val metrics = context.resources.displayMetrics
        return "${metrics.widthPixels}*${metrics.heightPixels}"
    }

    @JvmStatic
    fun getSystemModel(): String = Build.MODEL ?: ""
}
