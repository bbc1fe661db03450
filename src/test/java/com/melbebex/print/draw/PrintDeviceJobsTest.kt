package com.melbebex.print.draw

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.ixlebex.appframework_library.utils.NetworkUtils
import melon.south.com.mainlibrary.start.AppTestSupport
import melon.south.com.mainlibrary.start.AppTestSupport.pause
import melon.south.com.mainlibrary.start.AppTestSupport.shownDialog
import com.melbebex.connect.JCConnectionManager
import com.melbebex.print.draw.EditorScreen.click
import com.melbebex.print.draw.EditorScreen.settle
import com.melbebex.print.draw.activity.PrintSettingActivity
import com.melbebex.print.draw.api.DrawActivity
import com.ixlebex.templatecoordinator.core.TemplateSyncLocalUtils
import com.melbebex.print.draw.print.PrintHelper
import com.melbebex.print.draw.print.PrintTaskExecutor
import com.melbebex.print.draw.proxy.RFIDConnectionProxyManager
import com.melbebex.print.draw.view.operate.sample.ElementSample
import com.melbebex.stub.server.StandInServer
import melon.south.com.baselibrary.local.module.DevicesModule
import melon.south.com.baselibrary.local.util.DevicesLocalUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import standin.printer.StandInPrinter
import java.io.File
import java.util.concurrent.atomic.AtomicReference

