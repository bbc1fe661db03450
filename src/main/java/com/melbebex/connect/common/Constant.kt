package com.melbebex.connect.common

/**
 * 蓝牙连接发送的广播
 */
const val BROADCAST_BLUETOOTH_CONNECTED = "broadcast_bluetooth_connected"

/**
 * 蓝牙相关日志使用的TAG
 */
const val TAG_BLUETOOTH = "bluetooth"
