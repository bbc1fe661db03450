package com.ixlebex.payment

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import melon.south.com.mainlibrary.start.AppTestSupport

/** Payment requests reach the payment stand-ins, and no payment ever comes back as paid. */
@RunWith(RobolectricTestRunner::class)
class JCPaymentApiTest {

    /**
     * Records callbacks in arrival order. The fail, cancel and invalid tags carry the code, so an
     * assertion can tell outcomes apart.
     */
    private val calls = mutableListOf<String>()
    private val listener = object : JCPaymentListener {
        override fun onPaySuccess() { calls.add("success") }
        override fun onPayFail(code: String, message: String) { calls.add("fail $code") }
        override fun onPayCancel(code: String, message: String) { calls.add("cancel $code") }
        override fun onPayStrValid(code: String, message: String) { calls.add("invalid $code") }
        override fun onAppNotInstall() { calls.add("not installed") }
    }

    private val alipayOrder = """{"payChannel":"alipay","credential":{"body":"app_id=1&biz_content=order"}}"""

    @Test
    fun alipayOrdersAnswerUnpaid() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        JCPaymentApi.setJCPaymentListener(listener)

        JCPaymentApi.payment(activity, "")
        JCPaymentApi.payment(activity, alipayOrder)
        // Two calls give two entries in call order: the empty string gives the invalid callback,
        // and the Alipay order gives not-installed.
        assertEquals(listOf("invalid -1", "not installed"), calls)

        // With an app that takes alipays:// links, the order goes to the Alipay stand-in.
        AppTestSupport.installPaymentApp()
        // Cleared so the next assertion sees only the answer to the order sent with the app
        // installed.
        calls.clear()
        JCPaymentApi.payment(activity, alipayOrder)
        // Polls every 20 ms, idling the main looper so posted callbacks run. After 5 seconds the
        // loop stops and the assertion fails on the empty list.
        val deadline = System.currentTimeMillis() + 5000
        while (calls.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("fail 6001"), calls)
    }
}
