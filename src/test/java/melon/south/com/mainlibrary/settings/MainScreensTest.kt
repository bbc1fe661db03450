package melon.south.com.mainlibrary.settings

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.protocol.webview.WebViewActivityConfig
import com.jc.repositories.webview.library.view.BaseWebViewActivity
import com.jc.repositories.webview.library.view.webview.JCBaseScriptInterface
import org.robolectric.shadows.ShadowNetworkCapabilities
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.melbebex.stub.server.StandInServer
import com.pelvalor.languagelibrary.utils.LanguageSPHelper
import com.pelvalor.languagelibrary.utils.TextHookUtil
import melon.south.com.mainlibrary.R
import melon.south.com.mainlibrary.settings.activity.CommentActivity
import melon.south.com.mainlibrary.settings.activity.LanguageActivity
import melon.south.com.mainlibrary.v.DeviceListForGuidActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.WifiConnectionProxyManager

/** The main module's screens that work against the server stand-in: feedback, language, web page, first-run series picker. */
@RunWith(RobolectricTestRunner::class)
class MainScreensTest {

    private lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer.startOnce()
        // Each test starts in simplified Chinese, which is why the web page test expects
        // lang=zh-cn in the loaded URL.
        TextHookUtil.getInstance().languageName = TextHookUtil.LANGUAGE_ZH_CN
        // the network comes up validated, as on a device that is online
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // Runs the work queued by the capability change before any screen is built.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Runs up to 1000 rounds of idle, check and a 10 ms sleep, so about ten seconds of sleeping in
     * all. It returns the first non-null result and throws if none comes. A condition returns null
     * to mean "not yet", which is why the callers use takeIf.
     */
    private fun <T> await(condition: () -> T?): T {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            condition()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("condition not met in time")
    }

    @Test
    fun feedbackIsPostedAndTheScreenCloses() {
        val activity = Robolectric.buildActivity(CommentActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.let_service).setText("The label feeds twice")
        activity.findViewById<android.view.View>(R.id.lbtn_submit).performClick()

        val sent = await { server.store.list("feedback") { it.getString("content") == "The label feeds twice" }.firstOrNull() }
        assertTrue(sent.containsKey("hardwareVersion"))
        // takeIf turns false into null, so polling goes on until the activity is finishing.
        await { activity.isFinishing.takeIf { it } }
    }

    @After
    fun restoreLanguage() {
        TextHookUtil.getInstance().languageName = TextHookUtil.LANGUAGE_ZH_CN
    }

    @Test
    fun pickingALanguageDownloadsItsPackAndSwitchesTheApp() {
        val activity = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_la)
        // Two or more rows are needed so that a language other than the checked one can be picked.
        await { list.adapter?.itemCount?.takeIf { it >= 2 } }
        val adapter = list.adapter as LanguageActivity.MyAdapter
        val other = adapter.data.indexOfFirst { it.code != adapter.checkCode }
        val code = adapter.data[other].code
        // findViewHolderForAdapterPosition gives null until the row is laid out, so the click
        // waits for it.
        await { list.findViewHolderForAdapterPosition(other) }.itemView.performClick()

        await { TextHookUtil.getInstance().languageName.takeIf { it == code } }
        assertEquals(code, adapter.checkCode)
        // The version saved for the picked language must match the version its row listed.
        assertEquals(adapter.data[other].version, LanguageSPHelper.getLanguage(code)!!.version)
    }

    @Test
    fun aWebPageOpenedThroughTheBusLoadsTheServersPageWithTheScriptBridge() {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // The bus message carries the relative path "/help/paper". The assertion below expects it
        // expanded to the server's /web/help/paper with the language appended.
        LeMessageManager.getInstance().dispatchMessage(LeMessage(1, WebViewActivityConfig(host).apply {
            intent.putExtra("url", "/help/paper")
        }))
        val started = shadowOf(host).nextStartedActivity
        assertEquals(BaseWebViewActivity::class.java.name, started.component!!.className)

        // The web screen is built from the intent the host recorded, as the system would start it.
        val activity = Robolectric.buildActivity(BaseWebViewActivity::class.java, started).setup().get()
        // Walks the views one level at a time: each level is the children of the previous one, and
        // the walk ends at an empty level. It returns the first WebView found.
        val webView = generateSequence(listOf(activity.window.decorView)) { views ->
            views.flatMap { view -> (view as? ViewGroup)?.let { group -> (0 until group.childCount).map(group::getChildAt) } ?: emptyList() }
                .takeIf { it.isNotEmpty() }
        }.flatten().filterIsInstance<WebView>().first()
        val loaded = shadowOf(webView).lastLoadedUrl
        assertTrue(loaded, loaded.startsWith(server.url() + "/web/help/paper?lang=zh-cn"))
        assertTrue(shadowOf(webView).getJavascriptInterface("android") is JCBaseScriptInterface)
    }

    @Test
    fun pickingASeriesOnFirstStartStoresIt() {
        val activity = Robolectric.buildActivity(DeviceListForGuidActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.lv_devices)
        await { list.adapter?.itemCount?.takeIf { it >= 2 } }
        // with no series stored yet, the first one is taken as the default
        val first = WifiConnectionProxyManager.deviceSeries!!.guide_name
        // Tapping row 1 must replace the default taken from row 0 with the D11 series.
        await { list.findViewHolderForAdapterPosition(1) }.itemView.performClick()

        val picked = WifiConnectionProxyManager.deviceSeries!!.guide_name
        assertNotEquals(first, picked)
        assertEquals("D11", picked)
    }
}
