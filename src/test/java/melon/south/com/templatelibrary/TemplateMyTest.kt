/*
 * Tests the my-templates screen against both the server's store and the local template table. Each
 * test signs in, adds a "Shelf" folder and optional templates on the server, and opens the screen
 * through the message bus. The controller is kept so @After can destroy the screen before signing
 * out. Through the folder list, the title bar menu and its dialogs, the tests create, rename and
 * delete folders and move and delete templates. They then wait until the server store, the local
 * DAO, or both show each change. Rows are clicked through a helper that lays the list out first.
 */
package melon.south.com.templatelibrary

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.template.TemplateMyActivityConfig
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.baselibrary.user.LoginDataEnum
import melon.south.com.mainlibrary.start.AppTestSupport
import com.melbebex.stub.server.StandInServer
import melon.south.com.baselibrary.dao.TemplateModuleDao
import melon.south.com.baselibrary.local.module.JCFolder
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.local.util.DaoFactory
import melon.south.com.templatelibrary.activity.TemplateMyActivity
import melon.south.com.templatelibrary.fragment.TemplateMyFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TemplateMyTest {

    private var controller: ActivityController<TemplateMyActivity>? = null

    /** The server stand-in the tests' setup started before App. */
    private val server = StandInServer.startOnce()

    @After
    fun signOut() {
        // the screen is closed first, so its login listener leaves with it
        controller?.pause()?.stop()?.destroy()
        LoginDataEnum.unLogin()
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_ERROR)
    }

    /**
     * Stores a 40 by 30 template for user in folder "0". The record returned carries the id the
     * store assigned.
     */
    private fun template(user: JSONObject, name: String) = server.store.put("template", JSONObject().apply {
        put("userId", user.getLongValue("id"))
        put("name", name)
        put("width", "40")
        put("height", "30")
        put("profile", JSONObject().apply {
            put("extrain", JSONObject().apply {
                put("folderId", "0")
                put("userId", user.getString("id"))
            })
        })
    })

    /** Signs in with a folder "Shelf" and the given templates on the server, and opens my templates. */
    private fun openMyTemplates(vararg names: String): Pair<JSONObject, JSONObject> {
        val user = AppTestSupport.signIn(server)
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_AVAILABLE)
        // The folder record comes back with its store id. That id is later compared with
        // templates' folderId and used to fetch the folder again.
        val folder = server.store.put("folder", JSONObject().apply {
            put("userId", user.getLongValue("id"))
            put("name", "Shelf")
        })
        names.forEach { template(user, it) }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // as the home screen and the user centre open it
        LeMessageManager.getInstance().dispatchMessage(LeMessage(1, TemplateMyActivityConfig(host)))
        // setup runs the screen through resume, so it starts loading folders and templates right
        // away.
        controller = Robolectric.buildActivity(TemplateMyActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        return user to folder
    }

    /**
     * Waits until the first attached TemplateMyFragment has adapter rows, then returns them. The
     * null-safe chain lets the wait continue while no fragment or adapter exists yet.
     */
    private fun listed(screen: TemplateMyActivity) = AppTestSupport.await {
        screen.supportFragmentManager.fragments.filterIsInstance<TemplateMyFragment>().firstOrNull()
            ?.getAdapter()?.data?.takeIf { it.isNotEmpty() }
    }

    /**
     * Lays the list out at 1000 by 2000 so view holders are bound, then returns the row at
     * position. The !! fails the test if that position has no holder.
     */
    private fun row(list: RecyclerView, position: Int): View {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun myTemplatesListFoldersAndTemplatesAndCreateAFolder() {
        openMyTemplates("Price tag")
        val screen = controller!!.get()

        // Three entries are expected before anything is added: Shelf at index 1 and the add-folder
        // entry at index 2, the one clicked below.
        val folders = AppTestSupport.await { screen.mFolderAdapter.data.takeIf { it.size == 3 } }
        assertEquals("Shelf", (folders[1] as JCFolder).name)
        val templates = listed(screen)
        assertEquals("Price tag", (templates[0] as TemplateModule).name)

        // The "add folder" entry at the end asks for a name and creates the folder on the server.
        row(screen.findViewById(R.id.rv_folder), 2).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.ed_name).text = "Fridge"
        dialog.findViewById<TextView>(R.id.tvSave).performClick()

        // After saving, the list grows to four and the new folder appears at index 1, ahead of
        // Shelf.
        AppTestSupport.await { screen.mFolderAdapter.data.takeIf { it.size == 4 } }
        assertEquals("Fridge", (screen.mFolderAdapter.data[1] as JCFolder).name)
        // Exactly one folder named Fridge exists on the server, so saving created it once.
        assertEquals(1, server.store.list("folder") { it.getString("name") == "Fridge" }.size)
    }

    @Test
    fun chosenTemplatesAreMovedToAFolderAndDeletedOnTheServerAndHere() {
        val (user, folder) = openMyTemplates("Price tag", "Shelf tag")
        val screen = controller!!.get()
        listed(screen)
        val labels = screen.findViewById<RecyclerView>(R.id.rv_label)
        // Finds a template by name among the user's own templates on the server; the result is
        // null once the template is deleted.
        val byName = { name: String -> server.store.owned("template", user).firstOrNull { it.getString("name") == name } }
        // Finds the same template in the local table by name and user id. greenDAO's unique()
        // returns null when no row matches.
        val local = { name: String ->
            DaoFactory.templateModuleDao().queryBuilder().where(TemplateModuleDao.Properties.Name.eq(name))
                .where(TemplateModuleDao.Properties.User_id.eq(user.getIntValue("id"))).unique()
        }

        // "manage templates" from the title bar's menu, then one template chosen and moved to "Shelf"
        screen.mSuperTitleBar!!.rightTextView.performClick()
        // The popup opened by the title bar is read from the application shadow's latest popup
        // window, not from the activity.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            .findViewById<View>(R.id.menu_template).performClick()
        // The position of "Price tag" is looked up by name in the adapter data rather than
        // assumed.
        row(labels, (listed(screen) as List<TemplateModule>).indexOfFirst { it.name == "Price tag" }).performClick()
        screen.findViewById<View>(R.id.ltvMove).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm).performClick()
        // Confirming the move counts as done only once the local row's folder_id equals Shelf's
        // id. The server record is checked after that.
        AppTestSupport.await { local("Price tag")?.takeIf { it.folder_id == folder.getString("id") } }
        // On the server, the folder is read from profile.extrain.folderId, the same place the
        // helper stored "0".
        assertEquals(folder.getString("id"), byName("Price tag")!!.getJSONObject("profile").getJSONObject("extrain").getString("folderId"))

        // the other one chosen and deleted
        AppTestSupport.pause()
        // Row 0 is expected to be the remaining template, "Shelf tag", which is the one the wait
        // below checks.
        row(labels, 0).performClick()
        screen.findViewById<View>(R.id.ltvDelete).performClick()
        // The delete dialog lists its choices in a RecyclerView. Its first row goes ahead with the
        // deletion, as the wait below requires.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 0).performClick()
        // Waits until the template is gone from the server and from the local table.
        AppTestSupport.await { (byName("Shelf tag") == null && local("Shelf tag") == null).takeIf { it } }
    }

    @Test
    fun aFolderIsRenamedAndDeletedWithItsTemplatesButTheDefaultOneIsKept() {
        // Opened with no templates. The only template is stored after the screen has opened.
        val (user, folder) = openMyTemplates()
        val screen = controller!!.get()
        // folderId is changed on the returned record after it was stored. The last assertion
        // expects this template to go when Shelf is deleted.
        val shelf = template(user, "Shelf tag").apply {
            getJSONObject("profile").getJSONObject("extrain").put("folderId", folder.getString("id"))
        }
        AppTestSupport.await { screen.mFolderAdapter.data.takeIf { it.size == 3 } }

        // "manage folders" from the title bar's menu; the default folder is chosen at first
        screen.mSuperTitleBar!!.rightTextView.performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            .findViewById<View>(R.id.menu_folder).performClick()
        screen.findViewById<View>(R.id.b_folder_rename).performClick()
        // With the default folder still chosen, rename opens no dialog and only shows a toast.
        assertEquals("app01326", AppTestSupport.latestToastText())

        // Choosing row 1, Shelf, so rename and delete apply to it from here on.
        row(screen.findViewById(R.id.rv_folder), 1).performClick()
        AppTestSupport.pause()
        screen.findViewById<View>(R.id.b_folder_rename).performClick()
        val rename = ShadowDialog.getLatestDialog()
        rename.findViewById<TextView>(R.id.ed_name).text = "Fridge"
        rename.findViewById<View>(R.id.tvSave).performClick()
        // Waits until the server's folder record carries the new name.
        AppTestSupport.await { server.store.get("folder", folder.getLongValue("id")).getString("name").takeIf { it == "Fridge" } }

        AppTestSupport.pause()
        screen.findViewById<View>(R.id.b_folder_Delete).performClick()
        // Picks the first row of the delete dialog's list, as with template deletion.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 0).performClick()
        AppTestSupport.await { (server.store.get("folder", folder.getLongValue("id")) == null).takeIf { it } }
        // Deleting the folder must also remove the template placed in it from the server.
        assertEquals(null, server.store.get("template", shelf.getLongValue("id")))
    }
}
