/*
 * Signs a user in with an account and password, and keeps the phone field in step with the host
 * LoginActivity's phoneNum. The text watcher writes each edit back into the activity, and onResume
 * and onHiddenChanged copy it back into the field, so the number carries over when sibling
 * fragments are swapped. Tapping login hides the keyboard and runs the input checks in order; only
 * if all pass does login() build a request with the location address and call
 * UserApiManager.passwordLogin. The forgot-password and sign-up screens are started for a result,
 * and the agreement and privacy links dispatch a web-view message after a network check. The host
 * must be a LoginActivity, because several paths cast activity to it.
 */
package melon.south.com.loginlibrary.fragment

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity

import com.ixlebex.appframework_library.common.view.titlebar.ScreenUtils
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.webview.WebViewActivityConfig
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.utiliylibray.util.IntentRequest
import com.pelvalor.languagelibrary.LanguageCheckBox
import com.pelvalor.languagelibrary.LanguageEditText
import com.pelvalor.languagelibrary.LanguageTextView

import melon.south.com.baselibrary.JCApi
import melon.south.com.baselibrary.base.BaseFragment
import melon.south.com.baselibrary.util.StringUtil
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.loginlibrary.R
import melon.south.com.loginlibrary.activity.FindPasswordActivity
import melon.south.com.loginlibrary.activity.LoginActivity
import melon.south.com.loginlibrary.activity.RegisterActivity
import melon.south.com.loginlibrary.bean.LoginModule
import melon.south.com.loginlibrary.module.UserApiManager
import melon.south.com.loginlibrary.module.bean.PasswordLoginRequestParam
import melon.south.com.loginlibrary.module.bean.UserInfoAddress
import melon.south.com.loginlibrary.util.LoginUtils
import melon.south.com.loginlibrary.util.listener.SampleTextWatcher

class PasswordLoginFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_login_password
    }

    /**
     * The clear icon starts hidden; the watcher shows it once the phone field has text.
     */
    override fun init(view: View) {
        requireView().findViewById<ImageView>(R.id.ivClear).visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Refills the phone field from the activity each time the fragment resumes, picking up a
        // number typed in another fragment.
        requireView().findViewById<LanguageEditText>(R.id.let_phone)?.let {
            it.setText((activity as LoginActivity).phoneNum)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only refills when the fragment becomes visible again, not when it is hidden.
        if (hidden) return
        requireView().findViewById<LanguageEditText>(R.id.let_phone)?.let {
            it.setText((activity as LoginActivity).phoneNum)
        }
    }

    override fun initEvent(view: View) {
        // This watcher toggles the clear icon and copies every change into LoginActivity.phoneNum.
        requireView().findViewById<LanguageEditText>(R.id.let_phone)
            .addTextChangedListener(watcher)
        //进入忘记密码界面
        requireView().findViewById<LanguageTextView>(R.id.ltv_forgot).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // The host activity is finished only when FindPasswordActivity returns RESULT_OK;
                // any other result code leaves the login screen open.
                IntentRequest.newBuilder(mActivity as FragmentActivity)
                    .setClass(FindPasswordActivity::class.java)
                    .startForResult { resultCode, _ ->
                        if (resultCode == Activity.RESULT_OK) {
                            mActivity.finish()
                        }
                    }
            }
        })
        //进入主界面 密码登录
        requireView().findViewById<LanguageTextView>(R.id.lbtn_login).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                //隐藏键盘
                ScreenUtils.hideSoftInputKeyBoard(
                    requireActivity(),
                    requireView().findViewById<LanguageEditText>(R.id.let_password)
                )
                // The checks run in order: empty phone, phone shorter than 4 characters, empty
                // password, then StringUtil.isPassword. The first failure shows a toast with its
                // string key and returns, so login() is never reached.
                if (requireView().findViewById<LanguageEditText>(R.id.let_phone).text.isNullOrEmpty()) {
                    ToastUtils.showToast("app00306")
                    return
                }

                // length() counts characters, so "1234" passes while "123" stops here with
                // app01144 before the password is looked at.
                if (requireView().findViewById<LanguageEditText>(R.id.let_phone).length() < 4) {
                    ToastUtils.showToast("app01144")
                    return
                }

                if (requireView().findViewById<LanguageEditText>(R.id.let_password).text.isNullOrEmpty()) {
                    ToastUtils.showToast("app00332")
                    return
                }
                if (!StringUtil.isPassword(
                        requireView().findViewById<LanguageEditText>(R.id.let_password)
                            .text.toString()
                    )
                ) {
                    ToastUtils.showToast("app00676")
                    return
                }
                login()
            }
        })
        //进入注册界面
        requireView().findViewById<LanguageTextView>(R.id.ltv_signup).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Same pattern as forgot-password: RegisterActivity returning RESULT_OK closes the
                // login activity.
                IntentRequest.newBuilder(mActivity as FragmentActivity)
                    .setClass(RegisterActivity::class.java)
                    .startForResult { resultCode, _ ->
                        if (resultCode == Activity.RESULT_OK) {
                            mActivity.finish()
                        }
                    }
            }
        })

        //密码框点击事件
        requireView().findViewById<LanguageCheckBox>(R.id.cb_label)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Checked shows the password as plain text and unchecked masks it again; both
                    // modes keep TYPE_CLASS_TEXT.
                    if (requireView().findViewById<LanguageCheckBox>(R.id.cb_label).isChecked()) {
                        requireView().findViewById<LanguageEditText>(R.id.let_password)
                            ?.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                    } else {
                        requireView().findViewById<LanguageEditText>(R.id.let_password)
                            ?.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                    }
                }
            })
        requireView().findViewById<ImageView>(R.id.ivClear)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                var text = requireView().findViewById<LanguageEditText>(R.id.let_phone).text
                // Nothing to clear on an empty field. Clearing a non-empty field fires the
                // watcher, which hides this icon and stores an empty phoneNum in the activity.
                if (text.isNullOrEmpty()) {
                    return
                }
                requireView().findViewById<LanguageEditText>(R.id.let_phone).text?.clear()
            }
        })
        //用户服务协议
        requireView().findViewById<LanguageTextView>(R.id.ltv_cloud)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Without a connection the user gets a toast and no web view is opened.
                    if (!NetworkUtils.isConnected()) {
                        ToastUtils.showToast("app01139")
                        return
                    }
                    // Sends message type 1 carrying a WebViewActivityConfig whose intent holds the
                    // title key and the agreement URL from JCApi.
                    LeMessageManager.getInstance()
                        .dispatchMessage(LeMessage(1, WebViewActivityConfig(activity as Context).apply {
                            intent.putExtra("title", "app00690")
                            intent.putExtra(
                                "url",
                                JCApi.USER_AGREEMENT
                            )
                        }))
                }
            })

        //隐私政策
        requireView().findViewById<LanguageTextView>(R.id.ltv_privacy)
            ?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Same network guard as the agreement link.
                    if (!NetworkUtils.isConnected()) {
                        ToastUtils.showToast("app01139")
                        return
                    }
                    // Same message as the agreement link, but with the privacy title key and
                    // JCApi.PRIVACY_POLICY.
                    LeMessageManager.getInstance()
                        .dispatchMessage(LeMessage(1, WebViewActivityConfig(activity as Context).apply {
                            intent.putExtra("title", "app00691")
                            intent.putExtra(
                                "url",
                                JCApi.PRIVACY_POLICY
                            )
                        }))
                }
            })
    }


    /**
     * Resets only the password field and the show-password checkbox; the phone field and the
     * activity's phoneNum are kept.
     */
    fun clear() {
        requireView().findViewById<LanguageEditText>(R.id.let_password)?.setText("")
        requireView().findViewById<LanguageCheckBox>(R.id.cb_label)?.setChecked(false)
    }

    /**
     * Created at construction, but it calls requireView() only when the text changes, which
     * happens after the view exists.
     */
    private val watcher = object : SampleTextWatcher() {

        override fun afterTextChanged(s: Editable?) {
            // Reads the field itself rather than s; the result is the same because this watcher is
            // attached only to let_phone.
            if (TextUtils.isEmpty(requireView().findViewById<LanguageEditText>(R.id.let_phone).text)) {
                requireView().findViewById<ImageView>(R.id.ivClear)?.visibility = View.GONE
            } else {
                requireView().findViewById<ImageView>(R.id.ivClear)?.visibility = View.VISIBLE
            }
            (activity as LoginActivity).phoneNum = requireView().findViewById<LanguageEditText>(R.id.let_phone).text.toString()
        }
    }

    /**
     * 密码登录
     */
    private fun login() {
        // The loading indicator is dismissed on the error path; on success the activity is
        // finished instead.
        mActivity?.showLoading()
        val passwordLoginRequestParam =
            PasswordLoginRequestParam()
        // The account is sent as typed, with no trimming.
        passwordLoginRequestParam.account = requireView().findViewById<LanguageEditText>(R.id.let_phone).text.toString()
        passwordLoginRequestParam.password = requireView().findViewById<LanguageEditText>(R.id.let_password).text.toString()
        val userInfoAddress =
            UserInfoAddress()
        // Each address field falls back to an empty string when LoginUtils.mLocationModule is
        // null, so the request always carries a non-null address.
        userInfoAddress.city = LoginUtils.mLocationModule?.city ?: ""
        userInfoAddress.province = LoginUtils.mLocationModule?.province ?: ""
        userInfoAddress.city = LoginUtils.mLocationModule?.city ?: ""
        userInfoAddress.district = LoginUtils.mLocationModule?.district ?: ""
        passwordLoginRequestParam.address = userInfoAddress
        UserApiManager.passwordLogin(passwordLoginRequestParam, object :
            JCTResponseListener<LoginModule> {
            override fun onSuccess(body: LoginModule) {

                // Hands the login result and the activity to LoginUtils.getUserInfo; the lambda
                // finishes the login activity once that call invokes it.
                LoginUtils.getUserInfo(body!!, mActivity) {
                    mActivity.finish()
                }

            }

            // Shows the message text from the listener as is, then hides the loading indicator so
            // the user can try again.
            override fun onError(message: String) {
                ToastUtils.showToast(message)
                mActivity.dismissLoading()
            }
        })
    }
}
