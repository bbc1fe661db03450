/*
 * Runs a phone-number and verification-code login screen. onActivityCreated calls init and then
 * initEvent, which wire the buttons to the laid-out views. Tapping the get-code button checks the
 * number, disables the button, starts a 60-second countdown shown on it and asks
 * JCAuth2LoginAPI.getVerifyCode for a code; a failed request stops the countdown. Tapping login
 * checks both fields and sends them to JCAuth2LoginAPI.login with a loading dialog that the
 * success or failure callback dismisses. The phone text is kept in the host Auth2LoginActivity on
 * every edit and read back when the fragment is shown again, so the host must be that activity.
 */
package com.ixlebex.auth2.library.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ixlebex.auth2.library.JCAuth2LoginAPI
import com.ixlebex.auth2.library.JCLOGIN_TYPE
import com.ixlebex.auth2.library.activity.Auth2LoginActivity
import com.ixlebex.auth2.library.http.Auth2HttpUtil
import com.ixlebex.auth2.library.listener.JCAuth2APIListener
import com.ixlebex.auth2.library.utils.Auth2KeyboradUtil
import com.ixlebex.auth2.library.utils.Auth2LoginToastUtil
import com.ixlebex.auth2.library.utils.Auth2Util
import com.ixlebex.auth2.library.view.Auth2LoadingDialog
import com.ixlebex.auth2library.R
import com.ixlebex.okgolibrary.okgo.request.base.Request
import com.pelvalor.languagelibrary.LanguageEditText
import com.pelvalor.languagelibrary.LanguageTextView

import org.json.JSONObject

class PhoneLoginFragment : Fragment() {
    /**
     * Built once on the first code request and reused. The button stays disabled while it runs, so
     * start is normally called again only after onFinish or cancelTimer has re-enabled the button.
     */
    private var mTimer: CountDownTimer? = null
    private var mView: View? = null
    /**
     * Created in init, shown by login and dismissed only in the login callbacks, and only while an
     * activity is still attached.
     */
    var progressdialog: Auth2LoadingDialog? = null
    /**
     * Shown with a leading plus in tvCountryCode and sent as iddCode with each code request.
     * Nothing in this class reassigns it.
     */
    private var countryCode = "86" //中国区号+86

