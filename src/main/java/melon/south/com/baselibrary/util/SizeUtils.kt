/*
 * Reads screen metrics from the shared application context on each call, so values follow the
 * current display configuration.
 */
package melon.south.com.baselibrary.util

import com.ixlebex.utiliylibray.util.SuperUtils

/**
 * Screen sizes in pixels.
 */
object SizeUtils {
    @JvmStatic
    fun getWidth(): Int = SuperUtils.superContext.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getHeight(): Int = SuperUtils.superContext.resources.displayMetrics.heightPixels

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives 27.5,
     * plus 0.5 is 28.0, so 28.
     */
    @JvmStatic
    fun dp2px(dpValue: Float): Int = (dpValue * SuperUtils.superContext.resources.displayMetrics.density + 0.5f).toInt()
}
