/*
 * Callbacks for a link coming up or going down; the drop callback may receive a null device.
 */
package com.melbebex.connect.bluetooth

import android.bluetooth.BluetoothDevice

interface BluetoothConnectListener {
    /**
     * 已连接
     */
    fun onConnected(device: BluetoothDevice) {}

    /**
     * 连接中断
     */
    fun onDisConnect(device: BluetoothDevice?) {}
}