    private var mAuth2HttpUtil: Auth2HttpUtil? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.auth2_fragment_login_phone, container, false)
        return mView
    }

    /**
     * init and initEvent both use requireView, so they must run only after onCreateView has
     * returned the inflated view.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
        initEvent()
    }

    fun init() {
        requireView().findViewById<TextView>(R.id.tvCountryCode).text = "+$countryCode"

        activity?.let {
            mAuth2HttpUtil = Auth2HttpUtil(it)
        }

        // activity!! throws if the fragment is detached. It is attached when this runs from
        // onActivityCreated.
        progressdialog = Auth2LoadingDialog(activity!!, "加载中...")
    }

    /**
     * When the fragment is shown again, copies the number stored in the activity into the field.
     * The watcher keeps that stored number in step with edits. The cast throws if the host is not
     * Auth2LoginActivity.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            val letPhone = requireView().findViewById<LanguageEditText>(R.id.let_phone)
            letPhone?.setText((activity as Auth2LoginActivity).getPhoneNum())
        }
    }

    fun initEvent() {
        requireView().findViewById<LanguageEditText>(R.id.let_phone)
            .addTextChangedListener(watcher)

        // Checks run in this order: an empty field shows the app00306 toast, then fewer than four
        // characters shows the length toast. For example, "123" has length 3, which is below 4, so
        // no request is sent.
        requireView().findViewById<LanguageTextView>(R.id.ltv_getcode)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val letPhone = requireView().findViewById<LanguageEditText>(R.id.let_phone)
                    if (TextUtils.isEmpty(letPhone.text)) {
                        activity?.let {
                            Auth2LoginToastUtil.showToast(it, "app00306")
                        }
                    } else if (requireView().findViewById<LanguageEditText>(R.id.let_phone).length() < 4) {
                        activity?.let {
                            Auth2LoginToastUtil.showToast(it, "手机号码不能小于4位")
                        }
                    } else {
                        val ltvGetCodeView = requireView().findViewById<LanguageTextView>(R.id.ltv_getcode)
                        // The button is disabled before sending, so repeated taps during the
                        // countdown cannot send more requests. onFinish or cancelTimer enables it
                        // again.
                        ltvGetCodeView.isEnabled = false
                        startCountdownTime()
                        val letPhoneValue = requireView().findViewById<LanguageEditText>(R.id.let_phone).text.toString()
                        sendCode(letPhoneValue)
                    }
                }
            })

        // Hides the keyboard from the code field first. It then checks, in order, for an empty
        // phone field, a phone shorter than four characters and an empty code field, and calls
        // login only when all three pass.
        requireView().findViewById<RelativeLayout>(R.id.lbtn_login)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    activity?.let {
                        Auth2KeyboradUtil.hideSoftInputKeyBoard(
                            it,
                            requireView().findViewById<LanguageEditText>(R.id.let_code)
                        )
                    }
                    if (0 == requireView().findViewById<LanguageEditText>(R.id.let_phone).text!!.length
                    ) {
                        activity?.let {
                            Auth2LoginToastUtil.showToast(it, "app00306")
                        }
                    } else if (requireView().findViewById<LanguageEditText>(R.id.let_phone).length() < 4) {
                        activity?.let {
                            Auth2LoginToastUtil.showToast(it, "手机号码不能小于4位")
                        }
                    } else if (0 == requireView().findViewById<LanguageEditText>(R.id.let_code).text!!.length) {
                        activity?.let {
                            Auth2LoginToastUtil.showToast(it, "app00307")
                        }
                    } else {
                        login()
                    }
                }
            })
    }

    private fun login() {
        val phoneNum = requireView().findViewById<LanguageEditText>(R.id.let_phone).text.toString()
        val code = requireView().findViewById<LanguageEditText>(R.id.let_code).text.toString()
        if (phoneNum.isEmpty()) {
            activity?.let {
                Auth2LoginToastUtil.showToast(it, "请输入手机号码")
            }
        }
        if (code.isEmpty()) {
            activity?.let {
                Auth2LoginToastUtil.showToast(it, "请输入验证码")
            }
        }

        // Overwrites the saved tokens with an empty string before the new login request is sent.
        activity?.let {
            Auth2Util.saveTokens(it, "")
        }
        progressdialog?.show()
        // The body has the form {"username":phone,"code":code}. For example, phone 5551234 and
        // code 0000 give {"username":"5551234","code":"0000"}.
        val json = JSONObject()
        json.put("username", phoneNum)
        json.put("code", code)
        JCAuth2LoginAPI.login(activity!!, JCLOGIN_TYPE.VERIFY_CODE, json.toString(), object : JCAuth2APIListener {
            override fun onDynamicHeader(request: Request<String?, out Request<Any?, Request<*, *>?>?>) {
            }

            override fun onAuth2Start() {
            }

            // On success this only dismisses the dialog and shows a toast. Both are skipped if the
            // fragment has lost its activity.
            override fun onAuth2Success(result: String) {

                activity?.let {
                    progressdialog?.dismiss()
                    Auth2LoginToastUtil.showToast(it, "登录成功")
                }

            }

            // Shows the message passed back by the login call as the toast text.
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

    private fun startCountdownTime() {
        if (mTimer == null) {
            // Counts down 60000 ms in ticks of 1000 ms, so the button label changes about once a
            // second for a minute.
            mTimer = object : CountDownTimer(60000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    if (requireView().findViewById<LanguageTextView>(R.id.ltv_getcode) == null) {
                        return
                    }
                    // Integer division drops the fraction. For example, 45800 ms gives 45, and the
                    // label reads "45 S".
                    val secondsLeft = millisUntilFinished / 1000
                    requireView().findViewById<LanguageTextView>(R.id.ltv_getcode).text = "$secondsLeft S"
                }

                // Puts the app00308 text back on the button and enables it, so a new code can be
                // requested.
                override fun onFinish() {
                    if (requireView().findViewById<LanguageTextView>(R.id.ltv_getcode) == null) {
                        return
                    }
                    requireView().findViewById<LanguageTextView>(R.id.ltv_getcode).text = "app00308"
                    requireView().findViewById<LanguageTextView>(R.id.ltv_getcode).isEnabled = true
                }
            }

        }
        mTimer?.start()
    }

    /**
     * Leaves the button in the same state as onFinish, but right away. It runs when a code request
     * fails and from onDestroy.
     */
    private fun cancelTimer() {
        mTimer?.cancel()
        // The view may already be gone when this runs from onDestroy
        view?.findViewById<LanguageTextView>(R.id.ltv_getcode)?.text = "app00308"
        view?.findViewById<LanguageTextView>(R.id.ltv_getcode)?.isEnabled = true
    }

    /*
        发送验证码
     */
    private fun sendCode(phone: String) {
        // With the default country code, the phone 5551234 gives
        // {"account":"5551234","iddCode":"86"}.
        val json = JSONObject()
        json.put("account", phone)
        json.put("iddCode", countryCode)

        JCAuth2LoginAPI.getVerifyCode(activity!!, json.toString(), object : JCAuth2APIListener {
            override fun onDynamicHeader(request: Request<String?, out Request<Any?, Request<*, *>?>?>) {
            }

            override fun onAuth2Start() {
            }

            override fun onAuth2Success(result: String) {

                activity?.let {
                    Auth2LoginToastUtil.showToast(it, "获取验证码成功")
                }
            }

            // Stops the countdown so the user can ask for a code again at once, then shows the
            // message returned by the call.
            override fun onAuth2Fail(errorMessage: String) {
                activity?.let {
                    cancelTimer()
                    Auth2LoginToastUtil.showToast(it, errorMessage)
                }
            }

            override fun onCancel() {

            }

            override fun onAuth2End() {

            }
        })
    }

    /**
     * Empties only the code field and leaves the phone number as it is. It needs the view to
     * exist.
     */
    fun clear() {
        requireView().findViewById<LanguageEditText>(R.id.let_code).setText("")
    }

    /**
     * Cancels the timer so it does not keep calling onTick after the fragment is destroyed.
     */
    override fun onDestroy() {
        cancelTimer()
        super.onDestroy()

    }

    /**
     * Attached to the phone field in initEvent. The two before- and on-change hooks do nothing.
     */
    private val watcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

        }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

        }

        // Pushes the whole current phone text to the activity after every edit. onHiddenChanged
        // reads it back from there.
        override fun afterTextChanged(s: Editable?) {
            (activity as Auth2LoginActivity).setPhoneNum(
                requireView().findViewById<LanguageEditText>(
                    R.id.let_phone
                ).text.toString()
            )
        }
    }

    private fun switchCountry() {

    }
}
