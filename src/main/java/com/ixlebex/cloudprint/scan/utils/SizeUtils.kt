package com.ixlebex.cloudprint.scan.utils

import android.content.Context

/**
 * Screen size in pixels, for dialogs sized as a share of the screen.
 */
object SizeUtils {
    @JvmStatic
    fun getWidthPixels(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getHeightPixels(context: Context): Int = context.resources.displayMetrics.heightPixels
}
