package melon.south.com.storelibrary

import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.ixlebex.module.goods.GoodsTestSupport
import com.melbebex.stub.server.StandInServer
import melon.south.com.storelibrary.goods.MyGoodsActivity
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import melon.south.com.templatelibrary.ScreensApp

@RunWith(RobolectricTestRunner::class)
@Config(application = ScreensApp::class)
class MyGoodsTest {

    companion object {
        lateinit var server: StandInServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StandInServer.startOnce()
        }
    }

    @Test
    fun goodsLibraryShowsTheUploadedCountAndOffersPreviewAndClear() {
        val user = GoodsTestSupport.signIn(server)
        for (name in listOf("Milk", "Tea")) {
            server.store.put("goods", JSONObject().apply {
                put("userId", user.getLongValue("id"))
                put("name", name)
            })
        }

        val screen = Robolectric.buildActivity(MyGoodsActivity::class.java).setup().get()

        GoodsTestSupport.await { screen.goodsCountBean }
        assertEquals(2, screen.goodsCountBean!!.num)
        assertEquals(true, screen.findViewById<TextView>(R.id.tv_goods_count).text.contains("2"))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.llPreview).visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.llClear).visibility)
    }
}
