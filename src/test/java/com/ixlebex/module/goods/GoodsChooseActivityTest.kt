package com.ixlebex.module.goods

import melon.south.com.mainlibrary.start.AppTestSupport
import android.app.Activity
import android.graphics.Rect
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.ixlebex.appframework_library.BaseRootActivity
import melon.south.com.mainlibrary.start.AppTestSupport.await
import melon.south.com.mainlibrary.start.AppTestSupport.layOut
import com.ixlebex.module.goods.goodsrepo.GoodsViewModule
import com.ixlebex.module.goods.service.GoodsService
import com.melbebex.print.draw.module.event.LargeTemplateSendEvent
import com.melbebex.stub.server.StandInServer
import com.pelvalor.languagelibrary.utils.TextHookUtil
import melon.south.com.baselibrary.local.module.GoodsBean
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config

/**
 * Batch print from the goods library: pick a goods template, then the goods
 * (GoodsTemplateChooseActivity -> GoodsChooseActivity); on a simplified-Chinese device, the
 * language the screens' texts here are in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh-rCN")
class GoodsChooseActivityTest {

    /** The server stand-in the tests' setup started before App. */
    private val server = StandInServer.startOnce()

    @After
    fun closeScreens() = AppTestSupport.closeAll()

    /** The template screen opened from host, with the user's one template picked and next tapped. */
    private fun chooseTemplate(user: JSONObject, elements: String, host: Activity): Activity {
        GoodsTestSupport.saveGoodsTemplate(server, user, elements)
        val screen = AppTestSupport.open(GoodsTemplateChooseActivity::class.java, shadowOf(host).nextStartedActivity)
        val list = screen.findViewById<RecyclerView>(R.id.goods_template_rv)
        await { list.adapter!!.itemCount.takeIf { it == 1 } }
        layOut(list)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.item_layout).performClick()
        screen.findViewById<View>(R.id.next_btn).performClick()
        return screen
    }

    @Test
    fun theChosenGoodsArePrintedAsBatchRowsOfThePlainTemplate() {
        val user = AppTestSupport.signIn(server)
        var saved = false
        GoodsService.createGoodsByInput(arrayListOf(
            GoodsBean().apply { name = "Soap"; barcode = "7001" },
            GoodsBean().apply { name = "Rice"; barcode = "7002" })) { saved = it }
        await { saved.takeIf { it } }

        // the library's print button (Label tab)
        val library = GoodsTestSupport.openLibrary()
        // the print button lies whole on the screen, where the user taps it
        val onScreen = Rect()
        assertTrue(library.binding.toPrintBtn.run { isShown && getGlobalVisibleRect(onScreen) && onScreen.height() == height && height > 0 })
        library.binding.toPrintBtn.performClick()
        val templates = chooseTemplate(user, "[]", library)
        val next = await { shadowOf(templates).nextStartedActivity }
        val goods = AppTestSupport.open(GoodsChooseActivity::class.java, next)
        // the categories bind, the first ("all") loads the goods
        val categories = goods.findViewById<RecyclerView>(R.id.goods_type_rv)
        await { categories.adapter!!.itemCount.takeIf { it > 0 } }
        layOut(categories)
        val shown = ViewModelProvider(goods).get(GoodsViewModule::class.java).goodsList
        await { shown.value?.get(-1)?.list?.takeIf { it.size == 2 } }
        goods.findViewById<View>(R.id.select_all_tv).performClick()
        assertTrue(goods.findViewById<View>(R.id.next_btn).isEnabled)

        EventBus.getDefault().removeStickyEvent(LargeTemplateSendEvent::class.java)
        goods.findViewById<View>(R.id.next_btn).performClick()
        val rows = JSON.parseObject(EventBus.getDefault().getStickyEvent(LargeTemplateSendEvent::class.java).templateJson)
            .getJSONArray("batchGoodsList")
        assertEquals(setOf("Soap", "Rice"), rows.map { (it as JSONObject).getString("name") }.toSet())
    }

    @Test
    fun aTemplateWithVipContentAsksANonVipUserToJoinInstead() {
        val user = AppTestSupport.signIn(server)
        // in simplified Chinese, where no VIP trial applies
        TextHookUtil.getInstance().languageName = TextHookUtil.LANGUAGE_ZH_CN
        // a date that refreshes itself is VIP content
        // the library is closed to non-members once the store trial ended: the screen's own launcher
        val host = AppTestSupport.open(BaseRootActivity::class.java)
        launchGoodsTemplateChooseActivity(host)
        val templates = chooseTemplate(user, "[{\"type\":\"date\",\"dateIsRefresh\":1,\"x\":0,\"y\":0,\"width\":20,\"height\":5}]", host)
        await { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && AppTestSupport.shows(it.window!!.decorView, "开通VIP") } }
        assertNull(shadowOf(templates).nextStartedActivity)
    }
}
