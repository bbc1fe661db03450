/*
 * Callbacks named for four Wi-Fi states; each has an empty default body, so implementers override
 * only those they use.
 */
package com.melbebex.connect.wifi

interface WifiStateListener {
    /**
     * 状态：Enabled
     */
    fun onStateEnabled() {}

    /**
     * 状态：Disabled
     */
    fun onStateDisabled() {}

    /**
     * 状态：Enableding
     */
    fun onStateEnableding() {}

    /**
     * 状态：Disableding
     */
    fun onStateDisableding() {}
}
