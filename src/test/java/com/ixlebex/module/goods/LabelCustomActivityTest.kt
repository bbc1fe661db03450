package com.ixlebex.module.goods

import melon.south.com.mainlibrary.start.AppTestSupport
import melon.south.com.mainlibrary.start.AppTestSupport.idle
import com.jc.repositories.webview.library.view.LabelCustomizeFragment
import com.ixlebex.baselibrary.network.JCHttpConfig
import com.ixlebex.okgolibrary.okgo.utils.HttpTokenUtils
import com.melbebex.stub.server.StandInServer
import melon.south.com.baselibrary.JCApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The shop home's fourth tile (Label tab): the label-customize web page in its own screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh-rCN")
class LabelCustomActivityTest {

    @After
    fun closeScreens() = AppTestSupport.closeAll()

    /** Signed in, the Label tab's label-customize tile opens its screen. */
    private fun openPage(): LabelCustomizeFragment {
        AppTestSupport.signIn(StandInServer.startOnce())
        GoodsTestSupport.openShop()
        val (main, home) = GoodsTestSupport.openLabelTab()
        AppTestSupport.clickComposeNear(home.requireView(), "标签定制")
        val screen = AppTestSupport.open(LabelCustomActivity::class.java, shadowOf(main).nextStartedActivity)
        idle()
        return screen.supportFragmentManager.findFragmentById(R.id.fragment_label_custom) as LabelCustomizeFragment
    }

    @Test
    fun theScreenHostsTheLabelCustomizePage() {
        val page = openPage()
        val loaded = shadowOf(page.webView).lastLoadedUrl
        assertTrue(loaded, loaded.startsWith(JCApi.LABEL_CUSTOMIZE + "?token="))
    }

    @Test
    fun aShopLinkWithAQueryGetsTheTokenAsItsOwnParameterAndLoadsOnce() {
        val page = openPage()
        val web = shadowOf(page.webView)
        val link = JCHttpConfig.SHOP_ROOT + "/goods?id=1"
        // handled here, so the web view does not load the link a second time without the token
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(page.webView, link))
        assertEquals(link + "&token=" + HttpTokenUtils.getShopToken(), web.lastLoadedUrl)
    }
}
