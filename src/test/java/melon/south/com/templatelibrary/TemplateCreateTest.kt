/*
 * Drives the new-label screen, opened through the message bus, and checks what pressing create
 * does. With valid input it starts DrawActivity and posts a sticky LargeTemplateSendEvent whose
 * JSON carries the label name and size. With a width of 5 it starts nothing and posts nothing. A
 * shared helper builds the screen, idles the main looper and types the name and device. The last
 * test checks the default device's consumable and paper-type lists.
 */
package melon.south.com.templatelibrary

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.template.TemplateCreateActivityConfig
import com.melbebex.print.draw.api.DrawActivity
import com.melbebex.print.draw.module.event.LargeTemplateSendEvent
import melon.south.com.mainlibrary.start.AppTestSupport
import melon.south.com.templatelibrary.activity.TemplateCreateActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TemplateCreateTest {

    /**
     * Sticky events outlive a test on the default EventBus, so they are cleared first. Otherwise
     * the null check in the refusal test could see an event left by another test.
     */
    @Before
    fun noTemplateSentYet() = EventBus.getDefault().removeAllStickyEvents()

    private fun newLabelScreen(): TemplateCreateActivity {
        // as the main screen's "+" opens it
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LeMessageManager.getInstance().dispatchMessage(LeMessage(1, TemplateCreateActivityConfig(host)))
        val screen = Robolectric.buildActivity(TemplateCreateActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().get()
        // Runs the tasks the screen queued on the main looper while starting, so they happen
        // before the text fields are set below.
        ShadowLooper.idleMainLooper()
        screen.findViewById<TextView>(R.id.etLabelName).text = "Shelf label"
        screen.findViewById<TextView>(R.id.etDevicesName).text = "B3S"
        return screen
    }

    @Test
    fun newLabelOpensTheEditorWithItsNameAndSize() {
        val screen = newLabelScreen()

        screen.findViewById<TextView>(R.id.tvCreate).performClick()

        val started = shadowOf(screen).nextStartedActivity
        assertEquals(DrawActivity::class.java.name, started.component?.className)
        // The editor gets its data through this sticky event rather than the intent. The template
        // JSON sits under the ixlebexTemplate key.
        val event = EventBus.getDefault().getStickyEvent(LargeTemplateSendEvent::class.java)
        assertEquals("ixlebexDrawData", event.target)
        val template = JSON.parseObject(event.templateJson).getJSONObject("ixlebexTemplate")
        assertEquals("Shelf label", template.getString("name"))
        // The helper never types a width or height, so 50 by 30 is the size the screen starts
        // with.
        assertEquals(50f, template.getFloatValue("width"))
        assertEquals(30f, template.getFloatValue("height"))
    }

    @Test
    fun labelNarrowerThanTenMillimetresIsRefused() {
        val screen = newLabelScreen()
        val width = screen.findViewById<TextView>(R.id.etLabelWidth)
        // Focus goes into the width field and then away to the name field. Any handling tied to
        // the field losing focus therefore sees the value 5 before create is pressed.
        width.requestFocus()
        width.text = "5"
        screen.findViewById<TextView>(R.id.etLabelName).requestFocus()

        screen.findViewById<TextView>(R.id.tvCreate).performClick()

        // Both the started-activity queue and the sticky event must be empty: a refused label
        // neither opens the editor nor sends a template.
        assertNull(shadowOf(screen).nextStartedActivity)
        assertNull(EventBus.getDefault().getStickyEvent(LargeTemplateSendEvent::class.java))
    }

    @Test
    fun aNewLabelStartsOnTheDefaultB3SWithItsConsumablesAndPaperTypes() {
        val screen = newLabelScreen()
        val consumables = screen.findViewById<RecyclerView>(R.id.rvSuppliesType).adapter!!
        val paperTypes = screen.findViewById<RecyclerView>(R.id.rvPaperType).adapter!!
        // The paper-type list fills after the screen is set up. The block yields null until the
        // adapter has items, so the counts below are read only after loading.
        AppTestSupport.await { paperTypes.itemCount.takeIf { it > 0 } }
        assertEquals("B3S", screen.findViewById<TextView>(R.id.etDevicesName).text.toString())
        // Two consumables and two paper types are what the default B3S device is expected to
        // offer.
        assertEquals(2, consumables.itemCount)
        assertEquals(2, paperTypes.itemCount)
    }
}
