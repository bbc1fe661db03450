package com.ixlebex.auth2.library.utils

import android.app.Activity
import android.view.View
import androidx.core.content.ContextCompat

/**
 * Colours the status bar; with darkText its icons are drawn dark for a light colour.
 */
object MxStatusBarUtil {
    fun setStatusBarMode(activity: Activity, darkText: Boolean, colorRes: Int) {
        val window = activity.window
        window.statusBarColor = ContextCompat.getColor(activity, colorRes)
        val flags = window.decorView.systemUiVisibility
        window.decorView.systemUiVisibility =
            if (darkText) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
