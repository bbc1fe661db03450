/*
 * Shows a single Bind button whose click posts the stored platform data through
 * Auth2HttpUtil.getTokenIfSOCBinding. On success the answer goes to the shared sign-in listener
 * and the screen closes. On error a toast shows the message and the screen stays open, so the user
 * can retry.
 */
package com.ixlebex.auth2.library.activity

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import com.ixlebex.auth2.library.JCAuth2LoginAPI
import com.ixlebex.auth2.library.http.Auth2HttpUtil
import com.ixlebex.auth2.library.http.JCTResponseListener
import com.ixlebex.auth2.library.utils.Auth2LoginToastUtil
import org.json.JSONObject

/**
 * Binds a platform account that has no account yet ("bindJson": authType, appId, token) to the
 * signed-in account; the server's answer goes to the sign-in listener.
 */
class Auth2AccountBindActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra parses as an empty object, so each optString gives an empty string and
        // the request still goes out with empty fields.
        val bindJson = JSONObject(intent.getStringExtra("bindJson") ?: "{}")
        val bindButton = Button(this).apply { text = "Bind" }
        setContentView(LinearLayout(this).apply { addView(bindButton) })
        bindButton.setOnClickListener {
            Auth2HttpUtil(this).getTokenIfSOCBinding(
                bindJson.optString("authType"),
                bindJson.optString("token"),
                bindJson.optString("appId"),
                object : JCTResponseListener<String> {
                    override fun onSuccess(body: String) {
                        // When mJcAuth2APIListener is null, the safe call skips it, but the
                        // activity still finishes.
                        JCAuth2LoginAPI.mJcAuth2APIListener?.onAuth2Success(body)
                        finish()
                    }

                    override fun onError(error: String) {
                        Auth2LoginToastUtil.showToast(this@Auth2AccountBindActivity, error)
                    }
                })
        }
    }
}
