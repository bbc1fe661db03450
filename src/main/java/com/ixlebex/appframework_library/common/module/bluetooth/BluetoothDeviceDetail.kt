/*
 * Holds one scanned Bluetooth device and checks its name prefix.
 */
package com.ixlebex.appframework_library.common.module.bluetooth

data class BluetoothDeviceDetail(
    var name: String,
    var address: String, var bondState: Int, var rssi: Int? = 0) {

    /**
     * An empty name gives false, and only "D11-" ignores case, so "d11-A" matches but "d110-A" and
     * "fust-A" do not.
     */
    fun isSpecialMachine() : Boolean = if(name.isNotEmpty()){
        name.startsWith("D11-",ignoreCase = true)
                || name.startsWith("D110-",ignoreCase = false)
                || name.startsWith("Fust-",ignoreCase = false)
                || name.startsWith("D101-",ignoreCase = false)
                || name.startsWith("B16-",ignoreCase = false)
    }else
        false
}
