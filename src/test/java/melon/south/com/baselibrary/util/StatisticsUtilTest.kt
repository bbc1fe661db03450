/*
 * Posts an UploadBuriedData TemplateEvent on the default EventBus and checks that it is stored in
 * the statistics table. It then pauses and stops a started activity, and waits until the server's
 * statistics store holds a batch with the event and the table is empty.
 */
package melon.south.com.baselibrary.util

import android.app.Activity
import com.ixlebex.appframework_library.common.module.eventbus.TemplateEvent
import melon.south.com.mainlibrary.start.AppTestSupport
import com.melbebex.stub.server.StandInServer
import melon.south.com.baselibrary.local.util.DaoFactory
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Usage events are kept on the device and sent when the app goes to the background. */
@RunWith(RobolectricTestRunner::class)
class StatisticsUtilTest {

    private val server = StandInServer.startOnce()

    @Test
    fun eventHandedToTheTemplateManagerIsSentWhenTheAppGoesToTheBackground() {
        AppTestSupport.startAsTheAppWould()
        // A started activity is needed so that stopping it further down moves the app to the
        // background.
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        EventBus.getDefault().post(TemplateEvent().apply {
            eventType = "UploadBuriedData"
            // payload is itself a JSON string nested in the event's JSON; it must come back
            // unchanged as the sent event's content.
            eventData = """{"isClick":true,"code":"editor_print","payload":"{\"copies\":2}"}"""
        })
        assertEquals(listOf("editor_print"), DaoFactory.statisticsDao().loadAll().map { it.code })

        screen.pause().stop()
        val batch = AppTestSupport.await {
            server.store.list("statistics") { it.toJSONString().contains("editor_print") }.firstOrNull()
        }
        val event = batch.getJSONObject("events").getJSONArray("dtos").getJSONObject(0)
        // An event with isClick true is sent with clickNumber "1".
        assertEquals("1", event.getString("clickNumber"))
        assertEquals("{\"copies\":2}", event.getString("content"))
        // once sent, the device keeps it no longer
        AppTestSupport.await { DaoFactory.statisticsDao().loadAll().isEmpty().takeIf { it } }
    }
}
