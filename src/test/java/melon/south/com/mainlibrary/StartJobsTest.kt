/*
 * Robolectric tests under the zh-rCN locale that follow jobs reached from launch: consent and the
 * series guide, the Me tab's settings (cache, sign-out, roll-back download), its shop account, the
 * version check's upgrade dialog, VIP payment and the font manager's VIP lock. Screens are built
 * with Robolectric.buildActivity, and each next screen is found by reading the intent the previous
 * one started. Dialogs are found through ShadowDialog by a view they contain. Tests that change a
 * server answer with server.route restore the file-based answer in a finally block, so that later
 * tests see the usual reply.
 */
package melon.south.com.mainlibrary

import android.app.Activity
import android.app.Dialog
import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.sls.android.producer.LogProducerClient
import com.ixlebex.appframework_library.upgrade.ApkDownload
import com.ixlebex.appframework_library.utils.font.FontUtils
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.okgolibrary.okgo.utils.HttpTokenUtils
import melon.south.com.mainlibrary.start.AppTestSupport
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.ixlebex.viplibrary.IxlebexPayActivity
import com.ixlebex.viplibrary.VipActivity
import com.ixlebex.viplibrary.VipHelper
import com.melbebex.stub.server.StandInServer
import melon.south.com.loginlibrary.module.UserApiManager
import melon.south.com.baselibrary.local.util.DaoFactory
import melon.south.com.mainlibrary.settings.activity.FontManagerActivity
import melon.south.com.mainlibrary.settings.activity.SettingActivity
import melon.south.com.mainlibrary.v.DeviceListForGuidActivity
import melon.south.com.mainlibrary.v.LaunchActivity
import melon.south.com.mainlibrary.v.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The jobs reached from the program's start on a simplified-Chinese device (where the main screen
 * has all four tabs): launch, the Me tab's settings and shop account, the font manager's VIP gate, the
 * version check and roll-back, the VIP screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh-rCN")
class StartJobsTest {

    /**
     * The lambda yields null until ready, and the first non-null value is returned.
     */
    private fun <T> await(condition: () -> T?): T = AppTestSupport.await(condition)

