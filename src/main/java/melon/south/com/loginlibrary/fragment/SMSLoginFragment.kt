/*
 * Drives SMS phone login: the user picks a country code, types a phone number and accepts the
 * privacy terms, then a code is requested through the shared loginViewModel and the verify-code
 * screen opens. The phone number, country code and privacy flag live in loginViewModel. That lets
 * onViewCreated restore them into the views when the view is recreated. Other entry points lead to
 * password login, email login, or a social login that starts behind a loading indicator.
 */
package melon.south.com.loginlibrary.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.navigation.fragment.findNavController
import com.ixlebex.appframework_library.common.view.titlebar.ScreenUtils
import com.ixlebex.appframework_library.expand.addAfterTextChanged
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.pelvalor.languagelibrary.LanguageEditText
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.loginlibrary.R
import melon.south.com.loginlibrary.bean.LoginActionType
import melon.south.com.loginlibrary.bean.LoginType
import melon.south.com.loginlibrary.databinding.FragmentSmsLoginBinding
import melon.south.com.loginlibrary.util.PhoneNumberHelper

class SMSLoginFragment : LoginBaseFragment() {
  private lateinit var binding: FragmentSmsLoginBinding

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // The binding is not kept here; onViewCreated binds the returned root again, so binding can
    // only be used after that call.
    return FragmentSmsLoginBinding.inflate(inflater, container, false).root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Stops the layout from resizing or panning when the keyboard opens.
    requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    binding = FragmentSmsLoginBinding.bind(view)

    binding.bLoginPwd.setOnNotDoubleClickListener {
      findNavController().navigate(R.id.action_SMSLoginFragment_to_PWDLoginFragment)
    }
    binding.bLogin.setOnNotDoubleClickListener {
      sendSMS()
    }
    // The send button is only enabled once a phone number has been typed
    binding.llPhone.findViewById<LanguageEditText>(R.id.et_sms_phone).addAfterTextChanged {
      binding.bLogin.isEnabled = !it.isNullOrBlank()
      // Copies each edit into the view model, so the number is still there after navigating away
      // and back.
      loginViewModel.phoneParam.phone = binding.llPhone.phone
    }
    binding.bBack.setOnNotDoubleClickListener {
      requireActivity().finish()
    }

    binding.vOther.setData(arrayListOf(LoginType.EMAIL))
    binding.vOther.thirdDialogResId = R.id.action_SMSLoginFragment_to_thirdLoginDialog
    binding.vOther.setTypeCheckedListener {
      if (it == LoginType.EMAIL) {
        // Clears the shared flag, so the checkbox state does not carry over to the email screen.
        loginViewModel.hasAcceptPrivacy = false
        findNavController().navigate(R.id.action_SMSLoginFragment_to_emailLoginFragment)
      } else {
        // Social logins skip the privacy and phone checks in sendSMS.
        showLoading()
        loginViewModel.loginWithSocial(requireActivity(), it)
      }
    }

    binding.cPrivacy.checkedChange(loginViewModel.hasAcceptPrivacy)
    binding.cPrivacy.setCheckChangeListener {
      loginViewModel.hasAcceptPrivacy = it
    }

    binding.llPhone.setCountryCode(loginViewModel.phoneParam.countryCode)
    binding.llPhone.phone = loginViewModel.phoneParam.phone
    setPortal(true)
  }

  private fun sendSMS() {
    ScreenUtils.hideSoftInputKeyBoard(
      requireActivity(),
      binding.llPhone.findViewById<LanguageEditText>(R.id.et_sms_phone)
    )
    val phone = binding.llPhone.phone
    val countryCode = binding.llPhone.countryCode
    // The checks run in this order: privacy, country code, phone format. Only the first failure is
    // shown as a toast, and then nothing is sent.
    if (!binding.cPrivacy.hasChecked()) {
      binding.cPrivacy.shake()
      ToastUtils.showToast("app01345")
    } else if (countryCode.isBlank()) {
      ToastUtils.showToast("app01374")
    } else if (!PhoneNumberHelper.isMobileNumber(countryCode, phone)) {
      ToastUtils.showToast("app01341")
    } else {
      // The code request and the navigation happen together, with no wait for the request result.
      // The verify screen gets the same action-type ordinal, phone and country code.
      loginViewModel.sendCode(phone, countryCode, LoginActionType.TYPE_LOGIN_PHONE.ordinal)
      findNavController().navigate(
        SMSLoginFragmentDirections.actionSMSLoginFragmentToVerifyCodeFragment(
          LoginActionType.TYPE_LOGIN_PHONE.ordinal,
          binding.llPhone.phone,
          binding.llPhone.countryCode
        )
      )
    }
  }
}
