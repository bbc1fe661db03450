/*
 * Shows the screen where the user types a received verification code, set up from navigation
 * arguments (mode, phone, code) and a shared loginViewModel from LoginBaseFragment. onViewCreated
 * wires the buttons and observers, then initByArguments picks the phone or email path from the
 * mode and stores it in isPhoneAction. That flag later decides which account fields go into
 * feedback, resend and verify calls. A complete code either logs in by SMS or is checked by
 * codeVerify, and a positive check result moves on to the set-password screen carrying the typed
 * code.
 */
package melon.south.com.loginlibrary.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.blankj.utilcode.util.KeyboardUtils
import com.ixlebex.appframework_library.expand.gone
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.utils.StringUtils
import com.ixlebex.appframework_library.utils.ToastUtils
import com.pelvalor.languagelibrary.utils.LanguageUtil
import melon.south.com.loginlibrary.R
import melon.south.com.loginlibrary.bean.LoginActionType
import melon.south.com.loginlibrary.databinding.FragmentVerifyCodeBinding

class VerifyCodeFragment : LoginBaseFragment() {

    private lateinit var binding: FragmentVerifyCodeBinding
    private val args: VerifyCodeFragmentArgs by navArgs()

    /**
     * Last code the user completed, kept so toSetPassword can pass it to the set-password screen.
     */
    private var smsCode = ""


    /**
     * Set only by freshViewByMode; toFeedback and afterFillCode read it to choose between phone
     * plus country code and email.
     */
    private var isPhoneAction = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val bind = FragmentVerifyCodeBinding.inflate(inflater, container, false)

        return bind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Resizes the window for the soft keyboard, so the code input and buttons stay visible
        // while typing.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        binding = FragmentVerifyCodeBinding.bind(view)

        binding.bClose.setOnNotDoubleClickListener {
            findNavController().popBackStack()
        }

        binding.bLoginOther.setOnNotDoubleClickListener {
            findNavController().navigate(R.id.action_verifyCodeFragment_to_thirdLoginDialog)
        }

        binding.bResend.setOnNotDoubleClickListener {
            sendCode()
        }

        binding.tFeedback.setOnNotDoubleClickListener {
            toFeedback()
        }

        // Fires once the code input is complete, handing the full code string to afterFillCode.
        binding.eCodeInput.setOnCompleteListener {
            afterFillCode(it)
        }

        //观察反馈提交情况
        loginViewModel.feedSuccess.observeSingle(viewLifecycleOwner) { data ->
            freshFeed(data)
        }

        loginViewModel.codeVerifyResult.observeSingle(viewLifecycleOwner) { data ->
            toSetPassword(data)
        }

