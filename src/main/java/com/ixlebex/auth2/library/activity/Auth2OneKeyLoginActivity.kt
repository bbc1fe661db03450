package com.ixlebex.auth2.library.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.ixlebex.auth2.library.Auth2LoginUtils
import com.ixlebex.auth2.library.listener.Auth2Listener
import org.json.JSONObject

/**
 * One-key sign-in on the SDK's default page. The result goes back to the caller's
 * onActivityResult: RESULT_OK with the authorization as JSON in "jsonString", or
 * RESULT_CANCELED with the failure message.
 */
class Auth2OneKeyLoginActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Auth2LoginUtils.sdkInit(this, object : Auth2Listener {
            override fun onAuth2Start() {}

            override fun onAuth2Success(result: MutableMap<String, String>) {
                finishWith(RESULT_OK, JSONObject(result as Map<*, *>).toString())
            }

            override fun onAuth2Fail(errorCode: Int, errorMsg: String) {
                finishWith(RESULT_CANCELED, errorMsg)
            }

            override fun onCancel() {
                finishWith(RESULT_CANCELED, "")
            }

            override fun onAuth2End() {}
        }, null)
    }

    private fun finishWith(resultCode: Int, jsonString: String) {
        setResult(resultCode, Intent().putExtra("jsonString", jsonString))
        finish()
    }
}
