package com.ixlebex.module.goods

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.servicelibrary.IxlebexServiceFactory
import com.ixlebex.module.goods.GoodsTestSupport.await
import com.ixlebex.module.goods.GoodsTestSupport.clickComposeText
import com.ixlebex.module.goods.GoodsTestSupport.composeTexts
import com.ixlebex.module.goods.service.GoodsService
import com.melbebex.stub.server.StandInServer
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ShopSettingActivityTest {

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

    /** A signed-in user whose shop is open, then the settings screen as launchShopSettingActivity opens it. */
    private fun openSettings(): Pair<JSONObject, ShopSettingActivity> {
        val user = GoodsTestSupport.signIn(server)
        var created = false
        GoodsService.createUserStore(1) { store ->
            LoginDataEnum.getUserModule()!!.userStore = store
            created = true
        }
        await { created.takeIf { it } }
        return user to GoodsTestSupport.open(ShopSettingActivity::class.java)
    }

    private fun typeInEditDialog(text: String) {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.findViewById<EditText>(R.id.ed_name).setText(text)
        dialog.findViewById<TextView>(R.id.tvSave).performClick()
    }

    @Test
    fun renamingTheShopPutsTheStoreAndShowsTheName() {
        val (user, activity) = openSettings()
        clickComposeText(activity.window.decorView, "小店名字")
        typeInEditDialog("Corner Shop")

        await {
            server.store.find("userStore", "userId", user.getLongValue("id"))
                ?.takeIf { it.getString("name") == "Corner Shop" }
        }
        // the answer comes back on the main thread
        await { true.takeIf { composeTexts(activity.window.decorView).contains("Corner Shop") } }
        // the user's details are fetched again where a login service is registered, with the renamed store
        if (IxlebexServiceFactory.getLoginService() != null) await { LoginDataEnum.getUserModule()?.userStore?.takeIf { it.name == "Corner Shop" } }
    }

    @Test
    fun aCategoryAddedInCategoryManagementIsPosted() {
        val (user, activity) = openSettings()
        clickComposeText(activity.window.decorView, "分类管理")
        val types = await { ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.goods_select_rv) }
        types.measure(0, 0)
        types.layout(0, 0, 1080, 1920)
        // the default category first, the add entry last
        assertEquals(2, types.adapter!!.itemCount)
        types.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.iv_add).performClick()
        typeInEditDialog("Drinks")

        val category = await { server.store.owned("goodsCategory", user).singleOrNull() }
        assertEquals("Drinks", category.getString("name"))
        await { types.adapter!!.itemCount.takeIf { it == 3 } }
        assertEquals("Drinks", GoodsHelper.goodsTypeMap[category.getIntValue("id")]?.name)
    }
}
