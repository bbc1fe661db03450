/*
 * Exercises GoodsRepoActivity on a zh-rCN configuration. openRepo reaches the library through
 * GoodsTestSupport.openLibrary and pairs the screen with its GoodsViewModule, whose LiveData the
 * tests poll. Goods arrive through the input button's dialog, through the scan button's result, or
 * directly via GoodsService before the screen opens. The tests then check listing, search, batch
 * delete, moving to a category and select-all state against both the view model and the server
 * store. Dialogs are found by a view id they contain, and RecyclerViews are laid out by hand so
 * that view holders exist before clicks.
 */
package com.ixlebex.module.goods

import melon.south.com.mainlibrary.start.AppTestSupport
import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import melon.south.com.mainlibrary.start.AppTestSupport.await
import com.ixlebex.module.goods.goodsrepo.GoodsViewModule
import com.ixlebex.module.goods.repository.GoodsTypeBean
import com.ixlebex.module.goods.service.GoodsService
import melon.south.com.baselibrary.local.module.GoodsBean
import com.melbebex.stub.server.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh-rCN")
class GoodsRepoActivityTest {

    /** The server stand-in the tests' setup started before App. */
    private val server = StandInServer.startOnce()

    @After
    fun closeScreens() = AppTestSupport.closeAll()

    private fun openRepo(): Pair<GoodsRepoActivity, GoodsViewModule> {
        val activity = GoodsTestSupport.openLibrary()
        // ViewModelProvider with the activity as owner returns the activity-scoped instance, the
        // same one any other ViewModelProvider(activity) lookup of this class gets.
        return activity to ViewModelProvider(activity).get(GoodsViewModule::class.java)
    }

    private fun inputDialog(activity: GoodsRepoActivity): Dialog {
        activity.binding.inputBtn.performClick()
        // Picks whichever shown dialog contains goods_name_et, the input dialog's name field.
        return AppTestSupport.shownDialog(R.id.goods_name_et)
    }

    @Test
    fun manualInputIsListedFoundBySearchAndBatchDeleted() {
        val user = AppTestSupport.signIn(server)
        val (activity, goods) = openRepo()
        val dialog = inputDialog(activity)
        dialog.findViewById<EditText>(R.id.goods_name_et).setText("Green Tea")
        dialog.findViewById<EditText>(R.id.goods_barcode_et).setText("6901")
        dialog.findViewById<View>(R.id.tv_complete).performClick()
        // Polls the list stored under key -1 of goodsList until it holds the new name; the same
        // key is used throughout these tests.
        await { goods.goodsList.value?.get(-1)?.list?.takeIf { list -> list.any { it.name == "Green Tea" } } }
        // With one item saved, the subtitle reads 1.
        assertEquals("1", activity.binding.titleSubTv.text.toString())
        AppTestSupport.layOut(activity.binding.goodsRvNew)
        assertTrue(AppTestSupport.shows(activity.binding.goodsRvNew, "Green Tea"))

        activity.binding.etSearch.setText("Tea")
        // The search is started by the IME search action after the text is set; searchList must
        // then hold only the 6901 item.
        activity.binding.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("6901", await { goods.searchList.value?.singleOrNull() }.barcode)
        activity.binding.cancelBtn.performClick()

        // what the manage pop menu's goods entry does
        activity.showManageMode(true)
        activity.binding.selectAllTv.performClick()
        activity.binding.deleteBtn.performClick()
        // The confirm sheet's list is measured and laid out at 1080x1920 so that position 0 has a
        // view holder; clicking that first row is what the test expects to delete the goods.
        val sheet = AppTestSupport.shownDialog(R.id.recyclerView).findViewById<RecyclerView>(R.id.recyclerView)
        sheet.measure(0, 0)
        sheet.layout(0, 0, 1080, 1920)
        sheet.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Both the server store and the -1 list must empty, which covers the request and the
        // screen's refresh.
        await { server.store.owned("goods", user).takeIf { it.isEmpty() } }
        await { goods.goodsList.value?.get(-1)?.list?.takeIf { it.isEmpty() } }
    }

