package com.melbebex.print.draw

import androidx.core.widget.addTextChangedListener
import android.view.View
import com.ixlebex.appframework_library.common.module.template.item.TextItemModule
import com.ixlebex.appframework_library.utils.font.FontUtils
import java.io.File
import com.ixlebex.appframework_library.utils.NetworkUtils
import android.widget.EditText
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.ixlebex.appframework_library.common.module.template.item.TimeItemModule
import com.melbebex.print.draw.activity.PrintSettingActivity
import com.melbebex.print.draw.view.settings.CurrentEditText
import com.warkiz.widget.IndicatorSeekBar
import org.junit.Assert.assertNull
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.melbebex.connect.JCConnectionManager
import com.melbebex.print.draw.print.PrintHelper
import com.melbebex.print.draw.EditorScreen.click
import com.melbebex.print.draw.EditorScreen.settle
import com.melbebex.print.draw.proxy.RFIDConnectionProxyManager
import com.melbebex.print.draw.view.operate.sample.ElementSample
import com.melbebex.stub.server.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.printer.StandInPrinter

/** Printing from the editor to the stand-in printer, connected over Bluetooth as the device screen connects it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PrintJobsTest {

    /** The server stand-in the tests' setup started before App. */
    private val server = StandInServer.startOnce()

    private lateinit var printer: StandInPrinter

    @Before
    fun connect() {
        // online, as the app's timeout interceptor reports it once the server answers
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_AVAILABLE)
        printer = StandInPrinter.get()
        printer.clearPages()
        printer.attachBluetooth(RuntimeEnvironment.getApplication())
        JCConnectionManager.getInstance().connectBluetooth(printer.address)
        awaitUntil("the connection") { RFIDConnectionProxyManager.connectedDevice != null }
    }

    @After
    fun forgetScreens() {
        JCConnectionManager.getInstance().closeConnect()
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_ERROR)
    }

    private fun awaitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what: pages ${printer.pages.size} free ${PrintHelper.canPrint()} toast ${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()} received ${printer.received.takeLast(8)}")
            settle(100)
        }
    }

    @Test
    fun printsTheLabelAndUploadsItsRecord() {
        // earlier tests' prints of one copy are kept by the server too
        val records = { server.store.list("printRecord") { it.getString("number") == "1" } }
        val before = records().size
        val editor = EditorScreen.open().get()
        click(editor.window.decorView, ElementSample.TEXT.sampleText)
        editor.findViewById<View>(R.id.tvPrint).performClick()

        awaitUntil("the page") { printer.pages.isNotEmpty() }
        // 30 mm at 8 dots a millimetre
        assertEquals(240, printer.pages[0].height)
        assertTrue(printer.pages[0].blackDots() > 0)
        awaitUntil("the print record") { records().size > before }
        val record = records().last()
        assertEquals(printer.name, record.getString("machineId"))
    }

    /** A new label's default text (4.9 mm) is whole: its box holds the letters, on screen and on paper. */
    @Test
    fun aNewLabelsDefaultTextPrintsWhole() {
        val editor = EditorScreen.open(TemplateModuleLocal().apply { name = "Shelf"; width = 50f; height = 30f; addDefaultTextItem() }).get()
        val text = editor.apply { getUpdateTemplateModel() }.templateModel.elements.single() as TextItemModule
        assertTrue("box ${text.height} mm for a ${text.fontSize} mm text", text.height >= text.fontSize)
        editor.findViewById<View>(R.id.tvPrint).performClick()
        awaitUntil("the page") { printer.pages.isNotEmpty() }
        // the letters stand at least a cap height (about 0.7 of the size) high: 8 dots a millimetre
        val page = printer.pages[0]
        val inked = (0 until page.height).filter { row -> (0 until page.width).any { page.dots[row * page.width + it] } }
        assertTrue("letters ${inked.size} dots high", inked.size >= text.fontSize * 8 * 0.7f)
    }

    @Test
    fun printSettingsSendTheirCopiesAndDensity() {
        val editor = EditorScreen.open().get()
        click(editor.window.decorView, ElementSample.BARCODE.sampleText)
        editor.findViewById<View>(R.id.tvPrintSetting).performClick()
        val settings = Robolectric.buildActivity(PrintSettingActivity::class.java, shadowOf(editor).nextStartedActivity).setup().get()
        settle()

        settings.findViewById<EditText>(R.id.etCount).setText("2")
        settings.findViewById<IndicatorSeekBar>(R.id.sbDensity).setProgress(4f)
        settings.findViewById<View>(R.id.tvPrintSetting).performClick()
        awaitUntil("two copies") { printer.pages.size == 2 }
        assertEquals(4, printer.density)
        awaitUntil("the print record") { server.store.list("printRecord") { it.getString("number") == "2" }.isNotEmpty() }
    }

    /** A settings field at its length keeps its digits when one more is typed inside it; a paste is cut to the length. */
    @Test
    fun aFullSettingsFieldDropsTheTypedDigitAndCutsAPaste() {
        val field = CurrentEditText(RuntimeEnvironment.getApplication()).apply { maxLength = 4; setText("1234") }
        field.text.insert(1, "9")
        assertEquals("1234", field.text.toString())
        field.setText("12")
        field.text.append("5678")
        assertEquals("1256", field.text.toString())
        // a watcher the screen adds later sees the text already cut, edit after edit
        val lengths = mutableListOf<Int>()
        field.addTextChangedListener(afterTextChanged = { lengths.add(it!!.length) })
        field.text.append("12345678901")
        field.text.append("12345678901")
        assertEquals(4, lengths.maxOrNull())
    }

    @Test
    fun aPrinterErrorPausesThePrintWhichResumesAndIsCancelled() {
        val editor = EditorScreen.open().get()
        click(editor.window.decorView, ElementSample.TEXT.sampleText)
        printer.abnormal = 3
        editor.findViewById<View>(R.id.tvPrint).performClick()
        settle(2000)
        // the cover error pauses the print: its dialog offers to go on or to cancel
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        assertTrue(EditorScreen.withText(dialog, "app00626").isNotEmpty())
        printer.abnormal = 0
        click(dialog, "app01164")
        awaitUntil("the page after resuming") { printer.pages.size == 1 }

        printer.abnormal = 3
        awaitUntil("the next print") { PrintHelper.canPrint() }
        editor.findViewById<View>(R.id.tvPrint).performClick()
        settle(2000)
        click(ShadowDialog.getLatestDialog().window!!.decorView, "app00036")
        awaitUntil("the cancelled print to end") { PrintHelper.canPrint() }
        printer.abnormal = 0
        settle(1000)
        assertEquals(1, printer.pages.size)
    }

    /** On a simplified-Chinese device a VIP font stays in the template, so the print gate holds it back. */
    @Test
    @Config(qualifiers = "zh-rCN-w411dp-h891dp")
    fun aTemplateInAVipFontDoesNotPrintForASignedOutUserAndShowsTheVipDialog() {
        // the font is on the device, as a downloaded font is
        val fontFile = File(FontUtils.customFontFile, FontUtils.getFontFileName("VipKai")).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(16)) }
        try {
            FontUtils.getFontVipListFromNet()
            awaitUntil("the VIP font list") { FontUtils.isFontVip("VipKai") }
            val template = TemplateModuleLocal().apply {
                name = "Shelf"; width = 50f; height = 30f
                elements.add(TextItemModule().apply { type = "text"; x = 2f; y = 2f; width = 40f; height = 8f; fontSize = 4f; value = "Apples"; fontCode = "VipKai"; fontFamily = "VIP Kai" })
            }
            val editor = EditorScreen.open(template).get()
            editor.findViewById<View>(R.id.tvPrintSetting).performClick()
            settle(1000)

            // a signed-out user is asked to sign in for the VIP resource; nothing goes to print
            assertTrue(EditorScreen.withText(ShadowDialog.getLatestDialog().window!!.decorView, "您正在使用VIP资源，请先登录").isNotEmpty())
            assertNull(shadowOf(editor).nextStartedActivity)
            assertTrue(printer.pages.isEmpty())
        } finally {
            FontUtils.fontVipList = null
            fontFile.delete()
        }
    }
}
