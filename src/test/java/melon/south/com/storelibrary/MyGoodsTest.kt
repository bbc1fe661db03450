package melon.south.com.storelibrary

import android.Manifest
import android.app.Activity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.store.MyGoodsActivityConfig
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.baselibrary.user.LoginDataEnum
import melon.south.com.mainlibrary.start.AppTestSupport
import com.melbebex.stub.server.StandInServer
import com.obvavo.watermelon.view.SuperTitleBar
import melon.south.com.storelibrary.excel.activity.ExcelHookActivity
import melon.south.com.storelibrary.goods.GoodsSearchActivity
import melon.south.com.storelibrary.goods.MyGoodsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MyGoodsTest {

    /** The server stand-in the tests' setup started before App. */
    private val server = StandInServer.startOnce()

    @After
    fun signOut() {
        LoginDataEnum.unLogin()
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_ERROR)
    }

    /** Agrees to the question the screen shows (once it shows one). */
    private fun confirm() = AppTestSupport.await {
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.tvConfirm)
    }.performClick()

    private fun openLibrary(): MyGoodsActivity {
        val application = RuntimeEnvironment.getApplication()
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(application.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            applicationInfo = ApplicationInfo().apply { packageName = "com.tencent.mm" }
        })
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LeMessageManager.getInstance().dispatchMessage(LeMessage(1, MyGoodsActivityConfig(host)))
        val screen = Robolectric.buildActivity(MyGoodsActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().get()
        AppTestSupport.await { screen.goodsCountBean }
        return screen
    }

    /** Picks a sheet through the WeChat entry and confirms its upload. */
    private fun import(screen: MyGoodsActivity, text: String) {
        screen.findViewById<View>(R.id.tv_goods_wx).performClick()
        val hook = shadowOf(screen).nextStartedActivityForResult
        assertEquals(ExcelHookActivity::class.java.name, hook.intent.component!!.className)
        // what the hook screen leaves after reading the file from the chat app's folder
        val sheet = text.toByteArray()
        ExcelHookActivity.callData = ExcelHookActivity.ToUploadBean.create(sheet, "goods.csv", sheet.size.toLong())
        shadowOf(screen).receiveResult(hook.intent, Activity.RESULT_OK, null)
        confirm()
    }

    @Test
    fun sheetFromAChatAppIsImportedCountedSearchedAndCleared() {
        val user = AppTestSupport.signIn(server)
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_AVAILABLE)
        val screen = openLibrary()

        import(screen, "品名,商品条码,零售价\nMilk,6901,3.50\nTea,6902,8.00\n,6903,1.00\n")

        AppTestSupport.await { screen.goodsCountBean?.takeIf { it.num == 2 } }
        assertTrue(screen.findViewById<TextView>(R.id.tv_goods_count).text.contains("2"))
        assertEquals(setOf("Milk", "Tea"), server.store.owned("goods", user).map { it.getString("name") }.toSet())

        // searched from the header
        screen.findViewById<SuperTitleBar>(R.id.hsv_header).getRightImageView().performClick()
        val search = Robolectric.buildActivity(GoodsSearchActivity::class.java, shadowOf(screen).nextStartedActivity)
            .setup().get()
        for ((keyword, found) in listOf("Rice" to false, "Tea" to true)) {
            search.findViewById<TextView>(R.id.et_search).text = keyword
            search.findViewById<View>(R.id.ltvSearch).performClick()
            AppTestSupport.await { (search.findViewById<View>(R.id.st_goods).visibility == View.VISIBLE).takeIf { it == found } }
        }

        AppTestSupport.pause()
        screen.findViewById<View>(R.id.llClear).performClick()
        confirm()
        AppTestSupport.await { server.store.owned("goods", user).isEmpty().takeIf { it } }
        AppTestSupport.await { screen.goodsCountBean?.takeIf { it.num == 0 } }
    }

    @Test
    fun goodsAlreadyInTheLibraryAreOverwrittenOnlyAfterTheUserAgrees() {
        val user = AppTestSupport.signIn(server)
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_AVAILABLE)
        server.store.put("goods", JSONObject().apply {
            put("userId", user.getLongValue("id"))
            put("name", "Milk")
            put("barcode", "6901")
            put("retailPrice", "3.50")
        })
        val screen = openLibrary()

        import(screen, "品名,商品条码,零售价\nMilk,6901,4.00\nTea,6902,8.00\n")

        // the new row is in at once; the known bar code waits for the answer to the overwrite question
        AppTestSupport.await { server.store.owned("goods", user).size.takeIf { it == 2 } }
        val milk = { server.store.owned("goods", user).single { it.getString("barcode") == "6901" } }
        assertEquals("3.50", milk().getString("retailPrice"))
        confirm()
        AppTestSupport.await { milk().getString("retailPrice").takeIf { it == "4.00" } }
        AppTestSupport.await { screen.goodsCountBean?.takeIf { it.num == 2 } }
    }
}
