/*
 * Exercises the template details screen against the server's store. Each test signs in, stores a
 * 40 by 30 template owned by that user, opens the details screen for its id through the message
 * bus, and waits for the name to show. Two tests follow the SMS share path from the title bar: the
 * message must embed the name, size and a share code the server recorded, and confirming must
 * start an activity with that text. A zh-rCN test checks that printing a template with a
 * self-refreshing date shows 开通VIP and starts nothing.
 */
package melon.south.com.templatelibrary

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.template.TemplateDetailsActivityConfig
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.baselibrary.user.LoginDataEnum
import melon.south.com.mainlibrary.start.AppTestSupport
import com.melbebex.stub.server.StandInServer
import melon.south.com.templatelibrary.activity.TemplateDetailsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TemplateDetailsTest {

    /** The server stand-in the tests' setup started before App. */
    private val server = StandInServer.startOnce()

    @After
    fun signOut() {
        LoginDataEnum.unLogin()
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_ERROR)
    }

    /** A template of the signed-in user on the server, opened as the home screen's template list opens it. */
    private fun openDetails(name: String, elements: String = "[]"): Pair<JSONObject, TemplateDetailsActivity> {
        val user = AppTestSupport.signIn(server)
        // The network is marked available before the screen opens. @After sets NETWORK_ERROR
        // again, so each test starts offline.
        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_AVAILABLE)
        // The stored record comes back with an id. The intent extra and the share lookup below
        // both use that id.
        val template = server.store.put("template", JSONObject().apply {
            put("userId", user.getLongValue("id"))
            put("name", name)
            put("width", "40")
            put("height", "30")
            put("elements", JSON.parseArray(elements))
            // The folder "0" and the owner id sit under profile.extrain as strings, while the
            // top-level userId is stored as a number.
            put("profile", JSONObject().apply {
                put("extrain", JSONObject().apply {
                    put("folderId", "0")
                    put("userId", user.getString("id"))
                })
            })
        })
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        LeMessageManager.getInstance().dispatchMessage(LeMessage(1, TemplateDetailsActivityConfig(host).apply {
            // The config's intent carries the template id as a string, plus isTemplateLabel set to
            // true, before the bus starts the screen.
            intent.putExtra("templateId", template.getString("id")).putExtra("isTemplateLabel", true)
        }))
        val screen = Robolectric.buildActivity(TemplateDetailsActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().get()
        // The name field starts empty, so waiting until it has text means the template has been
        // loaded from the server.
        AppTestSupport.await { screen.findViewById<TextView>(R.id.tvLabelName).text.toString().ifEmpty { null } }
        return template to screen
    }

    @Test
    fun detailsShowTheTemplateAndShareItUnderACodeFromTheServer() {
        val (template, screen) = openDetails("Price tag")

        assertEquals("Price tag", screen.findViewById<TextView>(R.id.tvLabelName).text.toString())

        // The share button is taken to be the last visible ImageView with a click listener in the
        // title bar, in the tree order the clickable helper returns.
        clickable(screen.mSuperTitleBar!!).last { it is ImageView }.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_share_sms).performClick()

        // Share records are matched on templateId as a number, the long form of the stored id.
        // Finding one means the share request has reached the server.
        val share = AppTestSupport.await { server.store.find("share", "templateId", template.getLongValue("id")) }
        val message = AppTestSupport.await {
            // The share message is the first text in the latest dialog that contains ⊙, the mark
            // that wraps the share code.
            texts(ShadowDialog.getLatestDialog().window!!.decorView).firstOrNull { it.contains("⊙") }
        }
        // The message itself is the failure text. For the 40 by 30 template it must contain "Price
        // tag(40*30)" and the server's sharCode between two ⊙ marks.
        assertTrue(message, message.contains("Price tag(40*30)") && message.contains("⊙" + share.getString("sharCode") + "⊙"))
    }

    @Test
    fun confirmingAnSmsShareOpensTheMessagesAppWithTheMessage() {
        val (_, screen) = openDetails("Shelf tag")

        clickable(screen.mSuperTitleBar!!).last { it is ImageView }.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ll_share_sms).performClick()
        val message = AppTestSupport.await {
            texts(ShadowDialog.getLatestDialog().window!!.decorView).firstOrNull { it.contains("⊙") }
        }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirm).performClick()

        // The started intent's EXTRA_TEXT must equal exactly the message shown in the dialog
        // before confirming.
        val sent = shadowOf(screen).nextStartedActivity
        assertEquals(message, sent.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** On a simplified-Chinese device, where no trial lets VIP content through. */
    @Test
    @Config(qualifiers = "zh-rCN")
    fun printingATemplateWithVipContentAsksANonVipUserToJoinInstead() {
        // a date that refreshes itself is VIP content
        val (_, screen) = openDetails("Dated tag", "[{\"type\":\"date\",\"dateIsRefresh\":1,\"x\":0,\"y\":0,\"width\":20,\"height\":5}]")
        AppTestSupport.pause()

        screen.findViewById<View>(R.id.llPrint).performClick()

        // The wait ends only on a dialog that is showing and displays 开通VIP. An earlier dialog
        // that was dismissed or shows other text does not count.
        AppTestSupport.await {
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && AppTestSupport.shows(it.window!!.decorView, "开通VIP") }
        }
        // No activity may have been started, so printing did not go ahead.
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    /**
     * Walks the tree depth first and returns visible leaf views that have click listeners. A
     * hidden view drops its whole subtree. A ViewGroup is only descended into and is never
     * returned, even if it has a listener.
     */
    private fun clickable(view: View): List<View> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { clickable(view.getChildAt(it)) }
        view.hasOnClickListeners() -> listOf(view)
        else -> emptyList()
    }

    /**
     * Collects the text of every TextView in depth-first order, whether visible or not. Views that
     * are neither a TextView nor a ViewGroup add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
