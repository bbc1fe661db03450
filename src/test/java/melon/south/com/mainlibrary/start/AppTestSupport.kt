package melon.south.com.mainlibrary.start

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.alibaba.fastjson.JSONObject
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.baselibrary.user.module.UserModule
import com.ixlebex.okgolibrary.okgo.DokitOkGo
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.melbebex.stub.server.StandInServer
import melon.south.com.baselibrary.util.OtherAppUtil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Test setup shared by every module's tests: a signed-in account on the server stand-in, the network up, screens opened and closed, waiting, Compose texts. */
object AppTestSupport {

    /** A new account with a session on the stand-in, signed in on the app's side as the login job leaves it. */
    fun signIn(server: StandInServer): JSONObject {
        startAsTheAppWould()
        val user = server.store.put("user", JSONObject().apply {
            put("phone", "1390000" + (server.store.nextId() % 10000))
            put("account", getString("phone"))
        })
        val token = "goods-" + user.getLongValue("id")
        server.store.put("token", JSONObject().apply {
            put("access_token", token)
            put("userId", user.getLongValue("id"))
        })
        PreferencesUtils.put("jccloud_token_data", JSONObject().apply { put("access_token", token) }.toJSONString())
        LoginDataEnum.login(UserModule().apply {
            id = user.getIntValue("id")
            phone = user.getString("phone")
            this.token = token
        })
        return user
    }

    /**
     * Brings the network up as the app's network watch is told on a device: Robolectric reports
     * no validated network by itself.
     */
    fun startAsTheAppWould() {
        val application = RuntimeEnvironment.getApplication()
        val connectivity = application.getSystemService(ConnectivityManager::class.java)
        val validated = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, validated)
        shadowOf(application).grantPermissions(android.Manifest.permission.CHANGE_NETWORK_STATE)
        NetworkUtils.initNetWorkListener(application)
        // as the system tells a watch that was already registered
        shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(connectivity.activeNetwork!!, validated) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Puts the payment app on the device (a view of alipays:// links), so payments go on to its stand-in, PayTask. */
    fun installPaymentApp() {
        val component = ComponentName("com.eg.android.AlipayGphone", "com.alipay.Pay")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(component)
            addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme("alipays")
            })
        }
    }

    /** Puts WeChat and QQ on the device (their launcher screens), as the goods import opens them. */
    fun installChatApps() {
        for (app in listOf(OtherAppUtil.AppType.WX, OtherAppUtil.AppType.QQ)) {
            val component = ComponentName(app.getPackage(), app.getLaunch())
            shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
                addActivityIfNotPresent(component)
                addIntentFilterForActivity(component, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
            }
        }
    }

    /** Lays a list out on a phone-sized screen, so its rows are bound. */
    fun layOut(list: View) {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
    }

    private val opened = mutableListOf<ActivityController<out Activity>>()

    /** Starts a screen as the system would (created, started, resumed); closeAll ends it. */
    fun <T : Activity> open(type: Class<T>, intent: Intent? = null): T {
        settle()
        return Robolectric.buildActivity(type, intent).setup().also { opened += it }.get()
    }

    /**
     * Lets App's requests in flight be answered before a screen opens: the language pack that App
     * asks for on its start recreates the screens open when it comes, and a screen ending cancels
     * the requests in flight.
     */
    fun settle() {
        val calls = DokitOkGo.getInstance().getOkHttpClient().dispatcher
        var waits = 0
        while (calls.runningCallsCount() + calls.queuedCallsCount() > 0 && waits++ < 500) Thread.sleep(10)
        idle()
    }

    /**
     * Ends the screens a test opened, then runs what their ending left on the main looper: the
     * looper is emptied between tests, and Compose's dispatcher, had it work queued then, would
     * wait for it in every later test of this sandbox.
     */
    fun closeAll() {
        opened.asReversed().forEach { it.pause().stop().destroy() }
        opened.clear()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** Runs the main looper until condition holds (HTTP answers come back on other threads). */
    fun <T> await(condition: () -> T?): T {
        // counted, not timed: the sandbox's clock only moves when a test moves it
        repeat(1000) {
            idle()
            condition()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("condition not met in time")
    }

    /** Runs what the main looper holds, Compose's next frame included. */
    fun idle() {
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }

    /** Lets the clock pass the one-second guard against double taps (it reads the wall clock). */
    fun pause() {
        Thread.sleep(1100)
        idle()
    }

    /** The latest dialog on screen that holds the view withView (dialogs of the screens below may show later). */
    fun shownDialog(withView: Int): Dialog =
        await { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(withView) != null } }

    /** The text of the latest toast (the app's toasts carry their own text view). */
    fun latestToastText(): String? {
        val toast = ShadowToast.getLatestToast() ?: return null
        return ShadowToast.getTextOfLatestToast() ?: toast.view?.let { firstText(it) }
    }

    /** Whether a text view under view shows text. */
    fun shows(view: View, text: String): Boolean = when (view) {
        is TextView -> view.text.toString() == text
        is ViewGroup -> (0 until view.childCount).any { shows(view.getChildAt(it), text) }
        else -> false
    }

    private fun firstText(view: View): String? = when (view) {
        is TextView -> view.text.toString()
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { firstText(view.getChildAt(it)) }
        else -> null
    }

    /** The texts Compose shows under view. */
    fun composeTexts(view: View): List<String> {
        val texts = mutableListOf<String>()
        if (view is ViewRootForTest) {
            collect(view.semanticsOwner.unmergedRootSemanticsNode, texts)
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) texts += composeTexts(view.getChildAt(i))
        }
        return texts
    }

    /** Taps the clickable Compose node that shows text, as a finger on it would. */
    fun clickComposeText(view: View, text: String) {
        val node = findClickable(view, text) ?: throw AssertionError("no clickable node shows $text")
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /**
     * Taps the clickable Compose node nearest before, else after, the one that shows text: a tile
     * above its caption, a button below its text.
     */
    fun clickComposeNear(view: View, text: String) {
        val caption = findNode(view) { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true }
            ?: throw AssertionError("no node shows $text")
        val siblings = caption.parent!!.children
        val at = siblings.indexOfFirst { it.id == caption.id }
        val clickable = (siblings.subList(0, at).asReversed() + siblings.subList(at + 1, siblings.size))
            .first { it.config.getOrNull(SemanticsActions.OnClick) != null }
        clickable.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    private fun findNode(view: View, matches: (SemanticsNode) -> Boolean): SemanticsNode? {
        if (view is ViewRootForTest) return findNode(view.semanticsOwner.rootSemanticsNode, matches)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) findNode(view.getChildAt(i), matches)?.let { return it }
        }
        return null
    }

    private fun findNode(node: SemanticsNode, matches: (SemanticsNode) -> Boolean): SemanticsNode? {
        if (matches(node)) return node
        node.children.forEach { child -> findNode(child, matches)?.let { return it } }
        return null
    }

    private fun findClickable(view: View, text: String): SemanticsNode? {
        if (view is ViewRootForTest) return findClickable(view.semanticsOwner.rootSemanticsNode, text)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) findClickable(view.getChildAt(i), text)?.let { return it }
        }
        return null
    }

    private fun findClickable(node: SemanticsNode, text: String): SemanticsNode? {
        val shows = node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
        if (shows && node.config.getOrNull(SemanticsActions.OnClick) != null) return node
        node.children.forEach { child -> findClickable(child, text)?.let { return it } }
        return null
    }

    private fun collect(node: SemanticsNode, texts: MutableList<String>) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
        node.children.forEach { collect(it, texts) }
    }
}
