package com.ixlebex.module.goods

import melon.south.com.mainlibrary.start.AppTestSupport
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.module.goods.service.GoodsService
import melon.south.com.baselibrary.local.module.BannerModule
import melon.south.com.mainlibrary.start.AppTestSupport.await
import melon.south.com.mainlibrary.start.AppTestSupport.clickComposeNear
import melon.south.com.mainlibrary.start.AppTestSupport.composeTexts
import melon.south.com.mainlibrary.start.AppTestSupport.idle
import com.melbebex.stub.server.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The shop home on the main screen's Label tab (shown on simplified-Chinese devices). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh-rCN")
class GoodsHomeFragmentTest {

    /** The server stand-in the tests' setup started before App. */
    private val server = StandInServer.startOnce()

    @After
    fun closeScreens() = AppTestSupport.closeAll()

    @Test
    fun openingTheShopTurnsTheGuideIntoTheStorePage() {
        val user = AppTestSupport.signIn(server)
        val (_, fragment) = GoodsTestSupport.openLabelTab()
        assertTrue(composeTexts(fragment.requireView()).contains("欢迎使用\"锦囊\""))

        // Tapping the guide's slogan opens the category dialog, found by its rv_category list.
        clickComposeNear(fragment.requireView(), "一个小店锦囊，智能管理海量商品\n告别频繁编辑的烦恼")
        val dialog = AppTestSupport.shownDialog(R.id.rv_category)
        val categories = dialog.findViewById<RecyclerView>(R.id.rv_category)
        AppTestSupport.layOut(categories)
        // Picks the first category; the store is expected to get industryId 1 from it.
        categories.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cg_layout).performClick()
        dialog.findViewById<TextView>(R.id.btn_next).performClick()

        // Waits until the fragment's userStore carries a server-assigned id, that is, until the
        // store exists.
        val store = await { fragment.userStore.value.takeIf { it.id > 0 } }
        assertEquals(1, store.industryId)
        // The id the fragment holds matches the userStore record the server keeps for this user.
        assertEquals(store.id.toLong(), server.store.find("userStore", "userId", user.getLongValue("id")).getLongValue("id"))
        idle()
        val texts = composeTexts(fragment.requireView())
        assertTrue(texts.contains(store.storeName))
        assertFalse(texts.contains("欢迎使用\"锦囊\""))
        // the user's details are fetched again, with the store
        await { LoginDataEnum.getUserModule()?.userStore?.takeIf { it.id == store.id } }
    }

    @Test
    fun theGuidesOpenShopButtonShowsItsLabel() {
        AppTestSupport.signIn(server)
        val (_, fragment) = GoodsTestSupport.openLabelTab()
        assertTrue(composeTexts(fragment.requireView()).contains("开启小店"))
    }

    @Test
    fun theShopHomeGetsItsBannersFromTheServer() {
        // asked as the shop home asks on its creation (no screen open: a language pack arriving
        // would recreate it, and its ending cancels the requests in flight)
        var banners: List<BannerModule>? = null
        GoodsService.getStoreBanner { banners = it }
        val shown = await { banners }
        assertEquals(listOf("Shop banner 1", "Shop banner 2"), shown.map { it.name })
    }

    @Test
    fun theLibraryTileStaysClosedToANonVipUserAfterTheStoreTrialWhileTemplatesOpen() {
        AppTestSupport.signIn(server)
        GoodsTestSupport.openShop()
        val (main, fragment) = GoodsTestSupport.openLabelTab()

        // the store's free trial ended (no end date from the server): an update prompt, no library
        clickComposeNear(fragment.requireView(), "商品库")
        val prompt = await { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && AppTestSupport.shows(it.window!!.decorView, "更新") } }
        assertTrue(prompt.isShowing)
        // Drains every started intent and checks none of them is GoodsRepoActivity.
        assertTrue(generateSequence { shadowOf(main).nextStartedActivity }.none { it.component?.className == GoodsRepoActivity::class.java.name })

        clickComposeNear(fragment.requireView(), "商品模板")
        // The template tile is not gated the same way: its screen opens.
        assertEquals(GoodsTemplateActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
