/*
 * Robolectric tests, run under the zh-rCN locale, that drive the main module's screens through
 * their views and check what those screens load, start or store. Most tests start the server with
 * StandInServer.startOnce(), sign in through AppTestSupport when the job needs a user, open an
 * activity and click views. Intents a screen starts are read from its Robolectric shadow and
 * opened as real activities to follow the path further. Results that do not arrive within a click
 * are polled with await, and AppTestSupport.closeAll runs after every test.
 */
package melon.south.com.mainlibrary

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.main.DeviceListActivityConfig
import melon.south.com.mainlibrary.start.AppTestSupport
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.okgolibrary.okgo.utils.HttpTokenUtils
import melon.south.com.baselibrary.dao.TemplateModuleDao
import melon.south.com.baselibrary.local.module.TemplateModule
import melon.south.com.baselibrary.local.util.DaoFactory
import com.jc.repositories.webview.library.view.NewStoreOverseaFragment
import com.melbebex.stub.server.StandInServer
import melon.south.com.baselibrary.local.util.AdLocalUtils
import melon.south.com.baselibrary.privacy.AppPrivacySettingsUtil
import melon.south.com.mainlibrary.v.AdActivity
import melon.south.com.templatelibrary.activity.TemplateCreateActivity
import melon.south.com.mainlibrary.v.DeviceListActivity
import melon.south.com.mainlibrary.v.LaunchActivity
import melon.south.com.mainlibrary.v.MainActivity
import melon.south.com.mainlibrary.v.ShopActivity
import melon.south.com.mainlibrary.v.launchShopActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.ShopLoadInitializeUtil
import unnamed.WifiConnectionProxyManager
import java.time.Duration

