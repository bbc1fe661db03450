package com.melbebex.connect

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothDevice
import android.os.Looper
import com.melbebex.connect.bluetooth.BluetoothDeviceFoundListener
import com.melbebex.connect.wifi.WifiDeviceFoundListener
import com.melbebex.www.jcprintersdk.bean.PrinterDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.printer.StandInPrinter
import java.net.ServerSocket
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The connection manager's printer search: Bluetooth discovery and the Wi-Fi LAN search both find
 * the stand-in printer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JCConnectionManagerSearchTest {

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!condition()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    @Test
    fun searchFindsThePrinterOverBluetoothAndWifi() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        System.setProperty("jcprinter.wifi.port", ServerSocket(0).use { it.localPort }.toString())
        System.setProperty("jcprinter.udp.port", ServerSocket(0).use { it.localPort }.toString())
        System.setProperty("jcprinter.udp.host", "127.0.0.1")
        val printer = StandInPrinter.get()
        printer.attachBluetooth(app)
        printer.startWifi()
        try {
            val manager = JCConnectionManager.create(app)
            val bluetooth = CopyOnWriteArrayList<String>()
            manager.bluetoothManager.registerBluetoothDeviceFoundListener(object : BluetoothDeviceFoundListener {
                override fun onDeviceFound(device: BluetoothDevice) {
                    bluetooth.add(device.address)
                }
            })
            assertTrue(manager.bluetoothManager.startDiscovery())
            waitFor("the Bluetooth printer") { bluetooth.isNotEmpty() }
            assertEquals(listOf(printer.address), bluetooth.distinct())

            val wifi = CopyOnWriteArrayList<PrinterDevice>()
            manager.wifiManager.asyncSearchDeviceInLan(object : WifiDeviceFoundListener {
                override fun onDeviceFound(devices: ArrayList<PrinterDevice>) {
                    wifi.addAll(devices)
                }
            })
            waitFor("the Wi-Fi printer") { wifi.isNotEmpty() }
            assertEquals(printer.wifiName, wifi[0].deviceName)
            assertEquals(printer.address, wifi[0].deviceAddress)
        } finally {
            printer.detachBluetooth()
            printer.stopWifi()
        }
    }
}
