package com.ixlebex.module.goods

import melon.south.com.mainlibrary.start.AppTestSupport
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import melon.south.com.mainlibrary.start.AppTestSupport.await
import com.ixlebex.module.goods.service.GoodsService
import com.melbebex.stub.server.StandInServer
import melon.south.com.baselibrary.local.module.GoodsBean
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** One goods item edited from its row in the library (Label tab). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh-rCN")
class GoodsDetailActivityTest {

    /** The server stand-in the tests' setup started before App. */
    private val server = StandInServer.startOnce()

    @After
    fun closeScreens() = AppTestSupport.closeAll()

    @Test
    fun editingAnItemPutsItByIdAndLeavesEditMode() {
        val user = AppTestSupport.signIn(server)
        var saved = false
        GoodsService.createGoodsByInput(arrayListOf(GoodsBean().apply { name = "Soap"; barcode = "7001" })) { saved = it }
        await { saved.takeIf { it } }
        // single() also asserts the user owns exactly one goods record; its id is used to read the
        // server copy later.
        val stored = server.store.owned("goods", user).single()

        // the item's row in the library
        val library = GoodsTestSupport.openLibrary()
        val rows = library.findViewById<RecyclerView>(R.id.inner_goods_rv)
        await { rows.adapter!!.itemCount.takeIf { it == 1 } }
        // findViewHolderForAdapterPosition only finds rows that have been laid out, hence the
        // layout pass first.
        AppTestSupport.layOut(library.binding.goodsRvNew)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.item_layout).performClick()
        val detail = AppTestSupport.open(GoodsDetailActivity::class.java, shadowOf(library).nextStartedActivity)
        val name = detail.findViewById<EditText>(R.id.goods_name_et)
        assertEquals("Soap", name.text.toString())

        // The same button enters edit mode here and saves on the second tap below.
        detail.findViewById<View>(R.id.edit_btn).performClick()
        name.setText("Soap Bar")
        detail.findViewById<EditText>(R.id.goods_retail_price_et).setText("3.5")
        AppTestSupport.pause()
        detail.findViewById<View>(R.id.edit_btn).performClick()
        await { server.store.get("goods", stored.getLongValue("id")).takeIf { it.getString("name") == "Soap Bar" } }
        // the answer is back on the screen (HTTP answers come back on other threads)
        await { (!detail.isEditMode).takeIf { it } }
        // Read after edit mode ends; the price comes back as the string 3.5.
        assertEquals("3.5", server.store.get("goods", stored.getLongValue("id")).getString("retailPrice"))
    }
}
