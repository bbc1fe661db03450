/*
 * Tests the shop settings screen, reached from the setting icon beside the shop name on the Label
 * tab once the user's shop is open. Its rows are Compose text, so clicks go through
 * clickComposeText. Each edit passes through the name dialog that typeInEditDialog fills and
 * saves. Results are checked in three places: the server store, the screen's text, and the
 * device's cached user module or GoodsHelper's category map.
 */
package com.ixlebex.module.goods

import melon.south.com.mainlibrary.start.AppTestSupport
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.ixlebex.baselibrary.user.LoginDataEnum
import melon.south.com.mainlibrary.start.AppTestSupport.await
import melon.south.com.mainlibrary.start.AppTestSupport.clickComposeText
import melon.south.com.mainlibrary.start.AppTestSupport.composeTexts
import com.melbebex.stub.server.StandInServer
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh-rCN")
class ShopSettingActivityTest {

    /** The server stand-in the tests' setup started before App. */
    private val server = StandInServer.startOnce()

    @After
    fun closeScreens() = AppTestSupport.closeAll()

    /** A signed-in user whose shop is open, then the settings screen, from the setting icon beside the shop's name on the Label tab. */
    private fun openSettings(): Pair<JSONObject, ShopSettingActivity> {
        val user = AppTestSupport.signIn(server)
        GoodsTestSupport.openShop()
        val (main, home) = GoodsTestSupport.openLabelTab()
        // The click target is the shop's name, read from the store that openShop just set on the
        // user module.
        AppTestSupport.clickComposeNear(home.requireView(), LoginDataEnum.getUserModule()!!.userStore!!.storeName)
        return user to AppTestSupport.open(ShopSettingActivity::class.java, shadowOf(main).nextStartedActivity)
    }

    private fun typeInEditDialog(text: String) {
        // Finds the shown dialog containing ed_name, so one helper serves both the rename dialog
        // and the add-category dialog.
        val dialog = AppTestSupport.shownDialog(R.id.ed_name)
        dialog.findViewById<EditText>(R.id.ed_name).setText(text)
        dialog.findViewById<TextView>(R.id.tvSave).performClick()
    }

    @Test
    fun renamingTheShopPutsTheStoreAndShowsTheName() {
        val (user, activity) = openSettings()
        clickComposeText(activity.window.decorView, "小店名字")
        typeInEditDialog("Corner Shop")

        await {
            // find looks up the userStore row by userId; the wait ends once that row's name is the
            // new one.
            server.store.find("userStore", "userId", user.getLongValue("id"))
                ?.takeIf { it.getString("name") == "Corner Shop" }
        }
        // the answer comes back on the main thread
        await { true.takeIf { composeTexts(activity.window.decorView).contains("Corner Shop") } }
        // the user's details are fetched again, with the renamed store
        await { LoginDataEnum.getUserModule()?.userStore?.takeIf { it.name == "Corner Shop" } }
    }

    @Test
    fun aCategoryAddedInCategoryManagementIsPosted() {
        val (user, activity) = openSettings()
        clickComposeText(activity.window.decorView, "分类管理")
        val types = AppTestSupport.shownDialog(R.id.goods_select_rv).findViewById<RecyclerView>(R.id.goods_select_rv)
        types.measure(0, 0)
        // Laid out by hand at 1080x1920 so that view holders exist for the click below.
        types.layout(0, 0, 1080, 1920)
        // the default category first, the add entry last
        assertEquals(2, types.adapter!!.itemCount)
        // Position 1 is the add entry; its iv_add opens the name dialog.
        types.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.iv_add).performClick()
        typeInEditDialog("Drinks")

        val category = await { server.store.owned("goodsCategory", user).singleOrNull() }
        assertEquals("Drinks", category.getString("name"))
        // The list grows from 2 to 3 rows once Drinks is added, and GoodsHelper's map must hold it
        // under the new category id.
        await { types.adapter!!.itemCount.takeIf { it == 3 } }
        assertEquals("Drinks", GoodsHelper.goodsTypeMap[category.getIntValue("id")]?.name)
    }
}
