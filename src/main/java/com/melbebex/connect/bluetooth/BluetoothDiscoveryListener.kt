/*
 * Callbacks marking the start and the end of a discovery scan.
 */
package com.melbebex.connect.bluetooth

interface BluetoothDiscoveryListener {
    /**
     * 扫描开始
     */
    fun onDiscoveryStarted() {}

    /**
     * 扫描结束
     */
    fun onDiscoveryFinished() {}
}
