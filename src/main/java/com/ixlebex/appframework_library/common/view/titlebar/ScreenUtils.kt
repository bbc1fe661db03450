/*
 * Reads sizes from the context's display metrics and hides the soft keyboard from a given or
 * focused view.
 */
package com.ixlebex.appframework_library.common.view.titlebar

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Screen sizes, dp conversion and the soft keyboard.
 */
object ScreenUtils {
    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun dp2Px(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density

    /**
     * Rounds half away from zero: at density 2.0, 1.3 dp gives 2.6 + 0.5 = 3.1, so 3, and -1.3 dp
     * gives -3.1, so -3.
     */
    @JvmStatic
    fun dip2px(context: Context, dp: Float): Int = (dp2Px(context, dp) + if (dp >= 0) 0.5f else -0.5f).toInt()

    @JvmStatic
    fun hideSoftInputKeyBoard(activity: Activity, view: View?) {
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With neither a view nor a focused view there is no window token, so nothing is hidden.
        val token = (view ?: activity.currentFocus)?.windowToken ?: return
        manager.hideSoftInputFromWindow(token, 0)
    }
}