    @Test
    fun manageModeMovesTheSelectedGoodsToTheChosenCategory() {
        val user = AppTestSupport.signIn(server)
        var drinks: GoodsTypeBean? = null
        GoodsService.createUserGoodsType("Drinks") { drinks = it }
        var saved = false
        GoodsService.createGoodsByInput(arrayListOf(GoodsBean().apply { name = "Cola"; barcode = "8001" })) { saved = it }
        // takeIf returns drinks only once saved is true, so the wait ends when both the category
        // and the goods exist.
        await { drinks?.takeIf { saved } }
        val (activity, goods) = openRepo()
        // Waits for the screen to load the single Cola row before selecting everything.
        await { goods.goodsList.value?.get(-1)?.list?.takeIf { it.size == 1 } }

        activity.showManageMode(true)
        activity.binding.selectAllTv.performClick()
        activity.binding.moveBtn.performClick()
        val categoryDialog = AppTestSupport.shownDialog(R.id.goods_select_rv)
        // Polls until the category list has an adapter, then lays it out so its rows can be
        // clicked.
        val categories = await { categoryDialog.findViewById<RecyclerView>(R.id.goods_select_rv).takeIf { it.adapter != null } }
        AppTestSupport.layOut(categories)
        // the user's categories first, then the default one and the add entry
        categories.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.name_tv).performClick()
        // iv_choose confirms the picked category; the store's single row must then carry
        // drinks.id.
        categoryDialog.findViewById<View>(R.id.iv_choose).performClick()

        await { server.store.owned("goods", user).single().takeIf { it.getIntValue("userCategoryId") == drinks!!.id } }
    }

    @Test
    fun aScannedCodeIsLookedUpAndSavedFromTheScanDialog() {
        val user = AppTestSupport.signIn(server)
        val (activity, goods) = openRepo()
        // Granted up front so that no permission request stands between the click and the scanner
        // starting.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        activity.binding.scanBtn.performClick()
        // Polled until the activity has started the scanner for a result.
        val scanner = await { shadowOf(activity).nextStartedActivityForResult }
        // the scan screen, told it scans for the goods library
        assertTrue(scanner.intent.getBooleanExtra("from_goods_repo", false))

        // the scanner hands back the code it read
        shadowOf(activity).receiveResult(scanner.intent, Activity.RESULT_OK, Intent().putExtra("barCode", "6905"))
        // Returning barCode 6905 opens the scan dialog with that code already filled in; only the
        // name is typed.
        val dialog = AppTestSupport.shownDialog(R.id.goods_barcode_et)
        assertEquals("6905", dialog.findViewById<EditText>(R.id.goods_barcode_et).text.toString())
        dialog.findViewById<EditText>(R.id.goods_name_et).setText("Oolong")
        dialog.findViewById<View>(R.id.tv_complete).performClick()

        assertEquals("Oolong", await { server.store.owned("goods", user).singleOrNull() }.getString("name"))
        await { goods.goodsList.value?.get(-1)?.list?.takeIf { list -> list.any { it.barcode == "6905" } } }
    }

    @Test
    fun selectAllSelectsEveryItemAgainAfterManageModeWasLeft() {
        // Checks that the second select-all, after manage mode was left and entered again, selects
        // the item again.
        AppTestSupport.signIn(server)
        var saved = false
        GoodsService.createGoodsByInput(arrayListOf(GoodsBean().apply { name = "Cola"; barcode = "8002" })) { saved = it }
        await { saved.takeIf { it } }
        val (activity, goods) = openRepo()
        await { goods.goodsList.value?.get(-1)?.list?.takeIf { it.size == 1 } }
        activity.showManageMode(true)
        activity.binding.selectAllTv.performClick()
        activity.showManageMode(false)

        activity.showManageMode(true)
        activity.binding.selectAllTv.performClick()
        // The label text and a selection of size 1 both show that the one item is selected.
        assertEquals("全不选", activity.binding.selectAllTv.text.toString())
        assertEquals(1, goods.selectList.value!!.size)
    }
}
