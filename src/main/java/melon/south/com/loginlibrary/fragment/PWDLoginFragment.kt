/*
 * Password login screen: it wires buttons to navigation actions, copies the typed phone number
 * into the shared LoginViewModel, and enables the login button only while both phone and password
 * are non-blank. Tapping login runs local checks in a fixed order (privacy consent, country code,
 * empty password, phone format, then password format), stops at the first failure with a toast,
 * and only then shows loading and passes the credentials to loginWithPWD. Entries in vOther either
 * open email login or start loginWithSocial.
 */
package melon.south.com.loginlibrary.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.navigation.fragment.findNavController
import com.blankj.utilcode.util.KeyboardUtils
import com.ixlebex.appframework_library.expand.addAfterTextChanged
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.pelvalor.languagelibrary.LanguageEditText
import melon.south.com.baselibrary.util.StringUtil
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.loginlibrary.R
import melon.south.com.loginlibrary.bean.LoginActionType
import melon.south.com.loginlibrary.bean.LoginType
import melon.south.com.loginlibrary.databinding.FragmentPwdLoginBinding
import melon.south.com.loginlibrary.util.PhoneNumberHelper

/**
 * ClassName:PWDLoginFragment
 * Description:密码登录界面
 */
class PWDLoginFragment : LoginBaseFragment() {
    private lateinit var binding: FragmentPwdLoginBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is not kept here; onViewCreated binds the same root again to fill the field.
        return FragmentPwdLoginBinding.inflate(inflater, container, false).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The mode is set on the activity window, so the keyboard neither resizes nor pans it, and
        // the setting outlives this fragment until something changes it.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        binding = FragmentPwdLoginBinding.bind(view)
        binding.bRegister.setOnNotDoubleClickListener {
            // Registration and password reset share one destination; the LoginActionType ordinal
            // passed as its argument selects which flow it runs.
            val action = PWDLoginFragmentDirections.actionPWDLoginFragmentToPhoneRegisterFragment(
                LoginActionType.TYPE_REGISTER_PHONE.ordinal
            )
            findNavController().navigate(action)
        }
        //切换手机号登录
        binding.bLoginSms.setOnNotDoubleClickListener {
            // Goes back to the previous screen rather than navigating forward.
            findNavController().popBackStack()
        }
        //返回按钮 取消登录
        binding.bBack.setOnNotDoubleClickListener {
            findNavController().popBackStack()
        }
        //登录
        binding.bLogin.setOnNotDoubleClickListener { login() }

        //忘记密码
        binding.bForgotPwd.setOnNotDoubleClickListener {
            val action = PWDLoginFragmentDirections.actionPWDLoginFragmentToPhoneRegisterFragment(
                LoginActionType.TYPE_RESET_PWD_PHONE.ordinal
            )
            findNavController().navigate(action)
        }
        // Only EMAIL is offered as an extra type here; the third-party dialog is reached through
        // the navigation action id set below.
        binding.vOther.setData(arrayListOf(LoginType.EMAIL))
        binding.vOther.thirdDialogResId = R.id.action_PWDLoginFragment_to_thirdLoginDialog
        binding.vOther.setTypeCheckedListener {
            if (it == LoginType.EMAIL) {
                //切换到邮箱登录界面
                findNavController().navigate(R.id.action_PWDLoginFragment_to_emailLoginFragment)
                return@setTypeCheckedListener
            }
            // Every type other than EMAIL is treated as a social login and run through the shared
            // view model with the hosting activity.
            showLoading()
            loginViewModel.loginWithSocial(
                requireActivity(),
                it
            )
        }
        // Each phone edit re-evaluates the button and copies the number into phoneParam, so
        // screens sharing the view model see it and it is restored below on re-entry.
        binding.llPhone.findViewById<LanguageEditText>(R.id.et_sms_phone)
            .addAfterTextChanged {
                binding.bLogin.isEnabled =
                    binding.llPhone.phone.isNotBlank() && binding.llPhone.password.isNotBlank()
                loginViewModel.phoneParam.phone = binding.llPhone.phone
            }

        // Password edits only toggle the button; the password itself is not stored in the view
        // model.
        binding.llPhone.findViewById<LanguageEditText>(R.id.et_password)
            .addAfterTextChanged {
                binding.bLogin.isEnabled =
                    binding.llPhone.phone.isNotBlank() && binding.llPhone.password.isNotBlank()
            }
        // Consent lives in the view model, so it is restored on entry and each toggle is written
        // back.
        binding.cPrivacy.checkedChange(loginViewModel.hasAcceptPrivacy)
        binding.cPrivacy.setCheckChangeListener {
            loginViewModel.hasAcceptPrivacy = it

        }
        binding.llPhone.setCountryCode(loginViewModel.phoneParam.countryCode)
        binding.llPhone.phone = loginViewModel.phoneParam.phone
    }

    /**
     * 登录
     */
    private fun login() {
        // The keyboard is hidden before any check, so it closes even when validation fails.
        KeyboardUtils.hideSoftInput(requireActivity())
        if (!binding.cPrivacy.hasChecked()) {
            //必须勾选隐私说明
            binding.cPrivacy.shake()
            ToastUtils.showToast("app01345")
            return
        }

        if (binding.llPhone.countryCode.isBlank()) {
            ToastUtils.showToast("app01374")
            return
        }
        // isEmpty rather than isBlank, so a password of only spaces passes here and is left to
        // StringUtil.isPassword below.
        if (binding.llPhone.password.isEmpty()) {
            //请输入密码
            ToastUtils.showToast("app01337")
            return
        }
        if (!PhoneNumberHelper.isMobileNumber(
                binding.llPhone.countryCode,
                binding.llPhone.phone
            )
        ) {
            //请输入正确的手机号
            ToastUtils.showToast("app01337")
            return
        }
        if (!StringUtil.isPassword(binding.llPhone.password)) {
            //请输入正确的密码
            ToastUtils.showToast("app01337")
            return
        }
        // Loading is shown only after every check passes, and nothing in this fragment dismisses
        // it.
        showLoading()
        loginViewModel.loginWithPWD(
            binding.llPhone.phone,
            binding.llPhone.password,
            binding.llPhone.countryCode
        )
    }

}
