/*
 * Checks under Robolectric that dispatching a LeMessage that wraps an LeIntentConfig starts the
 * activity its config class is registered to, with the config's intent extras. It also checks that
 * a class with no registration starts nothing. A screen started for a result must hand that result
 * to the config's callback, even after the calling activity is recreated. Results are fed back
 * through the Robolectric shadow of the starting activity.
 */
package com.ixlebex.appframework_library.messagebus

import android.app.Activity
import android.content.Intent
import com.ixlebex.appframework_library.BaseApplication
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.messagebus.config.LeIntentConfig
import melon.south.com.baselibrary.activity_register.LaboratoryActivityConfig
import melon.south.com.baselibrary.base.LaboratoryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class LeMessageManagerTest {

    class ScanScreen : Activity()

    class UnmappedConfig(context: Activity) : LeIntentConfig(context)

    /** The test's own route, so that the app's routes stay as the registers made them. */
    class ScanConfig(context: Activity) : LeIntentConfig(context)

    /**
     * A plain activity used as the starting context; its shadow records the intents each dispatch
     * starts.
     */
    private val host: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun dispatchedConfigOpensTheActivityItsRegisterNames() {
        // The application loaded the registers named in assets/static.txt at start.
        LeMessageManager.getInstance().dispatchMessage(LeMessage(1, LaboratoryActivityConfig(host).apply {
            // This extra must arrive on the started intent, as the assertion below checks.
            intent.putExtra("from", "test")
        }))

        val started = shadowOf(host).nextStartedActivity
        assertEquals(LaboratoryActivity::class.java.name, started.component?.className)
        assertEquals("test", started.getStringExtra("from"))

        // A config class no register maps opens nothing.
        LeMessageManager.getInstance().dispatchMessage(LeMessage(1, UnmappedConfig(host)))
        /**
         * nextStartedActivity removes the intent it returns, so null here means the second
         * dispatch started nothing.
         */
        assertNull(shadowOf(host).nextStartedActivity)
    }

    @Test
    fun resultOfScreenStartedForResultReachesTheCallback() {
        // Registered before the dispatch so ScanConfig resolves to ScanScreen.
        BaseApplication.getInstance().registerActivity(ScanConfig::class.java, ScanScreen::class.java)
        var received: Pair<Int, String?>? = null

        LeMessageManager.getInstance().dispatchMessage(LeMessage(1, ScanConfig(host).apply {
            // Setting request code 222 makes the dispatch start ScanScreen for a result; the
            // lambda records the result code and the intent's code extra.
            setRequestCode(222) { resultCode, data -> received = resultCode to data?.getStringExtra("code") }
        }))

        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(ScanScreen::class.java.name, started.intent.component?.className)
        // Feeds RESULT_OK with a code extra back to the host, as if ScanScreen had finished.
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("code", "6901234567892"))
        assertEquals(Activity.RESULT_OK to "6901234567892", received)
    }

    @Test
    fun resultReachesTheCallbackAfterTheCallingScreenIsRecreated() {
        BaseApplication.getInstance().registerActivity(ScanConfig::class.java, ScanScreen::class.java)
        val caller = Robolectric.buildActivity(Activity::class.java).setup()
        var received: Pair<Int, String?>? = null
        LeMessageManager.getInstance().dispatchMessage(LeMessage(1, ScanConfig(caller.get()).apply {
            setRequestCode(222) { resultCode, data -> received = resultCode to data?.getStringExtra("code") }
        }))
        // Taken from the first instance; the result below is delivered to the recreated one, so
        // the callback has to outlive the old activity.
        val started = shadowOf(caller.get()).nextStartedActivityForResult

        // a rotation while the scan screen is open
        caller.recreate()
        // caller.get() now returns the new activity instance.
        shadowOf(caller.get()).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("code", "6901234567892"))
        assertEquals(Activity.RESULT_OK to "6901234567892", received)
    }
}