/** The main module's screens joined from the main screen and the start: store tab, "+", overseas shop, series list, Home's banners and the start ad. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh-rCN")
class MainJobsTest {

    /**
     * Callers pass a lambda that yields null until the wanted state is reached, often by way of
     * takeIf, and receive the first non-null value, such as the view holder that is then clicked.
     */
    private fun <T> await(condition: () -> T?): T = AppTestSupport.await(condition)

    /**
     * Cleanup after each test is left entirely to AppTestSupport.closeAll.
     */
    @After
    fun close() = AppTestSupport.closeAll()

    /** Signs in and taps the store tab, as the user does; returns the main screen. */
    private fun openTheStoreTab(server: StandInServer): MainActivity {
        // Sign-in comes before the main screen is created, so the store tab loads for a stored
        // user whose token the later assertions compare against.
        AppTestSupport.signIn(server)
        val main = AppTestSupport.open(MainActivity::class.java, Intent())
        main.findViewById<View>(R.id.rbStore).performClick()
        // Idling lets the click's work run before callers read the shop's web view.
        AppTestSupport.idle()
        return main
    }

    @Test
    fun theStoreTabLoadsTheShopFromTheServerAndItsPageCanHideTheTabBar() {
        val server = StandInServer.startOnce()
        val main = openTheStoreTab(server)

        // The shop's web view is reached through ShopLoadInitializeUtil.get(), not through the
        // main screen's layout, and the !! fails the test if the store tab never created it.
        val webView = ShopLoadInitializeUtil.get().x5WebView!!
        val loaded = shadowOf(webView).lastLoadedUrl
        // Passing loaded as the assertion message prints the actual URL on failure; only the
        // prefix up to "token=" is fixed.
        assertTrue(loaded, loaded.startsWith(server.url() + "/shop/h5_project/index.html#/?token="))
        // The object registered under the JavaScript name "android" is what the page's scripts
        // call, so casting it lets the test call it the way the page would.
        val bridge = shadowOf(webView).getJavascriptInterface("android") as ShopLoadInitializeUtil.ShopScriptinterface
        // the shop page asks to hide the tab bar, as on its detail pages
        bridge.jcdy_Show_Tabbar("0")
        // The tab bar is awaited until rgTab reports GONE rather than asserted at once.
        await { main.findViewById<View>(R.id.rgTab).visibility.takeIf { it == View.GONE } }
    }

    @Test
    fun aShopLinkWithItsOwnParametersOpensOnceWithTheTokenAddedAsAParameter() {
        val server = StandInServer.startOnce()
        openTheStoreTab(server)

        val webView = ShopLoadInitializeUtil.get().x5WebView!!
        // the user taps a goods link on the shop page
        val link = server.url() + "/shop/h5_project/index.html#/detail?id=3"
        // A true return means the client took the link over; it then loads the link itself with
        // the token appended with "&", because the link already has a query, for example
        // ".../detail?id=3" becomes ".../detail?id=3&token=" plus the shop token.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, link))
        assertEquals(link + "&token=" + HttpTokenUtils.getShopToken(), shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun theShopBridgeHandsTheTokenToTheShopsPagesOnly() {
        val server = StandInServer.startOnce()
        openTheStoreTab(server)

        val webView = ShopLoadInitializeUtil.get().x5WebView!!
        val bridge = shadowOf(webView).getJavascriptInterface("android") as ShopLoadInitializeUtil.ShopScriptinterface
        val token = LoginDataEnum.getUserModule()!!.token
        // onPageStarted is called by hand with the URL the view last loaded, so the bridge treats
        // the current page as a shop page and getUserToken carries the signed-in user's token.
        shadowOf(webView).webViewClient.onPageStarted(webView, shadowOf(webView).lastLoadedUrl, null)
        assertEquals("token=$token&version=5.1.3&platform_system_id=1", bridge.getUserToken())
        // the user follows a link from the shop to another site
        shadowOf(webView).webViewClient.onPageStarted(webView, "https://www.example.com/", null)
        // For a page outside the shop the same string comes back with an empty token, while
        // version and platform_system_id are unchanged.
        assertEquals("token=&version=5.1.3&platform_system_id=1", bridge.getUserToken())
    }

    @Test
    fun thePlusButtonOpensTemplateCreation() {
        // No sign-in precedes this test, so the plus button must open template creation for a
        // signed-out user.
        val main = AppTestSupport.open(MainActivity::class.java, Intent())
        AppTestSupport.pause()
        main.findViewById<View>(R.id.rbNew).performClick()
        // generateSequence drains the shadow's queue of started intents until it yields null, and
        // firstOrNull picks the one aimed at TemplateCreateActivity; await retries while it has
        // not been started.
        val started = await { generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.component?.className == TemplateCreateActivity::class.java.name } }
        // Opening the started intent checks that the creation screen can be built from what the
        // plus button sent.
        AppTestSupport.open(TemplateCreateActivity::class.java, started)
    }

    @Test
    fun theOverseasShopLoadsItsPageAndItsBackHomeClosesTheScreen() {
        val server = StandInServer.startOnce()
        AppTestSupport.signIn(server)
        val host = AppTestSupport.open(Activity::class.java)
        // launchShopActivity takes any activity, so a bare Activity serves as host and its next
        // started intent is opened as ShopActivity.
        launchShopActivity(host)
        val shop = AppTestSupport.open(ShopActivity::class.java, shadowOf(host).nextStartedActivity)
        AppTestSupport.idle()

        // single() fails unless exactly one NewStoreOverseaFragment is attached to the shop
        // screen.
        val fragment = shop.supportFragmentManager.fragments.filterIsInstance<NewStoreOverseaFragment>().single()
        // The web view's id comes from the webview library's R class, not from this module's.
        val webView = fragment.requireView().findViewById<WebView>(com.jc.repositories.webview.library.R.id.webView)
        val loaded = shadowOf(webView).lastLoadedUrl
        assertTrue(loaded, loaded.startsWith(server.url() + "/oshop?token="))
        val bridge = shadowOf(webView).getJavascriptInterface("android") as NewStoreOverseaFragment.LabelScriptinterface
        // backHome is called with an empty string and must leave the ShopActivity finishing.
        bridge.backHome("")
        assertTrue(shop.isFinishing)
    }

    @Test
    fun theSeriesListFromItsConfigStoresThePickedSeries() {
        StandInServer.startOnce()
        val host = AppTestSupport.open(Activity::class.java)
        // The series list is started through the message bus: dispatching a LeMessage with code 1
        // and a DeviceListActivityConfig built on the host makes the host start the activity whose
        // intent is read next.
        LeMessageManager.getInstance().dispatchMessage(LeMessage(1, DeviceListActivityConfig(host)))
        val list = AppTestSupport.open(DeviceListActivity::class.java, shadowOf(host).nextStartedActivity)
        val rows = list.findViewById<RecyclerView>(R.id.lv_devices)
        // The rows come from the server, so the test waits until there are at least two before
        // picking the one at position 1.
        await { rows.adapter?.itemCount?.takeIf { it >= 2 } }
        // Without a layout pass the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would keep returning null.
        AppTestSupport.layOut(rows)
        await { rows.findViewHolderForAdapterPosition(1) }.itemView.performClick()

        // The row at position 1 of the served list is D11, and clicking it stores that series in
        // WifiConnectionProxyManager.deviceSeries.
        assertEquals("D11", WifiConnectionProxyManager.deviceSeries!!.guide_name)
        assertEquals(Activity.RESULT_OK, shadowOf(list).resultCode)
        assertTrue(list.isFinishing)
    }

    @Test
    fun homeSignedOutShowsItsEmptyStateWithItsSignInButton() {
        StandInServer.startOnce()
        // The app's start-up path runs with nobody signed in, so Home must show its signed-out
        // view with tv_login.
        AppTestSupport.startAsTheAppWould()
        val home = AppTestSupport.open(MainActivity::class.java, Intent())
        await { home.findViewById<View>(R.id.tv_login).takeIf { it.isShown } }
    }

    @Test
    fun homeShowsTheServedBannersAndCachesTheServedAdWhichTheNextStartShowsUntilSkipped() {
        StandInServer.startOnce()
        // Both preferences are written false before start-up, so the later LaunchActivity goes to
        // the cached ad instead of the first-start guide that StartJobsTest sees.
        PreferencesUtils.put(AppPrivacySettingsUtil.isPrivacySettings_TAG, false)
        PreferencesUtils.put("isFirstStart", false)
        AppTestSupport.startAsTheAppWould()
        val home = AppTestSupport.open(MainActivity::class.java, Intent())
        // The banner's first child is its ViewPager, and the wait is for the two banners the
        // server serves.
        val pages = home.findViewById<ViewGroup>(R.id.banner).getChildAt(0) as ViewPager
        await { pages.adapter?.count?.takeIf { it == 2 } }
        // a tap on the first opens its web page, one the stand-in serves
        AppTestSupport.layOut(pages)
        pages.getChildAt(0).performClick()
        // Draining the started intents until one has a "url" extra skips any others the main
        // screen started.
        val page = generateSequence { shadowOf(home).nextStartedActivity }.first { it.hasExtra("url") }
        // startOnce is called again and must give the running server, whose url() is the base of
        // the banner's page.
        assertEquals("${StandInServer.startOnce().url()}/pages/printing-guide.html", page.getStringExtra("url"))
        // the image ad's picture and background are downloaded for the next start
        await { AdLocalUtils.isNeedAd().takeIf { it } }

        // With the ad cached, a LaunchActivity opened now must lead to AdActivity.
        val launch = AppTestSupport.open(LaunchActivity::class.java)
        // Idling the main looper for 1100 ms runs the launch screen's delayed step that starts the
        // next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        val started = shadowOf(launch).nextStartedActivity
        assertEquals(AdActivity::class.java.name, started.component!!.className)

        val ad = AppTestSupport.open(AdActivity::class.java, started)
        AppTestSupport.pause()
        // Skip must start MainActivity and finish the ad screen.
        ad.findViewById<View>(R.id.tv_skip).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(ad).nextStartedActivity.component!!.className)
        assertTrue(ad.isFinishing)
    }

    @Test
    fun homeLoadingItsFirstPageKeepsTheUsersOtherTemplatesOnTheDevice() {
        val server = StandInServer.startOnce()
        // signIn returns the user as JSON, and its id marks each template as that user's on the
        // server.
        val user = AppTestSupport.signIn(server)
        // eleven saved templates, on the server and synced on the device: one more than home's page
        repeat(11) { n ->
            val saved = server.store.put("template", JSONObject().apply {
                put("name", "Tag $n"); put("width", 50); put("height", 30); put("elements", JSONArray())
                put("userId", user.getLongValue("id"))
            })
            DaoFactory.templateModuleDao().insertOrReplace(TemplateModule().apply {
                id = saved.getString("id"); name = "Tag $n"; width = 50f; height = 30f
                // update_time "1" marks rows that no server answer has rewritten yet; a row the
                // first page replaces takes a different update time.
                user_id = LoginDataEnum.id; template_type = 2; update_time = "1"
            })
        }
        // rows() queries again on each call, reading every device template of the signed-in user.
        fun rows() = DaoFactory.templateModuleDao().queryBuilder()
            .where(TemplateModuleDao.Properties.User_id.eq(LoginDataEnum.id)).list()
        AppTestSupport.open(MainActivity::class.java, Intent())
        // the server's first page has replaced the device's rows of that page
        await { rows().takeIf { list -> list.count { it.update_time != "1" } == 10 } }
        // The count stays 11, so loading the page replaced rows in place and left the eleventh
        // template alone.
        assertEquals(11, rows().size)
    }
}
