/*
 * Turns Bluetooth broadcasts into calls on one shared BluetoothListener. The listener lives in the
 * companion object, so it must be set through setBluetoothListener first; until then every branch
 * does nothing. onReceive reads the action and an optional device, then picks a callback by
 * action, and for adapter and bond changes also by the reported state.
 */
package com.melbebex.connect.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.blankj.utilcode.util.LogUtils

class BluetoothReceiver : BroadcastReceiver() {

    companion object {
        /**
         * Shared by every receiver instance; calling the setter again replaces the earlier
         * listener rather than adding a second one.
         */
        private var bluetoothListener: BluetoothListener? = null
        internal fun setBluetoothListener(listener: BluetoothListener) {
            this@Companion.bluetoothListener = listener
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or null action ends handling before any extra is read.
        val action = intent?.action ?: return
        // Null for adapter-level actions such as discovery start, discovery finish and state
        // changes, which carry no device extra.
        val device = intent?.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
        LogUtils.e("收到广播： action: $action, device: ${device?.name}")
        // The found, bond and connected branches need a non-null device and skip silently without
        // one, while the ACL disconnect branch forwards the device even when it is null.
        when (action) {
            // 开始扫描
            BluetoothAdapter.ACTION_DISCOVERY_STARTED -> bluetoothListener?.onDiscoveryStarted() ?: return
            // 扫描结束
            BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> bluetoothListener?.onDiscoveryFinished() ?: return
            // 扫描所发现的设备
            BluetoothDevice.ACTION_FOUND -> if (device != null) {
                bluetoothListener?.onDeviceFound(device) ?: return
            }
            // 蓝牙状态
            BluetoothAdapter.ACTION_STATE_CHANGED -> {
                // A missing extra yields 0, which matches none of the four states and falls to
                // else.
                when (intent?.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                    BluetoothAdapter.STATE_OFF -> bluetoothListener?.onStateOff()
                    BluetoothAdapter.STATE_TURNING_ON -> bluetoothListener?.onStateTurningOn()
                    BluetoothAdapter.STATE_ON -> bluetoothListener?.onStateOn()
                    BluetoothAdapter.STATE_TURNING_OFF -> bluetoothListener?.onStateTurningOff()
                    else -> return
                }
            }
            // 配对状态改变（配对中，配对失败，配对成功）。
            BluetoothDevice.ACTION_BOND_STATE_CHANGED -> if (device != null) {
                // Reads the state from the device object itself, not from the intent's bond-state
                // extra.
                when (device?.bondState) {
                    BluetoothDevice.BOND_NONE -> bluetoothListener?.onBondNone(device) ?: return
                    BluetoothDevice.BOND_BONDING -> bluetoothListener?.onBonding(device) ?: return
                    BluetoothDevice.BOND_BONDED -> bluetoothListener?.onBonded(device) ?: return
                    else -> return
                }
            }
            // 蓝牙已连接
            "broadcast_bluetooth_connected" -> if (device != null) {
                // A custom action string, not a platform constant; onConnected fires only for
                // broadcasts sent with this exact action and a device extra.
                bluetoothListener?.onConnected(device) ?: return
            }
            // 蓝牙断开连接
            BluetoothDevice.ACTION_ACL_DISCONNECTED -> bluetoothListener?.onDisConnect(device)
            else -> return
        }
    }
}
