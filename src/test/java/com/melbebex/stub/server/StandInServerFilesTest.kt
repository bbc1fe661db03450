package com.melbebex.stub.server

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import android.view.View
import melon.south.com.mainlibrary.start.AppTestSupport
import com.melbebex.connectui.DeviceDetailsActivity
import com.melbebex.connectui.DeviceScreens
import com.melbebex.connectui.R
import com.melbebex.connectui.bean.DeviceDetailBean
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.time.Duration

/**
 * Files that go through the server stand-in by the app's own code: the newer firmware the device
 * details screen downloads and sends to the printer.
 */
@RunWith(RobolectricTestRunner::class)
class StandInServerFilesTest {

    private val server = StandInServer.startOnce()

    /** A printer on older firmware than the server has, connected, with its details screen open; it is back on 3.40 after. */
    private fun withDetailsOfAnOlderPrinter(block: (DeviceScreens, DeviceDetailBean) -> Unit) {
        val device = DeviceScreens()
        device.printer.softwareVersion = "3.30"
        device.start()
        try {
            device.connect()
            device.app.startActivity(Intent(device.app, DeviceDetailsActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("bluetoothDevice", BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.printer.address)))
            val details = device.startNext()
            block(device, device.await("the machine detail") { details.findViewById<View>(R.id.llUpdate).tag as DeviceDetailBean? })
        } finally {
            device.stop()
            device.printer.softwareVersion = "3.40"
        }
    }

    /** Upgrade, and the power tips let the upgrade go on after their count-down. */
    private fun upgrade() {
        AppTestSupport.shownDialog(R.id.tv_upgrade).findViewById<View>(R.id.tv_upgrade).performClick()
        val tips = AppTestSupport.shownDialog(R.id.tvConfirm)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        tips.findViewById<View>(R.id.tvConfirm).performClick()
    }

    @Test
    fun theDetailsScreensUpgradeDownloadsTheServersNewerFirmwareIntoThePrinter() = withDetailsOfAnOlderPrinter { device, detail ->
        // the machine's detail from the server: its paper types, and the newer firmware, offered at once
        assertEquals(listOf("gap", "black mark"), detail.paper_type.map { it.typeName })
        assertEquals("3.40", detail.version)
        upgrade()
        device.await("the firmware sent") { device.printer.lastFirmwareVersion?.takeIf { it == "3.40" } }
        assertArrayEquals(URL(detail.url).readBytes(), device.printer.lastFirmware)
    }

    @Test
    fun cancellingTheFirmwareDownloadStartsNoTransferToThePrinter() = withDetailsOfAnOlderPrinter { _, detail ->
        // the file comes once the user has pressed cancel
        val file = URL(detail.url).readBytes()
        val cancelled = CountDownLatch(1)
        server.route(URL(detail.url).path) { cancelled.await(20, TimeUnit.SECONDS); StandInServer.Raw(200, "application/octet-stream", file) }
        upgrade()
        AppTestSupport.shownDialog(R.id.tv_install).findViewById<View>(R.id.tv_cancel).performClick()
        cancelled.countDown()
        // time enough for the download to end and the app to act on it
        repeat(100) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) }
        assertFalse(ShadowDialog.getShownDialogs().any { it.findViewById<View>(R.id.pbProgress) != null })
    }
}
