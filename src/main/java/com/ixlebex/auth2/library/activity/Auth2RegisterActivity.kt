/*
 * Shows the registration layout and wires two buttons. The get-code button sends the typed number
 * to JCAuth2LoginAPI.getVerifyCode and toasts the outcome. The register button sends number, code
 * and password to Auth2HttpUtil.getReg and closes the screen on success. Every field is read at
 * click time, so edits made after the screen opens are the ones sent.
 */
package com.ixlebex.auth2.library.activity

import android.app.Activity
import android.os.Bundle
import com.ixlebex.auth2.library.JCAuth2LoginAPI
import com.ixlebex.auth2.library.http.Auth2HttpUtil
import com.ixlebex.auth2.library.http.JCTResponseListener
import com.ixlebex.auth2.library.listener.JCAuth2APIListener
import com.ixlebex.auth2.library.utils.Auth2LoginToastUtil
import com.ixlebex.auth2library.R
import com.ixlebex.okgolibrary.okgo.request.base.Request
import com.pelvalor.languagelibrary.LanguageEditText
import com.pelvalor.languagelibrary.LanguageTextView
import org.json.JSONObject

/**
 * Registration with a phone number, the code sent to it and a password.
 */
class Auth2RegisterActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.auth2_activity_register)
        val phone = findViewById<LanguageEditText>(R.id.let_phone)
        findViewById<LanguageTextView>(R.id.ltv_getcode).setOnClickListener {
            // The request is a JSON text with account and a fixed iddCode; the number is sent as
            // typed, even when it is empty.
            val json = JSONObject()
            json.put("account", phone.text.toString())
            json.put("iddCode", "86")
            JCAuth2LoginAPI.getVerifyCode(this, json.toString(), object : JCAuth2APIListener {
                // Only failure and success are acted on; the header, start, end and cancel events
                // do nothing, so no loading state is shown.
                override fun onDynamicHeader(request: Request<String?, out Request<Any?, Request<*, *>?>?>) {}
                override fun onAuth2Start() {}
                override fun onAuth2End() {}
                override fun onCancel() {}
                override fun onAuth2Fail(errorMessage: String) {
                    Auth2LoginToastUtil.showToast(this@Auth2RegisterActivity, errorMessage)
                }

                override fun onAuth2Success(result: String) {
                    Auth2LoginToastUtil.showToast(this@Auth2RegisterActivity, "获取验证码成功")
                }
            })
        }
        findViewById<LanguageTextView>(R.id.lbtn_register).setOnClickListener {
            Auth2HttpUtil(this).getReg(
                phone.text.toString(),
                findViewById<LanguageEditText>(R.id.let_code).text.toString(),
                findViewById<LanguageEditText>(R.id.let_password).text.toString(),
                object : JCTResponseListener<String> {
                    // Success only closes the screen; nothing is handed back to the caller or to
                    // the sign-in listener.
                    override fun onSuccess(body: String) {
                        finish()
                    }

                    // On error the fields keep their values for another try.
                    override fun onError(error: String) {
                        Auth2LoginToastUtil.showToast(this@Auth2RegisterActivity, error)
                    }
                })
        }
    }
}
