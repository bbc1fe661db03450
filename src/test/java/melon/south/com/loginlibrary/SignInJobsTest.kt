/*
 * Runs sign-in flows against StandInServer. The SMS-code login goes through LoginNewActivity;
 * registration, password and social sign-in, the stored-sign-in refresh and sign-out go through
 * LoginViewModel, AccountManageActivity and UserApiManager. Further tests cover the register and
 * logout addresses configured for Auth2, and the country picker's search and side bar. The view
 * model's results are collected by an observer on loginSuccess, one Boolean per attempt, and
 * awaitMain idles the main looper until the expected count is reached. Codes are read from the
 * server's code store after each send.
 */
package melon.south.com.loginlibrary

import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.ixlebex.auth2.library.Auth2App
import com.ixlebex.auth2.library.http.Auth2HttpUtil
import com.ixlebex.auth2.library.http.JCTResponseListener
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.melbebex.stub.server.StandInServer
import androidx.recyclerview.widget.RecyclerView
import melon.south.com.loginlibrary.activity.AccountManageActivity
import melon.south.com.loginlibrary.activity.CountryListActivity
import melon.south.com.loginlibrary.activity.LoginNewActivity
import java.time.Duration
import melon.south.com.loginlibrary.bean.LoginActionType
import melon.south.com.loginlibrary.bean.LoginType
import melon.south.com.loginlibrary.module.UserApiManager
import melon.south.com.loginlibrary.view.PhoneLoginView
import melon.south.com.loginlibrary.view.PrivacyView
import melon.south.com.loginlibrary.view.VerificationCodeView
import melon.south.com.loginlibrary.viewmodel.LoginViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Sign-in jobs against the server stand-in: the phone-code login through its screens, then the
 * account rules the screens rest on, through the login view model and UserApiManager.
 */
