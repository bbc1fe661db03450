/*
 * Drives GoodsInputDialog under Robolectric against the StandInServer: a signed-in user fills the
 * manual-input fields and taps complete, and the test then polls the server's store for the saved
 * goods row. fill opens a BaseRootActivity, shows the dialog and returns it, so a caller can check
 * whether it stayed open. The scan test first seeds a category and a goods row through
 * GoodsService, then reopens that row in the scan dialog. The last test checks that
 * DialogFactory's builder passes gravity and height on to the dialog window. closeScreens runs
 * after each test so screens from one test are gone before the next.
 */
package com.ixlebex.module.goods

import melon.south.com.mainlibrary.start.AppTestSupport
import android.view.View
import android.widget.EditText
import com.ixlebex.appframework_library.BaseRootActivity
import com.ixlebex.module.goods.repository.GoodsTypeBean
import com.ixlebex.module.goods.service.GoodsService
import melon.south.com.baselibrary.local.module.GoodsBean
import melon.south.com.mainlibrary.start.AppTestSupport.await
import melon.south.com.mainlibrary.start.AppTestSupport.idle
import com.melbebex.stub.server.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The goods library's manual input (GoodsRepoActivity's input button opens this dialog). */
@RunWith(RobolectricTestRunner::class)
class GoodsInputDialogTest {

    /** The server stand-in the tests' setup started before App. */
    private val server = StandInServer.startOnce()

    @After
    fun closeScreens() = AppTestSupport.closeAll()

    /**
     * Fills name and barcode, always sets the retail price to 2.5, clicks complete and returns the
     * latest dialog. Callers judge the result from the server store or the dialog's state.
     */
    private fun fill(name: String, barcode: String): android.app.Dialog {
        val activity = AppTestSupport.open(BaseRootActivity::class.java)
        var added = 0
        GoodsInputDialog(activity).showGoodsInputDialog { added++ }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.goods_name_et).setText(name)
        dialog.findViewById<EditText>(R.id.goods_barcode_et).setText(barcode)
        dialog.findViewById<EditText>(R.id.goods_retail_price_et).setText("2.5")
        dialog.findViewById<View>(R.id.tv_complete).performClick()
        return dialog
    }

    @Test
    fun manualInputSavesTheGoodsForTheSignedInUser() {
        val user = AppTestSupport.signIn(server)
        fill("Green Tea", "6901")
        // await is handed null until exactly one goods row owned by the user exists, because
        // singleOrNull gives null for none or for several.
        val saved = await { server.store.owned("goods", user).singleOrNull() }
        assertEquals("Green Tea", saved.getString("name"))
        assertEquals("6901", saved.getString("barcode"))
        assertEquals("2.5", saved.getString("retailPrice"))
        // No category was picked in the dialog, so the row must carry userCategoryId 0.
        assertEquals(0, saved.getIntValue("userCategoryId"))
    }

    @Test
    fun aBlankNameIsRefusedBeforeAnyRequest() {
        val user = AppTestSupport.signIn(server)
        // A name of two spaces counts as blank, so the dialog must refuse it and stay open.
        val dialog = fill("  ", "6902")
        idle()
        assertEquals("品名不能为空", AppTestSupport.latestToastText())
        assertTrue(dialog.isShowing)
        // Gives any request that did go out time to reach the server; without the pause the empty
        // check could pass before such a request lands.
        Thread.sleep(200)
        assertTrue(server.store.owned("goods", user).isEmpty())
    }

    @Test
    fun aScannedItemSavedByBarcodeKeepsItsCategory() {
        val user = AppTestSupport.signIn(server)
        var created: GoodsTypeBean? = null
        GoodsService.createUserGoodsType("Drinks") { created = it }
        val drinks = await { created }
        var types: ArrayList<GoodsTypeBean>? = null
        // The type list is fetched after Drinks is created and before the dialog opens; the
        // goods_type_et assertion below then expects the name Drinks.
        GoodsService.getUserGoodsTypeList { types = it }
        await { types }
        var saved = false
        GoodsService.createGoodsByInput(arrayListOf(GoodsBean().apply { name = "Tea"; barcode = "6903"; userCategoryId = drinks.id })) { saved = it }
        await { saved.takeIf { it } }
        // the scan finds the item and opens it in the dialog, where its price is changed
        var scanned: GoodsBean? = null
        GoodsService.getGoodsByBarcode("6903") { scanned = it }
        val goods = await { scanned }
        val activity = AppTestSupport.open(BaseRootActivity::class.java)
        GoodsInputDialog(activity).showGoodsScanInputDialog(goods, {}) { _, _ -> }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Drinks", dialog.findViewById<android.widget.TextView>(R.id.goods_type_et).text.toString())
        dialog.findViewById<EditText>(R.id.goods_retail_price_et).setText("4")
        dialog.findViewById<View>(R.id.tv_complete).performClick()
        // A row only counts once retailPrice reads 4, so the wait skips the earlier save and then
        // checks that the edit kept drinks.id.
        val stored = await { server.store.owned("goods", user).singleOrNull()?.takeIf { it.getString("retailPrice") == "4" } }
        assertEquals(drinks.id, stored.getIntValue("userCategoryId"))
    }

    @Test
    fun aDialogKeepsTheGravityAndHeightItsBuilderSets() {
        val activity = AppTestSupport.open(BaseRootActivity::class.java)
        val holder = com.ixlebex.appframework_library.dialog.DialogFactory.newBuild(activity).setLayout(R.layout.dialog_goods_add_type)
            .setHeight(300).setGravity(android.view.Gravity.TOP).create()
        assertEquals(android.view.Gravity.TOP, holder.dialog.window!!.attributes.gravity)
        assertEquals(300, holder.dialog.window!!.attributes.height)
    }
}
