/*
 * Drives a phone-number sign-up screen: the user picks a country, requests a verification code,
 * enters the code and a password, and the activity registers the account and then signs in with
 * the same credentials. Two pieces of state are shared across methods. countryCode is written by
 * the country picker and read by sendCode and register. mTimer throttles code requests and is
 * reset when sending fails or the activity is destroyed. The submit button validates the fields
 * and calls register(), whose success calls login(), whose success loads user info before
 * returning RESULT_OK.
 */
package melon.south.com.loginlibrary.activity

import android.app.Activity
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.ixlebex.appframework_library.common.view.titlebar.ScreenUtils
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.webview.WebViewActivityConfig
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.utiliylibray.util.IntentRequest
import com.obvavo.watermelon.util.LogUtils
import kotlinx.android.synthetic.main.activity_rgister.*
import melon.south.com.baselibrary.JCApi
import melon.south.com.baselibrary.base.BaseActivity
import melon.south.com.baselibrary.util.StringUtil
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.loginlibrary.R
import melon.south.com.loginlibrary.bean.LoginModule
import melon.south.com.loginlibrary.module.UserApiManager
import melon.south.com.loginlibrary.module.bean.PasswordLoginRequestParam
import melon.south.com.loginlibrary.module.bean.RegisterRequestParam
import melon.south.com.loginlibrary.module.bean.SendCodeRequestParam
import melon.south.com.loginlibrary.module.bean.SendCodeResponseData
import melon.south.com.loginlibrary.module.bean.UserInfoAddress
import melon.south.com.loginlibrary.util.LoginUtils
import melon.south.com.loginlibrary.util.listener.SampleTextWatcher

class RegisterActivity : BaseActivity() {
    /**
     * Created lazily on the first code request and reused afterwards, so it stays null until then.
     */
    private var mTimer: CountDownTimer? = null
    /**
     * Held without the plus sign; the label adds "+" and the picker result replaces it.
     */
    private var countryCode = "86"
    override fun getTitleBarText(): String
        {
            return "app00677"
        }

    override fun getLayoutId(): Int {
        return R.layout.activity_rgister
    }

    /**
     * The clear icon starts hidden; the phone watcher shows it once the field has text.
     */
    override fun init() {
        ltv_country.text = ltv_country.text.toString()
        tvCode.text = "+$countryCode"
        ivClear.visibility = View.GONE
    }

