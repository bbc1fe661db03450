package melon.south.com.baselibrary.base

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.pm.ApplicationInfo
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.task.LeMessageTask
import com.ixlebex.baselibrary.network.JCHttpConfig
import melon.south.com.mainlibrary.start.AppTestSupport
import com.ixlebex.templatecoordinator.manager.TemplateManager
import com.melbebex.print.draw.api.IxlebexDrawConfig
import com.melbebex.stub.server.StandInServer
import com.pelvalor.languagelibrary.utils.TextHookUtil
import melon.south.com.baselibrary.R
import melon.south.com.mainlibrary.settings.activity.SettingActivity
import melon.south.com.mainlibrary.v.LaunchActivity
import melon.south.com.templatelibrary.activity.TemplateDetailsActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.security.Permission

/** The jobs of App's start chain (JCPrintApplication) that the start path of the main screens does not show. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = StandInServer.startOnce()

    /**
     * Waits through AppTestSupport.await until a showing dialog holds the view; lastOrNull takes
     * the newest of several such dialogs.
     */
    private fun shownDialog(withView: Int): Dialog = AppTestSupport.await {
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(withView) != null }
    }

    /** Runs block with System.exit refused, and tells whether the program asked to exit. */
    private fun asksToExit(block: () -> Unit): Boolean {
        var asked = false
        // checkPermission is emptied so that only an exit is refused and the test's other work
        // passes every permission check.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) {
                asked = true
                // The flag is set before the throw, so the exit counts even when the exception is
                // caught outside block.
                throw SecurityException("exit refused in the test")
            }
        })
        try {
            try {
                // An exit asked for on this thread surfaces here as the SecurityException thrown
                // above.
                block()
            } catch (refused: SecurityException) {
            }
            // an exit asked for on a worker thread, after the program's delay
            repeat(400) { if (!asked) Thread.sleep(10) }
        } finally {
            // Restored in finally, so later tests run with no security manager even when block
            // throws something else.
            System.setSecurityManager(null)
        }
        return asked
    }

    @Test
    fun startPointsEveryServerAddressAtTheSettingAndRegistersTheTemplateManager() {
        val standIn = System.getProperty(StandInServer.URL_PROPERTY)
        assertEquals("$standIn/api", JCHttpConfig.ROOT_URL)
        assertEquals("$standIn/bpa", JCHttpConfig.BASE_URL)
        // handed on to the drawing module through the print service
        assertEquals("$standIn/api", IxlebexDrawConfig.ROOT_URL)
        // the device's language (en-US) is the app's
        assertEquals(TextHookUtil.LANGUAGE_EN, TextHookUtil.getInstance().languageName)
        assertTrue(EventBus.getDefault().isRegistered(TemplateManager))
    }

    @Test
    fun aShareCodeOnTheClipboardOpensTheSharedTemplatesDetails() {
        AppTestSupport.startAsTheAppWould()
        // put returns the stored object with its assigned id, which both the share record and the
        // clipboard text use.
        val template = server.store.put("template", JSONObject().apply {
            put("name", "Shelf"); put("width", "50"); put("height", "30")
        })
        server.store.put("share", JSONObject().apply {
            put("templateId", template.getLongValue("id")); put("sharCode", "SHELF" + template.getLongValue("id"))
        })
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        // The code sits between the ⊙ marks inside other text and matches the share's sharCode:
        // "SHELF" followed by the template id.
        clipboard.setPrimaryClip(ClipData.newPlainText("share", "Open it: ⊙SHELF${template.getLongValue("id")}⊙ in the app"))

        // A bare Activity is enough; the dialog is expected once any screen is set up.
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = shownDialog(R.id.tv_share_open)
        // The message is the template's name followed by its width*height from the store.
        assertEquals("Shelf(50*30)", dialog.findViewById<TextView>(R.id.tv_share_message).text.toString())
        // read once: the code is not decoded again
        assertEquals("", clipboard.primaryClip!!.getItemAt(0).text.toString())

        dialog.findViewById<View>(R.id.tv_share_open).performClick()
        val details = shadowOf(screen).nextStartedActivity
        assertEquals(TemplateDetailsActivity::class.java.name, details.component!!.className)
        assertEquals(template.getLongValue("id").toString(), details.getStringExtra("templateId"))
        assertTrue(details.getBooleanExtra("is_share", false))

        // A code the server does not know shows no dialog, and is dropped from the clipboard.
        ShadowDialog.reset()
        clipboard.setPrimaryClip(ClipData.newPlainText("share", "⊙NOSUCHCODE⊙"))
        Robolectric.buildActivity(Activity::class.java).setup()
        // The emptied clipboard marks the unknown code as handled, so the dialog check after it
        // does not run too soon.
        AppTestSupport.await { clipboard.primaryClip!!.getItemAt(0).text.toString().takeIf { it.isEmpty() } }
        assertNull(ShadowDialog.getShownDialogs().firstOrNull { it.findViewById<View>(R.id.tv_share_open) != null })
    }

    @Test
    fun refusingThePrivacyConsentClosesTheAppAndAsksAgainNextStart() {
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        val refuse = shownDialog(R.id.tvDisAgree).findViewById<View>(R.id.tvDisAgree)
        // The click's exit is refused inside asksToExit, so the test goes on to check the screen.
        assertTrue(asksToExit { refuse.performClick() })
        assertTrue(launch.isFinishing)
        ShadowDialog.reset()
        // A new launch must show the consent dialog again, since the refusal stored no consent.
        Robolectric.buildActivity(LaunchActivity::class.java).setup()
        shownDialog(R.id.tvAgree)
    }

    @Test
    fun laboratoryFromTheSettingsChoosesTheEnvironmentAndACustomRootUrlForTheNextStart() {
        // a debug build: only there does the settings' version row open the laboratory
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!
            .apply { flags = flags or ApplicationInfo.FLAG_DEBUGGABLE }
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // Six clicks on the version row bring up the laboratory row.
        repeat(6) { settings.findViewById<View>(R.id.ltv_version).performClick() }
        settings.findViewById<View>(R.id.ll_laboratory).performClick()
        val intent = shadowOf(settings).nextStartedActivity
        assertEquals(LaboratoryActivity::class.java.name, intent.component!!.className)

        val laboratory = Robolectric.buildActivity(LaboratoryActivity::class.java, intent).setup().get()
        laboratory.findViewById<View>(R.id.rb_test).performClick()
        val custom = server.url() + "/custom/api"
        laboratory.findViewById<EditText>(R.id.et_root_url).setText(custom)
        // saving a new environment signs out and closes the app
        assertTrue(asksToExit { laboratory.mSuperTitleBar!!.rightTextView.performClick() })

        // what the next start reads
        JCHttpConfig.initUrl(LaboratoryActivity.getEnvironment(), LaboratoryActivity.getCustomRootUrl())
        // "test" is the environment picked with rb_test.
        assertEquals("test", JCHttpConfig.mEnvironment)
        assertEquals(custom, JCHttpConfig.ROOT_URL)
        // The custom root reaches the drawing module's config just as the start-set root does in
        // the first test.
        assertEquals(custom, IxlebexDrawConfig.ROOT_URL)
    }

    @Test
    fun theOnlyScreenRecreatedForANewLanguageKeepsTheAppInTheForeground() {
        // Ids of the foreground and background messages delivered while the test runs.
        val sent = ArrayList<Int>()
        // 40001: the app came to the foreground, 40002: it went to the background
        listOf(40001, 40002).forEach { id -> LeMessageManager.getInstance().registerTask(LeMessageTask(id) { sent.add(it.id); null }) }
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        // Cleared after setup, so any message from the first start is not counted.
        sent.clear()

        screen.recreate()

        // Empty: the recreate sent neither message.
        assertEquals(emptyList<Int>(), sent)
    }
}
