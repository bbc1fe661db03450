/*
 * Callback for one Wi-Fi configuration attempt, reported as an integer code.
 */
package com.melbebex.connect.wifi

/**
 * 配网结果：0成功，-1失败，-3机型不支持，其他为配网工具的状态码
 */
interface WifiConfigureResultListener {
    fun onConfigureResult(result: Int)
}
