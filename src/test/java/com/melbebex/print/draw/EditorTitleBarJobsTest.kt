/*
 * These tests open the editor in scan-print mode the way SyncTemplatePresenter dispatches it, tap
 * the title bar's switch icon and pick an item from the popup menu. Each picked item starts
 * another screen for a result: SearchScanActivity is fed a decoded EAN-13 code, and
 * TemplateCreateActivity is filled in and submitted. The test then hands that screen's result back
 * to the editor with receiveResult and checks the editor's template model and its size text. The
 * editor's controller and the static scan-print flag and network status are shared with the
 * teardown, which undoes them after every test.
 */
package com.melbebex.print.draw

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.ixlebex.appframework_library.common.module.IxlebexDrawData
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.ixlebex.appframework_library.common.module.template.item.TextItemModule
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.melbebex.print.draw.api.DrawActivity
import com.melbebex.print.draw.api.IxlebexDrawConfig
import com.melbebex.stub.server.StandInServer
import melon.south.com.mainlibrary.start.AppTestSupport
import melon.south.com.templatelibrary.activity.SearchScanActivity
import melon.south.com.templatelibrary.activity.TemplateCreateActivity
import melon.south.com.templatelibrary.mvp.presenter.SyncTemplatePresenter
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

/** The editor's title bar in the scan-print mode: its menu swaps the label for a scanned code's or a new one. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class EditorTitleBarJobsTest {

    private val server = StandInServer.startOnce()

    /**
     * Stays null until a test opens the editor, so the teardown's safe calls skip destroying a
     * screen that was never built.
     */
    private var editorScreen: ActivityController<DrawActivity>? = null

    @After
    fun closeScreens() {
        // Other screens close first, then the editor. The static scan-print flag is reset so a
        // later test's editor does not open in this mode.
        AppTestSupport.closeAll()
        editorScreen?.pause()?.stop()?.destroy()
        IxlebexDrawConfig.isFromScanPrint = false
        // Tests that need the network switch it on themselves; this puts the status back to an
        // error for the next test.
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_ERROR)
    }

    /** Opened as a scanned goods code opens it; the title bar's switch icon shows the template menu. */
    private fun editorWithMenu(): Pair<DrawActivity, View> {
        // The controller is stored before any assertion can fail, so the teardown still destroys
        // the editor.
        val editor = EditorScreen.open(isFromScanPrint = true).also { editorScreen = it }.get()
        editor.findViewById<View>(R.id.switchTemplateIv).performClick()
        // The menu is read from the latest popup window, which is why the icon's click has to come
        // before this lookup.
        return editor to shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
    }

    @Test
    fun aCodeScannedFromTheTitleBarBringsItsTemplate() {
        // The network is made available before the editor opens.
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_AVAILABLE)
        val (editor, menu) = editorWithMenu()
        menu.findViewById<View>(R.id.menuScan).performClick()

        // The scan item starts its screen for a result, and the asserted request code is what ties
        // that result back to the menu's scan.
        val request = shadowOf(editor).nextStartedActivityForResult
        assertEquals(DrawIntentParams.IntentRequestCode.TEMPLATE_PALETTE_MENU_SCAN, request.requestCode)
        // started but not resumed: resuming opens the camera, the host here, whose decoded code goes to the screen
        val scan = Robolectric.buildActivity(SearchScanActivity::class.java, request.intent).create().start()
        // The code is decoded with no raw bytes or result points, only its text and its EAN-13
        // format.
        scan.get().scanResult(Result("6900000000002", null, null, BarcodeFormat.EAN_13))
        // The scan screen's result code and intent go back to the editor, as onActivityResult
        // would deliver them.
        shadowOf(editor).receiveResult(request.intent, shadowOf(scan.get()).resultCode, shadowOf(scan.get()).resultIntent)
        scan.stop().destroy()

        // the stand-in's cloud template of that code (stubs/resources/server/cloud_templates.json): 12 x 40 mm
        AppTestSupport.await { editor.templateModel.takeIf { it.width == 12f } }
        assertEquals(40f, editor.templateModel.height)
        // The size text joins width and height: 12 and 40 give "12x40mm".
        assertEquals("12x40mm", editor.findViewById<TextView>(R.id.templateSizeText).text.toString())
    }

    @Test
    fun aTemplateScannedForGoodsGetsTheGoodsFieldsItLacks() {
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_AVAILABLE)
        // the goods' own label shows its name; its retail price has no element
        val label = TemplateModuleLocal().apply {
            name = "Shelf"; width = 50f; height = 30f
            elements.add(TextItemModule().apply { type = "text"; x = 2f; y = 2f; width = 40f; height = 8f; fontSize = 4f; value = "Milk"; fieldName = "name" })
        }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SyncTemplatePresenter.startIxlebexDrawActivity(host, IxlebexDrawData().apply {
            // hasGoodsTemplate and the goods map make this a goods label. "name" already has an
            // element, while "retailPrice" has none yet.
            ixlebexTemplate = label; hasGoodsTemplate = true; ixlebexGoodsInfo = linkedMapOf("name" to "Milk", "retailPrice" to "3.5")
        }, true)
        // This is the intent SyncTemplatePresenter just dispatched from the host above.
        val editor = Robolectric.buildActivity(DrawActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
            .setup().also { editorScreen = it }.get()
        EditorScreen.settle(800)
        // These are the same menu and scan steps as editorWithMenu, written out here because the
        // editor was opened with custom goods data.
        editor.findViewById<View>(R.id.switchTemplateIv).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.menuScan).performClick()
        val request = shadowOf(editor).nextStartedActivityForResult
        val scan = Robolectric.buildActivity(SearchScanActivity::class.java, request.intent).create().start()
        scan.get().scanResult(Result("6900000000002", null, null, BarcodeFormat.EAN_13))
        shadowOf(editor).receiveResult(request.intent, shadowOf(scan.get()).resultCode, shadowOf(scan.get()).resultIntent)
        scan.stop().destroy()

        AppTestSupport.await { editor.templateModel.takeIf { it.width == 12f } }
        EditorScreen.settle()
        // The model is refreshed from the canvas before its elements are read, so the goods fields
        // the editor added are counted.
        editor.getUpdateTemplateModel()
        // the name keeps its one element; the price, which had none, gets one as the goods' fields do
        assertEquals(listOf("Milk", "3.5"), editor.templateModel.elements.filterIsInstance<TextItemModule>()
            .filter { it.fieldName == "name" || it.fieldName == "retailPrice" }.map { it.value })
    }

    @Test
    fun aNewLabelCreatedFromTheTitleBarReplacesTheTemplate() {
        val (editor, menu) = editorWithMenu()
        menu.findViewById<View>(R.id.menuCreate).performClick()

        val request = shadowOf(editor).nextStartedActivityForResult
        val create = AppTestSupport.open(TemplateCreateActivity::class.java, request.intent)
        EditorScreen.settle()
        // The device name is typed in before the sizes.
        create.findViewById<TextView>(R.id.etDevicesName).text = "B3S"
        // a size field keeps what is typed when it loses focus
        listOf(R.id.etLabelWidth to "40", R.id.etLabelHeight to "20").forEach { (field, size) ->
            create.findViewById<TextView>(field).apply { requestFocus(); text = size }
        }
        // Moving focus to the name field makes the height field lose focus, so "20" is kept before
        // create is clicked.
        create.findViewById<TextView>(R.id.etLabelName).requestFocus()
        create.findViewById<View>(R.id.tvCreate).performClick()
        shadowOf(editor).receiveResult(request.intent, shadowOf(create).resultCode, shadowOf(create).resultIntent)
        EditorScreen.settle()

        assertEquals(40f, editor.templateModel.width)
        assertEquals(20f, editor.templateModel.height)
        // Width 40 and height 20 show as "40x20mm".
        assertEquals("40x20mm", editor.findViewById<TextView>(R.id.templateSizeText).text.toString())
    }
}
