package com.melbebex.print.draw

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import com.ixlebex.appframework_library.common.view.titlebar.CommonTitleBar
import com.melbebex.print.draw.activity.OcrActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OcrActivityTest {

    private fun openOcrScreen(text: String): ActivityController<OcrActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), OcrActivity::class.java)
            .putExtra("ocrStr", text)
        return Robolectric.buildActivity(OcrActivity::class.java, intent).setup()
    }

    /** The right-hand view of the title bar is the save button. */
    private fun saveButton(activity: OcrActivity) =
        activity.findViewById<CommonTitleBar>(R.id.baseTitleToolbar).let { it.getChildAt(it.childCount - 1) }

    @Test
    fun recognisedTextIsEditedAndSentBack() {
        val controller = openOcrScreen("Label 1\nLabel 2")
        val activity = controller.get()
        val editText = activity.findViewById<EditText>(R.id.etOcr)
        assertEquals("Label 1\nLabel 2", editText.text.toString())

        editText.setText("Label 1")
        saveButton(activity).performClick()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("Label 1", shadowOf(activity).resultIntent.getStringExtra("RESULT_CONTENT"))
        controller.pause().stop().destroy()
    }
}
