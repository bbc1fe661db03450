/*
 * Inflates the password form and creates the loading dialog once the host activity exists. The
 * login button checks both fields, blanks the stored tokens, then calls JCAuth2LoginAPI.login with
 * the PASSWORD type. The answer comes back through the listener, which hides the dialog and shows
 * a toast only while the fragment is still attached to an activity.
 */
package com.ixlebex.auth2.library.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.ixlebex.auth2.library.JCAuth2LoginAPI
import com.ixlebex.auth2.library.JCLOGIN_TYPE
import com.ixlebex.auth2.library.activity.Auth2LoginActivity
import com.ixlebex.auth2.library.listener.JCAuth2APIListener
import com.ixlebex.auth2.library.utils.Auth2LoginToastUtil
import com.ixlebex.auth2.library.utils.Auth2Util
import com.ixlebex.auth2.library.view.Auth2LoadingDialog
import com.ixlebex.auth2library.R
import com.ixlebex.okgolibrary.okgo.request.base.Request
import com.pelvalor.languagelibrary.LanguageEditText
import com.pelvalor.languagelibrary.LanguageTextView

import org.json.JSONObject

/**
 * Sign-in with account and password, beside PhoneLoginFragment in Auth2LoginActivity.
 */
class PasswordLoginFragment : Fragment() {
    /**
     * Null until onActivityCreated runs, which is why every use goes through a safe call.
     */
    var progressdialog: Auth2LoadingDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.auth2_fragment_login_password, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Built here rather than at construction because the dialog needs the host activity.
        progressdialog = Auth2LoadingDialog(requireActivity(), "加载中...")
        requireView().findViewById<LanguageTextView>(R.id.lbtn_login).setOnClickListener { login() }
    }

    /**
     * The number typed on the other screen is put back, as PhoneLoginFragment does.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // The cast requires the host to be Auth2LoginActivity; any other host throws
            // ClassCastException here.
            requireView().findViewById<LanguageEditText>(R.id.let_phone)
                .setText((activity as Auth2LoginActivity).getPhoneNum())
        }
    }

    private fun login() {
        val account = requireView().findViewById<LanguageEditText>(R.id.let_phone).text.toString()
        val password = requireView().findViewById<LanguageEditText>(R.id.let_password).text.toString()
        // The account is checked first: with both fields empty the phone prompt is shown, and only
        // a missing password alone shows the password prompt.
        if (account.isEmpty() || password.isEmpty()) {
            Auth2LoginToastUtil.showToast(requireActivity(), if (account.isEmpty()) "请输入手机号码" else "请输入密码")
            return
        }
        // Stored tokens are blanked before each attempt, so a failed login leaves none from the
        // earlier session.
        Auth2Util.saveTokens(requireActivity(), "")
        progressdialog?.show()
        // The password goes under "code", the key onHandleIfPassword reads it from.
        val json = JSONObject()
        json.put("username", account)
        json.put("code", password)
        JCAuth2LoginAPI.login(requireActivity(), JCLOGIN_TYPE.PASSWORD, json.toString(), object : JCAuth2APIListener {
            override fun onDynamicHeader(request: Request<String?, out Request<Any?, Request<*, *>?>?>) {
            }

            override fun onAuth2Start() {
            }

            override fun onAuth2Success(result: String) {
                // If the fragment has been detached by the time the answer arrives, activity is
                // null, so the dialog is not dismissed and no toast is shown.
                activity?.let {
                    progressdialog?.dismiss()
                    Auth2LoginToastUtil.showToast(it, "登录成功")
                }
            }

            override fun onAuth2Fail(errorMessage: String) {
                activity?.let {
                    progressdialog?.dismiss()
                    Auth2LoginToastUtil.showToast(it, errorMessage)
                }
            }

            override fun onCancel() {
            }

            override fun onAuth2End() {
            }
        }, null)
    }

    /**
     * Only the password is emptied; the account is kept.
     */
    fun clear() {
        requireView().findViewById<LanguageEditText>(R.id.let_password).setText("")
    }
}
