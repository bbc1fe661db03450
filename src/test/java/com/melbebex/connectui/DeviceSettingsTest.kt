/*
 * Connects over Bluetooth in setUp, then drives DeviceDetailsActivity and the screens it starts,
 * checking both the UI and the fields of device.printer they should change. The details helper
 * starts the details screen directly, with a BluetoothDevice and a JSON machine detail as extras.
 * The first test instead reaches that screen by clicking the connect screen's row. Each child
 * screen is started with device.startNext, which builds the activity from the intent the app last
 * asked Robolectric to start.
 */
package com.melbebex.connectui

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.widget.EditText
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.baselibrary.user.module.UserModule
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowWifiInfo
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixlebex.appframework_library.protocol.connectui.DeviceConnectActivityConfig
import com.melbebex.connectui.adapter.ShutdownTimeAdapter
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The connected printer's details and settings: the details screen opened from the connect
 * screen's list, and the auto-shutdown, paper-calibration and Wi-Fi setup screens it opens,
 * reaching the stand-in printer.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceSettingsTest {

    private val device = DeviceScreens()

    @Before
    fun setUp() {
        device.start()
        device.connect()
    }

    @After
    fun tearDown() = device.stop()

    @Test
    fun detailsShowWhatThePrinterReported() {
        val connect = device.open(DeviceConnectActivityConfig(device.app, true)) as DeviceConnectNewActivity
        device.await("the printer listed") { connect.deviceListAdapter.data.singleOrNull()?.takeIf { it.bluetoothListSize == 1 } }
        device.row(connect.findViewById(R.id.adc_devices_rv), 0).findViewById<LinearLayout>(R.id.item_device_container)
            .getChildAt(0).performClick()
        val details = device.startNext() as DeviceDetailsActivity
        val firmware = details.findViewById<TextView>(R.id.tvFirmwareVersion)
        device.await("the versions") { firmware.text.toString().takeIf { it.isNotEmpty() } }
        assertEquals(device.printer.softwareVersion, firmware.text.toString())
        assertEquals(device.printer.hardwareVersion, details.findViewById<TextView>(R.id.tvHardwareVersion).text.toString())
        assertEquals(device.printer.name, details.findViewById<TextView>(R.id.tvDeviceName).text.toString())
        assertEquals("app00198", details.findViewById<TextView>(R.id.tvBluetoothStatus).text.toString())
    }

    /**
     * The details screen as App's firmware check opens it, with the server's machine detail
     * (shutdown gears, calibration paper types) handed in.
     */
    private fun details(): DeviceDetailsActivity {
        // Two shutdown gears (gear 1 is 15, gear 3 is 60) and two paper types, "1" and "2". The
        // tests below pick the second entry of each list.
        val detail = """{"hardwareName":"B21","version":"3.30","url":"","isAutoShutdown":true,
            "shutdownTimes":[{"gear":1,"time":"15"},{"gear":3,"time":"60"}],
            "isCalibration":true,"paperType":["1","2"],"paperTypeNames":["gap","black mark"]}"""
        // Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK.
        device.app.startActivity(Intent(device.app, DeviceDetailsActivity::class.java)
            .putExtra("bluetoothDevice", BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.printer.address))
            .putExtra("updateBean", detail).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return device.startNext() as DeviceDetailsActivity
    }

    @Test
    fun theChosenShutdownTimeReachesThePrinterAndTheDetails() {
        // Gear 1 maps to 15 in the detail JSON, so the details screen should show 15.
        device.printer.autoShutdown = 1
        val details = details()
        val shown = details.findViewById<TextView>(R.id.tvShutdownTime)
        device.await("the printer's shutdown time") { shown.text.toString().takeIf { it == "15" } }
        details.findViewById<View>(R.id.llShutdownTime).performClick()
        val screen = device.startNext()
        // Kept so the shutdown screen's result can be handed back to details by hand with
        // receiveResult below.
        val request = device.lastStarted!!
        // Position 1 is the second gear, gear 3, whose time in the JSON is 60.
        device.row(screen.findViewById(R.id.rlShutdownTime), 1).performClick()
        device.await("the printer's new shutdown time") { device.printer.autoShutdown.takeIf { it == 3 } }
        val list = screen.findViewById<RecyclerView>(R.id.rlShutdownTime)
        device.await("the choice marked") { (list.adapter as ShutdownTimeAdapter).time.takeIf { it == 3 } }
        screen.onBackPressed()
        // Delivers the shutdown screen's result code and intent to details as an activity result,
        // after which it shows 60.
        shadowOf(details).receiveResult(request, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        assertEquals("60", shown.text.toString())
    }

    @Test
    fun paperCalibrationReachesThePrinter() {
        // Reset to 0, so reaching 2 can come only from this calibration.
        device.printer.positioningCalibration = 0
        val details = details()
        val calibration = details.findViewById<View>(R.id.llPaperCalibration)
        device.await("the calibration entry") { (calibration.visibility == View.VISIBLE).takeIf { it } }
        calibration.performClick()
        val screen = device.startNext()
        // Position 1 is the second paper type, "2", so the printer should record calibration 2.
        device.row(screen.findViewById(R.id.rlPaperType), 1).findViewById<View>(R.id.tvPaperCalibration).performClick()
        device.await("the calibration") { device.printer.positioningCalibration.takeIf { it == 2 } }
    }

    @Test
    fun wifiSetupSendsThePhonesNetworkToThePrinter() {
        // Cleared so the wait below ends only when the password typed on the screen arrives.
        device.printer.configuredWifiPassword = null
        // signed in, the phone on the "home" Wi-Fi
        LoginDataEnum.login(UserModule().apply { id = 1; token = "device-test" }, false)
        val connectivity = device.app.getSystemService(ConnectivityManager::class.java)
        // Reports a connected Wi-Fi network with SSID home, which the Wi-Fi setup screen is
        // expected to show as the network name.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val wifiInfo = ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("home") }
        shadowOf(device.app.getSystemService(WifiManager::class.java)).setConnectionInfo(wifiInfo)
        // finally signs out even when an assertion fails, so later tests start signed out.
        try {
            details().findViewById<View>(R.id.tvConfigureWifi).performClick()
            val screen = device.startNext()
            assertEquals("home", screen.findViewById<TextView>(R.id.tv_wifi_name).text.toString())
            screen.findViewById<EditText>(R.id.et_wifi_password).setText("secret")
            screen.findViewById<View>(R.id.btn_configure_wifi).performClick()
            device.await("the printer set up") { device.printer.configuredWifiPassword?.takeIf { it == "secret" } }
            assertEquals("home", device.printer.configuredWifiName)
            // The setup screen is expected to finish itself after the printer is configured.
            device.await("the screen closed") { screen.isFinishing.takeIf { it } }
        } finally {
            LoginDataEnum.unLogin()
        }
    }
}