    /** The screen an activity started last, created as the program asks. */
    private fun <T : Activity> opened(from: Activity, type: Class<T>): T {
        // Started intents are drained until one targets type, and await retries while none has
        // appeared yet.
        val intent = await { generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component?.className == type.name } }
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its views can be clicked at once.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun mainOnTab(tab: Int): MainActivity {
        // Pending start-up work is settled first; the main screen is then built fresh, switched to
        // tab, and idled so the tab's loading begins before callers look.
        AppTestSupport.settle()
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent()).setup().get()
        main.findViewById<View>(tab).performClick()
        AppTestSupport.idle()
        return main
    }

    /** Me -> VIP -> the pay button: the pay screen for the first price. */
    private fun openPayScreen(): IxlebexPayActivity {
        val main = mainOnTab(R.id.rbUserCenter)
        main.findViewById<View>(R.id.user_vip_layout).performClick()
        val vip = opened(main, VipActivity::class.java)
        // The price list is filled from the server, so the pay button is pressed only after at
        // least one price exists and has been laid out.
        await { vip.findViewById<RecyclerView>(R.id.price_list).adapter?.itemCount?.takeIf { it > 0 } }
        AppTestSupport.layOut(vip.findViewById(R.id.price_list))
        vip.findViewById<View>(R.id.btn_pay).performClick()
        // The pay screen returned is the one the VIP screen starts, for the first price.
        return opened(vip, IxlebexPayActivity::class.java)
    }

    private fun shownDialog(withView: Int): Dialog =
        await { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(withView) != null } }

    @Test
    fun firstStartAsksConsentAndShowsTheSeriesGuideThenLaterStartsOpenTheMainTabs() {
        // a first start: no ad an earlier start of this device cached
        DaoFactory.adDataDao().deleteAll()
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // The consent dialog is up as soon as launch is set up, and tapping tvAgree lets the
        // launch continue.
        shownDialog(R.id.tvAgree).findViewById<View>(R.id.tvAgree).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        // After the 1100 ms idle, a first start leads to DeviceListForGuidActivity.
        assertEquals(DeviceListForGuidActivity::class.java.name, shadowOf(launch).nextStartedActivity.component!!.className)

        // A second LaunchActivity is not shown consent, and after the same delay it opens
        // MainActivity.
        val again = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        val main = opened(again, MainActivity::class.java)
        // All four tabs must be visible on this locale.
        for (tab in listOf(R.id.rbHome, R.id.rbStore, R.id.rbLabel, R.id.rbUserCenter)) {
            assertEquals(View.VISIBLE, main.findViewById<View>(tab).visibility)
        }
    }

    @Test
    fun backOnTheLaunchScreenRightAfterConsentOpensNoFurtherScreen() {
        DaoFactory.adDataDao().deleteAll()
        val controller = Robolectric.buildActivity(LaunchActivity::class.java).setup()
        val launch = controller.get()
        shownDialog(R.id.tvAgree).findViewById<View>(R.id.tvAgree).performClick()
        // the user leaves within the launch screen's one second
        launch.onBackPressed()
        // Back is pressed and the activity destroyed before the delay ends, so idling past 1100 ms
        // afterwards must leave no started intent.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertNull(shadowOf(launch).nextStartedActivity)
    }

    @Test
    fun settingsFromTheMeTabClearTheCacheAndSignOut() {
        AppTestSupport.signIn(StandInServer.startOnce())
        val main = mainOnTab(R.id.rbUserCenter)
        main.findViewById<View>(R.id.tvSetting).performClick()
        val settings = opened(main, SettingActivity::class.java)

        settings.findViewById<View>(R.id.ll_cache).performClick()
        // Clearing the cache asks for confirmation through a tvConfirm dialog, and the cache label
        // is then awaited until it reads "0.0MB".
        shownDialog(R.id.tvConfirm).findViewById<View>(R.id.tvConfirm).performClick()
        await { settings.findViewById<TextView>(R.id.ltv_cache).text.toString().takeIf { it == "0.0MB" } }

        AppTestSupport.pause()
        settings.findViewById<View>(R.id.tvLogout).performClick()
        // Sign-out also asks for confirmation; afterwards the settings screen finishes and isLogin
        // reports false.
        shownDialog(R.id.tvConfirm).findViewById<View>(R.id.tvConfirm).performClick()
        await { settings.isFinishing.takeIf { it } }
        assertFalse(LoginDataEnum.isLogin())
    }

    @Test
    fun theMeTabOfASignedInUserLoadsItsShopAccountWithTheShopToken() {
        AppTestSupport.signIn(StandInServer.startOnce())
        // the refresh of a sign-in fetches the shop's own token, as a sign-in does
        UserApiManager.freshLogin()
        // ifEmpty turns an empty shop token into null, so await keeps waiting until freshLogin has
        // stored one.
        await { HttpTokenUtils.getShopToken().ifEmpty { null } }
        val main = mainOnTab(R.id.rbUserCenter)
        // shown again, the Me tab reloads the account's shop data
        main.findViewById<View>(R.id.rbHome).performClick()
        AppTestSupport.idle()
        main.findViewById<View>(R.id.rbUserCenter).performClick()
        // The coupon count reading "0" shows the shop data loaded, and the toast check rules out a
        // not-signed-in reply.
        await { main.findViewById<TextView>(R.id.tv_coupon_num).text.toString().takeIf { it == "0" } }
        assertNotEquals("not signed in", AppTestSupport.latestToastText())
    }

    @Test
    fun rollBackFromSettingsShowsItsReasonsAndDownloadsTheEarlierVersion() {
        val server = StandInServer.startOnce()
        AppTestSupport.signIn(server)
        val main = mainOnTab(R.id.rbUserCenter)
        main.findViewById<View>(R.id.tvSetting).performClick()
        val settings = opened(main, SettingActivity::class.java)
        AppTestSupport.pause()
        // The roll-back entry shows a dialog holding contentReasonList, whose title and two reason
        // rows are checked.
        settings.findViewById<View>(R.id.ltv_roll_version).performClick()

        val dialog = shownDialog(R.id.contentReasonList)
        assertEquals("Roll back to the previous version", dialog.findViewById<TextView>(R.id.contentTitle).text.toString())
        assertEquals(2, dialog.findViewById<ViewGroup>(R.id.contentReasonList).childCount)
        // tvCancel on the reasons dialog still goes on: the next dialog, with tv_install, shows
        // the download.
        dialog.findViewById<View>(R.id.tvCancel).performClick()
        await { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.tv_install) != null } }
        val downloads = settings.getSystemService(DownloadManager::class.java)
        // The download id is read from preferences under that key, and the DownloadManager shadow
        // returns the request enqueued with it, whose URI must be the server's 5.1.2 package.
        val request = shadowOf(downloads).getRequest(PreferencesUtils.getLong("apkDownloadIdJC_jccloudprinter", 0L))
        assertEquals(server.url() + "/app/5.1.2.apk", shadowOf(request).uri.toString())
        // the download service fetches it and tells its watchers: the progress reaches 100 and the dialog closes
        shadowOf(request).apply { totalSize = 2048; bytesSoFar = 2048; status = DownloadManager.STATUS_SUCCESSFUL }
        // Notifying the downloads content URI lets observers of it read the request again; at 2048
        // of 2048 bytes the progress reaches 100 and the install dialog must close.
        settings.contentResolver.notifyChange(Uri.parse("content://downloads/my_downloads"), null)
        await { ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<View>(R.id.tv_install) != null }.takeIf { it } }
    }

    @Test
    fun aFailedRollBackDownloadLeavesNoDownloadReceiverBehind() {
        // Nobody is signed in here, unlike the roll-back test before it.
        StandInServer.startOnce()
        val main = mainOnTab(R.id.rbUserCenter)
        main.findViewById<View>(R.id.tvSetting).performClick()
        val settings = opened(main, SettingActivity::class.java)
        AppTestSupport.pause()
        settings.findViewById<View>(R.id.ltv_roll_version).performClick()
        shownDialog(R.id.contentReasonList).findViewById<View>(R.id.tvCancel).performClick()
        shownDialog(R.id.tv_install)
        // listening checks whether an ApkDownload.CompleteReceiver is registered on the
        // application, which must hold once the download has started.
        val listening = { shadowOf(settings.application).registeredReceivers.any { it.broadcastReceiver is ApkDownload.CompleteReceiver } }
        assertTrue(listening())
        // the download service gives up on the package and says so
        val id = PreferencesUtils.getLong("apkDownloadIdJC_jccloudprinter", 0L)
        shadowOf(shadowOf(settings.getSystemService(DownloadManager::class.java)).getRequest(id)).status = DownloadManager.STATUS_FAILED
        // The request is marked failed, and ACTION_DOWNLOAD_COMPLETE carrying its id is broadcast
        // to the receiver; after idling, no such receiver may remain registered.
        settings.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        AppTestSupport.idle()
        assertFalse(listening())
    }

    @Test
    fun aNewerReleaseFromTheVersionCheckShowsTheUpgradeDialog() {
        val server = StandInServer.startOnce()
        val path = "/api/content/version/validateAppVersion"
        server.route(path) {
            // The version check now answers with an unforced release 5.2.0, versionCode 401;
            // JSONObject(true) keeps the fields in insertion order.
            JSONObject(true).fluentPut("id", "2").fluentPut("version", "5.2.0").fluentPut("versionCode", 401)
                .fluentPut("isForceUpdate", false).fluentPut("installationPackageAddress", server.url() + "/app.apk")
                .fluentPut("instructions", "faster printing")
        }
        try {
            mainOnTab(R.id.rbHome)
            val upgrade = shownDialog(R.id.tv_version)
            // The version text ends in a full-width comma, matched exactly.
            assertEquals("5.2.0，", upgrade.findViewById<TextView>(R.id.tv_version).text.toString())
            // The check also records hasNewVersion as true in preferences.
            assertTrue(PreferencesUtils.getBoolean("hasNewVersion", false))
        } finally {
            server.route(path) { JSON.parseObject(File("stubs/resources/server/app_version.json").readText()) }
        }
    }

    @Test
    fun aForcedUpdateShowsOneUpgradeDialogWhenTheMainScreenIsResumedAgainDuringItsStartChecks() {
        val server = StandInServer.startOnce()
        AppTestSupport.signIn(server)
        val path = "/api/content/version/validateAppVersion"
        server.route(path) {
            // Same release as the previous test, but isForceUpdate is true.
            JSONObject(true).fluentPut("id", "2").fluentPut("version", "5.2.0").fluentPut("versionCode", 401)
                .fluentPut("isForceUpdate", true).fluentPut("installationPackageAddress", server.url() + "/app.apk")
                .fluentPut("instructions", "faster printing")
        }
        // the shop's style comes slowly
        val style = "/api/shop/getHomeType"
        // The shop-style route sleeps 500 ms, so the main screen's start checks are still running
        // when it is paused and resumed.
        server.route(style) { Thread.sleep(500); JSON.parseObject(File("stubs/resources/server/shop_home.json").readText()) }
        try {
            AppTestSupport.settle()
            val controller = Robolectric.buildActivity(MainActivity::class.java, Intent()).setup()
            // away for a moment, as behind a permission prompt, before the shop's style is answered
            controller.pause().resume()
            shownDialog(R.id.tv_version)
            // Three more rounds of pause and settle give any repeated check time to finish, yet
            // exactly one showing tv_version dialog may remain.
            repeat(3) { AppTestSupport.pause(); AppTestSupport.settle() }
            assertEquals(1, ShadowDialog.getShownDialogs().count { it.isShowing && it.findViewById<View>(R.id.tv_version) != null })
        } finally {
            // Both routes are put back from their files even if an assertion failed.
            server.route(path) { JSON.parseObject(File("stubs/resources/server/app_version.json").readText()) }
            server.route(style) { JSON.parseObject(File("stubs/resources/server/shop_home.json").readText()) }
        }
    }

    @Test
    fun theVipScreenOrdersThroughThePaymentStandInAndTheUserStaysWithoutVip() {
        val server = StandInServer.startOnce()
        val user = AppTestSupport.signIn(server)
        // A payment app is installed so the order can be handed on to it.
        AppTestSupport.installPaymentApp()
        val pay = openPayScreen()
        pay.findViewById<View>(R.id.btn_pay).performClick()
        // The pay button creates one order owned by the user; singleOrNull yields null while none
        // exists, or if more than one did, so await keeps polling.
        val order = await { server.store.owned("order", user).singleOrNull() }
        assertEquals("unpaid", order.getString("status"))
        // the order goes on to the payment app's stand-in, which answers unpaid
        await { AppTestSupport.latestToastText()?.takeIf { it == "payment not made" } }
        // and the failure goes to the log service, with the project and store the server's token names
        await { LogProducerClient.sentLogs().lastOrNull { it.content["VIP_Log"]?.contains("payment not made") == true } }
        AppTestSupport.pause()
        // After the unpaid answer, btn_pay_success returns RESULT_CANCELED, and VipHelper still
        // reports no VIP.
        pay.findViewById<View>(R.id.btn_pay_success).performClick()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).resultCode)
        assertFalse(VipHelper.isCurrentUserVip())
    }

    @Test
    fun unTickingAlipayOnThePayScreenOrdersThroughWeChat() {
        val server = StandInServer.startOnce()
        val user = AppTestSupport.signIn(server)
        val pay = openPayScreen()
        pay.findViewById<View>(R.id.cb_zfb).performClick()
        // After two clicks on cb_zfb, WeChat's box must be checked, and the order the pay button
        // creates must carry channel "WEIXIN".
        pay.findViewById<View>(R.id.cb_zfb).performClick()
        assertTrue(pay.findViewById<CheckBox>(R.id.cb_wx).isChecked)
        pay.findViewById<View>(R.id.btn_pay).performClick()
        assertEquals("WEIXIN", await { server.store.owned("order", user).singleOrNull() }.getString("channel"))
    }

    @Test
    fun aDownloadedVipFontIsLockedForAUserWithoutVipAndItsLockAsksToJoin() {
        val server = StandInServer.startOnce()
        AppTestSupport.signIn(server)
        // downloaded on an earlier day
        File(FontUtils.customFontFile, FontUtils.getFontFileName("VipKai")).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(16)) }
        val main = mainOnTab(R.id.rbUserCenter)
        main.findViewById<View>(R.id.tvSetting).performClick()
        val settings = opened(main, SettingActivity::class.java)
        settings.findViewById<View>(R.id.ltv_font).performClick()
        val fonts = opened(settings, FontManagerActivity::class.java)
        val list = fonts.findViewById<RecyclerView>(R.id.rv_ch)
        // The font list must hold exactly two rows, and the row at position 1 carries the lock.
        await { list.adapter?.itemCount?.takeIf { it == 2 } }
        AppTestSupport.layOut(list)
        // The list was laid out just before, so the view holder exists and the !! holds.
        val lock = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_lock)
        assertEquals(View.VISIBLE, lock.visibility)
        lock.performClick()
        // Tapping the lock must show a dialog whose view holds the text "开通VIP", as checked by
        // AppTestSupport.shows.
        await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && AppTestSupport.shows(it.window!!.decorView, "开通VIP") } }
    }
}
