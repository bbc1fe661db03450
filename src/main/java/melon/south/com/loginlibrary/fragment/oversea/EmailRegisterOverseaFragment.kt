/*
 * Collects an email address for the register, email password reset or
 * bind-email-during-phone-reset flow, chosen by the navigation argument mode. The view's listeners
 * feed the typed address to accountVerify, which validates it locally and asks
 * loginViewModel.newAccountVerify to check it. The answer comes back through
 * newAccountCheckResult, whose observer decides per mode whether to call sendSMS. sendSMS saves
 * the address in the shared loginViewModel.phoneParam, requests an email code and navigates to the
 * verification screen with the same mode and smsCode. initByArguments must run before the user can
 * act, because it sets isRegisterMode, which both accountVerify and the observer read.
 */
package melon.south.com.loginlibrary.fragment.oversea

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ixlebex.appframework_library.common.view.titlebar.ScreenUtils
import com.ixlebex.appframework_library.expand.addAfterTextChanged
import com.ixlebex.appframework_library.expand.gone
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.utils.StringUtils
import com.pelvalor.languagelibrary.utils.LanguageUtil
import melon.south.com.baselibrary.util.StringUtil
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.loginlibrary.databinding.FragmentEmailRegisterOverseaBinding
import melon.south.com.loginlibrary.fragment.LoginBaseFragment

class EmailRegisterOverseaFragment : LoginBaseFragment() {
    /**
     * Starts true but is always overwritten by initByArguments during onViewCreated.
     */
    private var isRegisterMode = true
    private val args: EmailRegisterOverseaFragmentArgs by navArgs()

    private lateinit var binding: FragmentEmailRegisterOverseaBinding
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FragmentEmailRegisterOverseaBinding.inflate(inflater, container, false).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds to the already inflated root so that the listeners and initByArguments below share
        // one binding instance.
        binding = FragmentEmailRegisterOverseaBinding.bind(view)

        binding.apply {
            bSend.setOnNotDoubleClickListener {
                accountVerify()
            }
            bBack.setOnNotDoubleClickListener {
                findNavController().popBackStack()
            }
            etEmail.addAfterTextChanged {
                binding.ivClear.visible(!TextUtils.isEmpty(binding.etEmail.text))
            }
            // A second listener on the same field keeps the send button disabled while the text is
            // empty or only whitespace.
            etEmail.addAfterTextChanged { s ->
                binding.bSend.isEnabled = !s.isNullOrBlank()
            }
            // The checkbox state lives in loginViewModel, so it survives this view being
            // recreated.
            cPrivacy.checkedChange(loginViewModel.hasAcceptPrivacy)
            cPrivacy.setCheckChangeListener {
                loginViewModel.hasAcceptPrivacy = it
            }
            ivClear.setOnClickListener {
                if (binding.etEmail.text.toString().isNotEmpty()) {
                    binding.etEmail.text?.clear()
                }
            }
        }
        loginViewModel.newAccountCheckResult.observeSingle(viewLifecycleOwner) { result ->
            dismissLoading()
            result?.let {
                // In register or bind-email mode a true result proceeds and false shows a toast;
                // in any other mode the test is inverted. For example, MODE_EMAIL_RESET_PWD with
                // result false calls sendSMS.
                if (isRegisterMode || args.mode == VerifyCodeOverseaFragment.MODE_PHONE_RESET_PWD_BIND_EMAIL) {
                    if (it) {
                        sendSMS()
                    } else {
                        ToastUtils.showToast("app01386")
                    }
                } else {
                    if (!it) {
                        sendSMS()
                    } else {
                        ToastUtils.showToast("app01362")
                    }
                }
            }
        }
        initByArguments()
    }

    private fun initByArguments() {
        // Reset first so that only MODE_EMAIL_REGISTER turns register mode on; a mode matching no
        // branch leaves it false and the titles untouched.
        isRegisterMode = false
        when (args.mode) {
            // register flow
            VerifyCodeOverseaFragment.MODE_EMAIL_REGISTER -> {
                isRegisterMode = true
                binding.tTitle.setText("app01378")
                binding.tTitleHint.gone()
                binding.tTitleStuff.gone()
            }

            VerifyCodeOverseaFragment.MODE_EMAIL_RESET_PWD -> {
                binding.tTitle.setText("app01182")
                binding.tTitleHint.gone()
                binding.tTitleStuff.gone()
            }

            VerifyCodeOverseaFragment.MODE_PHONE_RESET_PWD_BIND_EMAIL -> {
                binding.tTitle.setText("app01436")
                binding.tTitleHint.setText(
                    LanguageUtil.findLanguageString(
                        "app01445", context,
                        "+"+loginViewModel.phoneParam.countryCode + " " + StringUtils.getFormatPhoneNum(
                            loginViewModel.phoneParam.phone
                        )
                    )
                )
                binding.tTitleStuff.setText("(2/3)")
            }
        }
        // The privacy checkbox is shown only in register mode, matching the check in
        // accountVerify.
        binding.cPrivacy.visible(isRegisterMode)
        // Prefills from the shared phoneParam, which sendSMS writes back, so coming back from the
        // verification screen shows the same address.
        binding.etEmail.setText(loginViewModel.phoneParam.email)
    }

    private fun accountVerify() {
        ScreenUtils.hideSoftInputKeyBoard(requireActivity(), binding.etEmail)
        // Only trailing whitespace is removed; leading spaces remain and go to the email format
        // check.
        val email = binding.etEmail.text.toString().trimEnd()
        // The privacy check comes before any email validation, so an unchecked box blocks even a
        // valid address.
        if (isRegisterMode) {
            if (!binding.cPrivacy.hasChecked()) {
                binding.cPrivacy.shake()
                ToastUtils.showToast("app01345")
                return
            }
        }

        if (email.isEmpty()) {
            ToastUtils.showToast("app01360")
        } else if (!StringUtil.isEmail(email)) {
            ToastUtils.showToast("app01361")
        } else {
            // The loading dialog is dismissed by the newAccountCheckResult observer, not here.
            showLoading()
            loginViewModel.newAccountVerify(email)
        }
    }

    private fun sendSMS() {
        val email = binding.etEmail.text.toString().trimEnd()
        loginViewModel.phoneParam.email = email
        loginViewModel.sendEmailCode(email)
        // The incoming mode and smsCode are passed along unchanged, so the verification screen
        // runs the same flow.
        findNavController().navigate(
            EmailRegisterOverseaFragmentDirections.actionEmailRegisterOverseaFragmentToVerifyCodeOverseaFragment(
                args.mode, args.smsCode
            )
        )
    }


}
