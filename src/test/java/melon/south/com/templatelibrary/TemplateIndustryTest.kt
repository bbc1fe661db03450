package melon.south.com.templatelibrary

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.template.TemplateIndustryActivityConfig
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.baselibrary.network.JCHttpConfig
import com.ixlebex.module.goods.GoodsTestSupport
import com.melbebex.stub.server.StandInServer
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.templatelibrary.activity.TemplateIndustryActivity
import melon.south.com.templatelibrary.adapter.CategoryBean
import org.junit.After
import unnamed.WifiConnectionProxyManager
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = ScreensApp::class)
class TemplateIndustryTest {

    companion object {
        lateinit var server: StandInServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StandInServer.startOnce()
        }
    }

    @After
    fun offline() = NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_ERROR)

    @Test
    fun industryCategoriesComeWithTheCloudTemplatesOfTheChosenOne() {
        // signed out, as the library opens from the editor for anyone
        GoodsTestSupport.startAsTheAppWould()
        JCHttpConfig.ROOT_URL = server.url() + "/api"
        // the printer series chosen at first start (B21): categories are filtered by it
        WifiConnectionProxyManager.setCurrentDeviceSeriesInfo("""{"id":"1","name":"B21","hardware_series_id":"1"}""")
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_AVAILABLE)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()

        LeMessageManager.getInstance().dispatchMessage(LeMessage(1, TemplateIndustryActivityConfig(host)))
        val controller = Robolectric.buildActivity(TemplateIndustryActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup()
        val screen = controller.get()

        val categories = screen.findViewById<RecyclerView>(R.id.tp_category).adapter as BaseQuickAdapter<*, *>
        val templates = screen.findViewById<RecyclerView>(R.id.rl_template).adapter as BaseQuickAdapter<*, *>
        GoodsTestSupport.await { templates.data.takeIf { it.isNotEmpty() } }
        val general = categories.data.map { it as CategoryBean<*> }.first { it.name == "General" }
        assertEquals(listOf("Labels"), general.childs!!.map { it.name })
        assertEquals(setOf("50x30", "12x40"), templates.data.map { (it as TemplateModule).name }.toSet())
        // closed, so its login listener leaves with it
        controller.pause().stop().destroy()
    }
}
