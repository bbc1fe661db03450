/*
 * Shows a screen for binding or replacing an account's phone number or email, picking the phone or
 * email panel from the navigation argument `mode`. `onViewCreated` first runs `initView`, which
 * sets `isBindPhone`, then wires only that panel's countdown timer, send-code listener and
 * send-result observer to `loginViewModel`. Every input edit re-checks whether the bind button may
 * be enabled. A feedback link sends the view model's stored account to `feedback`, and the result
 * comes back through `freshFeed`.
 */
package melon.south.com.loginlibrary.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ixlebex.appframework_library.expand.addAfterTextChanged
import com.ixlebex.appframework_library.expand.gone
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.visible
import com.pelvalor.languagelibrary.LanguageEditText
import melon.south.com.baselibrary.util.StringUtil
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.loginlibrary.R
import melon.south.com.loginlibrary.bean.LoginActionType
import melon.south.com.loginlibrary.databinding.FragmentReplaceAccountBinding
import melon.south.com.loginlibrary.module.bean.SendCodeResponseData

class ReplaceAccountFragment : LoginBaseFragment() {
    private lateinit var binding: FragmentReplaceAccountBinding
    private val args: ReplaceAccountFragmentArgs by navArgs()
    /**
     * Set only in `initView` from the navigation mode; it chooses which panel's observers are
     * wired and which fields are validated.
     */
    private var isBindPhone = false
    /**
     * Becomes true only when a send response is non-null, successful and has `oldUser == 0`.
     */
    private var isNewUser = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return FragmentReplaceAccountBinding.inflate(inflater, container, false).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentReplaceAccountBinding.bind(view)
        // Must run before the `isBindPhone` branch below, because it sets that flag; otherwise the
        // default false would always wire the email panel.
        initView()
        binding.bBack.setOnNotDoubleClickListener { findNavController().popBackStack() }
        // The feedback result is routed to `freshFeed`, which updates the error text or shows a
        // toast.
        loginViewModel.feedSuccess.observeSingle(
            viewLifecycleOwner,
            this@ReplaceAccountFragment::freshFeed
        )
        binding.bBind.setOnNotDoubleClickListener { bind() }
        binding.tFeedback.setOnNotDoubleClickListener { toFeedback() }
        // All five watchers call `checkBindEnable`, including those on the hidden panel, but that
        // method reads only the active panel's fields.
        binding.llPhone.findViewById<LanguageEditText>(R.id.et_sms_phone)
            .addAfterTextChanged { checkBindEnable() }
        binding.llPhone.findViewById<LanguageEditText>(R.id.et_verify_code)
            .addAfterTextChanged { checkBindEnable() }
        binding.llEmail.findViewById<LanguageEditText>(R.id.et_email)
            .addAfterTextChanged { checkBindEnable() }
        binding.llEmail.findViewById<LanguageEditText>(R.id.et_verify_code)
            .addAfterTextChanged { checkBindEnable() }
        binding.llEmail.findViewById<LanguageEditText>(R.id.et_password_email)
            .addAfterTextChanged { checkBindEnable() }
        // Only the active panel gets its countdown observer, send-code listener and send-result
        // observer.
        if (isBindPhone) {
            loginViewModel.timer.observe(viewLifecycleOwner) {
                binding.llPhone.freshSendButton(it)
            }
            // The checks run in this order: blank country code, then empty phone, then a phone
            // shorter than 4 characters. For example, "123" with a country code set shows the same
            // toast key as an empty phone. Only input that passes all three starts loading and
            // sends a register-phone code.
            binding.llPhone.setSendCodeListener { phone, countryCode ->
                if (countryCode.isBlank()) {
                    ToastUtils.showToast("app01374")
                } else if (phone.isEmpty()) {
                    ToastUtils.showToast("app01341")
                } else if (phone.length < 4) {
                    ToastUtils.showToast("app01341")
                } else {
                    showLoading()
                    loginViewModel.sendCode(phone, countryCode, LoginActionType.TYPE_REGISTER_PHONE.ordinal)
                }
            }
            loginViewModel.sendSuccess.observeSingle(viewLifecycleOwner) {
                dismissLoading()
                handleSendResponse(it)
            }
        } else {
            loginViewModel.emailTimer.observe(viewLifecycleOwner) {
                binding.llEmail.freshSendButton(it)
            }
            // An empty email is rejected before the format check in `StringUtil.isEmail`, so each
            // case gets its own toast key.
            binding.llEmail.setSendCodeListener { email ->
                if (email.isEmpty()) {
                    ToastUtils.showToast("app01360")
                } else if (!StringUtil.isEmail(email)) {
                    ToastUtils.showToast("app01361")
                } else {
                    showLoading()
                    loginViewModel.sendEmailCode(email)
                }
            }
            loginViewModel.sendEmailSuccess.observeSingle(viewLifecycleOwner) {
                dismissLoading()
                handleSendResponse(it)
            }
        }
    }

    private fun initView() {
        // Only the replace-phone and bind-phone modes select the phone panel; every other mode
        // value, including unknown ones, falls to email.
        isBindPhone = args.mode == LoginActionType.TYPE_REPLACE_PHONE.ordinal
                || args.mode == LoginActionType.TYPE_BIND_PHONE.ordinal
        // Bind modes relabel the button and hide the hint and index views. Email modes swap which
        // panel is visible. Replace-phone keeps the default layout and only sets its title and
        // hint.
        when (args.mode) {
            LoginActionType.TYPE_BIND_PHONE.ordinal -> {
                binding.tTitle.text = "绑定手机号"
                binding.bBind.setText("app00048")
                binding.tTitleHint.gone()
                binding.tTitleIndex.gone()
            }

            LoginActionType.TYPE_BIND_EMAIL.ordinal -> {
                binding.tTitle.text = "绑定邮箱"
                binding.bBind.setText("app00048")
                binding.tTitleHint.gone()
                binding.tTitleIndex.gone()
                binding.llPhone.gone()
                binding.llEmail.visible()
            }

            LoginActionType.TYPE_REPLACE_PHONE.ordinal -> {
                binding.tTitle.text = "更换手机号"
                binding.tTitleHint.text = "请绑定新手机号"
            }

            LoginActionType.TYPE_REPLACE_EMAIL.ordinal -> {
                binding.tTitle.text = "更换邮箱"
                binding.tTitleHint.text = "请绑定新邮箱"
                binding.llPhone.gone()
                binding.llEmail.visible()
            }

            else -> {}
        }
    }

    /**
     * The button is enabled only when all three fields of the active panel are non-blank, so a
     * whitespace-only code such as " " keeps it disabled.
     */
    private fun checkBindEnable() {
        if (isBindPhone) {
            binding.bBind.isEnabled =
                !binding.llPhone.getPhone().isBlank() && !binding.llPhone.getCountryCode()
                    .isBlank() && !binding.llPhone.getVerifyCode().isBlank()
        } else {
            binding.bBind.isEnabled =
                !binding.llEmail.email.isBlank() && !binding.llEmail.verifyCode
                    .isBlank() && !binding.llEmail.password.isBlank()
        }
    }

    private fun bind() {

    }

    private fun handleSendResponse(data: SendCodeResponseData?) {
        // A null response, a failed response, or any non-zero `oldUser` sets this to false and
        // shows the already-registered toast.
        isNewUser = data != null && data.success && data.oldUser == 0
        if (!isNewUser) {
            ToastUtils.showToast("该账号已注册")
        }
    }

    /**
     * Null is ignored. True replaces the error text and hides the feedback link, and false only
     * shows a toast.
     */
    private fun freshFeed(succeed: Boolean?) {
        if (succeed == true) {
            binding.tCodeError.setText("app01356")
            binding.tFeedback.gone()
        } else if (succeed == false) {
            ToastUtils.showToast("app01357")
        }
    }

    private fun toFeedback() {
        // The country code is read from the phone panel and then cleared in email mode. The
        // account comes from `loginViewModel.phoneParam`, not from the input fields.
        var code = binding.llPhone.getCountryCode()
        val account: String
        if (isBindPhone) {
            account = loginViewModel.phoneParam.phone
        } else {
            account = loginViewModel.phoneParam.email
            code = ""
        }
        loginViewModel.feedback(isBindPhone, account, code)
    }
}
