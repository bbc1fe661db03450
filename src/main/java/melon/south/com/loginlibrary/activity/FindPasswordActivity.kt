/*
 * Drives a password-reset screen in which the user picks a country code, enters a phone number,
 * requests a verification code, then submits that code with a new password. The confirm button
 * runs local checks and then calls UserApiManager.resetPassword. When that succeeds, the screen
 * logs in with the phone number and new password, then finishes with RESULT_OK, or with
 * RESULT_CANCELED if login fails. countryCode is shared by the country picker, the prefix label
 * and the send-code request. mTimer keeps the get-code button disabled during the countdown and is
 * cancelled on send failure or destruction.
 */
package melon.south.com.loginlibrary.activity

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity

import com.ixlebex.appframework_library.common.view.titlebar.ScreenUtils
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.utiliylibray.util.IntentRequest
import com.pelvalor.languagelibrary.LanguageCheckBox
import com.pelvalor.languagelibrary.LanguageEditText
import com.pelvalor.languagelibrary.LanguageTextView

import melon.south.com.baselibrary.base.BaseActivity
import melon.south.com.baselibrary.util.StringUtil
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.loginlibrary.R
import melon.south.com.loginlibrary.bean.LoginModule
import melon.south.com.loginlibrary.module.UserApiManager
import melon.south.com.loginlibrary.module.bean.PasswordLoginRequestParam
import melon.south.com.loginlibrary.module.bean.SendCodeRequestParam
import melon.south.com.loginlibrary.module.bean.SendCodeResponseData
import melon.south.com.loginlibrary.module.bean.UserInfoAddress
import melon.south.com.loginlibrary.util.LoginUtils
import melon.south.com.loginlibrary.util.listener.SampleTextWatcher

