package com.melbebex.stub.server

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.webkit.MimeTypeMap
import melon.south.com.mainlibrary.start.AppTestSupport
import com.ixlebex.servicelibrary.IxlebexServiceFactory
import com.melbebex.connectui.DeviceDetailsActivity
import com.melbebex.connectui.DeviceScreens
import com.melbebex.connectui.R
import com.melbebex.connectui.bean.DeviceDetailBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URI
import java.net.URL
import java.time.Duration

/**
 * Files that go through the server stand-in by the app's own code: a picture uploaded with the
 * storage SDK to the host the token names, and the newer firmware the device details screen
 * downloads and sends to the printer.
 */
@RunWith(RobolectricTestRunner::class)
class StandInServerFilesTest {

    private val server = StandInServer.startOnce()

    @Test
    @Config(shadows = [ShadowNumericAddresses::class])
    fun aPictureUploadedAsTheAvatarJobDoesIsKeptAndServedAtItsKey() {
        AppTestSupport.startAsTheAppWould()
        val app = RuntimeEnvironment.getApplication()
        val picture = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        val path = File(app.cacheDir, "avatar_1.jpg").path
        var url: String? = null
        // a device knows a JPEG's type
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg")
        GlobalScope.launch(Dispatchers.IO) { url = IxlebexServiceFactory.uploadImageService!!.uploadImage(picture, path) }

        val recorded = AppTestSupport.await { url }
        assertTrue(recorded, recorded.startsWith("https://stand-in.localhost:"))
        val key = URI(recorded).path
        assertArrayEquals(File(path).readBytes(), server.store.find("object", "key", key).getBytes("data"))
        assertArrayEquals(File(path).readBytes(), URL(server.url() + key).readBytes())
    }

    @Test
    fun theDetailsScreensUpgradeDownloadsTheServersNewerFirmwareIntoThePrinter() {
        val device = DeviceScreens()
        device.printer.softwareVersion = "3.30"
        device.start()
        try {
            device.connect()
            device.app.startActivity(Intent(device.app, DeviceDetailsActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("bluetoothDevice", BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.printer.address)))
            val details = device.startNext()
            // the machine's detail from the server: its paper types, and the newer firmware, offered at once
            val detail = device.await("the machine detail") { details.findViewById<View>(R.id.llUpdate).tag as DeviceDetailBean? }
            assertEquals(listOf("gap", "black mark"), detail.paper_type.map { it.typeName })
            assertEquals("3.40", detail.version)
            AppTestSupport.shownDialog(R.id.tv_upgrade).findViewById<View>(R.id.tv_upgrade).performClick()
            // the power tips let the upgrade go on after their count-down
            val tips = AppTestSupport.shownDialog(R.id.tvConfirm)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
            tips.findViewById<View>(R.id.tvConfirm).performClick()

            device.await("the firmware sent") { device.printer.lastFirmwareVersion?.takeIf { it == "3.40" } }
            assertArrayEquals(URL(detail.url).readBytes(), device.printer.lastFirmware)
        } finally {
            device.stop()
            device.printer.softwareVersion = "3.30"
        }
    }
}
