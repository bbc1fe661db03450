/*
 * Starts each test from a printer already linked over Bluetooth (device.connect in setUp) and
 * follows that link over time. The tests cover disconnecting from the connect screen, reconnecting
 * when an activity comes to the front, a firmware upgrade through PrintManager.update, and a
 * printer that stops answering. Outcomes are read from JCConnectionManager, from the
 * last_device_address and current_electricity preferences, and from what device.printer received.
 */
package com.melbebex.connectui

import android.app.Activity
import android.widget.LinearLayout
import com.ixlebex.appframework_library.protocol.connectui.DeviceConnectActivityConfig
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.melbebex.connect.JCConnectionManager
import com.melbebex.print.draw.print.PrintManager
import com.melbebex.www.jcprintersdk.data.DataGenerator
import com.melbebex.www.jcprintersdk.util.FirmwareFileParsingUtil
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The link to the printer over time: disconnecting from the connect screen, the App's reconnect
 * to the last printer when it comes to the front, and a firmware upgrade over the link.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceLinkTest {

    private val device = DeviceScreens()

    @Before
    fun setUp() {
        device.start()
        device.connect()
    }

    @After
    fun tearDown() = device.stop()

    /**
     * A getter, so each await condition reads the current link state rather than a value captured
     * at construction.
     */
    private val connected get() = JCConnectionManager.getInstance().isConnection

    @Test
    fun tappingTheConnectedPrinterDisconnectsAndForgetsIt() {
        val connect = device.open(DeviceConnectActivityConfig(device.app, true)) as DeviceConnectNewActivity
        device.await("the printer listed") { connect.deviceListAdapter.data.singleOrNull()?.takeIf { it.bluetoothListSize == 1 } }
        device.row(connect.findViewById(R.id.adc_devices_rv), 0).findViewById<LinearLayout>(R.id.item_device_container)
            .getChildAt(0).findViewById<android.view.View>(R.id.item_status_tv).performClick()
        device.await("the disconnection") { (!connected).takeIf { it } }
        // A missing preference counts as empty, so both a cleared and a removed address pass.
        assertEquals("", PreferencesUtils.getString("last_device_address") ?: "")
    }

    @Test
    fun theLastPrinterIsReconnectedWhenTheAppComesToTheFront() {
        // The address is stored asynchronously after connecting, so the test waits for it before
        // dropping the link.
        device.await("the printer kept as the last one") {
            PreferencesUtils.getString("last_device_address")?.takeIf { it == device.printer.address }
        }
        // the link is lost while no screen is open
        JCConnectionManager.getInstance().closeConnect()
        device.await("the disconnection") { (!connected).takeIf { it } }
        // Starting any activity brings the app to the front, which the test expects to trigger the
        // reconnect.
        Robolectric.buildActivity(Activity::class.java).setup()
        device.await("the reconnection") { connected.takeIf { it } }
        assertEquals(device.printer.name, JCConnectionManager.getInstance().connectionDeviceName)
    }

    @Test
    fun firmwareUpgradeSendsTheFileWithItsCrcAndReportsProgress() {
        // A 3000-byte file whose bytes vary, so the CRC and the byte comparison below depend on
        // every position.
        val file = File.createTempFile("firmware", ".bin").apply { writeBytes(ByteArray(3000) { (it % 253).toByte() }) }
        // the CRC the details screen computes when the server gives no MD5
        val crc = DataGenerator.generateCyclicRedundancyCheckValue(FirmwareFileParsingUtil.FileParsing(file.path))
        val progress = CopyOnWriteArrayList<String>()
        val results = CopyOnWriteArrayList<String>()
        // The result callback gets null on success, recorded as done, or a message key otherwise;
        // the second callback collects progress strings.
        PrintManager.update("3.31", file.path, crc, { results.add(it ?: "done") }, { progress.add(it) })
        device.await("the upgrade") { results.firstOrNull() }
        assertEquals(listOf("done"), results)
        device.await("the last progress") { progress.lastOrNull()?.takeIf { it == "100" } }
        // More than one progress report, ending at 100, and the printer kept exactly the bytes
        // sent.
        assertTrue(progress.size > 1)
        assertArrayEquals(file.readBytes(), device.printer.lastFirmware)
        // a file whose CRC the printer can't verify is refused with the upgrade-failed message
        results.clear()
        PrintManager.update("3.32", file.path, "00000000", { results.add(it ?: "done") }, {})
        // await returns the first result, which must be the app00778 key.
        assertEquals("app00778", device.await("the refusal") { results.firstOrNull() })
    }

    @Test
    fun aPrinterThatFallsSilentIsDroppedAndItsBatteryForgotten() {
        device.await("the battery") { PreferencesUtils.getInt("current_electricity", -1).takeIf { it == device.printer.battery } }
        // off makes the printer stop answering; DeviceScreens.stop switches it back for later
        // tests.
        device.printer.off = true
        device.await("the heartbeat to give up") { (!connected).takeIf { it } }
        // The default 0 differs from the -1 stored when the battery is forgotten, so the wait ends
        // only on that write.
        device.await("the battery forgotten") { PreferencesUtils.getInt("current_electricity", 0).takeIf { it == -1 } }
    }
}
