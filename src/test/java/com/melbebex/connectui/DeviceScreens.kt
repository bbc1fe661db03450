package com.melbebex.connectui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.melbebex.connect.JCConnectionManager
import com.pelvalor.languagelibrary.utils.LanguageUtil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import com.pelvalor.languagelibrary.utils.TextHookUtil
import org.robolectric.shadows.ShadowToast
import standin.printer.StandInPrinter
import java.net.ServerSocket
import java.time.Duration

/**
 * The device tests' setting: the printer stand-in paired over Bluetooth
 * and listening for Wi-Fi on loopback, screens opened as the program opens them.
 */
class DeviceScreens {

    val app = RuntimeEnvironment.getApplication()
    val printer: StandInPrinter = StandInPrinter.get()
    private val controllers = ArrayList<ActivityController<out Activity>>()

    fun start() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        System.setProperty("jcprinter.wifi.port", ServerSocket(0).use { it.localPort }.toString())
        System.setProperty("jcprinter.udp.port", ServerSocket(0).use { it.localPort }.toString())
        System.setProperty("jcprinter.udp.host", "127.0.0.1")
        printer.busy = false
        printer.firmwareError = false
        printer.off = false
        printer.attachBluetooth(app)
        printer.startWifi()
        // App's start loads the language pack; screens open after it, or it recreates them
        val language = TextHookUtil.getInstance().language
        runCatching { await("the language pack", 5000) { TextHookUtil.getInstance().language?.takeIf { it !== language } } }
    }

    /** Connects over Bluetooth as the connect screen does. */
    fun connect() {
        JCConnectionManager.getInstance().connectBluetooth(printer.address)
        await("the connection") { JCConnectionManager.getInstance().isConnection.takeIf { it } }
    }

    fun stop() {
        printer.busy = false
        printer.firmwareError = false
        printer.off = false
        JCConnectionManager.getInstance().closeConnect()
        printer.detachBluetooth()
        printer.stopWifi()
        // switched on again for later tests (the heartbeat test switches it off)
        printer.off = false
        controllers.forEach { runCatching { it.pause().stop().destroy() } }
    }

    /** Lets the main looper and the app's threads run until the condition gives a value. */
    fun <T> await(what: String, millis: Long = 20000, condition: () -> T?): T = await({ what }, millis, condition)

    fun <T> await(what: () -> String, millis: Long = 20000, condition: () -> T?): T {
        val end = System.currentTimeMillis() + millis
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            condition()?.let { return it }
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for ${what()}")
            Thread.sleep(20)
        }
    }

    /** Dispatches the screen's config on the message bus and starts the activity it asks for. */
    fun open(config: Any): Activity {
        LeMessageManager.getInstance().dispatchMessage(LeMessage(1, config))
        return startNext()
    }

    /** The intent of the activity startNext started last. */
    var lastStarted: Intent? = null

    /** Starts the activity the app asked for last. */
    fun startNext(): Activity {
        val intent = shadowOf(app).nextStartedActivity ?: throw AssertionError("no activity started")
        lastStarted = intent
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        val controller = Robolectric.buildActivity(type, intent).setup()
        controllers.add(controller)
        return controller.get()
    }

    /** The list's row at the position, laid out. */
    fun row(list: RecyclerView, position: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** What the app shows for a language key. */
    fun text(key: String): String = LanguageUtil.findLanguageString(key, app)

    /** Whether a toast showed what the app shows for the language key. */
    fun toasted(key: String): Boolean = text(key).let { message ->
        ShadowToast.showedToast(message) || shadowOf(app).shownToasts.any { toast -> toast.view?.let { shows(it, message) } == true }
    }

    /** Whether a view under root shows the text. */
    fun shows(root: View, text: String): Boolean = when (root) {
        is TextView -> root.text.toString() == text
        is ViewGroup -> (0 until root.childCount).any { shows(root.getChildAt(it), text) }
        else -> false
    }
}
