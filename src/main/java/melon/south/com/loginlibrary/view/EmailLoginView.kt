/*
 * Builds an email login form with email, password and verification code fields, clear icons, a
 * password visibility toggle and a send-code button. The constructor inflates the layout, reads
 * two XML flags that decide whether the verify and password groups show, and then calls initView.
 * initView must come last because it reads those flags. Hosts read input through the trimmed
 * getters, receive send-code clicks through setSendCodeListener and drive the countdown label with
 * freshSendButton.
 */
package melon.south.com.loginlibrary.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixlebex.appframework_library.expand.addAfterTextChanged
import com.ixlebex.appframework_library.expand.clear
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.visible
import com.pelvalor.languagelibrary.utils.LanguageUtil
import melon.south.com.loginlibrary.R
import melon.south.com.loginlibrary.databinding.ViewEmailLoginBinding

//登录View
class EmailLoginView : ConstraintLayout {


    /**
     * Assigned in the constructor right after inflation and before initView uses it.
     */
    private lateinit var binding: ViewEmailLoginBinding

    /**
     * Stays null until setSendCodeListener is called, so send-code clicks before then do nothing.
     */
    private var sendCodeListener: ((email: String) -> Unit)? = null
    fun setSendCodeListener(listener: (email: String) -> Unit) { sendCodeListener = listener }


    /**
     * Defaults to true and is overwritten by the e_showVerify attribute when it is present.
     */
    private var showVerify = true

    /**
     * Starts false to match the hidden password input type set at the end of initView.
     */
    private var isEyeChecked = false

    /**
     * Defaults to true, is overwritten by the e_showPassword attribute, and is updated again by
     * showPasswordLayout.
     */
    private var showPassword = true

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // Inflation attaches the layout to this view, so bind(this) can find the child views
        // inside it.
        LayoutInflater.from(context).inflate(R.layout.view_email_login, this, true)
        binding = ViewEmailLoginBinding.bind(this)

        var typedAttr: TypedArray? = null
        // If reading the attributes throws, the exception is ignored and both flags keep their
        // true defaults.
        try {
            typedAttr = context.obtainStyledAttributes(attrs, R.styleable.ViewEmailLogin)

            showVerify = typedAttr.getBoolean(R.styleable.ViewEmailLogin_e_showVerify, true)
            showPassword = typedAttr.getBoolean(R.styleable.ViewEmailLogin_e_showPassword, true)
        } catch (_: Exception) {
        } finally {
            // Recycling happens in finally so the TypedArray is returned even when a read fails.
            typedAttr?.recycle()
        }
        initView()
    }

    val password: String
        get() = binding.etPasswordEmail.text.toString().trimEnd()

    val email: String
        get() = binding.etEmail.text.toString().trimEnd()

    val verifyCode: String
        get() = binding.etVerifyCode.text.toString().trimEnd()

    private fun initView() {

        // Tapping the icon on blank text does nothing.
        binding.ivClear.setOnClickListener {
            if (!binding.etEmail.text.isNullOrBlank()) {
                binding.etEmail.clear()
            }
        }

        binding.ivPwdClear.setOnClickListener {
            if (!binding.etPasswordEmail.text.isNullOrBlank()) {
                binding.etPasswordEmail.clear()
            }
        }
        // The clear icon shows only while the field is focused and not empty, and hides when focus
        // leaves.
        binding.etEmail.setOnFocusChangeListener { _, hasFocus ->
            binding.ivClear.visible(hasFocus && (binding.etEmail.text?.isNotEmpty() == true))
        }

        binding.etPasswordEmail.setOnFocusChangeListener { _, hasFocus ->
            binding.ivPwdClear.visible(hasFocus && (binding.etPasswordEmail.text?.isNotEmpty() == true))
        }

        //获取验证码，将输入好的号码传递
        binding.bGetVerify.setOnNotDoubleClickListener {
            // Sends the current trimmed email; any check of the address is left to the listener.
            sendCodeListener?.invoke(email)
        }

        //有输入字符 关闭按钮显示；失焦 获取焦点不存在输入字符 隐藏叉号
        binding.etEmail.addAfterTextChanged {
            binding.etEmail.text?.let {
                // isBlank is used here, so input of spaces only hides the icon and keeps the
                // normal typeface.
                binding.ivClear.visible(!it.isBlank() && binding.etEmail.isFocused)
                binding.etEmail.setTypeface(null, if (!it.isBlank()) Typeface.BOLD else Typeface.NORMAL)
            }
        }
        binding.etPasswordEmail.addAfterTextChanged {
            binding.etPasswordEmail.text?.let {
                binding.ivPwdClear.visible(!it.isBlank() && binding.etPasswordEmail.isFocused)
            }
        }

        binding.groupVerify.visible(showVerify)
        showPasswordLayout(showPassword)

        binding.cbEye.setOnClickListener {
            // Each tap flips the state, so the field alternates between hidden and visible.
            isEyeChecked = isEyeChecked.not()
            //邮箱密码框
            binding.etPasswordEmail.inputType = if (isEyeChecked) {
                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
            } else {
                InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            }
            binding.cbEye.setImageResource(if (isEyeChecked) R.drawable.ic_eye_open else R.drawable.ic_eye_close)
            // Setting inputType moves the cursor, so it is put back at the end. password is
            // trimmed, so for "abc  " the cursor lands at 3, before the trailing spaces.
            binding.etPasswordEmail.setSelection(password.length)
        }

        //初始化邮箱密码为星号
        binding.etPasswordEmail.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
    }

    /**
     * 设置邮箱号码
     */
    fun setEmail(email: String) {
        // A blank email is ignored and the field keeps its current text.
        if (email.isNotBlank()) {
            binding.etEmail.setText(email)
        }
    }


    /**
     * 刷新获取倒计时按钮
     * timerValue：获取按钮倒计时时间
     */
    fun freshSendButton(timerValue: Int) {
        // The button is enabled only at zero or below. For timerValue 5 it is disabled and shows
        // "5s " plus the localized text; for 0 it is enabled and shows the fixed label.
        binding.bGetVerify.isEnabled = timerValue <= 0
        binding.bGetVerify.text = if (timerValue > 0) timerValue.toString() + "s " + LanguageUtil.findLanguageString("app01353", context) else "app00308"
    }

    /**
     * 改变密码布局显隐
     */
    fun showPasswordLayout(ifShow: Boolean) {
        // The flag is stored so that isShowPassword reports the latest call.
        showPassword = ifShow
        binding.groupPassword.visible(ifShow)
    }

    /**
     * 是否输入密码框
     */
    fun isShowPassword() = showPassword

}
