/*
 * Drives DeviceConnectNewActivity: each test opens it through DeviceScreens.open and waits with
 * device.await until its adapter lists the printer. It then clicks rows and checks
 * JCConnectionManager, preferences, toasts, dialogs and PrintManager. The shared DeviceScreens is
 * started before every test and stopped after it, which resets the printer's busy, firmwareError
 * and off flags and closes any connection. Rows are read only after DeviceScreens.row measures and
 * lays out the RecyclerView, since an unlaid-out list has no view holders to return. Text checks
 * go through language keys, resolved by device.text or device.toasted, so they follow whichever
 * language pack is loaded.
 */
package com.melbebex.connectui

import android.Manifest
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixlebex.appframework_library.protocol.connectui.DeviceConnectActivityConfig
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.melbebex.connect.JCConnectionManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import android.bluetooth.BluetoothAdapter
import android.location.LocationManager
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.melbebex.print.draw.print.PrintManager
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The device connect screen as the program opens it (DeviceConnectActivityConfig on the message
 * bus), against the stand-in printer paired over Bluetooth and listening on loopback for Wi-Fi.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceConnectScreenTest {

    /**
     * JUnit makes a new test-class instance per test, so each test gets its own DeviceScreens and
     * activity controllers.
     */
    private val device = DeviceScreens()

    @Before
    fun setUp() = device.start()

    @After
    fun tearDown() = device.stop()

    /** The Bluetooth and the Wi-Fi rows under the printer's series, once both searches ended. */
    private fun searched(activity: DeviceConnectNewActivity): Pair<View, View> {
        // The message is a lambda, so the Bluetooth and Wi-Fi counts are read only at timeout and
        // show what the list held when the wait gave up.
        device.await({ "the printer listed over Bluetooth and Wi-Fi: " +
            activity.deviceListAdapter.data.map { it.bluetoothListSize to it.wifiListSize } }) {
            // Non-null only when exactly one series entry holds one Bluetooth and one Wi-Fi
            // device; a second entry keeps the wait going.
            activity.deviceListAdapter.data.singleOrNull()?.takeIf { it.bluetoothListSize == 1 && it.wifiListSize == 1 }
        }
        val header = device.row(activity.findViewById(R.id.adc_devices_rv), 0)
        val rows = header.findViewById<LinearLayout>(R.id.item_device_container)
        val bluetooth = rows.getChildAt(0)
        // The Bluetooth row is taken before this tab click. Afterwards the header is laid out and
        // fetched again to read the first Wi-Fi row from the same container.
        header.findViewById<View>(R.id.item_wifi_tv).performClick()
        val wifi = device.row(activity.findViewById(R.id.adc_devices_rv), 0)
            .findViewById<LinearLayout>(R.id.item_device_container).getChildAt(0)
        return bluetooth to wifi
    }

    @Test
    fun searchListsThePrinterFoundOverBluetoothAndWifi() {
        val activity = device.open(DeviceConnectActivityConfig(device.app, false)) as DeviceConnectNewActivity
        val (bluetooth, wifi) = searched(activity)
        assertEquals(device.printer.name, bluetooth.findViewById<TextView>(R.id.item_device_tv).text.toString())
        assertEquals(device.printer.wifiName, wifi.findViewById<TextView>(R.id.item_device_tv).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.adc_devices_rv).visibility)
    }

    @Test
    fun withoutLocationPermissionTheSearchEndsWithTheBluetoothPrinter() {
        shadowOf(device.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val activity = device.open(DeviceConnectActivityConfig(device.app, false)) as DeviceConnectNewActivity
        val search = activity.findViewById<ImageView>(R.id.adc_search_iv)
        // With location denied, the test still expects the search to end with the Bluetooth device
        // listed; the search icon showing ic_research is read as the end of the search.
        device.await("the search's end with the Bluetooth printer") {
            activity.deviceListAdapter.data.singleOrNull()?.takeIf { it.bluetoothListSize == 1 &&
                shadowOf(search.drawable).createdFromResId == R.drawable.ic_research }
        }
    }

    /** Offline, the printer is listed under its series from the bundled series list (assets). */
    @Test
    fun offlineTheSearchListsThePrinterUnderTheBundledSeries() {
        // Set before the screen opens, so the series lookup runs offline. Passing the same
        // searched wait shows the printer still gets its series entry.
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_ERROR)
        searched(device.open(DeviceConnectActivityConfig(device.app, false)) as DeviceConnectNewActivity)
    }

    @Test
    fun connectingMakesThePrinterKnownToTheApp() {
        val activity = device.open(DeviceConnectActivityConfig(device.app, false)) as DeviceConnectNewActivity
        val (bluetooth, _) = searched(activity)
        // Clicking the status text of the Bluetooth row starts the connection.
        bluetooth.findViewById<View>(R.id.item_status_tv).performClick()
        device.await("the connection") { JCConnectionManager.getInstance().isConnection.takeIf { it } }
        // what the home screen reads: the connected name and the battery the printer reported
        assertEquals(device.printer.name, JCConnectionManager.getInstance().connectionDeviceName)
        // The battery value is awaited separately after the link is up. The default -1 keeps the
        // wait going until a value equal to the printer's is stored.
        device.await("the battery") { PreferencesUtils.getInt("current_electricity", -1).takeIf { it == device.printer.battery } }
        device.await("the connected message") { device.toasted("app00198").takeIf { it } }
    }

    @Test
    fun aRefusedConnectionShowsItsReason() {
        val activity = device.open(DeviceConnectActivityConfig(device.app, false)) as DeviceConnectNewActivity
        val (bluetooth, _) = searched(activity)
        val status = bluetooth.findViewById<View>(R.id.item_status_tv)
        // Set after the search, so only the connection attempt meets the busy printer.
        device.printer.busy = true
        status.performClick()
        device.await("the busy message") { device.toasted("app00628").takeIf { it } }
        assertFalse(JCConnectionManager.getInstance().isConnection)
        // a firmware the app can't work with connects, and the print check then asks for the update
        device.printer.busy = false
        device.printer.firmwareError = true
        status.performClick()
        // With busy cleared and firmwareError set, the second attempt does connect. The wait then
        // holds until PrintManager.softwareState becomes 1.
        device.await("the connection") { JCConnectionManager.getInstance().isConnection.takeIf { it } }
        device.await("the firmware state") { PrintManager.softwareState.takeIf { it == 1 } }
    }

    @Test
    fun connectingOverWifiLeavesTheSettingsToBluetooth() {
        val activity = device.open(DeviceConnectActivityConfig(device.app, false)) as DeviceConnectNewActivity
        val (_, wifi) = searched(activity)
        wifi.findViewById<View>(R.id.item_status_tv).performClick()
        device.await("the Wi-Fi connection") { JCConnectionManager.getInstance().isWifiConnected().takeIf { it } }
        assertEquals(device.printer.wifiName, JCConnectionManager.getInstance().connectionDeviceName)
        // the details screen, opened from the Wi-Fi row, keeps its settings for a Bluetooth link
        wifi.performClick()
        val details = device.startNext() as DeviceDetailsActivity
        details.findViewById<View>(R.id.llShutdownTime).performClick()
        // Over a Wi-Fi link, the shutdown-time entry only toasts app00999 and starts no further
        // screen.
        assertTrue(device.toasted("app00999"))
        assertNull(shadowOf(device.app).nextStartedActivity)
    }

    @Test
    fun tappingTheConnectedWifiPrinterDisconnectsIt() {
        val activity = device.open(DeviceConnectActivityConfig(device.app, false)) as DeviceConnectNewActivity
        searched(activity).second.findViewById<View>(R.id.item_status_tv).performClick()
        device.await("the Wi-Fi connection") { JCConnectionManager.getInstance().isWifiConnected().takeIf { it } }
        // The row is fetched again so its status text reflects the connected state.
        val status = device.row(activity.findViewById(R.id.adc_devices_rv), 0)
            .findViewById<LinearLayout>(R.id.item_device_container).getChildAt(0).findViewById<TextView>(R.id.item_status_tv)
        assertEquals(device.text("app00789"), status.text.toString())
        status.performClick()
        // connecting again would take well under these seconds
        val reconnected = runCatching { device.await("a new connection", 5000) { JCConnectionManager.getInstance().isWifiConnected().takeIf { it } } }
        assertTrue(reconnected.isFailure)
    }

    @Test
    fun withoutLocationOrBluetoothTheScreenAsksForThemInsteadOfSearching() {
        val location = device.app.getSystemService(LocationManager::class.java)
        // Location and Bluetooth are both off before the screen opens, so the first prompt
        // expected is the location one.
        shadowOf(location).setLocationEnabled(false)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        val activity = device.open(DeviceConnectActivityConfig(device.app, false)) as DeviceConnectNewActivity
        device.await("the location request") { ShadowDialog.getLatestDialog()?.takeIf { device.shows(it.window!!.decorView, device.text("app00950")) } }
        // Location comes back but Bluetooth stays off, so the next search tap is expected to show
        // the Bluetooth guide.
        shadowOf(location).setLocationEnabled(true)
        activity.findViewById<View>(R.id.adc_search_iv).performClick()
        device.await("the Bluetooth guide") { ShadowDialog.getLatestDialog()?.takeIf { device.shows(it.window!!.decorView, device.text("app00794")) } }
        // No discovery and an empty list show the screen asked for Bluetooth instead of searching.
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering)
        assertTrue(activity.deviceListAdapter.data.isEmpty())
    }
}
