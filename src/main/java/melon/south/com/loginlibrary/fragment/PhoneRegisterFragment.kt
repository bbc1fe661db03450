/*
 * Drives a phone-number screen that serves registration and a second flow, chosen by the
 * navigation "mode" argument. Tapping send checks the privacy box (register mode only), then the
 * country code and the number. If they pass, it shows loading and asks loginViewModel to check the
 * account. The result arrives through newAccountCheckResult and decides whether to request an SMS
 * code and open the verify-code screen or to show a toast. Phone, country code and privacy state
 * are seeded from the shared loginViewModel, and the privacy choice is written back to it.
 */
package melon.south.com.loginlibrary.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ixlebex.appframework_library.expand.addAfterTextChanged
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.visible
import com.pelvalor.languagelibrary.LanguageEditText
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.loginlibrary.R
import melon.south.com.loginlibrary.bean.LoginActionType
import melon.south.com.loginlibrary.databinding.FragmentPhoneRegisterBinding
import melon.south.com.loginlibrary.util.PhoneNumberHelper

class PhoneRegisterFragment : LoginBaseFragment() {

    /**
     * Assigned in onViewCreated by binding the returned root view, so any use before that throws.
     */
    private lateinit var binding: FragmentPhoneRegisterBinding

    private val argsLazy: NavArgsLazy<PhoneRegisterFragmentArgs> = navArgs()
    /**
     * Set from args in initByArguments, and both accountVerify and the result observer branch on
     * it.
     */
    private var isRegisterMode: Boolean = true

    private val args: PhoneRegisterFragmentArgs get() = argsLazy.value

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentPhoneRegisterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentPhoneRegisterBinding.bind(view)
        binding.bSend.setOnNotDoubleClickListener {
            accountVerify()
        }
        binding.bBack.setOnNotDoubleClickListener {
            findNavController().popBackStack()
        }
        val phoneEdit = binding.llPhone.findViewById<LanguageEditText>(R.id.et_sms_phone)
        phoneEdit.addAfterTextChanged {
            binding.bSend.isEnabled = !it.isNullOrBlank()
        }
        initByArguments()
    }

    private fun initByArguments() {
        // Register mode holds only when mode equals the ordinal of TYPE_REGISTER_PHONE. For
        // example, the default mode of 0 selects it only if that constant is declared first.
        this.isRegisterMode = args.mode == LoginActionType.TYPE_REGISTER_PHONE.ordinal
        binding.tTitle.setText(if (isRegisterMode) "app01377" else "app01182")
        binding.cPrivacy.visible(isRegisterMode)
        binding.llPhone.setCountryCode(loginViewModel.phoneParam.countryCode)
        binding.llPhone.setPhone(loginViewModel.phoneParam.phone)
        binding.cPrivacy.checkedChange(loginViewModel.hasAcceptPrivacy)
        binding.cPrivacy.setCheckChangeListener {
            loginViewModel.hasAcceptPrivacy = it
        }
        // In register mode a true result leads to sendSMS and a false one to a toast, and the
        // other mode reverses this. A null result only clears the loading indicator.
        loginViewModel.newAccountCheckResult.observeSingle(viewLifecycleOwner) {
            dismissLoading()
            if (it == null) return@observeSingle
            if (isRegisterMode) {
                if (it) {
                    sendSMS()
                } else {
                    ToastUtils.showToast("app01386")
                }
            } else {
                if (!it) {
                    sendSMS()
                } else {
                    ToastUtils.showToast("app01336")
                }
            }
        }
    }

    /**
     * The checks run in order and stop at the first failure, each with its own toast, so the
     * view-model check starts only after every local check passes.
     */
    private fun accountVerify() {
        val phone = binding.llPhone.getPhone()
        val code: String = binding.llPhone.getCountryCode()
        if (isRegisterMode && !binding.cPrivacy.hasChecked()) {
            binding.cPrivacy.shake()
            ToastUtils.showToast("app01345")
            return
        }
        if (code.isBlank()) {
            ToastUtils.showToast("app01374")
            return
        }
        if (!PhoneNumberHelper.isMobileNumber(code, phone)) {
            ToastUtils.showToast("app01341")
            return
        }
        showLoading()
        this.loginViewModel.newAccountVerify(phone, code)
    }

    private fun sendSMS() {
        val phone = binding.llPhone.getPhone()
        val code: String = binding.llPhone.getCountryCode()
        // The action type is the register-phone ordinal in both modes, while args.mode is passed
        // unchanged to the verify-code screen.
        val loginActionType = LoginActionType.TYPE_REGISTER_PHONE.ordinal
        loginViewModel.sendCode(phone, code, loginActionType)
        findNavController().navigate(
            PhoneRegisterFragmentDirections
                .actionPhoneRegisterFragmentToVerifyCodeFragment(
                    args.mode,
                    phone,
                    code
                )
        )

    }


}
