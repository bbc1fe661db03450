package com.melbebex.connectui

import android.content.Intent
import com.melbebex.connectui.adapter.ShutdownTimeAdapter
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixlebex.appframework_library.protocol.connectui.DeviceConnectActivityConfig
import com.melbebex.android.jccloudprinter.App
import com.melbebex.connectui.bean.PaperTypeItem
import com.melbebex.connectui.bean.ShutdownTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/**
 * The connected printer's details and settings: the details screen opened from the connect
 * screen's list, and the auto-shutdown and paper-calibration screens it opens, reaching the
 * stand-in printer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class DeviceSettingsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = DeviceScreens.startServer()
    }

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

    @Test
    fun theChosenShutdownTimeReachesThePrinter() {
        // the details screen passes the shutdown times the server lists for the machine
        val times = arrayListOf(ShutdownTime("1", "15"), ShutdownTime("3", "60"))
        device.app.startActivity(Intent(device.app, DeviceShutdownTimeActivity::class.java)
            .putExtra("shutdownTimes", times).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        val screen = device.startNext()
        device.row(screen.findViewById(R.id.rlShutdownTime), 1).performClick()
        device.await("the printer's new shutdown time") { device.printer.autoShutdown.takeIf { it == 3 } }
        // and the screen has the printer's answer (the tick moves with it)
        device.await("the screen's tick") {
            (screen.findViewById<RecyclerView>(R.id.rlShutdownTime).adapter as ShutdownTimeAdapter).time.takeIf { it == 3 }
        }
        screen.onBackPressed()
        assertEquals("60", shadowOf(screen).resultIntent.getStringExtra("ShutdownTime"))
    }

    @Test
    fun paperCalibrationReachesThePrinter() {
        device.printer.positioningCalibration = 0
        val papers = arrayListOf(PaperTypeItem("1", "gap"), PaperTypeItem("2", "black mark"))
        device.app.startActivity(Intent(device.app, DevicePaperCalibrationActivity::class.java)
            .putParcelableArrayListExtra("paper_type", papers).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        val screen = device.startNext()
        device.row(screen.findViewById(R.id.rlPaperType), 1).findViewById<View>(R.id.tvPaperCalibration).performClick()
        device.await("the calibration") { device.printer.positioningCalibration.takeIf { it == 2 } }
    }
}
