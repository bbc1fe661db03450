/*
 * Checks, under Robolectric, the editor's own jobs: adding each sample kind, and editing, moving,
 * rotating, locking, copying and deleting an element. It also covers undo and redo, alignment,
 * dragging a rotated element and the empty canvas, preview, saving and reopening through template
 * details, and text from a recognised photo. Most tests open the editor with EditorScreen.open,
 * act through EditorScreen's click, touch and settle, and read the canvas views or the template
 * model. Two tests check GridAdapter's head and foot rows on a plain host activity. There is no
 * @After here: tests that sign in or mark the network available undo that at their own end.
 */
package com.melbebex.print.draw

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlebex.appframework_library.rv.SuperItemTouchHelperCallBack
import com.melbebex.print.draw.view.operate.sample.GridAdapter
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import android.os.Environment
import java.io.File
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.ixlebex.appframework_library.common.module.template.item.TextItemModule
import com.melbebex.print.draw.EditorScreen.touch
import com.melbebex.print.draw.view.element.ItemDecorView
import com.melbebex.print.draw.view.canvas.gesture.JCBoundsRF
import org.junit.Assert.assertTrue
import android.widget.ImageView
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.melbebex.print.draw.activity.ReviewActivity
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import com.melbebex.print.draw.EditorScreen.canvas
import com.melbebex.print.draw.EditorScreen.click
import com.melbebex.print.draw.EditorScreen.elementTypes
import com.melbebex.print.draw.view.operate.sample.ElementSample
import com.melbebex.print.draw.view.operate.toolbar.ToolbarItem
import com.melbebex.stub.server.StandInServer
import org.junit.Assert.assertEquals
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.template.TemplateDetailsActivityConfig
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.baselibrary.user.LoginDataEnum
import melon.south.com.mainlibrary.start.AppTestSupport
import com.melbebex.print.draw.api.DrawActivity
import melon.south.com.baselibrary.dao.TemplateModuleDao
import melon.south.com.baselibrary.local.util.DaoFactory
import melon.south.com.templatelibrary.activity.TemplateDetailsActivity
import android.content.Intent
import android.net.Uri
import com.baidu.ocr.ui.camera.CameraActivity
import com.ixlebex.appframework_library.common.view.titlebar.CommonTitleBar
import com.melbebex.print.draw.activity.DistinguishDialog
import com.melbebex.print.draw.activity.OcrActivity
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The label editor's jobs, on the editor opened as the template screens open it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class EditorJobsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StandInServer.startOnce()
        }
    }

    @Test
    fun addsEachElementKindFromTheSamplePage() {
        val editor = EditorScreen.open().get()
        val root = editor.window.decorView
        // The five kinds on the first page of samples.
        listOf(ElementSample.TEXT, ElementSample.BARCODE, ElementSample.QR_CODE, ElementSample.FORM, ElementSample.FLOW)
            .forEach { click(root, it.sampleText) }
        // a picture from the gallery, cropped by the picker
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        click(root, ElementSample.PICTURE.sampleText)
        // The picture sample opens a dialog, and the option clicked there starts the picker whose
        // request is captured next.
        click(ShadowDialog.getLatestDialog().window!!.decorView, "app00114")
        val picker = shadowOf(editor).nextStartedActivityForResult
        // A 40×20 PNG in a temp file serves as the cropped image.
        val picture = File.createTempFile("picture", ".png").apply {
            outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // The result marks the picture as cut and points cutPath at the temp file, so the editor
        // takes that file.
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK,
            PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply { isCut = true; cutPath = picture.path })))
        // the second page of samples
        editor.findViewById<RecyclerView>(R.id.sampleRecyclerView).let { it.scrollBy(it.width, 0) }
        EditorScreen.settle()
        listOf(ElementSample.TIME, ElementSample.SHAPE, ElementSample.LINE).forEach { click(root, it.sampleText) }

        // Nine samples give nine types; sorting makes the check independent of the order they were
        // added in.
        assertEquals(listOf("barcode", "date", "graph", "image", "line", "qrcode", "serial", "table", "text"), elementTypes(editor).sorted())
        // the last one added is the one selected
        assertEquals(1, canvas(editor).selectItemViews.size)
    }

    @Test
    fun editsMovesRotatesLocksCopiesAndDeletesTheSelectedElement() {
        val editor = EditorScreen.open().get()
        val root = editor.window.decorView
        click(root, ElementSample.TEXT.sampleText)
        val text = canvas(editor).selectItemViews.single()
        // The decor view, the text view's parent, is what carries the position margin and the
        // rotation.
        val decor = text.parent as ItemDecorView

        // a double tap opens the input dialog, where the text is typed
        touch(decor)
        touch(decor)
        val input = ShadowDialog.getLatestDialog()
        input.findViewById<EditText>(R.id.inputEditText).setText("Apples")
        input.findViewById<View>(R.id.inputEditConfirm).performClick()
        editor.getUpdateTemplateModel()
        assertEquals("Apples", (editor.templateModel.elements.single() as TextItemModule).value)

        // leftMargin is the element's horizontal position on the canvas.
        val left = (decor.layoutParams as ViewGroup.MarginLayoutParams).leftMargin
        // The final point is 60 px right of the start, so the margin grows by 60.
        touch(decor, 30 to 0, 60 to 0)
        assertEquals(left + 60, (decor.layoutParams as ViewGroup.MarginLayoutParams).leftMargin)

        click(root, ToolbarItem.ROTATE.text)
        // One press of rotate turns the element 90 degrees.
        assertEquals(90f, decor.rotation)
        // a locked element stays where it is
        click(root, ToolbarItem.LOCK.text)
        touch(decor, 30 to 0, 60 to 0)
        // Still left + 60 after the locked drag, so the lock stopped the move.
        assertEquals(left + 60, (decor.layoutParams as ViewGroup.MarginLayoutParams).leftMargin)
        assertTrue(text.isLock)

        click(root, ToolbarItem.COPY.text)
        // The copy is added beside the original.
        assertEquals(2, canvas(editor).allItemViews.size)
        click(root, ToolbarItem.DELETE.text)
        // Delete removes the copy and leaves the original text as the only element.
        assertEquals(listOf(text), canvas(editor).allItemViews)
    }

    @Test
    fun undoesAndRedoesAdditionsAndMoves() {
        val editor = EditorScreen.open().get()
        val root = editor.window.decorView
        click(root, ElementSample.TEXT.sampleText)
        click(root, ElementSample.BARCODE.sampleText)
        // The barcode, added last, is the selected element.
        val barcode = canvas(editor).selectItemViews.single().parent as ItemDecorView
        val left = (barcode.layoutParams as ViewGroup.MarginLayoutParams).leftMargin
        touch(barcode, 20 to 0, 40 to 0)

        // The first undo reverts the move; the second removes the barcode; redo adds it back after
        // the text.
        click(root, ToolbarItem.REVOKE.text)
        assertEquals(left, (barcode.layoutParams as ViewGroup.MarginLayoutParams).leftMargin)
        click(root, ToolbarItem.REVOKE.text)
        assertEquals(listOf("text"), elementTypes(editor))
        click(root, ToolbarItem.RECOVER.text)
        assertEquals(listOf("text", "barcode"), elementTypes(editor))
    }

    @Test
    fun aCopiedSerialNumberKeepsItsAlignment() {
        val editor = EditorScreen.open().get()
        click(editor.window.decorView, ElementSample.FLOW.sampleText)
        // Right alignment, stored as 2.
        editor.findViewById<View>(R.id.fontStyleRightAlign).performClick()
        click(editor.window.decorView, ToolbarItem.COPY.text)

        editor.getUpdateTemplateModel()
        // Both the original and the copy keep 2.
        assertEquals(listOf(2, 2), editor.templateModel.elements.map { (it as TextItemModule).textAlignHorizonral })
    }

    /** A finger put down at (x, y) on the screen and moved right by dx in two steps. */
    private fun drag(decor: ItemDecorView, x: Float, y: Float, dx: Float) {
        // One downTime for every event of the gesture, with event times 20, 40 and 200 ms later.
        val time = SystemClock.uptimeMillis()
        decor.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        decor.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0))
        // Settles between moves so each move is handled before the next one is sent.
        EditorScreen.settle(0)
        decor.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_MOVE, x + dx, y, 0))
        EditorScreen.settle(0)
        decor.dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, x + dx, y, 0))
        EditorScreen.settle()
    }

    @Test
    fun aTallElementTurnedThreeTimesIsDraggedFromNearItsTopLeft() {
        val editor = EditorScreen.open().get()
        val root = editor.window.decorView
        click(root, ElementSample.QR_CODE.sampleText)
        val decor = canvas(editor).selectItemViews.single().parent as ItemDecorView
        // made larger by its corner handle, then turned to 270 degrees
        val shown = Rect().also { decor.itemView.getGlobalVisibleRect(it) }
        // Starts 5 px inside the bottom-right corner, where the corner handle is, and drags 150 px
        // right to enlarge the element.
        drag(decor, shown.right - 5f, shown.bottom - 5f, 150f)
        // Three 90-degree turns: 270.
        repeat(3) { click(root, ToolbarItem.ROTATE.text) }
        assertEquals(270f, decor.rotation)

        val left = (decor.layoutParams as ViewGroup.MarginLayoutParams).leftMargin
        // The visible rectangle is read again because rotation moved it.
        decor.itemView.getGlobalVisibleRect(shown)
        // Grabs 5 px inside the rotated element's visible top-left corner.
        drag(decor, shown.left + 5f, shown.top + 5f, 60f)
        assertEquals(left + 60, (decor.layoutParams as ViewGroup.MarginLayoutParams).leftMargin)
    }

    /** The empty canvas dragged to its left edge and then back past its right edge stops at each edge. */
    @Test
    fun theCanvasDraggedToOneEdgeAndBackStaysWithinItsBounds() {
        val editor = EditorScreen.open().get()
        val container = editor.findViewById<View>(R.id.scaleViewContainer)
        // Shared by both drags so each gesture gets later timestamps.
        var time = SystemClock.uptimeMillis()
        // a finger across the middle, in eight moves of 45 px
        fun drag(from: Float, to: Float) {
            // Each gesture starts a second after the previous one.
            time += 1000
            (0..9).forEach { i ->
                val action = if (i == 0) MotionEvent.ACTION_DOWN else if (i <= 8) MotionEvent.ACTION_MOVE else MotionEvent.ACTION_UP
                // From 380 to 20 the step is −45 px: i = 1 gives 335, and i = 8 and i = 9 both
                // give 20.
                val x = from + (to - from) * minOf(i, 8) / 8
                // Events are 16 ms apart, all on the container's vertical middle.
                container.dispatchTouchEvent(MotionEvent.obtain(time, time + 16L * minOf(i, 8), action, x, container.height / 2f, 0))
            }
            EditorScreen.settle(0)
        }
        // 360 px left, then the same distance back to the right.
        drag(380f, 20f)
        drag(20f, 380f)

        // The canvas offset is the negated scrollX.
        val offset = -canvas(editor).scrollX
        // boundsLeft is the upper limit and boundsRight the lower one.
        assertTrue("offset $offset", offset <= JCBoundsRF.boundsLeft && offset >= JCBoundsRF.boundsRight)
    }

    @Test
    fun redoingAnAlignmentAlignsTheTextAgain() {
        val editor = EditorScreen.open().get()
        val root = editor.window.decorView
        click(root, ElementSample.TEXT.sampleText)
        // Left alignment is set, undone and redone, and the check is that the redo left it at 0.
        root.findViewById<View>(R.id.fontStyleLeftAlign).performClick()
        click(root, ToolbarItem.REVOKE.text)
        click(root, ToolbarItem.RECOVER.text)

        // 0: left
        editor.getUpdateTemplateModel()
        assertEquals(0, (editor.templateModel.elements.single() as TextItemModule).textAlignHorizonral)
    }

    @Test
    fun previewShowsTheLabelAsItWillPrint() {
        val editor = EditorScreen.open().get()
        click(editor.window.decorView, ElementSample.QR_CODE.sampleText)
        // The preview button starts the review screen with the template in its intent.
        editor.findViewById<View>(R.id.tvReview).performClick()

        val intent = shadowOf(editor).nextStartedActivity
        val review = Robolectric.buildActivity(ReviewActivity::class.java, intent).setup().get()
        EditorScreen.settle(1500)
        // The ixlebexDrawData extra holds the template JSON; it carries just the one QR code
        // element.
        assertEquals(listOf("qrcode"), TemplateModuleLocal.fromJson(intent.getStringExtra("ixlebexDrawData")!!)!!.elements.map { it.type })
        // A drawable on reviewImage shows that the preview image was rendered.
        assertNotNull(review.findViewById<ImageView>(R.id.reviewImage).drawable)
    }

    @Test
    fun savesTheTemplateAndReopensItFromItsDetailsWithItsElements() {
        // Gives the server started in the companion, for its store.
        val server = StandInServer.startOnce()
        // Saving stores the template on the server for the signed-in user.
        AppTestSupport.signIn(server)
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_AVAILABLE)
        val editor = EditorScreen.open().get()
        val root = editor.window.decorView
        click(root, ElementSample.TEXT.sampleText)
        click(root, ElementSample.QR_CODE.sampleText)
        editor.findViewById<View>(R.id.tvSave).performClick()
        EditorScreen.settle()
        // Confirms the save dialog.
        click(ShadowDialog.getLatestDialog().window!!.decorView, "app00017")

        // Waits for the template named Shelf on the server.
        val saved = AppTestSupport.await { server.store.list("template") { it.getString("name") == "Shelf" }.singleOrNull() }
        // Then waits until the local database holds a row with the same id, before the details
        // screen reads it.
        AppTestSupport.await { DaoFactory.templateModuleDao().queryBuilder()
            .where(TemplateModuleDao.Properties.Id.eq(saved.getString("id"))).unique() }
        // as the template list opens a template, then its edit button
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Message 1 with a TemplateDetailsActivityConfig makes the host start the details screen
        // for that template id.
        LeMessageManager.getInstance().dispatchMessage(LeMessage(1, TemplateDetailsActivityConfig(host).apply {
            intent.putExtra("templateId", saved.getString("id"))
        }))
        val details = Robolectric.buildActivity(TemplateDetailsActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        EditorScreen.settle(1000)
        // The edit button starts the editor for the saved template.
        details.findViewById<View>(R.id.llEdit).performClick()
        EditorScreen.settle()
        val reopened = Robolectric.buildActivity(DrawActivity::class.java, shadowOf(details).nextStartedActivity).setup().get()
        EditorScreen.settle(800)

        // Sorted, since the reopened order is not what is checked.
        assertEquals(listOf("qrcode", "text"), elementTypes(reopened).sorted())
        // Undoes the sign-in and network state this test set.
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_ERROR)
        LoginDataEnum.unLogin()
    }

    @Test
    fun recognisedTextFromAPhotoBecomesAnElement() {
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_AVAILABLE)
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val editor = EditorScreen.open().get()
        // Scrolls to the second page of samples, where recognition is.
        editor.findViewById<RecyclerView>(R.id.sampleRecyclerView).let { it.scrollBy(it.width, 0) }
        EditorScreen.settle()
        click(editor.window.decorView, ElementSample.RECOGNITION.sampleText)

        val recognition = shadowOf(editor).nextStartedActivityForResult
        // The screen started by the recognition sample, driven through its own camera and OCR
        // requests.
        val photo = Robolectric.buildActivity(DistinguishDialog::class.java, recognition.intent).setup()
        EditorScreen.settle()
        // the camera screen takes the picture from the album: a label reading "Apples" (its words in its comment)
        val picture = File(app.cacheDir, "label.jpg")
        picture.writeBytes(byteArrayOf(-1, -40, -1, -2, 0, 8) + "Apples".toByteArray() + byteArrayOf(-1, -39))
        // The photo screen starts the camera screen, which starts an album picker.
        val cameraRequest = shadowOf(photo.get()).nextStartedActivityForResult
        val camera = Robolectric.buildActivity(CameraActivity::class.java, cameraRequest.intent).setup().get()
        val picker = shadowOf(camera).nextStartedActivityForResult
        // The picker's result is the file's URI.
        shadowOf(camera).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // The camera screen's result code goes back with no data.
        shadowOf(photo.get()).receiveResult(cameraRequest.intent, shadowOf(camera).resultCode, null)
        EditorScreen.settle()
        val ocrRequest = shadowOf(photo.get()).nextStartedActivityForResult
        // The OCR screen started after the photo arrived.
        val ocr = Robolectric.buildActivity(OcrActivity::class.java, ocrRequest.intent).setup().get()
        // the recognised words are corrected before they are sent back
        assertEquals("Apples", ocr.findViewById<EditText>(R.id.etOcr).text.toString().trim())
        ocr.findViewById<EditText>(R.id.etOcr).setText("Apples 2kg")
        // The save button is the title bar's last child.
        val save = ocr.findViewById<CommonTitleBar>(R.id.baseTitleToolbar).let { it.getChildAt(it.childCount - 1) }
        save.performClick()
        // Results go back innermost first: OCR to the photo screen, then the photo screen to the
        // editor.
        shadowOf(photo.get()).receiveResult(ocrRequest.intent, shadowOf(ocr).resultCode, shadowOf(ocr).resultIntent)
        shadowOf(editor).receiveResult(recognition.intent, shadowOf(photo.get()).resultCode, shadowOf(photo.get()).resultIntent)
        EditorScreen.settle()
        // kept as text
        val choice = ShadowDialog.getLatestDialog()
        choice.findViewById<View>(R.id.btn_text).performClick()
        choice.findViewById<View>(R.id.tv_ensure).performClick()

        editor.getUpdateTemplateModel()
        assertEquals("Apples 2kg", (editor.templateModel.elements.single() as TextItemModule).value)
        // Marks the network down again; this class has no @After to do it.
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_ERROR)
    }

    @Test
    fun aSampleDraggedInAGridUnderAHeadTradesPlacesWithTheNextSample() {
        // A plain activity hosts the grid, with no editor.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val grid = RecyclerView(host).apply { layoutManager = LinearLayoutManager(host) }
        val adapter = GridAdapter(arrayListOf(ElementSample.TEXT, ElementSample.BARCODE))
        grid.adapter = adapter
        // The head takes position 0, so the samples sit at 1 and 2.
        adapter.addHead(R.layout.adapter_main_footer)
        host.setContentView(grid)
        AppTestSupport.layOut(grid)
        // The callback works on adapter.data directly; the lambda ignores the move.
        val drag = SuperItemTouchHelperCallBack(adapter.data) { _, _ -> }
        // the head row stays put; the first sample dropped on the second trades places with it
        assertEquals(0, drag.getMovementFlags(grid, grid.findViewHolderForAdapterPosition(0)!!))
        // Position 1 dropped on position 2 swaps the two samples in adapter.data.
        drag.onMove(grid, grid.findViewHolderForAdapterPosition(1)!!, grid.findViewHolderForAdapterPosition(2)!!)
        assertEquals(listOf(ElementSample.BARCODE, ElementSample.TEXT), adapter.data)
    }

    @Test
    fun eachHeadAndFootOfASampleGridShowsItsOwnLayout() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val grid = RecyclerView(host).apply { layoutManager = LinearLayoutManager(host) }
        // Two heads at 0 and 1, the sample at 2, and two feet at 3 and 4.
        val adapter = GridAdapter(arrayListOf(ElementSample.TEXT))
        grid.adapter = adapter
        adapter.addHead(R.layout.adapter_main_footer)
        adapter.addHead(R.layout.item_head_search_keywords)
        // the same layouts as feet, in the other order
        adapter.addFoot(R.layout.item_head_search_keywords)
        adapter.addFoot(R.layout.adapter_main_footer)
        host.setContentView(grid)
        AppTestSupport.layOut(grid)
        // Head 0 is the first layout added, which holds ltvFooter.
        assertNotNull(grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.ltvFooter))
        // Head 1 is the search keywords layout, with iv_clear_history.
        assertNotNull(grid.findViewHolderForAdapterPosition(1)!!.itemView.findViewById(R.id.iv_clear_history))
        // Positions 3 and 4 are the feet, after the one sample.
        val feet = (3..4).map { grid.findViewHolderForAdapterPosition(it)!! }
        assertTrue(feet.all { it is com.ixlebex.appframework_library.rv.SuperRecyclerAdapter.FootViewHolder })
        // Feet keep the order they were added in: keywords layout first, footer layout second.
        assertNotNull(feet[0].itemView.findViewById(R.id.iv_clear_history))
        assertNotNull(feet[1].itemView.findViewById(R.id.ltvFooter))
    }
}
