/*
 * Adapter operations an implementation must supply: power, discovery, pairing and the connected
 * device. Only getConnectionDeviceName has a body, which simply returns the default it is given,
 * so a real name needs an override.
 */
package com.melbebex.connect.bluetooth

import android.bluetooth.BluetoothDevice

/**
 * 蓝牙公共方法
 */
interface IBluetooth {

    /**
     * 获取蓝牙适配器是否可用
     */
    fun isEnabled(): Boolean

    /**
     * 开启扫描
     */
    fun startDiscovery(): Boolean

    /**
     * 取消扫描
     */
    fun cancelDiscovery(): Boolean

    /**
     * 判断蓝牙适配器是否正在扫描
     */
    fun isDiscovering(): Boolean

    /**
     * 与蓝牙设备配对
     */
    fun createBond(bluetooth: BluetoothDevice): Boolean

    /**
     * 关闭蓝牙
     */
    fun disable(): Boolean

    // 获取连接设备mac地址
    fun getConnectionDeviceMacAddress(): String?

    // 获取连接设备
    fun getConnectionDevice(): BluetoothDevice?

    /**
     * 获取连接设备名
     */
    fun getConnectionDeviceName(default: String = ""): String = default

    /**
     * Has no body, so every implementation must report whether a device is connected.
     */
    fun isConnection(): Boolean
}
