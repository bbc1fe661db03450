package com.ixlebex.module.goods.home

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.runtime.mutableStateOf
import com.google.accompanist.insets.ProvideWindowInsets
import com.ixlebex.baselibrary.user.module.UserStore
import com.ixlebex.module.goods.GoodsTestSupport
import com.ixlebex.module.goods.GoodsTestSupport.await
import com.ixlebex.module.goods.GoodsTestSupport.composeTexts
import com.ixlebex.module.goods.GoodsTestSupport.idle
import com.ixlebex.module.goods.ui.theme.CloudPrintTheme
import melon.south.com.baselibrary.local.module.BannerModule
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The shop home as GoodsHomeFragment composes it: the guide without a store, the store page (its name on top) with one. */
@RunWith(RobolectricTestRunner::class)
@OptIn(ExperimentalFoundationApi::class)
class HomeScreenTest {

    @After
    fun closeScreens() = GoodsTestSupport.closeAll()

    @Test
    fun theGuideShowsUntilAStoreExistsThenTheStorePage() {
        GoodsTestSupport.startAsTheAppWould()
        val store = mutableStateOf(UserStore())
        val activity = GoodsTestSupport.open(ComponentActivity::class.java)
        activity.setContent {
            ProvideWindowInsets {
                CloudPrintTheme {
                    HomeScreen(store, mutableStateOf(ArrayList<BannerModule>()))
                }
            }
        }
        idle()
        val root = activity.window.decorView
        assertTrue(composeTexts(root).contains("欢迎使用\"锦囊\""))

        store.value = UserStore().apply { id = 5; name = "Corner Shop" }
        val texts = await { composeTexts(root).takeIf { "Corner Shop" in it } }
        assertFalse(texts.contains("欢迎使用\"锦囊\""))
    }
}
