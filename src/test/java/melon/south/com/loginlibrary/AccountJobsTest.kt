package melon.south.com.loginlibrary

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.module.goods.GoodsTestSupport
import com.melbebex.stub.server.StandInServer
import melon.south.com.loginlibrary.activity.AccountManageActivity
import melon.south.com.loginlibrary.activity.LoginNewActivity
import melon.south.com.loginlibrary.activity.LoginWithOnekeyActivity
import melon.south.com.loginlibrary.view.PrivacyView
import melon.south.com.loginlibrary.view.VerificationCodeView
import melon.south.com.mainlibrary.v.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Account jobs from the program's start: the Me tab of the main screen opens sign-in through the
 * message bus (LoginActivityConfig) or, when signed in, the account screen (AccountManageActivityConfig).
 */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = StandInServer.startOnce()
        GoodsTestSupport.startAsTheAppWould()
        LoginDataEnum.unLogin()
    }

    @After
    fun closeScreens() = GoodsTestSupport.closeAll()

    private fun <T> await(condition: () -> T?): T = GoodsTestSupport.await(condition)

    private fun meTab(): MainActivity {
        val main = GoodsTestSupport.open(MainActivity::class.java, Intent())
        main.findViewById<View>(R.id.rbUserCenter).performClick()
        GoodsTestSupport.idle()
        return main
    }

    /** The screen from asked last, created as the program asks. */
    private fun <T : Activity> opened(from: Activity, type: Class<T>): T {
        val intent = await { generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component?.className == type.name } }
        return GoodsTestSupport.open(type, intent)
    }

    /** The Me tab's sign-in entry: the one-key entry, which hands on to the sign-in screens. */
    private fun signInFrom(main: MainActivity): LoginNewActivity {
        main.findViewById<View>(R.id.rlLogin).performClick()
        return opened(opened(main, LoginWithOnekeyActivity::class.java), LoginNewActivity::class.java)
    }

    private fun click(activity: Activity, id: Int) = await { activity.findViewById<View>(id) }.performClick()

    private fun sentCode(account: String): String =
        await { server.store.find("code", "account", account) }.getString("code")

    private fun shownDialog(withView: Int): Dialog =
        await { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(withView) != null } }

    private fun account(email: String, password: String): JSONObject =
        server.store.put("user", JSONObject().fluentPut("account", email).fluentPut("email", email).fluentPut("password", password))

    private fun emailSignIn(screen: LoginNewActivity, email: String, password: String) {
        val fields = await { screen.findViewById<View>(R.id.ll_email) }
        fields.findViewById<EditText>(R.id.et_email).setText(email)
        fields.findViewById<EditText>(R.id.et_password_email).setText(password)
        screen.findViewById<PrivacyView>(R.id.c_privacy).checkedChange(true)
        click(screen, R.id.b_login)
    }

    @Test
    fun emailRegisterThenEmailSignInShowTheUserOnTheMeTab() {
        val email = "new.user@example.com"
        val main = meTab()
        val name = main.findViewById<TextView>(R.id.tvName)
        val signedOutName = name.text.toString()
        val register = signInFrom(main)
        click(register, R.id.b_register)
        await { register.findViewById<EditText>(R.id.et_email) }.setText(email)
        register.findViewById<PrivacyView>(R.id.c_privacy).checkedChange(true)
        click(register, R.id.b_send)
        await { register.findViewById<VerificationCodeView>(R.id.e_code_input) }.setText(sentCode(email))
        await { register.findViewById<View>(R.id.cb_label) }
        register.findViewById<EditText>(R.id.et_password).setText("secret1")
        click(register, R.id.b_login)
        await { register.isFinishing.takeIf { it } }
        assertEquals(email, LoginDataEnum.email)
        assertEquals("UID：" + LoginDataEnum.getDisplayUID(), name.text.toString())

        LoginDataEnum.unLogin()
        assertEquals(signedOutName, name.text.toString())
        GoodsTestSupport.pause()
        val login = signInFrom(main)
        emailSignIn(login, email, "secret1")
        await { login.isFinishing.takeIf { it } }
        assertEquals(email, LoginDataEnum.email)
    }

    @Test
    fun aForgottenPasswordIsResetWithTheMailedCode() {
        val email = "forgetful@example.com"
        val user = account(email, "secret1")
        val screen = signInFrom(meTab())
        await { screen.findViewById<View>(R.id.ll_email) }.findViewById<EditText>(R.id.et_email).setText(email)
        click(screen, R.id.b_forgot_pwd)
        click(screen, R.id.b_send)
        await { screen.findViewById<VerificationCodeView>(R.id.e_code_input) }.setText(sentCode(email))
        await { screen.findViewById<View>(R.id.cb_label) }
        screen.findViewById<EditText>(R.id.et_password).setText("secret2")
        click(screen, R.id.b_login)
        shownDialog(R.id.tvConfirm).findViewById<View>(R.id.tvConfirm).performClick()
        assertEquals("secret2", user.getString("password"))

        emailSignIn(screen, email, "secret2")
        await { screen.isFinishing.takeIf { it } }
        assertEquals(email, LoginDataEnum.email)
    }

    @Test
    fun closingTheAccountRemovesItOnTheServerAndSignsOut() {
        val user = GoodsTestSupport.signIn(server)
        val main = meTab()
        main.findViewById<View>(R.id.rlLogin).performClick()
        val manage = opened(main, AccountManageActivity::class.java)
        click(manage, R.id.lbtn_logout)
        val dialog = shownDialog(R.id.tvConfirm)
        // the confirm button unlocks after its countdown
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        dialog.findViewById<View>(R.id.tvConfirm).performClick()
        await { manage.isFinishing.takeIf { it } }
        assertFalse(LoginDataEnum.isLogin())
        assertNull(server.store.get("user", user.getLongValue("id")))
    }

    @Test
    fun socialBindIsRefusedByTheStandInAndABoundAccountIsUnbound() {
        val user = GoodsTestSupport.signIn(server)
        user.put("social_WEIXIN", JSONObject().fluentPut("providerUserId", "wx-1").fluentPut("displayName", "wx friend"))
        for (app in listOf("com.tencent.mobileqq", "com.tencent.mm")) {
            shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = app })
        }
        val main = meTab()
        main.findViewById<View>(R.id.rlLogin).performClick()
        val manage = opened(main, AccountManageActivity::class.java)
        val wechatName = manage.findViewById<TextView>(R.id.tv_wechat)
        await { wechatName.text.toString().takeIf { it == "wx friend" } }

        click(manage, R.id.b_bind_qq)
        await { GoodsTestSupport.latestToastText() }
        assertFalse(user.containsKey("social_QQ"))

        click(manage, R.id.b_bind_wechat)
        shownDialog(R.id.tvConfirm).findViewById<View>(R.id.tvConfirm).performClick()
        await { wechatName.takeIf { it.visibility != View.VISIBLE } }
        assertFalse(user.containsKey("social_WEIXIN"))
        assertTrue(LoginDataEnum.isLogin())
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "zh-rCN")
    fun oneKeySignInReachesItsStandInAndFallsBackToTheCodeScreenSignedOut() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.telephony.TelephonyManager::class.java))
            .setSimState(android.telephony.TelephonyManager.SIM_STATE_READY)
        val main = meTab()
        main.findViewById<View>(R.id.rlLogin).performClick()
        val oneKey = opened(main, LoginWithOnekeyActivity::class.java)
        val next = await { generateSequence { shadowOf(oneKey).nextStartedActivity }.firstOrNull() }
        assertEquals(LoginNewActivity::class.java.name, next.component!!.className)
        assertEquals("sms", next.getStringExtra("loginType"))
        assertNotEquals(null, com.ixlebex.auth2.library.Auth2LoginUtils.getPhoneNumberAuthHelper())
        assertFalse(LoginDataEnum.isLogin())
    }
}
