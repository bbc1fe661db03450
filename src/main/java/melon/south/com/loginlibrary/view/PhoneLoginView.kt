/*
 * Collects a phone number, country code, password and verification code for login, and layout
 * attributes decide whether the verify and password groups are shown. The constructor reads those
 * attributes. initView then wires the clear buttons, focus and text watchers, the show-password
 * toggle, the country picker and the send-code button, and restores the last country code from
 * preferences. The country code is only changed through setCountryCode, which also saves it, so
 * the picker result and the restored value take one path. The host drives the resend countdown
 * through freshSendButton and receives send requests through the setSendCodeListener callback.
 */
package melon.south.com.loginlibrary.view

import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixlebex.appframework_library.expand.addAfterTextChanged
import com.ixlebex.appframework_library.expand.clear
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.utiliylibray.util.IntentRequest
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.pelvalor.languagelibrary.utils.LanguageUtil
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.loginlibrary.R
import melon.south.com.loginlibrary.activity.CountryListActivity
import melon.south.com.loginlibrary.databinding.ViewPhoneLoginBinding
import melon.south.com.loginlibrary.util.PhoneNumberHelper

class PhoneLoginView : ConstraintLayout {
    private var showVerify = true
    private var showPassword = true
    /**
     * The JvmName renames keep these property accessors from clashing on the JVM with the explicit
     * getCountryCode, getPhone, getPassword and getVerifyCode functions below.
     */
    @get:JvmName("countryCodeValue") @set:JvmName("countryCodeValue")
    var countryCode: String = ""
        private set
    /**
     * These read-only properties re-read the EditText on every access, so they match the current
     * text with trailing whitespace trimmed.
     */
    @get:JvmName("passwordValue") val password: String get() = getPassword()
    @get:JvmName("phoneValue") @set:JvmName("phoneValue") var phone: String get() = getPhone(); set(value) = setPhone(value)
    @get:JvmName("verifyCodeValue") val verifyCode: String get() = getVerifyCode()
    /**
     * Tracks whether the password shows as plain text. It starts false to match the password input
     * type set near the end of initView.
     */
    private var isEyeChecked = false
    private lateinit var binding: ViewPhoneLoginBinding

