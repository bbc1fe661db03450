/*
 * Overseas login screen that lets the user sign in with an email or phone number plus a password,
 * or through a social provider. A radio group switches between the email and phone panels and
 * records the choice in emailChecked. Text watchers recompute the login button state and copy
 * typed values into loginViewModel.phoneParam, which seeds the fields when the view is created
 * again. login() checks privacy consent first, then the rules for the selected tab, and only then
 * calls the view model.
 */
package melon.south.com.loginlibrary.fragment.oversea

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.blankj.utilcode.util.KeyboardUtils
import com.ixlebex.appframework_library.expand.addAfterTextChanged
import com.ixlebex.appframework_library.expand.gone
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.visible
import com.pelvalor.languagelibrary.LanguageEditText
import melon.south.com.baselibrary.util.StringUtil
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.loginlibrary.R
import melon.south.com.loginlibrary.bean.LoginType
import melon.south.com.loginlibrary.databinding.FragmentEmailLoginOverseaBinding
import melon.south.com.loginlibrary.fragment.LoginBaseFragment
import melon.south.com.loginlibrary.util.PhoneNumberHelper

class EmailLoginOverseaFragment : LoginBaseFragment() {

    /**
     * Navigation arguments; only index is read, and the value 1 opens the phone tab.
     */
    private val args: EmailLoginOverseaFragmentArgs by navArgs()
    /**
     * Assigned in onViewCreated, so freshLoginButtonState and login must not run before the view
     * exists.
     */
    private lateinit var binding: FragmentEmailLoginOverseaBinding


    /** 登录方式 **/
    private var emailChecked = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding returned here is discarded; onViewCreated binds the inflated root again and
        // stores that binding.
        return FragmentEmailLoginOverseaBinding.inflate(inflater, container, false).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stops the activity window from resizing or panning when the keyboard opens.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        val binding = FragmentEmailLoginOverseaBinding.bind(view)
        this.binding = binding

        this.binding.bBack.setOnNotDoubleClickListener {
            requireActivity().finish()
        }

        this.binding.bLogin.setOnNotDoubleClickListener {
            login()
        }

        // Register is shown only outside the phone tab, and the button state is recomputed because
        // each tab has different required fields.
        this.binding.groupType.setOnCheckedChangeListener { group, checkedId ->
            emailChecked = checkedId == R.id.rb_email
            if (checkedId == R.id.rb_phone) {
                binding.llPhone.visible()
                binding.llEmail.gone()
            } else {
                binding.llPhone.gone()
                binding.llEmail.visible()
            }

            binding.rbPhone.typeface = if (checkedId == R.id.rb_phone) {
                Typeface.DEFAULT_BOLD
            } else {
                Typeface.DEFAULT
            }
            binding.rbEmail.typeface = if (checkedId == R.id.rb_phone) {
                Typeface.DEFAULT
            } else {
                Typeface.DEFAULT_BOLD
            }

            binding.bRegister.visible(checkedId != R.id.rb_phone)

            freshLoginButtonState()
        }

        this.binding.bRegister.setOnNotDoubleClickListener {
            findNavController().navigate(
                EmailLoginOverseaFragmentDirections.actionEmailLoginOverseaFragmentToEmailRegisterOverseaFragment(
                    VerifyCodeOverseaFragment.MODE_EMAIL_REGISTER
                )
            )
        }

        this.binding.bForgotPwd.setOnNotDoubleClickListener {
            // Saves every current field into the shared phoneParam before leaving, whichever tab
            // is active.
            loginViewModel.phoneParam.email = binding.llEmail.email
            loginViewModel.phoneParam.phone = binding.llPhone.phone
            loginViewModel.phoneParam.countryCode = binding.llPhone.countryCode
            // The email tab opens the register screen in reset-password mode, and the phone tab
            // opens phone verification with argument 2.
            findNavController().navigate(
                if (emailChecked) {
                    EmailLoginOverseaFragmentDirections.actionEmailLoginOverseaFragmentToEmailRegisterOverseaFragment(
                        VerifyCodeOverseaFragment.MODE_EMAIL_RESET_PWD
                    )
                } else {
                    EmailLoginOverseaFragmentDirections.actionEmailLoginOverseaFragmentToPhoneVerifyOverseaFragment(
                        2
                    )
                }
            )
        }

        // Besides refreshing the button, this mirrors the email into phoneParam. The password
        // watchers below only refresh the button.
        this.binding.llEmail.findViewById<LanguageEditText>(R.id.et_email).addAfterTextChanged {
            freshLoginButtonState()
            loginViewModel.phoneParam.email = binding.llEmail.email
        }

