/*
 * Network availability callbacks; each has an empty default body.
 */
package com.melbebex.connect.wifi

interface WifiNetworkListener {
    /**
     * 网络可以使用
     */
    fun onAvailable() {}

    /**
     * 网络连接丢失
     */
    fun onLost() {}

    /**
     * 网络不可用
     */
    fun onUnavailable() {}
}
