package com.ixlebex.appframework_library.messagebus

import android.app.Activity
import android.content.Intent
import com.ixlebex.appframework_library.BaseApplication
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.login.AccountManageActivityConfig
import com.ixlebex.appframework_library.protocol.login.UserInfoActivityConfig
import com.ixlebex.appframework_library.protocol.template.NewScanActivityConfig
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

    class UserInfoScreen : Activity()
    class ScanScreen : Activity()

    private val host: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun dispatchedConfigOpensItsRegisteredActivity() {
        BaseApplication.getInstance().registerActivity(UserInfoActivityConfig::class.java, UserInfoScreen::class.java)

        LeMessageManager.getInstance().dispatchMessage(LeMessage(1, UserInfoActivityConfig(host).apply {
            intent.putExtra("from", "test")
        }))

        val started = shadowOf(host).nextStartedActivity
        assertEquals(UserInfoScreen::class.java.name, started.component?.className)
        assertEquals("test", started.getStringExtra("from"))

        // A config class no register maps opens nothing.
        LeMessageManager.getInstance().dispatchMessage(LeMessage(1, AccountManageActivityConfig(host)))
        assertNull(shadowOf(host).nextStartedActivity)
    }

    @Test
    fun resultOfScreenStartedForResultReachesTheCallback() {
        BaseApplication.getInstance().registerActivity(NewScanActivityConfig::class.java, ScanScreen::class.java)
        var received: Pair<Int, String?>? = null

        LeMessageManager.getInstance().dispatchMessage(LeMessage(1, NewScanActivityConfig(host).apply {
            setRequestCode(222) { resultCode, data -> received = resultCode to data?.getStringExtra("code") }
        }))

        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(ScanScreen::class.java.name, started.intent.component?.className)
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("code", "6901234567892"))
        assertEquals(Activity.RESULT_OK to "6901234567892", received)
    }
}
