package com.melbebex.print.draw

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.ixlebex.appframework_library.common.module.template.item.TextItemModule
import com.melbebex.print.draw.EditorScreen.touch
import com.melbebex.print.draw.view.element.ItemDecorView
import org.junit.Assert.assertTrue
import com.melbebex.android.jccloudprinter.App
import com.melbebex.print.draw.EditorScreen.canvas
import com.melbebex.print.draw.EditorScreen.click
import com.melbebex.print.draw.EditorScreen.elementTypes
import com.melbebex.print.draw.view.operate.sample.ElementSample
import com.melbebex.print.draw.view.operate.toolbar.ToolbarItem
import com.melbebex.stub.server.StandInServer
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.BeforeClass
import com.pelvalor.languagelibrary.utils.TextHookUtil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The label editor's jobs, on the editor opened as the template screens open it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class, qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorJobsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            StandInServer.startOnce()
        }
    }

    /** The screens opened here stay registered for language changes; a later test's switch must not recreate them. */
    @After
    fun forgetScreens() {
        TextHookUtil.getInstance().array.clear()
    }

    @Test
    fun addsEachElementKindFromTheSamplePage() {
        val editor = EditorScreen.open().get()
        val root = editor.window.decorView
        listOf(ElementSample.TEXT, ElementSample.BARCODE, ElementSample.QR_CODE, ElementSample.FORM, ElementSample.FLOW)
            .forEach { click(root, it.sampleText) }
        // the second page of samples
        editor.findViewById<RecyclerView>(R.id.sampleRecyclerView).let { it.scrollBy(it.width, 0) }
        EditorScreen.settle()
        listOf(ElementSample.TIME, ElementSample.SHAPE, ElementSample.LINE).forEach { click(root, it.sampleText) }

        assertEquals(listOf("barcode", "date", "graph", "line", "qrcode", "serial", "table", "text"), elementTypes(editor).sorted())
        // the last one added is the one selected
        assertEquals(1, canvas(editor).selectItemViews.size)
    }

    @Test
    fun editsMovesRotatesLocksCopiesAndDeletesTheSelectedElement() {
        val editor = EditorScreen.open().get()
        val root = editor.window.decorView
        click(root, ElementSample.TEXT.sampleText)
        val text = canvas(editor).selectItemViews.single()
        val decor = text.parent as ItemDecorView

        // a double tap opens the input dialog, where the text is typed
        touch(decor)
        touch(decor)
        val input = ShadowDialog.getLatestDialog()
        input.findViewById<EditText>(R.id.inputEditText).setText("Apples")
        input.findViewById<View>(R.id.inputEditConfirm).performClick()
        editor.getUpdateTemplateModel()
        assertEquals("Apples", (editor.templateModel.elements.single() as TextItemModule).value)

        val left = (decor.layoutParams as ViewGroup.MarginLayoutParams).leftMargin
        touch(decor, 30 to 0, 60 to 0)
        assertEquals(left + 60, (decor.layoutParams as ViewGroup.MarginLayoutParams).leftMargin)

        click(root, ToolbarItem.ROTATE.text)
        assertEquals(90f, decor.rotation)
        // a locked element stays where it is
        click(root, ToolbarItem.LOCK.text)
        touch(decor, 30 to 0, 60 to 0)
        assertEquals(left + 60, (decor.layoutParams as ViewGroup.MarginLayoutParams).leftMargin)
        assertTrue(text.isLock)

        click(root, ToolbarItem.COPY.text)
        assertEquals(2, canvas(editor).allItemViews.size)
        click(root, ToolbarItem.DELETE.text)
        assertEquals(listOf(text), canvas(editor).allItemViews)
    }
}