    /**
     * Reads the phone field's full content rather than the edited Editable, so the icon reflects
     * the field whatever changed.
     */
    var watcher: SampleTextWatcher = object : SampleTextWatcher() {
        override fun afterTextChanged(s: Editable?) {
            if (TextUtils.isEmpty(let_phone.text)) {
                ivClear.setVisibility(View.GONE)
            } else {
                ivClear.setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Snapshot of the password before each edit, kept so an edit that overflows can be rolled
     * back.
     */
    private var password = ""
    var passwordWatcher: SampleTextWatcher = object : SampleTextWatcher() {
        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
            // Captured before the change is applied, so it still holds the last text that fit the
            // limit.
            password = let_password.text.toString()
        }

        override fun afterTextChanged(s: Editable?) {
            //限制10个字符
            if (let_password.text.toString().length > 10) {
                // setText fires this watcher again, but the restored text is within the limit, so
                // the second pass stops. For example, 10 characters plus a pasted "ab" gives 12,
                // which is over 10, so the field is restored to those 10 characters.
                let_password.setText(password)
            }
        }
    }

    override fun initEvent() {
        let_phone.addTextChangedListener(watcher)
        let_password.addTextChangedListener(passwordWatcher)
        // The switch link and the country label open the same picker.
        tvSwitch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                switchCountry()
            }
        })
        ltv_country.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                switchCountry()
            }
        })
        ltv_getcode.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (TextUtils.isEmpty(let_phone.text)) {
                    ToastUtils.showToast("app00306")
                    return
                }
                // Phone numbers shorter than four characters are rejected before any request, so
                // "123" shows this toast.
                if (let_phone.length() < 4) {
                    ToastUtils.showToast("app01144")
                    return
                }
                //发送验证码
                ltv_getcode.isEnabled = false
                // The button is disabled before the countdown starts, so repeat taps cannot send
                // more codes. It is re-enabled by the timer's onFinish or by cancelTimer.
                startCountdownTime()
                sendCode(let_phone.text.toString())
            }
        })
        ivClear.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Returns early on an empty field, so clearing is only attempted when there is
                // text.
                if (let_phone.text == null || let_phone!!.text!!.length == 0) {
                    return
                }
                let_phone.text!!.clear()
            }
        })
        // Switches the password field between its visible and masked input variants. Because
        // setInputType can move the cursor, the last line puts it back at the end of the text.
        cb_label.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (cb_label.isChecked) {
                    let_password?.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                } else {
                    let_password?.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                }
                let_password.postInvalidate()
                let_password.setSelection(let_password.text.toString().length)
            }
        })
        lbtn_login.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ScreenUtils.hideSoftInputKeyBoard(this@RegisterActivity, let_password)
                // The checks run in order: empty phone, short phone, empty code, empty password,
                // then the format test in StringUtil.isPassword. The first failure shows its toast
                // and stops the chain, and only input that passes every check reaches register().
                if (let_phone.text!!.length == 0) {
                    ToastUtils.showToast("app00306")
                } else if (let_phone.length() < 4) {
                    ToastUtils.showToast("app01144")
                } else if (let_code!!.text!!.length == 0) {
                    ToastUtils.showToast("app00307")
                } else if (let_password!!.text!!.length == 0) {
                    ToastUtils.showToast("app00332")
                } else if (!StringUtil.isPassword(let_password.text.toString())) {
                    ToastUtils.showToast("app00676")
                } else {
                    register()
                }
            }
        })
        // Requires a network connection, then dispatches message 1 with a web view config carrying
        // the agreement title and URL.
        ltv_cloud.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showToast("app01139")
                    return
                }
                LeMessageManager.getInstance().dispatchMessage(
                    LeMessage(
                        1, WebViewActivityConfig(
                            this@RegisterActivity
                        ).apply {
                            intent.putExtra("title", "app00690")
                            intent.putExtra("url", JCApi.USER_AGREEMENT)
                        }
                    )
                )
            }
        })
        // Same path as the agreement link, with the privacy-policy title and URL.
        ltv_privacy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!NetworkUtils.isConnected()) {
                    ToastUtils.showToast("app01139")
                    return
                }
                LeMessageManager.getInstance().dispatchMessage(
                    LeMessage(
                        1, WebViewActivityConfig(
                            this@RegisterActivity
                        ).apply {
                            intent.putExtra("title", "app00691")
                            intent.putExtra("url", JCApi.PRIVACY_POLICY)
                        }
                    )
                )
            }
        })
    }

    /**
     * Uses the currently selected countryCode. On error, cancelTimer restores the button at once,
     * so the user can retry without waiting out the countdown.
     */
    private fun sendCode(phone: String) {
        val param = SendCodeRequestParam()
        param.countryCode = countryCode
        param.phone = phone
        param.printLogin = 0
        UserApiManager.sendCode(param, object : JCTResponseListener<SendCodeResponseData> {

            override fun onSuccess(body: SendCodeResponseData) {
                LogUtils.i("SendCode Response received")
                ToastUtils.showToast("app01209")
            }

            override fun onError(message: String) {
                ToastUtils.showToast(message)
                cancelTimer()
            }

        })
    }

    /**
     * Null location values become empty strings. The loading indicator shown here is dismissed
     * only on error; on success it stays up while login() runs.
     */
    private fun register() {
        val param = RegisterRequestParam()
        param.areaCode = countryCode
        param.account = let_phone.text.toString()
        param.password = let_password.text.toString()
        param.code = let_code.text.toString()
        val address = UserInfoAddress()
        address.city = LoginUtils.mLocationModule.getCity() ?: ""
        address.province = LoginUtils.mLocationModule.getProvince() ?: ""
        address.city = LoginUtils.mLocationModule.getCity() ?: ""
        address.district = LoginUtils.mLocationModule.getDistrict() ?: ""
        param.address = address
        showLoading()
        UserApiManager.register(param, object : JCTResponseListener<String> {

            override fun onSuccess(body: String) {
                login()
            }

            override fun onError(message: String) {
                ToastUtils.showToast(message)
                dismissLoading()
            }
        })
    }

    /**
     * Sends the same phone and password that were just registered. If the login fails, the
     * activity shows the message and closes without setting a result.
     */
    private fun login() {
        val param = PasswordLoginRequestParam()
        param.account = let_phone.text.toString()
        param.password = let_password.text.toString()
        val address = UserInfoAddress()
        address.city = LoginUtils.mLocationModule.getCity() ?: ""
        address.province = LoginUtils.mLocationModule.getProvince() ?: ""
        address.city = LoginUtils.mLocationModule.getCity() ?: ""
        address.district = LoginUtils.mLocationModule.getDistrict() ?: ""
        param.address = address
        UserApiManager.passwordLogin(param, object : JCTResponseListener<LoginModule> {
            override fun onError(message: String) {
                ToastUtils.showToast(message)
                dismissLoading()
                finish()
            }

            override fun onSuccess(loginModule: LoginModule) {
                // RESULT_OK is set and the activity closed only inside this callback, after user
                // info has been fetched.
                LoginUtils.getUserInfo(loginModule, this@RegisterActivity) {
                    setResult(RESULT_OK)
                    finish()
                }
            }

        })
    }

    /**
     * Counts down 60 seconds in one-second ticks. Each tick shows the whole seconds left,
     * truncated, so 59999 ms shows "59 S". Calling start() on the reused timer restarts the
     * countdown from the full minute.
     */
    private fun startCountdownTime() {
        if (mTimer == null) {
            mTimer = object : CountDownTimer(60000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    val second = millisUntilFinished / 1000
                    ltv_getcode.setText("$second S")
                }

                override fun onFinish() {
                    ltv_getcode.setText("app00308")
                    ltv_getcode.isEnabled = true
                }
            }
        }
        mTimer!!.start()
    }

    /**
     * Stops any running countdown and restores the button's label and enabled state. The view is
     * checked for null first because this also runs from onDestroy.
     */
    private fun cancelTimer() {
        mTimer?.cancel()
        if (ltv_getcode != null) {
            ltv_getcode.setText("app00308")
            ltv_getcode.isEnabled = true
        }
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy so that no pending tick callbacks update views after
        // the screen is torn down.
        cancelTimer()
        super.onDestroy()
    }

    /**
     * Opens the country list for a result. On RESULT_OK it takes "code", falling back to "86" when
     * missing, plus "name" for the label. Any other result code leaves the current selection
     * unchanged.
     */
    private fun switchCountry() {
        IntentRequest.newBuilder(mActivity as FragmentActivity)
            .setClass(CountryListActivity::class.java)
            .startForResult { resultCode, intent ->
                if (resultCode == Activity.RESULT_OK) {
                    countryCode = intent?.getStringExtra("code") ?: "86"
                    ltv_country.text = intent?.getStringExtra("name")
                    tvCode.text = "+$countryCode"
                }
            }
    }
}
