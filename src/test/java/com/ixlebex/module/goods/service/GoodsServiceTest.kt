package com.ixlebex.module.goods.service

import com.ixlebex.module.goods.GoodsTestSupport
import com.ixlebex.module.goods.GoodsTestSupport.await
import com.melbebex.stub.server.StandInServer
import melon.south.com.baselibrary.local.module.GoodsBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URLEncoder

/** The scan path of the goods library: look a code up, save what the scan dialog holds by its code. */
@RunWith(RobolectricTestRunner::class)
class GoodsServiceTest {

    companion object {
        lateinit var server: StandInServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StandInServer.startOnce()
        }
    }

    private fun lookUp(barcode: String): GoodsBean {
        var found: GoodsBean? = null
        GoodsService.getGoodsByBarcode(URLEncoder.encode(barcode, "UTF-8")) { found = it }
        return await { found }
    }

    @Test
    fun anUnknownCodeGivesANewItemWithTheCodeAndASavedOneIsFoundAgain() {
        val user = GoodsTestSupport.signIn(server)
        val unknown = lookUp("6901234")
        assertEquals("6901234", unknown.barcode)
        assertNull(unknown.name)

        unknown.name = "Rice"
        var saved: Boolean? = null
        GoodsService.updateGoodsByBarcode(unknown) { saved = it }
        assertEquals(true, await { saved })
        assertEquals("6901234", server.store.owned("goods", user).single().getString("barcode"))
        assertEquals("Rice", lookUp("6901234").name)
    }
}
