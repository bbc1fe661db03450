package melon.south.com.templatelibrary

import android.app.Activity
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.template.TemplateScanActivityConfig
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.module.goods.GoodsTestSupport
import com.melbebex.stub.server.StandInServer
import melon.south.com.templatelibrary.activity.TemplateScanActivity
import melon.south.com.templatelibrary.activity.TemplateScanResultActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = ScreensApp::class)
class TemplateScanTest {

    companion object {
        lateinit var server: StandInServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StandInServer.startOnce()
        }
    }

    @After
    fun signOut() {
        LoginDataEnum.unLogin()
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_ERROR)
    }

    @Test
    fun scannedCodeWithoutAGoodsTemplateShowsTheUsersGoodsForIt() {
        val user = GoodsTestSupport.signIn(server)
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_AVAILABLE)
        server.store.put("goods", JSONObject().apply {
            put("userId", user.getLongValue("id"))
            put("name", "Milk")
            put("barcode", "6901234567892")
            put("retailPrice", "3.50")
        })
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LeMessageManager.getInstance().dispatchMessage(LeMessage(1, TemplateScanActivityConfig(host)))
        val scan = Robolectric.buildActivity(TemplateScanActivity::class.java, shadowOf(host).nextStartedActivity)
            .create().get()

        // The camera is the host here: the decoded barcode is handed to the screen directly.
        scan.scanResult(Result("6901234567892", null, null, BarcodeFormat.EAN_13))

        val opened = GoodsTestSupport.await { shadowOf(scan).nextStartedActivity }
        assertEquals(TemplateScanResultActivity::class.java.name, opened.component!!.className)
        val result = Robolectric.buildActivity(TemplateScanResultActivity::class.java, opened).setup().get()
        GoodsTestSupport.await { result.findViewById<TextView>(R.id.tv_scan_name).text.toString().ifEmpty { null } }
        assertEquals("Milk", result.findViewById<TextView>(R.id.tv_scan_name).text.toString())
        assertEquals("3.50", result.findViewById<TextView>(R.id.tv_scan_price).text.toString())
        assertEquals("6901234567892", result.findViewById<TextView>(R.id.tv_scan_one_code).text.toString())
    }
}
