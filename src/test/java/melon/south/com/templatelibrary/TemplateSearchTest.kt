/*
 * Drives the template search screen under Robolectric and checks what it lists and what it keeps.
 * A search opens TemplateSearchActivity with a KEY_FROM extra, types the keyword into et_search
 * and clicks the title bar's right text. names then reads the template names from the result list
 * through AppTestSupport.await. Tests that need the cloud sign in against the StandInServer, seed
 * its store and mark the network available. signOut undoes both after every test, because login
 * and network status are held outside the test instance. Further tests cover dragging history
 * keywords, the head and foot rows of SuperRecyclerAdapter, and MainModel's cloud query.
 */
package melon.south.com.templatelibrary

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.baselibrary.user.LoginDataEnum
import melon.south.com.mainlibrary.start.AppTestSupport
import com.melbebex.stub.server.StandInServer
import com.obvavo.watermelon.base.SuperItemTouchHelperCallBack
import com.obvavo.watermelon.view.SuperTitleBar
import melon.south.com.baselibrary.dao.TemplateModuleDao
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.local.util.DaoFactory
import melon.south.com.templatelibrary.activity.TemplateSearchActivity
import melon.south.com.templatelibrary.adapter.HistoryAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TemplateSearchTest {

    /** The server stand-in the tests' setup started before App. */
    private val server = StandInServer.startOnce()

    /**
     * Runs after each test, whether it passed or failed. It signs out and reports a network error,
     * so a test that wants the cloud must call signIn and then report NETWORK_AVAILABLE itself, as
     * the first two tests do in that order.
     */
    @After
    fun signOut() {
        LoginDataEnum.unLogin()
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_ERROR)
    }

    /** Opens the search screen as the screen named by [from] does and searches for [keyword]. */
    private fun search(from: String, keyword: String) = Robolectric.buildActivity(TemplateSearchActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), TemplateSearchActivity::class.java).putExtra("KEY_FROM", from)).setup().also {
        // The keyword is set before the click, so the search the click starts reads it; setup()
        // has already brought the screen to resumed.
        it.get().findViewById<android.widget.EditText>(R.id.et_search).setText(keyword)
        it.get().findViewById<SuperTitleBar>(R.id.sp_bar).rightTextView.performClick()
    }

    /**
     * Each item is cast to TemplateModule, so any other item type throws. An empty list is turned
     * into null so that the await does not take the list as its answer before results reach the
     * adapter.
     */
    private fun names(screen: Activity) = AppTestSupport.await {
        (screen.findViewById<RecyclerView>(R.id.rl_search).adapter as BaseQuickAdapter<*, *>).data
            .map { (it as TemplateModule).name }.ifEmpty { null }
    }

    @Test
    fun searchFindsCloudTemplatesByKeywordKeepsTheKeywordAndMyTemplatesByCode() {
        val user = AppTestSupport.signIn(server)
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_AVAILABLE)
        // The seeded template carries the barcode that the FROM_RFID search below looks up. It
        // also carries its owner's id twice: as a number in userId and as a string inside
        // profile.extrain.
        server.store.put("template", JSONObject().apply {
            put("userId", user.getLongValue("id"))
            put("name", "Milk label")
            put("profile", JSONObject().apply {
                put("barcode", "6901234567892")
                put("extrain", JSONObject().apply { put("userId", user.getString("id")) })
            })
        })
        // as the industry screen's search box opens it
        val search = search("FROM_TEMPLATE", "12x")

        assertEquals(listOf("12x40"), names(search.get()))
        // The first screen is destroyed and a new one is built from the very same intent, so the
        // history it shows can only come from what outlived that screen.
        search.pause().stop().destroy()
        val again = Robolectric.buildActivity(TemplateSearchActivity::class.java, search.get().intent).setup().get()
        assertEquals(listOf("12x"), (again.findViewById<RecyclerView>(R.id.rl_history).adapter as HistoryAdapter).data)

        // as the home screen opens it for the code of the label in the printer
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The intent the host was asked to start is read back from its shadow, so the screen is
        // built with exactly the extras that startActivity put into it.
        TemplateSearchActivity.startActivity(host, "FROM_RFID", "6901234567892")
        val byCode = Robolectric.buildActivity(TemplateSearchActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().get()
        // The keyword here is the barcode and no word of the name, so finding Milk label shows
        // that the FROM_RFID search looks templates up by code.
        assertEquals(listOf("Milk label"), names(byCode))
    }

    @Test
    fun searchingMyTemplatesKeepsAnotherAccountsTemplatesOnTheDevice() {
        val user = AppTestSupport.signIn(server)
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_AVAILABLE)
        server.store.put("template", JSONObject().apply {
            put("userId", user.getLongValue("id"))
            put("name", "Milk tag")
            put("profile", JSONObject().apply {
                put("extrain", JSONObject().apply { put("folderId", "0"); put("userId", user.getString("id")) })
            })
        })
        // a template another account signed in on this device synced before
        DaoFactory.templateModuleDao().insertOrReplace(TemplateModule().apply {
            // user_id is the signed-in id plus one, so this local row belongs to another account,
            // even though its name also contains Milk.
            id = "other-account-milk"; name = "Milk label"; user_id = user.getIntValue("id") + 1; update_time = "1"
        })
        // as my templates' search box opens it
        val search = search("FROM_MY", "Milk")

        // Only the server's Milk tag is listed, and the query just after shows that the other
        // account's row is still in the local table.
        assertEquals(listOf("Milk tag"), names(search.get()))
        assertNotNull(DaoFactory.templateModuleDao().queryBuilder()
            .where(TemplateModuleDao.Properties.Id.eq("other-account-milk")).unique())
        search.pause().stop().destroy()
    }

    @Test
    fun draggingAKeywordOfTheHistoryUnderItsHeadSwapsTheKeywords() {
        val screen = Robolectric.buildActivity(TemplateSearchActivity::class.java, Intent(RuntimeEnvironment.getApplication(),
            TemplateSearchActivity::class.java).putExtra("KEY_FROM", "FROM_TEMPLATE")).setup().get()
        val history = screen.findViewById<RecyclerView>(R.id.rl_history)
        val adapter = history.adapter as HistoryAdapter
        // With one head row the adapter positions are 0 for the head, 1 for milk and 2 for tea,
        // while the callback below works on adapter.data, which holds only the keywords.
        adapter.setNewData(listOf("milk", "tea"))
        AppTestSupport.layOut(history)
        // The callback is given the adapter's own list, so the swap it makes shows at once through
        // adapter.data; the listener passed in does nothing.
        val drag = SuperItemTouchHelperCallBack(adapter.data) { _, _ -> }
        // the head row stays put; the first keyword dropped on the second trades places with it
        assertEquals(0, drag.getMovementFlags(history, history.findViewHolderForAdapterPosition(0)!!))
        // Dropping adapter position 1 (milk) on position 2 (tea) swaps data indexes 0 and 1, which
        // gives tea, milk.
        drag.onMove(history, history.findViewHolderForAdapterPosition(1)!!, history.findViewHolderForAdapterPosition(2)!!)
        assertEquals(listOf("tea", "milk"), adapter.data)
    }

    @Test
    fun eachHeadAndFootOfAListShowsItsOwnLayout() {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val list = RecyclerView(host).apply { layoutManager = androidx.recyclerview.widget.LinearLayoutManager(host) }
        val adapter = object : com.obvavo.watermelon.base.SuperRecyclerAdapter<String>(R.layout.item_search_keywords) {
            override fun onBind(holder: SuperViewHolder, position: Int, item: String, payloads: MutableList<Any>) {}
        }
        list.adapter = adapter
        // There are two heads and two feet but no items, so positions 0 and 1 are heads and
        // positions 2 and 3 are feet.
        adapter.addHead(R.layout.item_head_search_keywords)
        adapter.addHead(R.layout.adapter_main_footer)
        // the same layouts as feet, in the other order
        adapter.addFoot(R.layout.adapter_main_footer)
        adapter.addFoot(R.layout.item_head_search_keywords)
        host.setContentView(list)
        AppTestSupport.layOut(list)
        // In these checks iv_clear_history marks item_head_search_keywords and ltvFooter marks
        // adapter_main_footer.
        assertNotNull(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.iv_clear_history))
        assertNotNull(list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById(R.id.ltvFooter))
        val feet = (2..3).map { list.findViewHolderForAdapterPosition(it)!! }
        // The same two layouts serve as both heads and feet, so only the holder type tells a foot
        // from a head.
        assertTrue(feet.all { it is com.obvavo.watermelon.base.SuperRecyclerAdapter.FootViewHolder })
        assertNotNull(feet[0].itemView.findViewById(R.id.ltvFooter))
        assertNotNull(feet[1].itemView.findViewById(R.id.iv_clear_history))
    }

    @Test
    fun cloudSearchThroughTheSharedClientGetsTheServersPage() {
        // a keyword that names no template: the server's page is empty
        val answer = melon.south.com.templatelibrary.mvp.model.MainModel().getTemplateListNew("A4 shelf").blockingFirst()
        // blockingFirst waits for the model's first answer. This test never signs in, so the query
        // goes out signed out, and code 0 with a total of 0 is the empty page.
        assertEquals("0", answer.code)
        assertEquals(0, answer.data!!.total)
    }
}
