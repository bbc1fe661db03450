/*
 * Covers what happens after a barcode is scanned. The first test stores a goods record for a
 * signed-in user and opens NewScanActivity without resuming it. It hands a decoded EAN-13 to the
 * screen's ScanViewModel in automatic mode. It then expects TemplateScanResultActivity to show
 * that record's name, price and code. The second test calls MainPresenter.getTemplateDataNew while
 * the server is unreachable and expects the view's onFail to get the barcode.
 */
package melon.south.com.templatelibrary

import android.app.Activity
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.alibaba.fastjson.JSONObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.common.module.template.TemplateModuleLocal
import com.ixlebex.appframework_library.protocol.template.NewScanActivityConfig
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.baselibrary.user.LoginDataEnum
import melon.south.com.baselibrary.module.TemplateExampleModuleNew
import melon.south.com.mainlibrary.start.AppTestSupport
import com.melbebex.stub.server.StandInServer
import melon.south.com.templatelibrary.activity.NewScanActivity
import melon.south.com.templatelibrary.activity.TemplateScanResultActivity
import melon.south.com.templatelibrary.activity.viewmodel.ScanViewModel
import melon.south.com.templatelibrary.mvp.contract.MainContract
import melon.south.com.templatelibrary.mvp.presenter.MainPresenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TemplateScanTest {

    /** The server stand-in the tests' setup started before App. */
    private val server = StandInServer.startOnce()

    @After
    fun signOut() {
        LoginDataEnum.unLogin()
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_ERROR)
    }

    @Test
    fun scannedCodeOfNoTemplateShowsTheUsersGoodsForIt() {
        val user = AppTestSupport.signIn(server)
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_AVAILABLE)
        // The goods record belongs to the signed-in user and uses the barcode scanned below. Its
        // price is stored as the string "3.50", which the result screen must show unchanged.
        server.store.put("goods", JSONObject().apply {
            put("userId", user.getLongValue("id"))
            put("name", "Milk")
            put("barcode", "6901234567892")
            put("retailPrice", "3.50")
        })
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // as the home screen's scan button opens it
        LeMessageManager.getInstance().dispatchMessage(LeMessage(1, NewScanActivityConfig(host)))
        // started but not resumed: resuming opens the camera
        val scan = Robolectric.buildActivity(NewScanActivity::class.java, shadowOf(host).nextStartedActivity)
            .create().start().get()

        // The camera is the host here: the decoded barcode goes to the screen's view model in the
        // automatic mode, as the scanner's callback hands it on.
        ViewModelProvider(scan)[ScanViewModel::class.java]
            .checkScanResult(R.id.tv_auto, Result("6901234567892", null, null, BarcodeFormat.EAN_13))

        // The result screen starts only after the lookup, so its intent is awaited.
        val opened = AppTestSupport.await { shadowOf(scan).nextStartedActivity }
        assertEquals(TemplateScanResultActivity::class.java.name, opened.component!!.className)
        // Built from that intent. Its fields fill later, hence the wait on the name before the
        // assertions.
        val result = Robolectric.buildActivity(TemplateScanResultActivity::class.java, opened).setup().get()
        AppTestSupport.await { result.findViewById<TextView>(R.id.tv_scan_name).text.toString().ifEmpty { null } }
        assertEquals("Milk", result.findViewById<TextView>(R.id.tv_scan_name).text.toString())
        assertEquals("3.50", result.findViewById<TextView>(R.id.tv_scan_price).text.toString())
        assertEquals("6901234567892", result.findViewById<TextView>(R.id.tv_scan_one_code).text.toString())
    }

    @Test
    fun failedLookupOfAScannedCodeReachesTheViewsFailureHandler() {
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_AVAILABLE)
        var outcome: String? = null
        // The presenter is used alone, with a view object that records which callback fired. The
        // loading and template-info callbacks are left empty.
        val presenter = MainPresenter()
        presenter.attachView(object : MainContract.View {
            override fun onSuccess(templateInfo: TemplateExampleModuleNew?, barcode: String?) { outcome = "success" }
            // Records the barcode passed to onFail, so the assertion checks both the path taken
            // and the code.
            override fun onFail(barcode: String?, msg: String?) { outcome = "failure $barcode" }
            override fun showLoadingProgress() {}
            override fun hideLoadingProgress() {}
            override fun onGetTemplateInfo(templateInfo: TemplateModuleLocal?, barcode: String?) {}
        })
        // the server can't be reached, so the lookup fails
        server.reachable(false)
        // finally makes the server reachable again, so a failed assertion or wait does not leave
        // it unreachable for later tests.
        try {
            presenter.getTemplateDataNew("6901234567892")
            // The wait ends once outcome is set. A call to onSuccess would give "success" and fail
            // the equality.
            assertEquals("failure 6901234567892", AppTestSupport.await { outcome })
        } finally {
            server.reachable(true)
        }
    }
}
