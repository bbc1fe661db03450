/*
 * Covers the industry template library and its size recommendation. The first test sets the
 * current device series, opens the library signed out, and waits for cloud templates. It checks
 * the General category's children and the listed names, then clicks a row to open
 * TemplateDetailsForRecommActivity. Clicking that screen's first picture must start DrawActivity
 * with a sticky LargeTemplateSendEvent carrying the picked id. The second test drives
 * RecommendViewModel directly with a 40 by 30 industry design and waits for the recommended sizes.
 */
package melon.south.com.templatelibrary

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.template.TemplateIndustryActivityConfig
import com.ixlebex.appframework_library.utils.NetworkUtils
import melon.south.com.mainlibrary.start.AppTestSupport
import com.melbebex.print.draw.api.DrawActivity
import com.melbebex.print.draw.module.event.LargeTemplateSendEvent
import com.melbebex.stub.server.StandInServer
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.templatelibrary.activity.TemplateDetailsForRecommActivity
import melon.south.com.templatelibrary.activity.TemplateIndustryActivity
import melon.south.com.templatelibrary.activity.viewmodel.RecommendViewModel
import melon.south.com.templatelibrary.adapter.CategoryBean
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import unnamed.WifiConnectionProxyManager

@RunWith(RobolectricTestRunner::class)
class TemplateIndustryTest {

    /** The server stand-in the tests' setup started before App. */
    private val server = StandInServer.startOnce()

    private var controller: ActivityController<TemplateIndustryActivity>? = null

    @After
    fun offline() {
        // the screen is closed, so its login listener leaves with it
        controller?.pause()?.stop()?.destroy()
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_ERROR)
    }

    @Test
    fun industryCategoriesListCloudTemplatesAndAPickedOneOpensInTheEditor() {
        // signed out, as the library opens from the editor for anyone
        // the printer series chosen at first start (B21): categories are filtered by it
        WifiConnectionProxyManager.setCurrentDeviceSeriesInfo("""{"id":"1","name":"B21","hardware_series_id":"1"}""")
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_AVAILABLE)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()

        LeMessageManager.getInstance().dispatchMessage(LeMessage(1, TemplateIndustryActivityConfig(host)))
        // setup runs the activity through create, start and resume, so the screen begins loading
        // as soon as it is built.
        controller = Robolectric.buildActivity(TemplateIndustryActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup()
        val screen = controller!!.get()

        val categories = screen.findViewById<RecyclerView>(R.id.tp_category).adapter as BaseQuickAdapter<*, *>
        val templates = screen.findViewById<RecyclerView>(R.id.rl_template).adapter as BaseQuickAdapter<*, *>
        // Categories are read only after the template list has filled, by which point the category
        // adapter is expected to hold its data too.
        AppTestSupport.await { templates.data.takeIf { it.isNotEmpty() } }
        // first throws if no category is named General, so a missing category fails here with that
        // cause.
        val general = categories.data.map { it as CategoryBean<*> }.first { it.name == "General" }
        assertEquals(listOf("Labels"), general.childs!!.map { it.name })
        // Compared as a set, so the order in which the two templates arrive does not matter.
        assertEquals(setOf("50x30", "12x40"), templates.data.map { (it as TemplateModule).name }.toSet())

        // a picked template opens its details, and its picture opens it in the editor
        val list = screen.findViewById<RecyclerView>(R.id.rl_template)
        // The list has no real size in the test. Measuring it and laying it out at 1000 by 2000
        // creates view holders; without this, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        // Taken from the adapter before the click, so the expected name and id belong to the row
        // that is clicked.
        val picked = templates.data[0] as TemplateModule
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val details = Robolectric.buildActivity(TemplateDetailsForRecommActivity::class.java, shadowOf(screen).nextStartedActivity)
            .setup().get()
        assertEquals(picked.name, details.findViewById<TextView>(R.id.tvLabelName).text.toString())
        // The pictures are a ViewPager held as the first child of the ivBackground container.
        val pictures = details.findViewById<ViewGroup>(R.id.ivBackground).getChildAt(0) as ViewPager
        // The pager is laid out so it has page views, the first of which is clicked next.
        AppTestSupport.layOut(pictures)
        pictures.getChildAt(0).performClick()
        // The editor may start later than the click, so the started activity is awaited rather
        // than read at once.
        val editor = AppTestSupport.await { shadowOf(details).nextStartedActivity }
        assertEquals(DrawActivity::class.java.name, editor.component!!.className)
        val sent = EventBus.getDefault().getStickyEvent(LargeTemplateSendEvent::class.java)
        // The template sent to the editor must be the picked one, compared by the id under
        // ixlebexTemplate.
        assertEquals(picked.id, JSON.parseObject(sent.templateJson).getJSONObject("ixlebexTemplate").getString("id"))
    }

    @Test
    fun aCloudDesignIsRecommendedTheLabelSizesOfItsIndustryAndMachine() {
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_AVAILABLE)
        // The view model is used without a screen: its template value is set here and the
        // recommendation is read back from recommendBean.
        val model = RecommendViewModel()
        model.mTemplateModule.value = TemplateModule().apply {
            template_type = TemplateModule.TEMPLATE_INDUSTRY
            template_class = TemplateModule.TAG_TEMPLATE
            industry_id = 1
            cat_id = 11
            machine_id = listOf("1")
            width = 40f
            height = 30f
        }
        // Starts the recommendation lookup; the result arrives later in recommendBean.
        model.checkShowRecommend()
        // An empty list is turned into null, so the wait continues until at least one size has
        // arrived.
        val sizes = AppTestSupport.await { model.recommendBean.value?.ifEmpty { null } }
        // Only 50*30 is expected for this industry, category and machine, not the design's own 40
        // by 30.
        assertEquals(listOf("50*30"), sizes.map { it.name })
    }
}
