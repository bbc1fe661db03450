/*
 * Drives account flows through the real screens against StandInServer, from the main screen's Me
 * tab and from the auth2 account screen. It covers signing in and out, password reset, closing the
 * account, social binds, the start's refresh of a stored sign-in, avatar upload and the refusals
 * of bad input. Each test starts the app signed out, and closeAll shuts its screens afterwards. A
 * screen is reached by clicking, taking the intent the clicking screen started from its
 * Robolectric shadow, and opening it with AppTestSupport.open. Asynchronous work is waited out
 * with await, which polls a block until it yields a value.
 */
package melon.south.com.loginlibrary

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.login.UserInfoActivityConfig
import com.ixlebex.auth2.library.Auth2App
import com.ixlebex.auth2.library.activity.Auth2AccountManageActivity
import com.ixlebex.baselibrary.user.LoginDataEnum
import melon.south.com.mainlibrary.start.AppTestSupport
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.melbebex.stub.server.StandInServer
import java.io.File
import java.time.Duration
import melon.south.com.loginlibrary.activity.AccountManageActivity
import melon.south.com.loginlibrary.activity.AccountReplaceActivity
import melon.south.com.loginlibrary.activity.LoginNewActivity
import melon.south.com.loginlibrary.activity.LoginWithOnekeyActivity
import melon.south.com.loginlibrary.activity.UserInfoActivity
import melon.south.com.loginlibrary.bean.LoginActionType
import melon.south.com.loginlibrary.view.PhoneLoginView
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Account jobs from the program's start: the Me tab of the main screen opens sign-in through the
 * message bus (LoginActivityConfig) or, when signed in, the account screen (AccountManageActivityConfig).
 */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    /**
     * Set in start; the tests seed users into its store and read codes, users and uploaded objects
     * back from it.
     */
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = StandInServer.startOnce()
        AppTestSupport.startAsTheAppWould()
        // Signing out last makes every test begin signed out, whatever state the start left.
        LoginDataEnum.unLogin()
    }

    @After
    fun closeScreens() = AppTestSupport.closeAll()

    /**
     * Returns the first non-null value condition yields; a Boolean condition is written with
     * takeIf { it }, so false counts as not yet.
     */
    private fun <T> await(condition: () -> T?): T = AppTestSupport.await(condition)

    /**
     * Opens the main screen and clicks the Me tab; idling lets the tab show before the caller
     * looks up its views.
     */
    private fun meTab(): MainActivity {
        val main = AppTestSupport.open(MainActivity::class.java, Intent())
        main.findViewById<View>(R.id.rbUserCenter).performClick()
        AppTestSupport.idle()
        return main
    }

    /** The screen that from asked for last, created as the program asks. */
    private fun <T : Activity> opened(from: Activity, type: Class<T>): T {
        // Drains the shadow's started intents in order and keeps the first one naming type;
        // intents for other screens are dropped, and await retries until the wanted one has been
        // started.
        val intent = await { generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component?.className == type.name } }
        return AppTestSupport.open(type, intent)
    }

    /** The Me tab's sign-in entry: the one-key entry, which hands on to the sign-in screens. */
    private fun signInFrom(main: MainActivity): LoginNewActivity {
        main.findViewById<View>(R.id.rlLogin).performClick()
        // The Me tab's row starts the one-key screen, which in turn starts LoginNewActivity, so
        // both are opened in that order.
        return opened(opened(main, LoginWithOnekeyActivity::class.java), LoginNewActivity::class.java)
    }

    /**
     * Screens fill in their layouts asynchronously, so the view is awaited before it is clicked.
     */
    private fun click(activity: Activity, id: Int) = await { activity.findViewById<View>(id) }.performClick()

    /**
     * The code the server recorded for this account, read once a send request has reached it.
     */
    private fun sentCode(account: String): String =
        await { server.store.find("code", "account", account) }.getString("code")

    /**
     * The newest dialog that is still showing and contains the given view; older or dismissed
     * dialogs are passed over.
     */
    private fun shownDialog(withView: Int): Dialog =
        await { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(withView) != null } }

    /**
     * Stores a user whose account and email are both the address, and returns the stored object,
     * so a test can read the server's later changes from it.
     */
    private fun account(email: String, password: String): JSONObject =
        server.store.put("user", JSONObject().fluentPut("account", email).fluentPut("email", email).fluentPut("password", password))

    /**
     * The privacy box is ticked before the click; without it the screen refuses, as the consent
     * test below shows.
     */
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
        // Kept so the test can check that signing out brings back the name shown before sign-in.
        val signedOutName = name.text.toString()
        val register = signInFrom(main)
        click(register, R.id.b_register)
        await { register.findViewById<EditText>(R.id.et_email) }.setText(email)
        register.findViewById<PrivacyView>(R.id.c_privacy).checkedChange(true)
        click(register, R.id.b_send)
        await { register.findViewById<VerificationCodeView>(R.id.e_code_input) }.setText(sentCode(email))
        // cb_label appears with the password step, so the password is typed only once that step is
        // shown.
        await { register.findViewById<View>(R.id.cb_label) }
        register.findViewById<EditText>(R.id.et_password).setText("secret1")
        click(register, R.id.b_login)
        await { register.isFinishing.takeIf { it } }
        assertEquals(email, LoginDataEnum.email)
        // After registering, the Me tab's name reads "UID：" followed by the user's display UID.
        assertEquals("UID：" + LoginDataEnum.getDisplayUID(), name.text.toString())

        LoginDataEnum.unLogin()
        // unLogin on its own resets the tab's name, with no click or new screen.
        assertEquals(signedOutName, name.text.toString())
        AppTestSupport.pause()
        val login = signInFrom(main)
        emailSignIn(login, email, "secret1")
        await { login.isFinishing.takeIf { it } }
        assertEquals(email, LoginDataEnum.email)
    }

    @Test
    fun aForgottenPasswordIsResetWithTheMailedCode() {
        val email = "forgetful@example.com"
        // user is the server's own record, so the password change can be checked on it directly.
        val user = account(email, "secret1")
        val screen = signInFrom(meTab())
        await { screen.findViewById<View>(R.id.ll_email) }.findViewById<EditText>(R.id.et_email).setText(email)
        click(screen, R.id.b_forgot_pwd)
        click(screen, R.id.b_send)
        await { screen.findViewById<VerificationCodeView>(R.id.e_code_input) }.setText(sentCode(email))
        await { screen.findViewById<View>(R.id.cb_label) }
        screen.findViewById<EditText>(R.id.et_password).setText("secret2")
        click(screen, R.id.b_login)
        // Only after the dialog's confirm click is the server's stored password expected to be the
        // new one.
        shownDialog(R.id.tvConfirm).findViewById<View>(R.id.tvConfirm).performClick()
        assertEquals("secret2", user.getString("password"))

        // The same screen then serves the sign-in with the new password.
        emailSignIn(screen, email, "secret2")
        await { screen.isFinishing.takeIf { it } }
        assertEquals(email, LoginDataEnum.email)
    }

    @Test
    fun closingTheAccountRemovesItOnTheServerAndSignsOut() {
        // AppTestSupport.signIn creates a server user with a phone and signs in as it, so the Me
        // tab's row opens the account screen instead of sign-in.
        val user = AppTestSupport.signIn(server)
        val main = meTab()
        main.findViewById<View>(R.id.rlLogin).performClick()
        val manage = opened(main, AccountManageActivity::class.java)
        // the account is shown (its loading is over) before it is closed
        await { manage.findViewById<TextView>(R.id.tv_phone).text.toString().takeIf { it.endsWith(user.getString("phone")) } }
        click(manage, R.id.lbtn_logout)
        val dialog = shownDialog(R.id.tvConfirm)
        // the confirm button unlocks after its countdown
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        dialog.findViewById<View>(R.id.tvConfirm).performClick()
        await { manage.isFinishing.takeIf { it } }
        assertFalse(LoginDataEnum.isLogin())
        // The user's id no longer finds a record in the server's user store.
        assertNull(server.store.get("user", user.getLongValue("id")))
    }

    @Test
    fun socialBindIsRefusedByTheStandInAndABoundAccountIsUnbound() {
        val user = AppTestSupport.signIn(server)
        // A WeChat identity put on the server user before the screen opens, so the screen shows
        // its display name.
        user.put("social_WEIXIN", JSONObject().fluentPut("providerUserId", "wx-1").fluentPut("displayName", "wx friend"))
        for (app in listOf("com.tencent.mobileqq", "com.tencent.mm")) {
            // The package manager shadow reports both packages as installed before the account
            // screen is opened.
            shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = app })
        }
        val main = meTab()
        main.findViewById<View>(R.id.rlLogin).performClick()
        val manage = opened(main, AccountManageActivity::class.java)
        val wechatName = manage.findViewById<TextView>(R.id.tv_wechat)
        await { wechatName.text.toString().takeIf { it == "wx friend" } }

        click(manage, R.id.b_bind_qq)
        // The refused QQ bind ends in a toast, and the server user gains no QQ entry.
        await { AppTestSupport.latestToastText() }
        assertFalse(user.containsKey("social_QQ"))

        click(manage, R.id.b_bind_wechat)
        shownDialog(R.id.tvConfirm).findViewById<View>(R.id.tvConfirm).performClick()
        // Once unbound, the WeChat name is hidden and the server entry gone, while the user stays
        // signed in.
        await { wechatName.takeIf { it.visibility != View.VISIBLE } }
        assertFalse(user.containsKey("social_WEIXIN"))
        assertTrue(LoginDataEnum.isLogin())
    }

    @Test
    fun auth2QqBindIsCheckedAgainstTheQqKeyNotWeChats() {
        // a build with QQ sign-in configured and WeChat's key left out
        Auth2App.get().wxAppKey = ""
        val manage = AppTestSupport.open(Auth2AccountManageActivity::class.java)
        click(manage, R.id.tvQQBind)
        AppTestSupport.idle()
        // Idling lets any toast from the click show before the check, so an absent toast is a real
        // absence.
        assertFalse(ShadowToast.showedToast("WX appKey is not configured"))
    }

    @Test
    fun auth2WeiboBindAndSignInAreCheckedAgainstTheWeiboKeyNotWeChats() {
        // the app's config sets WeChat's key and leaves Weibo's out
        val manage = AppTestSupport.open(Auth2AccountManageActivity::class.java)
        click(manage, R.id.tvWeiboBind)
        AppTestSupport.idle()
        assertTrue(ShadowToast.showedToast("SINA appKey is not configured"))
        // Set by the listener's onAuth2Fail; the assert follows without waiting, so the failure is
        // reported during the login call.
        var failure: String? = null
        com.ixlebex.auth2.library.JCAuth2LoginAPI.login(manage, com.ixlebex.auth2.library.JCLOGIN_TYPE.SINA, "",
            object : com.ixlebex.auth2.library.listener.JCAuth2APIListener {
                override fun onDynamicHeader(request: com.ixlebex.okgolibrary.okgo.request.base.Request<String, out com.ixlebex.okgolibrary.okgo.request.base.Request<*, *>>?) {}
                override fun onAuth2Start() {}
                override fun onAuth2End() {}
                override fun onCancel() {}
                override fun onAuth2Fail(errorMessage: String?) { failure = errorMessage }
                override fun onAuth2Success(result: String?) {}
            }, null)
        assertEquals("SINA appKey is not configured", failure)
    }

    @Test
    fun auth2LogoutTheServerConfirmsClearsTheTokensAndClosesTheScreen() {
        // The route answers with code 200 and data true, the reply this logout is checked against.
        server.route("/configured/auth2-logout") {
            StandInServer.Raw(200, "application/json", """{"code":200,"data":true,"message":""}""".toByteArray())
        }
        // Auth2App's logoutUrl points the logout at that route.
        Auth2App.get().reqUrlParameters["logoutUrl"] = server.url() + "/configured/auth2-logout"
        val app = RuntimeEnvironment.getApplication()
        // A token stored so the logout has one to clear.
        com.ixlebex.auth2.library.utils.Auth2Util.saveTokens(app, """{"access_token":"t1"}""")
        val manage = AppTestSupport.open(Auth2AccountManageActivity::class.java)
        click(manage, R.id.lbtn_logout)
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        await { manage.isFinishing.takeIf { it } }
        assertEquals("", com.ixlebex.auth2.library.utils.Auth2Util.getTokenString(app))
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "zh-rCN")
    fun oneKeySignInReachesItsStandInAndFallsBackToTheCodeScreenSignedOut() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.telephony.TelephonyManager::class.java))
            .setSimState(android.telephony.TelephonyManager.SIM_STATE_READY)
        val main = meTab()
        main.findViewById<View>(R.id.rlLogin).performClick()
        val oneKey = opened(main, LoginWithOnekeyActivity::class.java)
        // With a ready SIM and zh-rCN resources, the one-key screen still hands on to
        // LoginNewActivity with loginType "sms", has created its phone-number auth helper, and
        // leaves the user signed out.
        val next = await { generateSequence { shadowOf(oneKey).nextStartedActivity }.firstOrNull() }
        assertEquals(LoginNewActivity::class.java.name, next.component!!.className)
        assertEquals("sms", next.getStringExtra("loginType"))
        assertNotEquals(null, com.ixlebex.auth2.library.Auth2LoginUtils.getPhoneNumberAuthHelper())
        assertFalse(LoginDataEnum.isLogin())
    }

    @Test
    fun aPickedAvatarIsHandedToTheUploadFromTheUserInfoScreen() {
        AppTestSupport.signIn(server)
        val main = meTab()
        // A UserInfoActivityConfig dispatched on the message bus starts UserInfoActivity from the
        // main screen.
        LeMessageManager.getInstance().dispatchMessage(LeMessage(1, UserInfoActivityConfig(main)))
        val info = opened(main, UserInfoActivity::class.java)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // a device with storage
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        click(info, R.id.iv_avatar)
        val choices = shownDialog(R.id.recyclerView).findViewById<RecyclerView>(R.id.recyclerView)
        // Laying out the dialog's list creates its view holders, so the second choice can be
        // clicked.
        AppTestSupport.layOut(choices)
        choices.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val picker = await { generateSequence { shadowOf(info).nextStartedActivityForResult }.firstOrNull { it.requestCode == 188 } }

        // the picker hands back the cropped file
        val picked = File(info.cacheDir, "picked.png")
        // A 40×40 PNG gives the picked file real bytes to upload and compare.
        picked.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val media = LocalMedia().apply { path = picked.path; cutPath = picked.path; isCut = true }
        // The picture is handed back as a cut result in PictureSelector's result intent format.
        shadowOf(info).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
        click(info, R.id.btn_confirm)
        // the upload service keeps the picture as a file of its own and sends it to the storage host the token names
        val avatar = await { info.externalCacheDir!!.listFiles { file -> file.name.startsWith("avatar_") }?.firstOrNull() }
        // The upload has arrived when the server's object store holds bytes identical to the
        // avatar file.
        await { server.store.list("object") { it.getBytes("data").contentEquals(avatar.readBytes()) }.firstOrNull() }
    }

    @Test
    fun theAppsStartRefreshesAStoredSignInFromTheServer() {
        val user = AppTestSupport.signIn(server)
        // the sign-in an earlier run stored; the account changed on the server since
        LoginDataEnum.userModule = null
        user.put("email", "later@example.com")
        (RuntimeEnvironment.getApplication() as com.melbebex.android.jccloudprinter.App).init()
        await { LoginDataEnum.email.takeIf { it == "later@example.com" } }
        // the refreshed user keeps the stored token, and the shop's token is made anew from it
        assertEquals("goods-" + user.getLongValue("id"), LoginDataEnum.getToken())
        assertEquals("shop-goods-" + user.getLongValue("id"), await { com.ixlebex.okgolibrary.okgo.utils.HttpTokenUtils.getShopToken().takeIf { it.isNotEmpty() } })
    }

    @Test
    fun aTakenEmailIsNotRegisteredAgainAndAnUnknownOneIsNotReset() {
        account("taken@example.com", "secret1")
        val screen = signInFrom(meTab())
        click(screen, R.id.b_register)
        await { screen.findViewById<EditText>(R.id.et_email) }.setText("taken@example.com")
        screen.findViewById<PrivacyView>(R.id.c_privacy).checkedChange(true)
        click(screen, R.id.b_send)
        // The taken email gets the toast "app01386", and no code is recorded for it.
        assertEquals("app01386", await { AppTestSupport.latestToastText() })
        assertNull(server.store.find("code", "account", "taken@example.com"))

        click(screen, R.id.b_back)
        click(screen, R.id.b_forgot_pwd)
        await { screen.findViewById<EditText>(R.id.et_email) }.setText("nobody@example.com")
        AppTestSupport.pause()
        click(screen, R.id.b_send)
        // takeIf skips the earlier toast, so the wait ends only on the new one.
        assertEquals("app01362", await { AppTestSupport.latestToastText()?.takeIf { it != "app01386" } })
        assertNull(server.store.find("code", "account", "nobody@example.com"))
    }

    @Test
    fun emailSignInAsksForConsentAndAnAddressBeforeTheServerRefusesAWrongPassword() {
        account("known@example.com", "secret1")
        val screen = signInFrom(meTab())
        val fields = await { screen.findViewById<View>(R.id.ll_email) }
        fields.findViewById<EditText>(R.id.et_email).setText("known@example.com")
        fields.findViewById<EditText>(R.id.et_password_email).setText("secret9")
        click(screen, R.id.b_login)
        // Without consent the toast is there at once, with no wait, so the refusal happens on the
        // click itself.
        assertEquals("app01345", AppTestSupport.latestToastText())

        screen.findViewById<PrivacyView>(R.id.c_privacy).checkedChange(true)
        fields.findViewById<EditText>(R.id.et_email).setText("known.example.com")
        AppTestSupport.pause()
        click(screen, R.id.b_login)
        // An address without an @ is refused on the click as well, with "app01363".
        assertEquals("app01363", AppTestSupport.latestToastText())

        fields.findViewById<EditText>(R.id.et_email).setText("known@example.com")
        AppTestSupport.pause()
        click(screen, R.id.b_login)
        // Only a well-formed address with consent reaches the server, whose refusal text is shown;
        // the user stays signed out and the screen stays open.
        assertEquals("wrong account or password", await { AppTestSupport.latestToastText()?.takeIf { it != "app01363" } })
        assertFalse(LoginDataEnum.isLogin())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun replacingThePhoneVerifiesTheCurrentNumberThenTellsATakenNewOne() {
        val taken = AppTestSupport.signIn(server).getString("phone")
        // Two sign-ins create two users: the first one's phone is the taken number, and the second
        // is the account whose phone is replaced.
        val phone = AppTestSupport.signIn(server).getString("phone")
        // as the account screen asks for it
        val intent = Intent(RuntimeEnvironment.getApplication(), AccountReplaceActivity::class.java)
            .putExtra("mode", LoginActionType.TYPE_REPLACE_PHONE.ordinal).putExtra("account", phone).putExtra("areaCode", "86")
        // The intent carries the mode as TYPE_REPLACE_PHONE's ordinal, the current phone and area
        // code 86.
        val screen = AppTestSupport.open(AccountReplaceActivity::class.java, intent)
        val current = await { screen.findViewById<PhoneLoginView>(R.id.ll_phone) }
        current.setCountryCode("86")
        current.setPhone(phone)
        current.findViewById<View>(R.id.b_get_verify).performClick()
        current.findViewById<EditText>(R.id.et_verify_code).setText(sentCode(phone))
        // Verifying the current number with its sent code moves the screen on to the new-number
        // step.
        click(screen, R.id.b_next)

        // The new-number step is recognised by its b_bind button; ll_phone then refers to that
        // step's phone view.
        val replacement = await { screen.findViewById<View>(R.id.b_bind)?.let { screen.findViewById<PhoneLoginView>(R.id.ll_phone) } }
        replacement.setCountryCode("86")
        replacement.setPhone(taken)
        replacement.findViewById<View>(R.id.b_get_verify).performClick()
        // Only the code request is made; the taken number is answered with this toast before any
        // code is sent.
        assertEquals("该账号已注册", await { AppTestSupport.latestToastText()?.takeIf { it == "该账号已注册" } })
    }
}
