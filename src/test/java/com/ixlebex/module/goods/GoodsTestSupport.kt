package com.ixlebex.module.goods

import android.content.Intent
import android.view.View
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.module.goods.service.GoodsService
import com.melbebex.stub.server.StandInServer
import melon.south.com.mainlibrary.v.MainActivity
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.local.util.DaoFactory
import org.robolectric.Shadows.shadowOf
import melon.south.com.mainlibrary.start.AppTestSupport.await
import melon.south.com.mainlibrary.start.AppTestSupport.clickComposeNear
import melon.south.com.mainlibrary.start.AppTestSupport.idle
import melon.south.com.mainlibrary.start.AppTestSupport.open

/** Test setup for the goods jobs: the user's shop, goods templates, the Label tab and the goods library. */
object GoodsTestSupport {

    /** Opens the signed-in user's shop on the server (industry 1), as the shop home's guide does. */
    fun openShop() {
        var created = false
        GoodsService.createUserStore(1) { store ->
            LoginDataEnum.getUserModule()!!.userStore = store
            created = true
        }
        await { created.takeIf { it } }
    }

    /**
     * A goods template the user saved: on the server with its elements, and its synced row on the
     * device, where the goods template lists read it (newest, or else under history).
     */
    fun saveGoodsTemplate(server: StandInServer, user: JSONObject, elements: String = "[]", newest: Boolean = true): JSONObject {
        val saved = server.store.put("template", JSONObject().apply {
            put("name", "Price tag"); put("width", 50); put("height", 30); put("rotate", 0)
            put("margin", listOf(0, 0, 0, 0)); put("elements", JSON.parseArray(elements))
            put("userId", user.getLongValue("id")); put("commodityTemplate", newest)
            put("profile", JSON.parseObject("{\"extrain\":{\"folderId\":\"0\",\"userId\":\"${user.getLongValue("id")}\"}}"))
        })
        DaoFactory.templateModuleDao().insertOrReplace(TemplateModule().apply {
            id = saved.getString("id"); name = "Price tag"; width = 50f; height = 30f
            user_id = LoginDataEnum.id; template_type = 2; commodityTemplate = newest; update_time = "1"
        })
        return saved
    }

    /**
     * The program's main screen, as the launcher opens it, on its Label tab: the shop home (the tab
     * shows on simplified-Chinese devices).
     */
    fun openLabelTab(): Pair<MainActivity, GoodsHomeFragment> {
        val main = open(MainActivity::class.java, Intent())
        main.findViewById<View>(R.id.rbLabel).performClick()
        idle()
        return main to main.supportFragmentManager.fragments.filterIsInstance<GoodsHomeFragment>().single()
    }

    /**
     * The goods library from its tile on the Label tab, for a signed-in VIP member (set by the
     * test: the payment stand-in sells none), whom the ended store trial does not stop.
     */
    fun openLibrary(): GoodsRepoActivity {
        openShop()
        LoginDataEnum.getUserModule()!!.vipValid = true
        val (main, home) = openLabelTab()
        clickComposeNear(home.requireView(), "商品库")
        return open(GoodsRepoActivity::class.java, shadowOf(main).nextStartedActivity)
    }
}