    /**
     * Receives the phone first, then the country code, and only after both pass the checks in the
     * send button handler.
     */
    private var sendCodeListener: ((String, String) -> Unit)? = null
    fun setSendCodeListener(listener: (String, String) -> Unit) { sendCodeListener = listener }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.view_phone_login, this, true)
        binding = ViewPhoneLoginBinding.bind(this)
        var arr: TypedArray? = null
        // If reading the attributes throws, both flags keep their true defaults and both groups
        // are shown.
        try {
            arr = context.obtainStyledAttributes(attrs, R.styleable.ViewPhoneLogin)
            showVerify = arr.getBoolean(R.styleable.ViewPhoneLogin_p_showVerify, true)
            showPassword = arr.getBoolean(R.styleable.ViewPhoneLogin_p_showPassword, true)
        } catch (e: Exception) {
            // fall back to the default attribute values
        } finally {
            arr?.recycle()
        }
        // Runs after the attributes are read because initView uses showVerify and showPassword to
        // set group visibility.
        initView()
    }

    //get Edit Text
    fun getCountryCode() = countryCode

    /**
     * Only trailing whitespace is removed, so leading spaces stay in the returned text.
     */
    fun getPassword() = binding.etPassword.text.toString().trimEnd()

    fun getPhone() = binding.etSmsPhone.text.toString().trimEnd()

    fun getVerifyCode() = binding.etVerifyCode.text.toString().trimEnd()

    private fun initView() {
        binding.tCountry.setOnNotDoubleClickListener {
            switchCountry()
        }
        binding.ivClear.setOnNotDoubleClickListener {
            if (binding.etSmsPhone.text.isNullOrEmpty().not()) {
                binding.etSmsPhone.clear()
            }
        }
        binding.ivPwdClear.setOnNotDoubleClickListener {
            if (binding.etPassword.text.isNullOrEmpty().not()) {
                binding.etPassword.clear()
            }
        }
        // The clear icon shows only while the field is focused and non-empty. The text watcher
        // below applies the same rule as the text changes, so both listeners are needed to keep
        // the icon in step.
        binding.etSmsPhone.setOnFocusChangeListener { v, hasFocus ->
            binding.ivClear.visible(hasFocus && binding.etSmsPhone.text.isNullOrEmpty().not())
        }
        binding.etPassword.setOnFocusChangeListener { v, hasFocus ->
            binding.ivPwdClear.visible(hasFocus && binding.etPassword.text.isNullOrEmpty().not())
        }
        // The checks run in order. A blank country code stops first, then PhoneNumberHelper
        // validates the phone for that code. Each failure shows a toast and skips the listener.
        binding.bGetVerify.setOnNotDoubleClickListener {
            if (getCountryCode().isBlank()) {
                ToastUtils.showToast("app01374")
                return@setOnNotDoubleClickListener
            }
            if (PhoneNumberHelper.isMobileNumber(
                    getCountryCode(), getPhone()
                ).not()
            ) {
                ToastUtils.showToast("app01341")
                return@setOnNotDoubleClickListener
            }
            sendCodeListener?.invoke(getPhone(), getCountryCode())
        }
        binding.etSmsPhone.addAfterTextChanged {
            binding.etSmsPhone.text?.let { text ->
                binding.ivClear.visible(text.isNotBlank() && binding.etSmsPhone.isFocused)
                // Style 1 is bold and 0 is normal, so the number is bold only while it has
                // non-blank text.
                binding.etSmsPhone.setTypeface(null, if (text.isNotBlank()) 1 else 0)
            }
        }
        binding.etPassword.addAfterTextChanged {
            binding.etPassword.text?.let { text ->
                binding.ivPwdClear.visible(text.isNotBlank() && binding.etPassword.isFocused)
            }
        }
        binding.groupVerify.visible(showVerify)
        binding.groupPassword.visible(showPassword)

        // Toggles between visible-password and password input types and swaps the eye icon to
        // match. It then puts the cursor at the end of the current text.
        binding.cbEye.setOnClickListener {
            isEyeChecked = !isEyeChecked
            binding.etPassword.inputType =
                if (isEyeChecked) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            binding.cbEye.setImageResource(
                if (isEyeChecked) R.drawable.ic_eye_open else R.drawable.ic_eye_close
            )

            binding.etPassword.setSelection(getPassword().length)
        }
        // Sets the hidden starting state so it agrees with isEyeChecked being false.
        binding.etPassword.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

        // Restores the saved code. Blank and "0" are skipped here and again inside setCountryCode.
        PreferencesUtils.getString("last_nation_code", "")
            .run {
                if (isNotBlank() && this != "0") setCountryCode(this)
            }
    }

    /**
     * A value of zero or less means the countdown is over, so the button is enabled and shows its
     * idle text. For example, 45 disables the button and shows 45, then "s ", then the looked-up
     * string.
     */
    fun freshSendButton(timerValue: Int){
        binding.bGetVerify.isEnabled = timerValue <= 0
        binding.bGetVerify.text =
            if (timerValue>0) timerValue.toString() + "s " + LanguageUtil.findLanguageString("app01353", context)
            else "app00308"
    }

    /**
     * A blank or "0" code is ignored, leaving the previous code, label and saved value unchanged.
     * The label gets a + prefix only when one is missing: 44 shows +44, and +44 stays +44. The raw
     * input is what gets stored.
     */
    fun setCountryCode(nationCode: String) {
        if (nationCode.isNotBlank() && nationCode != "0") {
            countryCode = nationCode
            binding.tCountry.text =
                if (countryCode.contains("+")) countryCode
                else "+$countryCode"
            PreferencesUtils.put("last_nation_code", nationCode)
        }
    }

    /**
     * A blank value leaves the current text in place rather than clearing it.
     */
    fun setPhone(phone: String) {
        if (phone.isNotBlank()) binding.etSmsPhone.setText(phone)
    }

    /**
     * Needs a network connection and a host that is an AppCompatActivity; a failed cast is caught
     * and only printed. On RESULT_OK, a missing code extra falls back to 86. Other result codes
     * leave the country unchanged.
     */
    private fun switchCountry() {
        if (NetworkUtils.isConnected().not()) {
            ToastUtils.showToast("app01139")
            return
        }
        try {
            IntentRequest.newBuilder(context as AppCompatActivity).setClass(CountryListActivity::class.java)
                .startForResult { resultCode, data ->
                    if (resultCode == Activity.RESULT_OK) {
                        setCountryCode(data?.getStringExtra("code") ?: "86")
                    }
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