        // Must run after the observers above and before any user action, because it sets
        // isPhoneAction and registers the send and timer observers.
        initByArguments()

    }

    private fun initByArguments() {

        // Mode is an Int compared with enum ordinals; the title suffix shows for every mode except
        // phone login.
        binding.tTitleSuf.visible(args.mode != LoginActionType.TYPE_LOGIN_PHONE.ordinal)

        binding.bLoginOther.gone()

        freshViewByMode()

        binding.eCodeInput.initFocus()
    }



    /**
       刷新界面上的许多文案
     **/
    private fun freshViewByMode() {
        val mode = args.mode
        // The three phone modes use the SMS send result and timer; every other mode falls to the
        // email branch.
        if (mode == LoginActionType.TYPE_LOGIN_PHONE.ordinal
            || mode == LoginActionType.TYPE_REGISTER_PHONE.ordinal
            || mode == LoginActionType.TYPE_RESET_PWD_PHONE.ordinal
        ) {
            isPhoneAction = true
            loginViewModel.sendSuccess.observeSingle(viewLifecycleOwner) {
                dismissLoading()
            }

            loginViewModel.timer.observe(viewLifecycleOwner) {
                freshResentButton(it)
            }

            // For example, with args.code "44" the hint reads the looked-up text, then " +44 ",
            // then the formatted phone number.
            binding.tTitleHint.text =
                LanguageUtil.findLanguageString("app01364", context) + " " + "+" + args.code + " " + StringUtils.getFormatPhoneNum(
                    args.phone
                )

        } else {

            isPhoneAction = false

            loginViewModel.sendEmailSuccess.observeSingle(viewLifecycleOwner) {
                dismissLoading()
            }

            loginViewModel.emailTimer.observe(viewLifecycleOwner) {
                freshResentButton(it)
            }

            binding.tTitleHint.text =
                LanguageUtil.findLanguageString("app01364", context) + " " + args.phone
        }
    }

    /**
     * 重发按钮界面刷新
     */
    private fun freshResentButton(timerValue: Int) {

        // Example: timerValue 30 disables the button and shows "30s " plus the looked-up text; 0
        // or below enables it.
        binding.bResend.isEnabled = timerValue <= 0
        binding.bResend.text = if (timerValue > 0) {
            "${timerValue}s " + LanguageUtil.findLanguageString("app01353", context)
        } else {
            "app01354"
        }
        // The feedback group appears only when the countdown has ended, and stays hidden while
        // counting or when the value is exactly -99.
        binding.feedGroup.visible(!(timerValue > 0 || timerValue == -99))
    }

    /**
     * 反馈
     */
    private fun freshFeed(feedData: Boolean?) {
        // A null result is ignored; true replaces the error text and hides the feedback link,
        // while false only shows a toast.
        if (null != feedData) {
            if (feedData) {
                binding.tCodeError.text = "app01356"
                binding.tFeedback.gone()
            } else {
                ToastUtils.showToast("app01357")
            }
        }
    }

    /**
     * 点击了反馈
     */
    private fun toFeedback() {

        var account = ""
        var area = ""

        if (isPhoneAction) {
            // The phone path sends the country code; the email path leaves area empty.
            area = loginViewModel.phoneParam.countryCode
            account = loginViewModel.phoneParam.phone
        } else {
            account = loginViewModel.phoneParam.email
        }
        loginViewModel.feedback(isPhoneAction, account, area)
    }


    /**
     * 验证码填写完成,先直接验证验证码是否正确
     */
    private fun afterFillCode(smsCode: String) {

        this.smsCode = smsCode

        KeyboardUtils.hideSoftInput(binding.eCodeInput)

        // Clears the input after the code has been stored and the keyboard hidden, so a wrong code
        // can be retyped at once.
        binding.eCodeInput.reset()


        //根据类型
        if (args.mode == LoginActionType.TYPE_LOGIN_PHONE.ordinal) {
            showLoading()
            loginViewModel.loginWithSMS(smsCode)

        } else {

            showLoading()

            var area = ""
            var account = ""

            if (isPhoneAction) {
                area = loginViewModel.phoneParam.countryCode
                account = loginViewModel.phoneParam.phone
            } else {
                account = loginViewModel.phoneParam.email
            }
            loginViewModel.codeVerify(account, smsCode, area)
        }
    }

    /**
     * 验证码验证结果回调
     */
    private fun toSetPassword(codeVerifyResult: Boolean?) {

        // Loading ends for every result, but navigation happens only when the result is true;
        // false and null leave the user on this screen.
        dismissLoading()

        if (null != codeVerifyResult) {
            if (codeVerifyResult) {
                findNavController().navigate(
                    VerifyCodeFragmentDirections.actionVerifyCodeFragmentToSetPasswordFragment(
                        args.mode,
                        smsCode
                    )
                )
            }
        }
    }


    /**
     * 发送验证码
     */
    private fun sendCode() {

        showLoading()

        val mode = args.mode
        if (mode == LoginActionType.TYPE_LOGIN_PHONE.ordinal
            || mode == LoginActionType.TYPE_REGISTER_PHONE.ordinal
            || mode == LoginActionType.TYPE_RESET_PWD_PHONE.ordinal
        ) {
            // Email modes send to the stored email address instead of the phone parameters.
            loginViewModel.sendCode()
        } else if ((mode == LoginActionType.TYPE_REGISTER_EMAIL.ordinal
                    || mode == LoginActionType.TYPE_RESET_PWD_EMAIL.ordinal)
        ) {
            loginViewModel.sendEmailCode(loginViewModel.phoneParam.email)
        }
    }
}
