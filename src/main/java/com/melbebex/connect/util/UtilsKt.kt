/*
 * Extensions for BluetoothDevice: getNameSafe gives the device name, else the adapter's
 * remote-device lookup, else an empty string, even on exceptions, and toDetailBean packs that name
 * with address and bond state.
 */
package com.melbebex.connect.util

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import com.ixlebex.appframework_library.common.module.bluetooth.BluetoothDeviceDetail

fun BluetoothDevice.getNameSafe(): String {
    val localName = try {
        if (name.isNotBlank()) {
            name
        } else {
            val remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
            remoteDevice?.name ?: ""
        }
    } catch (e: Exception) {
        ""
    }
    return localName
}

fun BluetoothDevice.toDetailBean(): BluetoothDeviceDetail {
    return BluetoothDeviceDetail(getNameSafe(), address, bondState)
}