        this.binding.llEmail.findViewById<LanguageEditText>(R.id.et_password_email)
            .addAfterTextChanged {
                freshLoginButtonState()
            }

        // Mirrors the phone number into phoneParam on every edit.
        this.binding.llPhone.findViewById<LanguageEditText>(R.id.et_sms_phone).addAfterTextChanged {
            freshLoginButtonState()
            loginViewModel.phoneParam.phone = binding.llPhone.phone
        }

        this.binding.llPhone.findViewById<LanguageEditText>(R.id.et_password).addAfterTextChanged {
            freshLoginButtonState()
        }

        // Starts the checkbox from the view model's consent flag and writes every change back, so
        // consent outlives this view.
        this.binding.cPrivacy.checkedChange(loginViewModel.hasAcceptPrivacy)
        this.binding.cPrivacy.setCheckChangeListener {
            loginViewModel.hasAcceptPrivacy = it
        }

        // Starts the provider view with an empty list. A PHONE selection is ignored, and any other
        // type shows loading and starts social login.
        binding.vOther.setData(arrayListOf())
        binding.vOther.thirdDialogResId = R.id.action_emailLoginFragment_to_thirdLoginDialog
        binding.vOther.setTypeCheckedListener {
            if (it == LoginType.PHONE) {
                return@setTypeCheckedListener
            }
            showLoading()
            loginViewModel.loginWithSocial(requireActivity(), it)
        }

        binding.llPhone.setCountryCode(loginViewModel.phoneParam.countryCode)
        binding.llPhone.setPhone(loginViewModel.phoneParam.phone)
        // A saved email that contains an asterisk is not put back into the field.
        if (!loginViewModel.phoneParam.email.contains("*")) {
            binding.llEmail.setEmail(loginViewModel.phoneParam.email)
        }
        // Runs after the group listener is attached, so checking rbPhone switches panels, fonts
        // and emailChecked through that listener.
        if (args.index == 1) {
            binding.rbPhone.isChecked = true
        }

        setPortal(true)
    }

    /**
     * Enables login only when both the account and the password of the visible tab are non-blank;
     * whitespace-only input counts as blank.
     */
    private fun freshLoginButtonState() {
        binding.bLogin.isEnabled = if (emailChecked) {
            binding.llEmail.email.isNotBlank() && binding.llEmail.password.isNotBlank()
        } else {
            binding.llPhone.phone.isNotBlank() && binding.llPhone.password.isNotBlank()
        }
    }

    private fun login() {

        KeyboardUtils.hideSoftInput(requireActivity())

        val account = if (emailChecked) {
            binding.llEmail.email
        } else {
            binding.llPhone.phone
        }

        val password = if (emailChecked) {
            binding.llEmail.password
        } else {
            binding.llPhone.password
        }

        // Read from the phone panel whatever the tab, but passed on only in the phone branch.
        val areaCode = binding.llPhone.countryCode

        // Consent is checked before any field rule; without it the checkbox shakes, a toast
        // appears and no request is sent.
        if (!binding.cPrivacy.hasChecked()) {
            binding.cPrivacy.shake()
            ToastUtils.showToast("app01345")
            return
        }

        when {
            // Branches on the radio buttons, not on emailChecked; if neither is checked, nothing
            // happens.
            binding.rbPhone.isChecked -> {
                if (binding.llPhone.countryCode.isBlank()) {
                    ToastUtils.showToast("app01374")
                } else {
                    // Validates the number against the selected country code; the two failures
                    // show different toasts.
                    if (!PhoneNumberHelper.isMobileNumber(binding.llPhone.countryCode, account)) {
                        ToastUtils.showToast("app01341")
                    } else {
                        showLoading()
                        loginViewModel.loginWithPWD(account, password, areaCode, true)
                    }

                }
            }

            binding.rbEmail.isChecked -> {
                // Every failed email check shows the same toast. The email must be non-empty and
                // match StringUtil.isEmail, and the password must be non-empty and pass
                // StringUtil.isPassword, before loginWithEmail is called.
                when {
                    account.isEmpty() -> {
                        ToastUtils.showToast("app01363")
                    }

                    !StringUtil.isEmail(account) -> {
                        ToastUtils.showToast("app01363")
                    }

                    password.isEmpty() -> {
                        ToastUtils.showToast("app01363")
                    }

                    !StringUtil.isPassword(password) -> {
                        ToastUtils.showToast("app01363")
                    }

                    else -> {
                        showLoading()
                        loginViewModel.loginWithEmail(account, password)
                    }
                }
            }
        }
    }

}
