package com.ixlebex.module.goods

import android.app.Dialog
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.ixlebex.module.goods.GoodsTestSupport.await
import com.ixlebex.module.goods.goodsrepo.GoodsViewModule
import com.ixlebex.module.goods.repository.GoodsTypeBean
import com.ixlebex.module.goods.service.GoodsService
import melon.south.com.baselibrary.local.module.GoodsBean
import com.melbebex.stub.server.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class GoodsRepoActivityTest {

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

    private fun openRepo(): Pair<GoodsRepoActivity, GoodsViewModule> {
        val activity = GoodsTestSupport.open(GoodsRepoActivity::class.java)
        return activity to ViewModelProvider(activity).get(GoodsViewModule::class.java)
    }

    private fun inputDialog(activity: GoodsRepoActivity): Dialog {
        activity.binding.inputBtn.performClick()
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun manualInputIsListedFoundBySearchAndBatchDeleted() {
        val user = GoodsTestSupport.signIn(server)
        val (activity, goods) = openRepo()
        val dialog = inputDialog(activity)
        dialog.findViewById<EditText>(R.id.goods_name_et).setText("Green Tea")
        dialog.findViewById<EditText>(R.id.goods_barcode_et).setText("6901")
        dialog.findViewById<View>(R.id.tv_complete).performClick()
        await { goods.goodsList.value?.get(-1)?.list?.takeIf { list -> list.any { it.name == "Green Tea" } } }
        assertEquals("1", activity.binding.titleSubTv.text.toString())
        GoodsTestSupport.layOut(activity.binding.goodsRvNew)
        assertTrue(GoodsTestSupport.shows(activity.binding.goodsRvNew, "Green Tea"))

        activity.binding.etSearch.setText("Tea")
        activity.binding.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("6901", await { goods.searchList.value?.singleOrNull() }.barcode)
        activity.binding.cancelBtn.performClick()

        // what the manage pop menu's goods entry does
        activity.showManageMode(true)
        activity.binding.selectAllTv.performClick()
        activity.binding.deleteBtn.performClick()
        val sheet = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView)
        sheet.measure(0, 0)
        sheet.layout(0, 0, 1080, 1920)
        sheet.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        await { server.store.owned("goods", user).takeIf { it.isEmpty() } }
        await { goods.goodsList.value?.get(-1)?.list?.takeIf { it.isEmpty() } }
    }

    @Test
    fun manageModeMovesTheSelectedGoodsToTheChosenCategory() {
        val user = GoodsTestSupport.signIn(server)
        var drinks: GoodsTypeBean? = null
        GoodsService.createUserGoodsType("Drinks") { drinks = it }
        var saved = false
        GoodsService.createGoodsByInput(arrayListOf(GoodsBean().apply { name = "Cola"; barcode = "8001" })) { saved = it }
        await { drinks?.takeIf { saved } }
        val (activity, goods) = openRepo()
        await { goods.goodsList.value?.get(-1)?.list?.takeIf { it.size == 1 } }

        activity.showManageMode(true)
        activity.binding.selectAllTv.performClick()
        activity.binding.moveBtn.performClick()
        val categories = await { ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.goods_select_rv)?.takeIf { it.adapter != null } }
        GoodsTestSupport.layOut(categories)
        // the user's categories first, then the default one and the add entry
        categories.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.name_tv).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.iv_choose).performClick()

        await { server.store.owned("goods", user).single().takeIf { it.getIntValue("userCategoryId") == drinks!!.id } }
    }
}
