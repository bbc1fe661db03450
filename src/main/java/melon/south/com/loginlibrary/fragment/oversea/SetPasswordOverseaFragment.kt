/*
 * Takes a new password after a code check and submits it as either a registration or one of
 * several password resets, chosen by the mode navigation argument. onViewCreated wires the views
 * and observes the view model's resetPwdSuccess. setPassword validates the input, shows loading
 * and calls the view model. A true result opens a success dialog, and its confirm button navigates
 * to email login with loginPageIndex.
 */
package melon.south.com.loginlibrary.fragment.oversea

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.blankj.utilcode.util.ColorUtils
import com.ixlebex.appframework_library.common.view.titlebar.ScreenUtils
import com.ixlebex.appframework_library.dialog.SuperFactory
import com.ixlebex.appframework_library.expand.addAfterTextChanged
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.pelvalor.languagelibrary.LanguageTextView
import melon.south.com.baselibrary.util.StringUtil
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.loginlibrary.R
import melon.south.com.loginlibrary.databinding.FragmentSetPasswordOverseaBinding
import melon.south.com.loginlibrary.fragment.LoginBaseFragment

class SetPasswordOverseaFragment : LoginBaseFragment() {
    /**
     * Assigned in onViewCreated; because it is lateinit, reading it before then throws.
     */
    private lateinit var binding: FragmentSetPasswordOverseaBinding


    /**
     * Stays 0 for the email modes and becomes 1 in both phone reset modes. It is passed to the
     * email login screen when the success dialog is confirmed.
     */
    var loginPageIndex = 0
    private val args by navArgs<SetPasswordOverseaFragmentArgs>()
    private var isRegisterMode = true


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FragmentSetPasswordOverseaBinding.inflate(inflater, container, false).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds to the view already inflated in onCreateView instead of inflating a second time.
        binding = FragmentSetPasswordOverseaBinding.bind(view)
        binding.bBack.setOnNotDoubleClickListener { findNavController().popBackStack() }
        binding.bLogin.setOnNotDoubleClickListener {
            setPassword()
        }

        // Swaps the underline color depending on whether the password field has focus.
        binding.etPassword.setOnFocusChangeListener { v, hasFocus ->
            binding.vLine.setBackgroundColor(ColorUtils.getColor(if(hasFocus) R.color.c666666 else R.color.cEEEEEE))
        }
        // Checking the box shows the password as plain text and unchecking hides it again; both
        // input types keep the text class.
        binding.cbLabel.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                binding.etPassword?.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            } else {
                binding.etPassword?.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            //切换后将EditText光标置于末尾
            binding.etPassword.setSelection(binding.etPassword.text?.length ?: 0)
        }

        binding.etPassword?.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        // Enables the submit button only while the field holds non-blank text, so three spaces
        // leave it disabled.
        binding.etPassword.addAfterTextChanged { s ->
            binding.bLogin.isEnabled = !s.isNullOrBlank()
        }

        initByArguments()
        // Dismisses loading for every emitted value, including the false posted after the dialog
        // is confirmed; only true opens the success dialog.
        loginViewModel.resetPwdSuccess.observe(viewLifecycleOwner) { loginSuccess ->
            dismissLoading()
            if (loginSuccess) {
                showPwdSetSuccessDialog()
            }
        }

    }

    private fun initByArguments() {
        // Only MODE_EMAIL_REGISTER counts as registering, and every other mode uses the reset
        // texts for the title and button.
        isRegisterMode = args.mode == VerifyCodeOverseaFragment.MODE_EMAIL_REGISTER
        if (isRegisterMode) {
            binding.tTitle.setText("app01365")
        } else {
            binding.tTitle.setText("app01376")
        }
        binding.etPassword.setLanguageHint("app01340")
        if (isRegisterMode) {
            binding.bLogin.setText("app01375")
        } else {
            binding.bLogin.setText("app01376")
        }
    }

    private fun setPassword() {
        ScreenUtils.hideSoftInputKeyBoard(requireActivity(), binding.etPassword)
        val password = binding.etPassword.text.toString()
        // A password rejected by StringUtil.isPassword gets a toast and no request, so loading is
        // never shown.
        if (!StringUtil.isPassword(password)) {
            ToastUtils.showToast("app00676")
            return
        }
        // The resetPwdSuccess observer hides this again once the view model reports a result.
        showLoading()
        when (args.mode) {
            VerifyCodeOverseaFragment.MODE_EMAIL_REGISTER -> {
                loginViewModel.register(args.emailCode, password, false)
            }
            VerifyCodeOverseaFragment.MODE_EMAIL_RESET_PWD -> {
                loginViewModel.resetPassword(args.emailCode, password, false, false)
            }
            VerifyCodeOverseaFragment.MODE_PHONE_RESET_PWD_BY_EMAIL -> {
                loginPageIndex = 1
                // Sends an empty first argument and takes the country code and phone number from
                // the view model's phoneParam.
                loginViewModel.resetPasswordByEmail(
                    "",
                    args.emailCode,
                    loginViewModel.phoneParam.countryCode,
                    loginViewModel.phoneParam.phone,
                    password
                )
            }
            VerifyCodeOverseaFragment.MODE_PHONE_RESET_PWD_BIND_EMAIL -> {
                loginPageIndex = 1
                // Sends the email from phoneParam together with both the email code and the SMS
                // code from the arguments.
                loginViewModel.resetPasswordOversea(
                    loginViewModel.phoneParam.email,
                    args.emailCode,
                    loginViewModel.phoneParam.countryCode,
                    loginViewModel.phoneParam.phone,
                    args.smsCode,
                    password
                )

            }
        }
    }

    private fun showPwdSetSuccessDialog() {
        // The dialog is not cancelable, so the confirm button is the only shown way to close it.
        var dialog =
            SuperFactory.createDialog(requireActivity()).setWidth(0.7f)
                .setLayout(R.layout.dialog_set_pwd_success)
                .setCancelable(false)
                .setDimAmount(0.5f).build()
        dialog.findViewById<LanguageTextView>(R.id.tvConfirm)?.setOnNotDoubleClickListener {
            dialog.dismiss()
            findNavController().navigate(
                SetPasswordOverseaFragmentDirections.actionSetPasswordOverseaFragmentToEmailLoginOverseaFragment(
                    loginPageIndex
                )
            )
            // Resetting to false stops LiveData from redelivering true and reopening the dialog
            // when an observer attaches again.
            loginViewModel.resetPwdSuccess.postValue(false)
        }
        dialog.show()
    }
}
