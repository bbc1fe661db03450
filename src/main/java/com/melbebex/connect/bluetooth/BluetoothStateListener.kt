/*
 * Callbacks for the four adapter power states, dispatched from the adapter state-change broadcast.
 */
package com.melbebex.connect.bluetooth

interface BluetoothStateListener {
    /**
     * 蓝牙关闭
     */
    fun onStateOff() {}

    /**
     * 蓝牙开启中
     */
    fun onStateTurningOn() {}

    /**
     * 蓝牙开启
     */
    fun onStateOn() {}

    /**
     * 蓝牙关闭中
     */
    fun onStateTurningOff() {}
}
