package com.melbebex.print.draw

import android.Manifest
import android.os.Environment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.ixlebex.appframework_library.common.module.template.item.PictureItemModule
import com.ixlebex.appframework_library.common.module.template.item.barcode.BarcodeItemModule
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.melbebex.connect.JCConnectionManager
import com.melbebex.print.draw.EditorScreen.click
import com.melbebex.print.draw.EditorScreen.settle
import com.melbebex.print.draw.activity.LogoActivity
import com.melbebex.print.draw.activity.PrintSettingActivity
import com.melbebex.print.draw.activity.PrintSettingMoreActivity
import com.melbebex.print.draw.api.DrawActivity
import com.melbebex.print.draw.print.PrintHelper
import com.melbebex.print.draw.proxy.RFIDConnectionProxyManager
import com.melbebex.print.draw.view.operate.sample.ElementSample
import com.melbebex.stub.server.StandInServer
import melon.south.com.mainlibrary.start.AppTestSupport
import melon.south.com.templatelibrary.activity.SearchScanActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import standin.printer.StandInPrinter

/** Elements that come into the editor from other screens, and the print offsets chosen in print settings. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorInsertJobsTest {

    private val server = StandInServer.startOnce()

    /**
     * Kept so closeScreens can pause, stop and destroy the editor; it stays null if a test never
     * opens it.
     */
    private var editorScreen: ActivityController<DrawActivity>? = null

    @After
    fun closeScreens() {
        AppTestSupport.closeAll()
        editorScreen?.pause()?.stop()?.destroy()
        JCConnectionManager.getInstance().closeConnect()
        // Undoes the NETWORK_AVAILABLE that the tests set, so each test starts with the network
        // down.
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_ERROR)
    }

    @Test
    fun aLogoPickedFromTheLibraryBecomesAPictureElement() {
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_AVAILABLE)
        val editor = EditorScreen.open().also { editorScreen = it }.get()
        // Scrolls one width to the second page of samples, where the logo sample is.
        editor.findViewById<RecyclerView>(R.id.sampleRecyclerView).let { it.scrollBy(it.width, 0) }
        settle()
        click(editor.window.decorView, ElementSample.LOGO.sampleText)

        val request = shadowOf(editor).nextStartedActivityForResult
        val library = AppTestSupport.open(LogoActivity::class.java, request.intent)
        val logos = library.findViewById<RecyclerView>(R.id.rv_center)
        // takeIf gives await null until the library has items.
        AppTestSupport.await { logos.adapter!!.itemCount.takeIf { it > 0 } }
        settle()
        AppTestSupport.layOut(logos)
        // The first logo; the asserts below show it is material 101.
        logos.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(editor).receiveResult(request.intent, shadowOf(library).resultCode, shadowOf(library).resultIntent)

        // the library's image (stubs/resources/server/materials), downloaded from the stand-in, sizes the element: 2:1, 10 mm high
        AppTestSupport.await { EditorScreen.canvas(editor).allItemViews.singleOrNull()?.takeIf { it.width > 0 } }
        // Called before reading templateModel, as everywhere in these tests, so the model reflects
        // the canvas.
        editor.getUpdateTemplateModel()
        val picture = editor.templateModel.elements.single() as PictureItemModule
        assertEquals("101", picture.materialId)
        assertEquals(server.url() + "/materials/101.png", picture.imageUrl)
        // A 2:1 image at 10 mm high gives 20 mm wide, with 0.5 of tolerance.
        assertEquals(20f, picture.width, 0.5f)
    }

    @Test
    fun aScannedCodeIsInsertedAsABarcode() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Mounted storage, together with the permissions above, lets the scan screen be built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val editor = EditorScreen.open().also { editorScreen = it }.get()
        click(editor.window.decorView, ElementSample.SCAN.sampleText)

        val request = shadowOf(editor).nextStartedActivityForResult
        // started but not resumed: resuming opens the camera, the host here, whose decoded code goes to the screen
        val scan = Robolectric.buildActivity(SearchScanActivity::class.java, request.intent).create().start()
        // The decoded EAN-13 code is handed straight to the screen, in place of a camera frame.
        scan.get().scanResult(Result("6901234567892", null, null, BarcodeFormat.EAN_13))
        shadowOf(editor).receiveResult(request.intent, shadowOf(scan.get()).resultCode, shadowOf(scan.get()).resultIntent)
        scan.stop().destroy()
        settle()
        // The editor asks how to insert the code; the single-code option is chosen and confirmed.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.btn_one_code).performClick()
        dialog.findViewById<View>(R.id.tv_ensure).performClick()
        settle()

        editor.getUpdateTemplateModel()
        assertEquals("6901234567892", (editor.templateModel.elements.single() as BarcodeItemModule).value)
    }

    @Test
    fun offsetsChosenInPrintSettingsMoveThePrintedLabel() {
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_AVAILABLE)
        // Ids of records already stored, so that only this test's two records are removed at the
        // end.
        val earlierRecords = server.store.list("printRecord") { true }.map { it.getLongValue("id") }
        val printer = StandInPrinter.get()
        printer.clearPages()
        printer.attachBluetooth(RuntimeEnvironment.getApplication())
        JCConnectionManager.getInstance().connectBluetooth(printer.address)
        AppTestSupport.await { RFIDConnectionProxyManager.connectedDevice }
        val editor = EditorScreen.open().also { editorScreen = it }.get()
        click(editor.window.decorView, ElementSample.TEXT.sampleText)
        editor.findViewById<View>(R.id.tvPrint).performClick()
        // The first print is the baseline page, before any offset.
        AppTestSupport.await { printer.pages.singleOrNull() }

        // takeIf { it } gives await null while printing is not yet possible.
        AppTestSupport.await { PrintHelper.canPrint().takeIf { it } }
        editor.findViewById<View>(R.id.tvPrintSetting).performClick()
        val settings = AppTestSupport.open(PrintSettingActivity::class.java, shadowOf(editor).nextStartedActivity)
        settle()
        settings.findViewById<View>(R.id.tvSettingMore).performClick()
        val more = AppTestSupport.open(PrintSettingMoreActivity::class.java, shadowOf(settings).nextStartedActivity)
        // 2 mm right, 1 mm down
        repeat(4) { more.findViewById<View>(R.id.ivHOffsetAdd).performClick() }
        repeat(2) { more.findViewById<View>(R.id.ivVOffsetAdd).performClick() }
        click(more.window.decorView, "app00017")
        // Closes the settings screens before the printer reconnects.
        AppTestSupport.closeAll()
        // kept for this printer: they are back when it connects again
        JCConnectionManager.getInstance().closeConnect()
        // The if gives Unit only once no device is connected, so await waits for the disconnect.
        AppTestSupport.await { if (RFIDConnectionProxyManager.connectedDevice == null) Unit else null }
        JCConnectionManager.getInstance().connectBluetooth(printer.address)
        AppTestSupport.await { RFIDConnectionProxyManager.connectedDevice }
        editor.findViewById<View>(R.id.tvPrint).performClick()
        // The second page, printed with the offsets.
        AppTestSupport.await { printer.pages.getOrNull(1) }

        // at 8 dots a millimetre
        val (before, after) = printer.pages.map { page -> page.dots.indexOfFirst { it }.let { it % page.width to it / page.width } }
        // 2 mm × 8 dots = 16 dots to the right.
        assertEquals(before.first + 16, after.first)
        // 1 mm × 8 dots = 8 dots down.
        assertEquals(before.second + 8, after.second)
        // the print-record job's own test counts the records: these two go once uploaded
        AppTestSupport.await { server.store.list("printRecord") { it.getLongValue("id") !in earlierRecords }.takeIf { it.size == 2 } }
            .forEach { server.store.remove("printRecord", it.getLongValue("id")) }
    }
}
