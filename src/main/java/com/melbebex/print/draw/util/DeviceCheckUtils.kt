/*
 * Checks whether a device name is one of a fixed set of models, whether a label size fits the 15
 * by 75 limits, and whether external storage is mounted. When the label is rotated 90 or 270
 * degrees, the two limits swap.
 */
package com.melbebex.print.draw.util

import android.os.Environment

/**
 *  @Description  设备检测工具
 */
object DeviceCheckUtils {

    const val D11_WIDTH = 15
    const val D11_HEIGHT = 75
    /**
     * 判断设备名称是是否为d11 d61 d41
     *
     * @param deviceName 设备型号
     * @return true、false
     */
    @JvmStatic
    fun isD11(deviceName: String) = deviceName == "D11" || deviceName == "D61" || deviceName == "d11" || deviceName == "d61" || deviceName == "D41" || deviceName == "d41"

    @JvmStatic
    fun checkD11Paper(rotate: Int, width: Int, height: Int, listener: (Boolean) -> Unit) {
        // Example: rotate 90, width 70 and height 12 passes because the limits swap. With rotate 0
        // the same label fails, since 70 exceeds 15.
        listener.invoke(if (rotate == 90 || rotate == 270) {
            width <= D11_HEIGHT && height <= D11_WIDTH
        } else {
            width <= D11_WIDTH && height <= D11_HEIGHT
        })
    }
    /*
  * 检测d11纸张
  * */
    @JvmStatic
    fun checkD11Paper(rotate: Int, width: Float, height: Float) =
            if (rotate == 90 || rotate == 270) {
                width <= D11_HEIGHT && height <= D11_WIDTH
            } else {
                width <= D11_WIDTH && height <= D11_HEIGHT
            }

    @JvmStatic
    fun isExitsSdcard(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

}
