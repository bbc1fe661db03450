/*
 * Decides whether a device name belongs to the D11 family and whether content of a given size fits
 * its 15 by 75 limits, swapping the axes when the content is turned 90 or 270 degrees.
 */
package melon.south.com.baselibrary.util

import android.os.Environment

object DeviceUtils {

    const val D11_WIDTH = 15
    const val D11_HEIGHT = 75

    /**
     * 检查设备型号
     */
    @JvmStatic
    fun isD11(deviceName: String) = deviceName == "D11" || deviceName == "D61" || deviceName == "d11" || deviceName == "d61"||deviceName == "D41" || deviceName == "d41"

    /**
     * 检查D11型号使用的纸张是否合适
     * @param rotate 旋转角度
     * @param width 宽度
     * @param height 高度
     * @param listener 回调
     */
    @JvmStatic
    fun checkD11Paper(rotate: Int, width: Int, height: Int, listener: (Boolean) -> Unit) {
        var isSelect = false
        // Example: rotate 90, width 70, height 12 passes because 12 ≤ 15 and 70 ≤ 75, while rotate
        // 0 with the same sizes fails. Any other angle, 180 included, uses the unrotated limits,
        // and both bounds are inclusive.
        when (rotate) {
            90, 270 -> {
                if (height <= D11_WIDTH && width <= D11_HEIGHT)
                    isSelect = true
            }
            else -> {
                if (width <= D11_WIDTH && height <= D11_HEIGHT)
                    isSelect = true
            }
        }
        listener.invoke(isSelect)
    }

    @JvmStatic
    fun checkD11Paper(rotate: Int, width: Float, height: Float): Boolean {
        // This is the same test on floats, returning the result instead of calling back, so a
        // width of 15.5 at rotate 0 already fails.
        var isMatchPaper = true
        when (rotate) {
            90, 270 -> {
                if (height > D11_WIDTH || width > D11_HEIGHT) {
                    isMatchPaper = false
                }
            }
            else -> {
                if (width > D11_WIDTH || height > D11_HEIGHT) {
                    isMatchPaper = false
                }
            }
        }
        return isMatchPaper
    }

    /**
     * 判断是否存在sd卡
     */
    @JvmStatic
    fun isExitsSdcard(): Boolean {
        // A card mounted read-only reports a different state and counts as absent here.
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }
}
