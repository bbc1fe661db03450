/*
 * Lets a user enter a country code and phone number and checks that the number is not yet
 * registered, then sends a verification code and moves to the verify-code screen. Pressing send
 * runs accountVerify, which validates the input, shows loading and asks the shared login view
 * model to check the account. The newAccountCheckResult observer hides loading and calls sendSMS
 * only when the number is unregistered. sendSMS stores the number in phoneParam and asks whether
 * an email is set. If one is, it sends an email code; otherwise it sends an SMS code, then
 * navigates with the matching mode.
 */
package melon.south.com.loginlibrary.fragment.oversea

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.ixlebex.appframework_library.expand.addAfterTextChanged
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.visible
import com.pelvalor.languagelibrary.LanguageEditText

import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.loginlibrary.R
import melon.south.com.loginlibrary.bean.LoginActionType
import melon.south.com.loginlibrary.databinding.FragmentPhoneVerifyOverseaBinding
import melon.south.com.loginlibrary.fragment.LoginBaseFragment
import melon.south.com.loginlibrary.util.PhoneNumberHelper

class PhoneVerifyOverseaFragment : LoginBaseFragment() {

    private val args: PhoneVerifyOverseaFragmentArgs by navArgs()
    /**
     * Assigned only in onViewCreated, so reading it earlier throws an uninitialized-property
     * exception.
     */
    private lateinit var binding:FragmentPhoneVerifyOverseaBinding

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // This binding is not kept; onViewCreated binds the returned root again.
        return FragmentPhoneVerifyOverseaBinding.inflate(inflater,container,false).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding=FragmentPhoneVerifyOverseaBinding.bind(view)
        binding.bSend.setOnNotDoubleClickListener {
            accountVerify()
        }
        binding.bBack.setOnNotDoubleClickListener {
            findNavController().popBackStack()
        }
        val etPhone = binding.llPhone.findViewById<LanguageEditText>(R.id.et_sms_phone)
        etPhone.addAfterTextChanged {
            // Keeps send disabled while the phone field is empty or whitespace.
            binding.bSend.isEnabled = it.isNullOrBlank().not()
        }
        initByArguments()
    }

    private fun initByArguments() {
        binding.tTitle.setText("app01434")
        binding.cPrivacy.visible(false)
        // Refills both fields from the view model's phoneParam, so values stored by sendSMS
        // reappear when this screen is shown again.
        binding.llPhone.setCountryCode(loginViewModel.phoneParam.countryCode)
        binding.llPhone.setPhone(loginViewModel.phoneParam.phone)
        binding.cPrivacy.checkedChange(loginViewModel.hasAcceptPrivacy)
        binding.cPrivacy.setCheckChangeListener {
            loginViewModel.hasAcceptPrivacy = it
        }
        loginViewModel.newAccountCheckResult.observeSingle(viewLifecycleOwner) { result ->
            dismissLoading()
            // A null result only clears the loading indicator. False means the number is not
            // registered, and any other value shows a toast instead of sending.
            if (result != null) {
                if (result == false) {//未注册
                    sendSMS()
                }else{
                    ToastUtils.showToast("app01336")
                }
            }
        }
    }

    private fun accountVerify() {
        val phone=binding.llPhone.getPhone()
        val countryCode=binding.llPhone.getCountryCode()
        // A blank country code stops here, before the phone-format check, and no request is made.
        if (countryCode.isNullOrBlank()) {
            ToastUtils.showToast("app01374")
            return
        }
        if (!PhoneNumberHelper.isMobileNumber(countryCode, phone)) {
            ToastUtils.showToast("app01341")
            return
        }
        // The loading indicator stays up until the newAccountCheckResult observer dismisses it.
        showLoading()
        loginViewModel.newAccountVerify(phone, countryCode)
    }

    private fun sendSMS() {
        val phone=binding.llPhone.getPhone()
        val countryCode=binding.llPhone.getCountryCode()
        // The entered values are written to the shared phoneParam before the email lookup, so both
        // branches below work from the same stored number.
        loginViewModel.phoneParam.phone = phone
        loginViewModel.phoneParam.countryCode = countryCode
        loginViewModel.isUserEmailSet {
            if (it.isNotEmpty()) {
                loginViewModel.apply {
                    phoneParam.email = it
                    sendEmailCode("",phone,countryCode )
                }
                findNavController().navigate(PhoneVerifyOverseaFragmentDirections.actionPhoneVerifyOverseaFragmentToVerifyCodeOverseaFragment(mode = VerifyCodeOverseaFragment.MODE_PHONE_RESET_PWD_BY_EMAIL))
            } else {
                // The action type is sent as the enum's ordinal, so reordering LoginActionType
                // would change the number passed.
                loginViewModel.sendCode(phone,countryCode,LoginActionType.TYPE_REGISTER_PHONE.ordinal)
                findNavController().navigate(PhoneVerifyOverseaFragmentDirections.actionPhoneVerifyOverseaFragmentToVerifyCodeOverseaFragment(mode = VerifyCodeOverseaFragment.MODE_PHONE_RESET_PWD))

            }
        }
    }
}