@RunWith(RobolectricTestRunner::class)
class SignInJobsTest {

    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = StandInServer.startOnce()
        // online, as the app's network watch is told of a validated network
        melon.south.com.mainlibrary.start.AppTestSupport.startAsTheAppWould()
        // Every test starts signed out.
        LoginDataEnum.unLogin()
    }

    /**
     * Idles the main looper and sleeps 10 ms in turn until done holds, failing after 10 seconds;
     * the sleeps give work on other threads time to post its results.
     */
    private fun awaitMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /** The text of the latest toast, also when it shows a view of its own. */
    private fun latestToast(): String? {
        // A plain text toast answers directly; otherwise the toast's own view is searched depth
        // first for its first TextView.
        ShadowToast.getTextOfLatestToast()?.let { return it }
        fun find(view: View?): String? = when (view) {
            is TextView -> view.text.toString()
            is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        return find(ShadowToast.getLatestToast()?.view)
    }

    /**
     * Waits until the server has recorded a code for this account, then reads that record.
     */
    private fun sentCode(account: String): String {
        awaitMain { server.store.find("code", "account", account) != null }
        return server.store.find("code", "account", account).getString("code")
    }

    @Test
    fun phoneCodeSignInThroughTheScreensThenLogout() {
        val phone = "13900000001"
        val intent = Intent(RuntimeEnvironment.getApplication(), LoginNewActivity::class.java).putExtra("loginType", "sms")
        // setup takes the activity through create, start and resume, so its views exist before
        // they are filled.
        val controller = Robolectric.buildActivity(LoginNewActivity::class.java, intent).setup()
        val activity = controller.get()
        // The country the picker hands back
        activity.findViewById<PhoneLoginView>(R.id.ll_phone).setCountryCode("86")
        activity.findViewById<EditText>(R.id.et_sms_phone).setText(phone)
        activity.findViewById<PrivacyView>(R.id.c_privacy).checkedChange(true)
        // With phone and consent set, this click asks the server to send a code.
        activity.findViewById<View>(R.id.b_login).performClick()

        val code = sentCode(phone)
        awaitMain { activity.findViewById<VerificationCodeView>(R.id.e_code_input) != null }
        // Entering the full code signs in without another click, and the screen finishes.
        activity.findViewById<VerificationCodeView>(R.id.e_code_input).setText(code)

        awaitMain { activity.isFinishing }
        assertTrue(LoginDataEnum.isLogin())
        assertEquals(phone, LoginDataEnum.getUserModule()?.phone)

        LoginDataEnum.unLogin()
        assertFalse(LoginDataEnum.isLogin())
    }
    @Test
    fun phoneRegisterThenPasswordSignInWithItsRefusals() {
        val phone = "13900000002"
        val model = LoginViewModel()
        // One entry per attempt, in order: wrong code, right code, wrong password, right password.
        val results = mutableListOf<Boolean>()
        model.loginSuccess.observeForever { results.add(it) }
        model.phoneParam.phone = phone
        model.phoneParam.countryCode = "86"

        model.sendCode(phone, "86", LoginActionType.TYPE_REGISTER_PHONE.ordinal)
        val code = sentCode(phone)
        // the send's answer is in (its countdown runs) before the code is used
        awaitMain { model.timer.value != -99 }
        // A code the stand-in never sent is refused, and nobody is signed in.
        model.register(if (code == "000000") "111111" else "000000", "secret1")
        awaitMain { results.isNotEmpty() }
        assertEquals(listOf(false), results)
        assertEquals("wrong verification code", latestToast())

        model.register(code, "secret1")
        awaitMain { results.size == 2 }
        assertTrue(results[1])
        assertEquals(phone, LoginDataEnum.getUserModule()?.phone)
        // Signed out, so the password sign-ins below start with no session.
        LoginDataEnum.unLogin()

        model.loginWithPWD(phone, "wrong", "86")
        awaitMain { results.size == 3 }
        assertFalse(results[2])
        assertFalse(LoginDataEnum.isLogin())

        model.loginWithPWD(phone, "secret1", "86")
        awaitMain { results.size == 4 }
        assertTrue(results[3])
        assertTrue(LoginDataEnum.isLogin())

        // App.init's refresh of a stored sign-in: the user comes back as JSON
        var refreshed: String? = null
        // freshLogin passes the user back as a JSON string, which has to contain the registered
        // phone.
        UserApiManager.freshLogin({ refreshed = it })
        awaitMain { refreshed != null }
        assertTrue(refreshed!!.contains(phone))
    }

    @Test
    fun socialSignInComesBackNotSignedIn() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val model = LoginViewModel()
        val results = mutableListOf<Boolean>()
        model.loginSuccess.observeForever { results.add(it) }
        model.loginWithSocial(activity, LoginType.QQ)
        awaitMain { results.isNotEmpty() }
        // The QQ sign-in yields a single false and no session.
        assertEquals(listOf(false), results)
        assertFalse(LoginDataEnum.isLogin())
    }

    @Test
    fun accountScreenShowsTheSignedInPhoneAndSignsOut() {
        val phone = "13900000003"
        val model = LoginViewModel()
        val results = mutableListOf<Boolean>()
        model.loginSuccess.observeForever { results.add(it) }
        model.phoneParam.phone = phone
        model.phoneParam.countryCode = "86"
        model.sendCode(phone, "86", LoginActionType.TYPE_REGISTER_PHONE.ordinal)
        // No wait is needed between send and register, because sentCode already waits for the
        // server to record the code.
        model.register(sentCode(phone), "secret1")
        awaitMain { results.isNotEmpty() }
        assertTrue(LoginDataEnum.isLogin())

        val activity = Robolectric.buildActivity(AccountManageActivity::class.java).setup().get()
        // The account screen shows "+86 " followed by the number, here "+86 13900000003".
        awaitMain { activity.findViewById<TextView>(R.id.tv_phone).text.toString() == "+86 $phone" }
        activity.findViewById<View>(R.id.tvLogout).performClick()
        // The latest dialog's confirm button signs out and finishes the screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvConfirm).performClick()
        awaitMain { activity.isFinishing }
        assertFalse(LoginDataEnum.isLogin())
    }

    @Test
    fun auth2RegisterAndLogoutGoToTheAddressesItsSettingsName() {
        // Synchronized because the route handlers add to it from the server's side while the test
        // reads it.
        val reached = java.util.Collections.synchronizedList(mutableListOf<String>())
        // Register records its account parameter and logout its path, so the list shows that each
        // request reached its configured route.
        server.route("/configured/reg") { call -> reached.add(call.param("account")); true }
        server.route("/configured/logout") { call -> reached.add(call.path); true }
        Auth2App.get().reqUrlParameters["regUrl"] = server.url() + "/configured/reg"
        Auth2App.get().reqUrlParameters["logoutUrl"] = server.url() + "/configured/logout"
        // Success and error both count; each call only has to be answered before the next one is
        // made.
        var answers = 0
        val listener = object : JCTResponseListener<String> {
            override fun onSuccess(body: String) { answers++ }
            override fun onError(error: String) { answers++ }
        }
        Auth2HttpUtil(RuntimeEnvironment.getApplication()).getReg("13900000004", "123456", "secret1", listener)
        awaitMain { answers == 1 }
        Auth2HttpUtil(RuntimeEnvironment.getApplication()).logOut(listener)
        awaitMain { answers == 2 }
        // The register's phone comes first and the logout path second, in call order.
        assertEquals(listOf("13900000004", "/configured/logout"), reached)
    }

    @Test
    fun countryPickerFiltersTheServerListAndHandsBackThePick() {
        val controller = Robolectric.buildActivity(CountryListActivity::class.java).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.rvCountryList)
        // More than three items means the list loaded from the server is in.
        awaitMain { (list.adapter?.itemCount ?: 0) > 3 }
        // each first letter heads its countries (both U ones under one)
        list.measure(0, 0)
        list.layout(0, 0, 320, 480)
        // Only the first row of each letter shows its index, so the two U countries yield one "U".
        assertEquals(listOf("C", "J", "U"), (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tvIndex) }
            .filter { it.visibility == View.VISIBLE }.map { it.text.toString() })
        activity.findViewById<EditText>(R.id.et_search).setText("44")
        // Advancing the looper by 300 ms lets the search take effect before the count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(1, list.adapter!!.itemCount)
        list.measure(0, 0)
        list.layout(0, 0, 320, 480)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.llCountry).performClick()
        assertTrue(activity.isFinishing)
        // The picked country's code comes back as the result intent's "code" extra, "44".
        assertEquals("44", shadowOf(activity).resultIntent.getStringExtra("code"))
    }

    @Test
    fun countrySideBarLetterAfterASearchShowsThatLettersCountry() {
        val activity = Robolectric.buildActivity(CountryListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvCountryList)
        awaitMain { (list.adapter?.itemCount ?: 0) > 3 }
        // codes with a 1: Japan (81) and the United States (1)
        activity.findViewById<EditText>(R.id.et_search).setText("1")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals(2, list.adapter!!.itemCount)
        // the side bar's letters are C, J, U: the finger on the middle one, J
        val sideBar = activity.findViewById<View>(R.id.sideBar)
        // Laid out 300 px high, the touch at y 150 falls halfway down the bar, on its middle
        // letter.
        sideBar.layout(0, 0, 30, 300)
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 15f, 150f, 0))
        // a list one row high shows the row it scrolled to
        list.measure(0, 0)
        // A list 40 px high shows only the row it scrolled to, so its first child is Japan's,
        // "+81".
        list.layout(0, 0, 320, 40)
        assertEquals("+81", list.getChildAt(0).findViewById<TextView>(R.id.tvCode).text.toString())
    }
}
