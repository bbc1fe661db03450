/*
 * Receives cover, RFID read, power level and disconnect events. Every method has an empty default,
 * so a listener overrides only the events it needs.
 */
package melon.south.com.baselibrary.bluetooth

interface BluetoothCoverStatusListener {
    fun onCoverOpen() {}
    fun onCoverClose() {}
    fun onRfidReadStatus(state: Int) {}
    fun onElectricityChange(electricity: Int) {}
    fun onDisConnected() {}
}
