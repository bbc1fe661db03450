/*
 * Callbacks for a device's pairing state; each has an empty default body, so an implementer
 * overrides only the ones it needs.
 */
package com.melbebex.connect.bluetooth

import android.bluetooth.BluetoothDevice

interface BluetoothBondListener {
    /**
     * 没有配对
     */
    fun onBondNone(device: BluetoothDevice) {}

    /**
     * 配对中
     */
    fun onBonding(device: BluetoothDevice) {}

    /**
     * 已配对
     */
    fun onBonded(device: BluetoothDevice) {}
}
