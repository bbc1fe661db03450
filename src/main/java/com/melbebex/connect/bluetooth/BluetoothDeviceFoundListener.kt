/*
 * Callback invoked once for each device reported during a discovery scan.
 */
package com.melbebex.connect.bluetooth

import android.bluetooth.BluetoothDevice

interface BluetoothDeviceFoundListener {

    /**
     * 扫描发现设备
     */
    fun onDeviceFound(device: BluetoothDevice) {}
}