/**
 * Printing from the editor on what the device list knows of the printer: its resolution, its RFID
 * label (checked against the server), and the print dialog's pause. The printer is a Bluetooth-only
 * B21 (type 768), which the app looks up in the device list by its name's series, "B21".
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PrintDeviceJobsTest {

    private val server = StandInServer.startOnce()
    private val printer = StandInPrinter.get()

    private val screens = ArrayList<ActivityController<*>>()

    /** The editor with a text element, as Home's template routes open it. */
    private fun editor() = EditorScreen.open().also { screens.add(it) }.get().also { click(it.window.decorView, ElementSample.TEXT.sampleText) }

    /** The print settings the editor's button opens. */
    private fun printSettings(editor: Activity): PrintSettingActivity {
        editor.findViewById<View>(R.id.tvPrintSetting).performClick()
        val settings = Robolectric.buildActivity(PrintSettingActivity::class.java, shadowOf(editor).nextStartedActivity).setup()
        screens.add(settings)
        settle()
        return settings.get()
    }

    private fun machines() = JSON.parseArray(File("stubs/resources/server/machines.json").readText())

    private fun connect() {
        awaitUntil("the device list") { DevicesLocalUtils.getDeviceByName("B21") != null }
        printer.type = 768
        printer.clearPages()
        printer.attachBluetooth(RuntimeEnvironment.getApplication())
        JCConnectionManager.getInstance().connectBluetooth(printer.address)
        awaitUntil("the connection") { RFIDConnectionProxyManager.connectedDevice != null }
    }

    /** The server lists the B21 as an RFID-paper printer (rfidType 1); the app's list is refreshed from it. */
    private fun rfidPrinter() {
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_AVAILABLE)
        server.route("/api/hardware/list") {
            JSONObject().fluentPut("list", machines().onEach { (it as JSONObject).takeIf { m -> m.getString("name") == "B21" }?.put("rfidType", 1) })
        }
        refreshDevices("the RFID B21 in the device list") { DevicesLocalUtils.getDeviceByName("B21")?.fake == 1 }
        // the SDK reads the tag from hardware 3 on
        printer.hardwareVersion = "3.10"
        connect()
    }

    /**
     * Asks for the server's device list until the table holds what the server now says. The app writes a list
     * in the background after its answer and nobody waits for that write, so an earlier refresh (the App's start, the
     * last test's restore) can land after this one: each ask waits for the answers in flight and their writes.
     */
    private fun refreshDevices(what: String, holds: () -> Boolean) {
        val end = System.currentTimeMillis() + 30000
        while (true) {
            DevicesLocalUtils.getModule(true) {}
            AppTestSupport.settle()
            settle(2000)
            if (holds()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        }
    }

    @After
    fun restore() {
        screens.asReversed().forEach { it.pause().stop().destroy() }
        server.route("/api/hardware/list") { JSONObject().fluentPut("list", machines()) }
        // the device table outlives the test's App: it is refreshed from the server's own list again
        if (DevicesLocalUtils.getDeviceByName("B21")?.fake == 1) {
            refreshDevices("the server's device list") { DevicesLocalUtils.getDeviceByName("B21")?.fake == 0 }
        }
        JCConnectionManager.getInstance().closeConnect()
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_ERROR)
        printer.type = 770
        printer.hardwareVersion = "2.10"
        printer.rfidBarcode = "6972842743589"
        RFIDConnectionProxyManager.clearRFIDInfo()
    }

    /** The print ended, its record sent: a next print does not wait for it (canPrint holds before that). */
    private fun ended() = awaitUntil("the print to end") { PrintTaskExecutor.printStatus == PrintHelper.PrintStatus.PRINT_FINISH }

    private fun awaitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what: pages ${printer.pages.size} received ${printer.received.takeLast(8)}")
            settle(100)
        }
    }

    /**
     * The bundled device list knows the printer's resolution, so print settings print without asking (type 768
     * names no model: the app finds "B21" by the printer's Bluetooth name).
     */
    @Test
    fun aPrinterInTheBundledDeviceListPrintsWithoutTheResolutionQuestion() {
        connect()
        assertEquals("203", RFIDConnectionProxyManager.connectedDevice!!.paccuracyName)
        val settings = printSettings(editor())
        settings.findViewById<View>(R.id.tvPrintSetting).performClick()
        awaitUntil("the page") { printer.pages.size == 1 }
        ended()
        assertTrue(ShadowDialog.getShownDialogs().none { EditorScreen.withText(it.window!!.decorView, "app01266").isNotEmpty() })
    }

    @Test
    fun anRfidPrinterWithoutAReadableLabelShowsThePaperDialogAndSendsNoJob() {
        printer.rfidBarcode = null
        rfidPrinter()
        val editor = editor()
        val sent = printer.received.size
        editor.findViewById<View>(R.id.tvPrint).performClick()

        shownDialog(R.id.tvStop).findViewById<View>(R.id.tvStop).performClick()
        awaitUntil("the check to end") { PrintHelper.canPrint() }
        settle(1000)
        assertTrue(printer.pages.isEmpty())
        // no print start reached the printer
        assertTrue(printer.received.drop(sent).none { it.startsWith("01 ") })
    }

    /** A refresh hands on the list the server now gives (the B21 turned RFID), not the table as it stood before the answer. */
    @Test
    fun aRefreshedDeviceListHandsOnWhatTheServerNowLists() {
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_AVAILABLE)
        awaitUntil("the device list") { DevicesLocalUtils.getDeviceByName("B21") != null }
        server.route("/api/hardware/list") {
            JSONObject().fluentPut("list", machines().onEach { (it as JSONObject).takeIf { m -> m.getString("name") == "B21" }?.put("rfidType", 1) })
        }
        val handed = AtomicReference<List<DevicesModule>>()
        DevicesLocalUtils.getModule(true) { handed.set(it) }
        awaitUntil("the device list handed on") { handed.get() != null }
        assertEquals(1, handed.get().single { it.name == "B21" }.fake)
    }

    /** A label the server knows as genuine passes the strategy check: the print sets its density and its record names the label. */
    @Test
    fun anRfidPrinterWithAGenuineLabelPrintsAtTheChosenDensity() {
        // the stand-in printer's label, which the server's data files list as genuine
        rfidPrinter()
        val editor = editor()
        val sent = printer.received.size
        editor.findViewById<View>(R.id.tvPrint).performClick()
        awaitUntil("the page") { printer.pages.size == 1 }
        ended()
        // the print's density was set (a label that fails the check prints at the printer's own: the strategy's -2)
        assertTrue(printer.received.drop(sent).contains("4E 1"))
        awaitUntil("the record") { server.store.list("printRecord") { it.getString("rfidSerialNumber") == "0A0B0C0D01020304" }.isNotEmpty() }
    }

    /**
     * The loaded label's cloud template (found by its bar code, as Home looks it up) is not the one printed: print
     * settings offer it, and accepting reopens the editor to apply it.
     */
    @Test
    fun anRfidLabelOfAnotherTemplateOffersItsTemplateInPrintSettings() {
        printer.rfidBarcode = "6900000000001"
        rfidPrinter()
        val editor = editor()
        awaitUntil("the label's code") { !RFIDConnectionProxyManager.getRFIDLabelInfo().one_code.isNullOrEmpty() }
        TemplateSyncLocalUtils.getCloudTemplateByScanCode(RFIDConnectionProxyManager.getRFIDLabelInfo().one_code!!, true) { _, template, _ ->
            RFIDConnectionProxyManager.rfidTemplateModuleLocal = template?.toTemplateModuleLocal()
        }
        awaitUntil("the label's template") { RFIDConnectionProxyManager.rfidTemplateModuleLocal != null }
        val settings = printSettings(editor)
        val sent = printer.received.size
        settings.findViewById<View>(R.id.tvPrintSetting).performClick()
        shownDialog(R.id.tv_check).findViewById<View>(R.id.tvConfirm).performClick()
        val reopened = shadowOf(settings).nextStartedActivity
        assertEquals(DrawActivity::class.java.name, reopened.component!!.className)
        assertTrue(reopened.getBooleanExtra("use_rfid", false))
        assertTrue(printer.pages.isEmpty())
        assertTrue(printer.received.drop(sent).none { it.startsWith("01 ") })
    }

    /** The print dialog's own pause button holds the copies back until its resume. */
    @Test
    fun theUsersPauseHoldsTheCopiesUntilResumed() {
        connect()
        val settings = printSettings(editor())
        settings.findViewById<EditText>(R.id.etCount).setText("3")
        settings.findViewById<View>(R.id.tvPrintSetting).performClick()
        val dialog = shownDialog(R.id.tv_right)
        dialog.findViewById<View>(R.id.tv_right).performClick()
        settle(2000)
        val held = printer.pages.size
        settle(2000)
        assertTrue(held < 3)
        assertEquals(held, printer.pages.size)
        pause()
        dialog.findViewById<View>(R.id.tv_right).performClick()
        awaitUntil("the three copies") { printer.pages.size == 3 }
        ended()
    }
}