class FindPasswordActivity : BaseActivity() {
    /**
     * Created on the first code request and reused for later ones; cancelled in cancelTimer and
     * onDestroy.
     */
    private var mTimer: CountDownTimer? = null
    /**
     * Defaults to "86" until the country picker returns a code; sent with each code request and
     * shown as "+86" in tvCode.
     */
    private var countryCode = "86"
    /**
     * Shows the clear icon only while the phone field has text, so the icon never clears an
     * already empty field.
     */
    private var watcher: SampleTextWatcher = object : SampleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            if (TextUtils.isEmpty(findViewById<LanguageEditText>(R.id.let_phone).text)) {
                findViewById<ImageView>(R.id.ivClear).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.ivClear).visibility =
                        View.VISIBLE
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_find_password
    }

    override fun init() {
        findViewById<LanguageTextView>(R.id.ltv_country).text = findViewById<LanguageTextView>(R.id.ltv_country).text.toString()
        // Shows the current country prefix, so the label matches countryCode before any picker
        // result.
        findViewById<LanguageTextView>(R.id.tvCode).text = "+$countryCode"
        findViewById<ImageView>(R.id.ivClear).visibility =
                View.GONE
    }

    override fun initEvent() {
        // The phone watcher drives the clear icon; the password watcher caps the password length.
        findViewById<LanguageEditText>(R.id.let_phone).addTextChangedListener(watcher)
        findViewById<LanguageEditText>(R.id.let_password).addTextChangedListener(passwordWatcher)
        // Both the switch label and the country name open the same picker through switchCountry.
        findViewById<LanguageTextView>(R.id.tvSwitch).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                switchCountry()
            }
        })
        findViewById<LanguageTextView>(R.id.ltv_country).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                switchCountry()
            }
        })
        findViewById<ImageView>(R.id.ivClear).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if (findViewById<LanguageEditText>(R.id.let_phone).text?.isNotEmpty() == true) findViewById<LanguageEditText>(R.id.let_phone).text!!.clear()
            }
        })
        findViewById<LanguageTextView>(R.id.ltv_getcode).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // An empty number or one shorter than 4 characters shows a toast and returns
                // before the button is disabled. For example, "123" has length 3, so no request is
                // sent.
                if (TextUtils.isEmpty(findViewById<LanguageEditText>(R.id.let_phone).text)) {
                    ToastUtils.showToast("app00306")
                    return
                } else if (findViewById<LanguageEditText>(R.id.let_phone).length() < 4) {
                    ToastUtils.showToast("app01144")
                    return
                }
                // Disabling the button before sending blocks repeat requests until the timer
                // finishes or cancelTimer re-enables it.
                findViewById<LanguageTextView>(R.id.ltv_getcode).isEnabled = false
                startCountdownTime()
                sendCode(findViewById<LanguageEditText>(R.id.let_phone).text.toString())
            }
        })

        findViewById<LanguageCheckBox>(R.id.cb_label).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if (findViewById<LanguageCheckBox>(R.id.cb_label).isChecked) {
                    // A checked box switches the field to the visible-password variation;
                    // unchecking restores masked input.
                    findViewById<LanguageEditText>(R.id.let_password)?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                } else {
                    findViewById<LanguageEditText>(R.id.let_password)?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
                findViewById<LanguageEditText>(R.id.let_password).postInvalidate()
                //切换后将EditText光标置于末尾
                findViewById<LanguageEditText>(R.id.let_password).setSelection(findViewById<LanguageEditText>(R.id.let_password).text.toString().length)
            }
        })
        findViewById<LanguageTextView>(R.id.lbtn_confirm).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // The keyboard is hidden before validation, so it closes even when a check below
                // fails.
                ScreenUtils.hideSoftInputKeyBoard(this@FindPasswordActivity, findViewById<LanguageEditText>(R.id.let_password))
                // Checks run in this order: phone present, phone length, code present, password
                // present, StringUtil.isPassword. The first failure shows its toast and stops, so
                // reSetPassword runs only when every check passes.
                if (findViewById<LanguageEditText>(R.id.let_phone).text!!.isEmpty()) {
                    ToastUtils.showToast("app00306")
                    return
                } else if (findViewById<LanguageEditText>(R.id.let_phone).length() < 4) {
                    ToastUtils.showToast("app01144")
                    return
                }
                if (findViewById<LanguageEditText>(R.id.let_code).text!!.isEmpty()) {
                    ToastUtils.showToast("app00307")
                    return
                }
                if (findViewById<LanguageEditText>(R.id.let_password).text!!.isEmpty()) {
                    ToastUtils.showToast("app00332")
                    return
                }
                if (!StringUtil.isPassword(findViewById<LanguageEditText>(R.id.let_password).text.toString())) {
                    ToastUtils.showToast("app00676")
                    return
                }
                reSetPassword()
            }
        })
    }

    private var password = ""
    /**
     * Together with password, reverts any edit that makes the text longer than 10 characters. For
     * example, typing an 11th character after "abcdefghij" leaves "abcdefghij" snapshotted in
     * beforeTextChanged, and afterTextChanged restores it. The setText call fires the watcher
     * again, but the text is then 10 long, so it does not loop.
     */
    var passwordWatcher: SampleTextWatcher = object : SampleTextWatcher() {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            password = findViewById<LanguageEditText>(R.id.let_password).text.toString()
        }

        override fun afterTextChanged(s: Editable) {
            if (findViewById<LanguageEditText>(R.id.let_password).text.toString().length > 10) {
                findViewById<LanguageEditText>(R.id.let_password).setText(password)
            }
        }
    }

    private fun startCountdownTime() {
        if (mTimer == null) {
            // Runs for 60000 ms with a tick every 1000 ms. The label shows whole seconds left,
            // e.g. 42300 ms gives "42 S" by integer division.
            mTimer = object : CountDownTimer(60000, 1000) {
                override fun onFinish() {
                    findViewById<LanguageTextView>(R.id.ltv_getcode).text ="app00308"
                    findViewById<LanguageTextView>(R.id.ltv_getcode).isEnabled = true
                }

                override fun onTick(millisUntilFinished: Long) {
                    val seconds = millisUntilFinished / 1000
                    findViewById<LanguageTextView>(R.id.ltv_getcode).text = "$seconds S"
                }
            }
        }
        // Calling start on the reused timer restarts the countdown from the full 60 seconds.
        mTimer!!.start()
    }

    /**
     * Stops the countdown and restores the button text and enabled state at once, so a new request
     * can be sent without waiting.
     */
    private fun cancelTimer() {
        if (mTimer != null) mTimer!!.cancel()
        if (findViewById<LanguageTextView>(R.id.ltv_getcode) != null) {
            findViewById<LanguageTextView>(R.id.ltv_getcode).text = "app00308"
            findViewById<LanguageTextView>(R.id.ltv_getcode).isEnabled = true
        }
    }

    private fun sendCode(phone: String) {
        val param = SendCodeRequestParam()
        param.countryCode = countryCode
        param.phone = phone
        param.printLogin = 1
        UserApiManager.sendCode(param, object : JCTResponseListener<SendCodeResponseData> {

            override fun onSuccess(`object`: SendCodeResponseData) {
                ToastUtils.showToast("app01209")
            }

            // A failed send shows the server message and releases the button through cancelTimer.
            override fun onError(message: String) {
                ToastUtils.showToast(message)
                cancelTimer()
            }

        })
    }

    /**
     * Field values are read when the call is made. On success the flow continues straight into
     * login with the same phone and password; on error only a toast is shown and the screen stays
     * open.
     */
    private fun reSetPassword() {
        UserApiManager.resetPassword(findViewById<LanguageEditText>(R.id.let_phone).text.toString(), findViewById<LanguageEditText>(R.id.let_password).text.toString(), findViewById<LanguageEditText>(R.id.let_code).text.toString(), object : JCTResponseListener<String> {
            override fun onSuccess(`object`: String) {
                login();

            }

            override fun onError(message: String) {
                ToastUtils.showToast(message)
            }

        })
    }

    /**
     * Logs in with the phone number as the account and the new password. Location fields come from
     * LoginUtils.mLocationModule, with null parts sent as empty strings.
     */
    private fun login() {
        val param = PasswordLoginRequestParam()
        param.account = findViewById<LanguageEditText>(R.id.let_phone).text.toString()
        param.password = findViewById<LanguageEditText>(R.id.let_password).text.toString()
        val address = UserInfoAddress()

        address.city = LoginUtils.mLocationModule.city?:""
        address.province = LoginUtils.mLocationModule.province?:""
        address.city = LoginUtils.mLocationModule.city?:""
        address.district = LoginUtils.mLocationModule.district?:""
        param.address = address

        UserApiManager.passwordLogin(param, object : JCTResponseListener<LoginModule> {
            // The reset has already succeeded at this point, but a failed login still closes the
            // screen and reports RESULT_CANCELED to the caller.
            override fun onError(message: String) {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }

            override fun onSuccess(loginModule: LoginModule) {
                // RESULT_OK and finish happen only in the callback passed to getUserInfo, after it
                // has processed loginModule.
                LoginUtils.getUserInfo(loginModule, this@FindPasswordActivity) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        })
    }

    /**
     * 切换国家号码
     */
    private fun switchCountry() {
        // Opens CountryListActivity for a result. Only RESULT_OK updates state; any other result
        // leaves countryCode and the labels unchanged.
        IntentRequest.newBuilder(mActivity as FragmentActivity)
                .setClass(CountryListActivity::class.java)
                .startForResult { resultCode: Int, data: Intent? ->
                    if (resultCode == Activity.RESULT_OK) {
                        // A missing "code" extra falls back to "86", so countryCode is never null.
                        // The name label is set from the "name" extra as returned.
                        countryCode = data?.getStringExtra("code") ?: "86"
                        findViewById<LanguageTextView>(R.id.ltv_country).text = data?.getStringExtra("name")
                        findViewById<LanguageTextView>(R.id.tvCode).text = "+$countryCode"
                    }
                }
    }

    override fun onDestroy() {
        // Cancelling here stops further ticks from updating the get-code label after the activity
        // is destroyed.
        mTimer?.cancel()
        super.onDestroy()
    }

    /**
     * Returns the key "app01182" as the title bar text.
     */
    override fun getTitleBarText(): String {
        return "app01182"
    }
}
