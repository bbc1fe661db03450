package melon.south.com.templatelibrary

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.template.TemplateMyActivityConfig
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.module.goods.GoodsTestSupport
import com.melbebex.stub.server.StandInServer
import melon.south.com.baselibrary.local.module.JCFolder
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.templatelibrary.activity.TemplateMyActivity
import melon.south.com.templatelibrary.fragment.TemplateMyFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = ScreensApp::class)
class TemplateMyTest {

    companion object {
        lateinit var server: StandInServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StandInServer.startOnce()
        }
    }

    @After
    fun signOut() {
        LoginDataEnum.unLogin()
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_ERROR)
    }

    @Test
    fun myTemplatesListFoldersAndTemplatesAndCreateAFolder() {
        val user = GoodsTestSupport.signIn(server)
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_AVAILABLE)
        server.store.put("folder", JSONObject().apply {
            put("userId", user.getLongValue("id"))
            put("name", "Shelf")
        })
        server.store.put("template", JSONObject().apply {
            put("userId", user.getLongValue("id"))
            put("name", "Price tag")
            put("width", "40")
            put("height", "30")
            put("profile", JSONObject().apply {
                put("extrain", JSONObject().apply {
                    put("folderId", "0")
                    put("userId", user.getString("id"))
                })
            })
        })
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()

        LeMessageManager.getInstance().dispatchMessage(LeMessage(1, TemplateMyActivityConfig(host)))
        val intent = shadowOf(host).nextStartedActivity
        val controller = Robolectric.buildActivity(TemplateMyActivity::class.java, intent).setup()
        val screen = controller.get()

        val folders = GoodsTestSupport.await { screen.mFolderAdapter.data.takeIf { it.size == 3 } }
        assertEquals("Shelf", (folders[1] as JCFolder).name)
        val templates = GoodsTestSupport.await {
            screen.supportFragmentManager.fragments.filterIsInstance<TemplateMyFragment>().firstOrNull()
                ?.getAdapter()?.data?.takeIf { it.isNotEmpty() }
        }
        assertEquals("Price tag", (templates[0] as TemplateModule).name)

        // The "add folder" entry at the end asks for a name and creates the folder on the server.
        val list = screen.findViewById<RecyclerView>(R.id.rv_folder)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.ed_name).text = "Fridge"
        dialog.findViewById<TextView>(R.id.tvSave).performClick()

        GoodsTestSupport.await { screen.mFolderAdapter.data.takeIf { it.size == 4 } }
        assertEquals("Fridge", (screen.mFolderAdapter.data[1] as JCFolder).name)
        assertEquals(1, server.store.list("folder") { it.getString("name") == "Fridge" }.size)
        controller.pause().stop().destroy()
    }
}
