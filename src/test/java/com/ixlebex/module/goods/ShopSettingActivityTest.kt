package com.ixlebex.module.goods

import android.widget.EditText
import android.widget.TextView
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.module.goods.GoodsTestSupport.await
import com.ixlebex.module.goods.GoodsTestSupport.clickComposeText
import com.ixlebex.module.goods.GoodsTestSupport.composeTexts
import com.ixlebex.module.goods.service.GoodsService
import com.melbebex.stub.server.StandInServer
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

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

    @Test
    fun renamingTheShopPutsTheStoreAndShowsTheName() {
        val user = GoodsTestSupport.signIn(server)
        var created = false
        GoodsService.createUserStore(1) { store ->
            LoginDataEnum.getUserModule()!!.userStore = store
            created = true
        }
        await { created.takeIf { it } }

        val activity = Robolectric.buildActivity(ShopSettingActivity::class.java).setup().get()
        clickComposeText(activity.window.decorView, "小店名字")
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.findViewById<EditText>(R.id.ed_name).setText("Corner Shop")
        dialog.findViewById<TextView>(R.id.tvSave).performClick()

        await {
            server.store.find("userStore", "userId", user.getLongValue("id"))
                ?.takeIf { it.getString("name") == "Corner Shop" }
        }
        assertTrue(composeTexts(activity.window.decorView).contains("Corner Shop"))
    }
}
