/*
 * Helpers for adapter power and for matching and grouping devices by a name prefix followed by a
 * hyphen or underscore.
 */
package com.melbebex.connect.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.text.TextUtils

import com.melbebex.connect.util.getNameSafe

object BluetoothUtil {
    /**
     * True while turning on as well as when on, so a starting adapter counts as enabled.
     */
    fun getBluetoothState(adapter: BluetoothAdapter): Boolean {
        val state = adapter.state
        return state == BluetoothAdapter.STATE_TURNING_ON || state == BluetoothAdapter.STATE_ON
    }

    /**
     * With choose "ABC", "ABC-01" and "ABC_01" pass; "ABC01" and empty names fail.
     */
    fun deviceFilter(device: BluetoothDevice, choose: String): Boolean {
        return !TextUtils.isEmpty(device.getNameSafe()) &&
                (device.getNameSafe().startsWith("$choose-") || device.getNameSafe().startsWith("${choose}_"))
    }

    fun getDeviceType(name: String): String {
        var name = name
        // Hyphen wins, cut at its last occurrence: "A_B-01" gives "A_B", "X_Y_2" gives "X_Y", no
        // separator returns the name unchanged.
        name = if (name.contains("-")) {
            name.substring(0, name.lastIndexOf("-"))
        } else if (name.contains("_")) {
            name.substring(0, name.lastIndexOf("_"))
        } else {
            return name
        }
        return name
    }
}
