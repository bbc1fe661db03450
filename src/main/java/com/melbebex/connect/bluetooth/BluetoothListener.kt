/*
 * Merges the connect, bond, adapter-state, discovery and device-found callbacks into one type with
 * an extra close callback, so one object can receive every event BluetoothReceiver forwards.
 */
package com.melbebex.connect.bluetooth

import android.bluetooth.BluetoothDevice

interface BluetoothListener : BluetoothConnectListener, BluetoothBondListener, BluetoothStateListener,
    BluetoothDiscoveryListener, BluetoothDeviceFoundListener {
    /**
     * 断开连接
     */
    fun onClose(device: BluetoothDevice?) {}
}
