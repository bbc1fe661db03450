/*
 * Groups the Bluetooth and Wi-Fi connections found for one DeviceSerialInfo, with which connection
 * type is selected and whether the entry is expanded. addSub routes a found device to the
 * Bluetooth or Wi-Fi list by its runtime type and skips devices already listed. setSelected keeps
 * the three select flags and currentSelectType in step, using the type codes from the companion
 * object.
 */
package com.melbebex.connectui.bean

import android.bluetooth.BluetoothDevice

import com.melbebex.print.draw.module.print.DeviceSerialInfo
import com.melbebex.www.jcprintersdk.bean.PrinterDevice
import com.ixlebex.appframework_library.common.module.bluetooth.BluetoothDeviceDetail

import melon.south.com.baselibrary.util.getNameSafe

class DeviceListItemBean(
        var data: DeviceSerialInfo
) {

    /**
     * Addresses already in bList, checked before each Bluetooth add so a device appears once.
     */
    var bAddress = mutableListOf<String>()
    var bList = mutableListOf<BluetoothDeviceDetail>()
    var bNames = HashMap<BluetoothDevice, String>()
    var wList = mutableListOf<PrinterDevice>()
    var cList = mutableListOf<Any>()

    var selectBluetoothDevice = true
    var selectWifiDevice = false
    var selectCloudDevice = false
    var currentSelectType = TYPE_DEVICE_BLUETOOTH
    var isExpand = false

    val bluetoothListSize
        get() = bList.size

    val wifiListSize
        get() = wList.size

    /**
     * Returns true only when a new device was added; any other type returns false.
     */
    fun addSub(device: Any): Boolean {
        if (device is BluetoothDevice) {
            return addBluetooth(device)
        } else if (device is PrinterDevice) {
            return addWifi(device)
        }
        return false
    }

    private fun addBluetooth(device: BluetoothDevice): Boolean {
        return if (!this.bAddress.contains(device.address)) {
            bAddress.add(device.address)
            // The list add returns true, which becomes addSub's result.
            this.bList.add(BluetoothDeviceDetail(device.getNameSafe(), device.address, device.bondState))
        } else {
            false
        }
    }

    private fun addWifi(device: PrinterDevice): Boolean {
        // Duplicates are found with PrinterDevice's equals, not by address.
        return if (!this.wList.contains(device)) {
            this.wList.add(device)
        } else {
            false
        }
    }

    fun setSelected(type: Int) {
        selectBluetoothDevice = false
        selectWifiDevice = false
        selectCloudDevice = false
        // An unknown type leaves all three flags false and keeps the previous currentSelectType.
        when (type) {
            TYPE_DEVICE_BLUETOOTH -> {
                selectBluetoothDevice = true
                currentSelectType = TYPE_DEVICE_BLUETOOTH
            }
            TYPE_DEVICE_WIFI -> {
                selectWifiDevice = true
                currentSelectType = TYPE_DEVICE_WIFI
            }
            TYPE_DEVICE_CLOUD -> {
                selectCloudDevice = true
                currentSelectType = TYPE_DEVICE_CLOUD
            }
        }
    }

    /**
     * Only data is carried over; the device lists, selection and expand state start from their
     * defaults.
     */
    fun copy() = DeviceListItemBean(this.data)

    companion object {
        const val TYPE_DEVICE_BLUETOOTH = 0
        const val TYPE_DEVICE_WIFI = 1
        const val TYPE_DEVICE_CLOUD = 2
    }
}
