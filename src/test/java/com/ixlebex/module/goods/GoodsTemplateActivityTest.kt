/*
 * Checks the goods template screen: which templates it lists, how a chosen one is handed on, and
 * how a newly drawn template is stored. The print test seeds one template with saveGoodsTemplate
 * and launches GoodsTemplateActivity from a BaseRootActivity with selected goods. It then reads
 * the sticky LargeTemplateSendEvent posted when next is clicked. The drawing test walks from the
 * create button through TemplateIndustryActivity and DrawActivity to the save sheet and then reads
 * the server store. The history test seeds a newest and an older template and switches the type
 * tab; EditorScreen.settle waits before clicks on the editor screens.
 */
package com.ixlebex.module.goods

import melon.south.com.mainlibrary.start.AppTestSupport
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.ixlebex.appframework_library.BaseRootActivity
import melon.south.com.mainlibrary.start.AppTestSupport.await
import com.ixlebex.module.goods.components.GoodsTemplateAdapter
import com.melbebex.print.draw.module.event.LargeTemplateSendEvent
import com.melbebex.stub.server.StandInServer
import melon.south.com.baselibrary.local.module.GoodsBean
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import com.melbebex.print.draw.EditorScreen
import com.melbebex.print.draw.api.DrawActivity
import melon.south.com.templatelibrary.activity.TemplateIndustryActivity

@RunWith(RobolectricTestRunner::class)
class GoodsTemplateActivityTest {

    /** The server stand-in the tests' setup started before App. */
    private val server = StandInServer.startOnce()

    @After
    fun closeScreens() = AppTestSupport.closeAll()

    @Test
    fun aChosenTemplatePrintsTheSelectedGoodsAsBatchRows() {
        val user = AppTestSupport.signIn(server)
        val saved = GoodsTestSupport.saveGoodsTemplate(server, user)

        val host = AppTestSupport.open(BaseRootActivity::class.java)
        // Passes true and one selected Green Tea item; the next screen's intent is then taken from
        // the host's started activities.
        launchGoodsTemplateActivity(host, true, arrayListOf(GoodsBean().apply { name = "Green Tea"; barcode = "6901" }))
        val screen = AppTestSupport.open(GoodsTemplateActivity::class.java, shadowOf(host).nextStartedActivity)
        val list = screen.findViewById<RecyclerView>(R.id.goods_template_rv)
        // the header (draw a new one) first, then the newest goods templates
        await { list.adapter!!.itemCount.takeIf { it == 2 } }
        AppTestSupport.layOut(list)
        // Position 1 is the seeded template, because position 0 is the header; choosing it must
        // enable next.
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.item_layout).performClick()
        assertTrue(screen.findViewById<View>(R.id.next_btn).isEnabled)

        // Any sticky event left by an earlier test is removed, so the wait below only sees the one
        // that next posts.
        EventBus.getDefault().removeStickyEvent(LargeTemplateSendEvent::class.java)
        screen.findViewById<View>(R.id.next_btn).performClick()
        val sent = await { EventBus.getDefault().getStickyEvent(LargeTemplateSendEvent::class.java) }
        // templateJson carries the chosen template under ixlebexTemplate and the selected goods as
        // batchGoodsList rows.
        val data = JSON.parseObject(sent.templateJson)
        assertEquals(saved.getString("id"), data.getJSONObject("ixlebexTemplate").getString("id"))
        assertEquals("Green Tea", data.getJSONArray("batchGoodsList").getJSONObject(0).getString("name"))
    }

    @Test
    fun aTemplateDrawnFromTheCreateButtonIsSavedAsAGoodsTemplate() {
        val user = AppTestSupport.signIn(server)
        val host = AppTestSupport.open(BaseRootActivity::class.java)
        launchGoodsTemplateActivity(host)
        val screen = AppTestSupport.open(GoodsTemplateActivity::class.java, shadowOf(host).nextStartedActivity)
        screen.findViewById<View>(R.id.create_btn).performClick()
        val industry = AppTestSupport.open(TemplateIndustryActivity::class.java, await { shadowOf(screen).nextStartedActivity })
        EditorScreen.settle(1000)
        // Choosing the General industry is what fills rl_template, which is polled until it has
        // items.
        EditorScreen.click(industry.window.decorView, "General")
        val cloud = industry.findViewById<RecyclerView>(R.id.rl_template)
        await { cloud.adapter!!.itemCount.takeIf { it > 0 } }
        AppTestSupport.layOut(cloud)
        cloud.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Picking the first template starts DrawActivity; its intent is read from the
        // application's shadow rather than the industry screen's.
        val editor = AppTestSupport.open(DrawActivity::class.java, await { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity })
        EditorScreen.settle(800)

        editor.findViewById<View>(R.id.tvSave).performClick()
        // the editor's own loading dialogs may show after the sheet, which lists its items after a layout
        val sheet = AppTestSupport.shownDialog(R.id.recyclerView)
        EditorScreen.settle()
        // Clicks the sheet entry showing app00017; the saved template is then looked up on the
        // server.
        EditorScreen.click(sheet.window!!.decorView, "app00017")
        // Only templates whose userId matches the signed-in user count, and exactly one must
        // exist.
        val saved = await { server.store.list("template") { it.getLongValue("userId") == user.getLongValue("id") }.singleOrNull() }
        assertTrue(saved.getBooleanValue("commodityTemplate"))
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    fun theHistoryTabListsTheOlderGoodsTemplatesOnly() {
        val user = AppTestSupport.signIn(server)
        GoodsTestSupport.saveGoodsTemplate(server, user)
        // saveGoodsTemplate writes newest into commodityTemplate on both the server row and the
        // device row, so this call stores a template with the flag false.
        val older = GoodsTestSupport.saveGoodsTemplate(server, user, newest = false)
        GoodsTestSupport.openShop()
        val (main, home) = GoodsTestSupport.openLabelTab()
        AppTestSupport.clickComposeNear(home.requireView(), "商品模板")
        val screen = AppTestSupport.open(GoodsTemplateActivity::class.java, shadowOf(main).nextStartedActivity)
        val list = screen.findViewById<RecyclerView>(R.id.goods_template_rv)
        val templates = list.adapter as GoodsTemplateAdapter
        // The default tab must list only the one template saved with newest true.
        await { templates.data.takeIf { it.size == 1 } }

        val tabs = screen.findViewById<RecyclerView>(R.id.type_rv)
        AppTestSupport.layOut(tabs)
        // The second type tab must then show only the older template; the wait checks both the
        // count and the id.
        tabs.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.type_container).performClick()
        assertEquals(older.getString("id"), await { templates.data.singleOrNull()?.takeIf { it.id == older.getString("id") } }.id)
    }
}
