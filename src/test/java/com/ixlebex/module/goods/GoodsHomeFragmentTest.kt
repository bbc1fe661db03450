package com.ixlebex.module.goods

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlebex.appframework_library.BaseRootActivity
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.servicelibrary.IxlebexServiceFactory
import com.ixlebex.module.goods.GoodsTestSupport.await
import com.ixlebex.module.goods.GoodsTestSupport.clickComposeTileOf
import com.ixlebex.module.goods.GoodsTestSupport.composeTexts
import com.ixlebex.module.goods.GoodsTestSupport.idle
import com.ixlebex.module.goods.service.GoodsService
import com.melbebex.stub.server.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class GoodsHomeFragmentTest {

    companion object {
        lateinit var server: StandInServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StandInServer.startOnce()
        }
    }

    @After
    fun closeScreens() = GoodsTestSupport.closeAll()

    @Test
    fun openingTheShopTurnsTheGuideIntoTheStorePage() {
        val user = GoodsTestSupport.signIn(server)
        val activity = GoodsTestSupport.open(BaseRootActivity::class.java)
        val fragment = GoodsHomeFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        assertTrue(composeTexts(fragment.requireView()).contains("欢迎使用\"锦囊\""))

        fragment.showOpenTipsDialog()
        val dialog = await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        val categories = dialog.findViewById<RecyclerView>(R.id.rv_category)
        categories.measure(0, 0)
        categories.layout(0, 0, 1080, 1920)
        categories.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cg_layout).performClick()
        dialog.findViewById<TextView>(R.id.btn_next).performClick()

        val store = await { fragment.userStore.value.takeIf { it.id > 0 } }
        assertEquals(1, store.industryId)
        assertEquals(store.id.toLong(), server.store.find("userStore", "userId", user.getLongValue("id")).getLongValue("id"))
        idle()
        val texts = composeTexts(fragment.requireView())
        assertTrue(texts.contains(store.storeName))
        assertFalse(texts.contains("欢迎使用\"锦囊\""))
        // the user's details are fetched again where a login service is registered, with the store
        if (IxlebexServiceFactory.getLoginService() != null) await { LoginDataEnum.getUserModule()?.userStore?.takeIf { it.id == store.id } }
    }

    @Test
    fun theLibraryTileStaysClosedToANonVipUserAfterTheStoreTrialWhileTemplatesOpen() {
        GoodsTestSupport.signIn(server)
        var created = false
        GoodsService.createUserStore(1) { store ->
            LoginDataEnum.getUserModule()!!.userStore = store
            created = true
        }
        await { created.takeIf { it } }
        val activity = GoodsTestSupport.open(BaseRootActivity::class.java)
        val fragment = GoodsHomeFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()

        // the store's free trial ended (no end date from the server): an update prompt, no library
        clickComposeTileOf(fragment.requireView(), "商品库")
        val prompt = await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        assertTrue(GoodsTestSupport.shows(prompt.window!!.decorView, "更新"))
        assertNull(shadowOf(activity).nextStartedActivity)

        clickComposeTileOf(fragment.requireView(), "商品模板")
        assertEquals(GoodsTemplateActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
