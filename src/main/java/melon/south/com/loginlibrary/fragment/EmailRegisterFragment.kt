/*
 * Collects an email address, checks it locally, asks `loginViewModel` whether the account is new,
 * and when the answer fits the mode, requests an email code and moves on to the verify-code
 * screen. The navigation `mode` argument picks the flow. Register mode needs privacy consent and a
 * new account. Any other mode needs an existing account and hides the consent box. Control runs
 * from `accountVerify` to `newAccountVerify`, then to the `newAccountCheckResult` observer, then
 * to `sendSMS`. The email text and the consent flag are shared with the view model through
 * `phoneParam.email` and `hasAcceptPrivacy`.
 */
package melon.south.com.loginlibrary.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ixlebex.appframework_library.common.view.titlebar.ScreenUtils
import com.ixlebex.appframework_library.expand.addAfterTextChanged
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.visible
import melon.south.com.baselibrary.util.StringUtil
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.loginlibrary.bean.LoginActionType
import melon.south.com.loginlibrary.databinding.FragmentEmailRegisterBinding

class EmailRegisterFragment : LoginBaseFragment() {

    private lateinit var binding: FragmentEmailRegisterBinding

    private val args: EmailRegisterFragmentArgs by navArgs()

    /**
     * Stays true until `initByArguments` sets it from the arguments; both `accountVerify` and the
     * result observer branch on it.
     */
    private var isRegisterMode = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Only inflates the layout; `binding` is assigned in `onViewCreated`, so nothing may touch
        // `binding` before that point.
        return FragmentEmailRegisterBinding.inflate(inflater, container, false).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentEmailRegisterBinding.bind(view)
        binding.bSend.setOnNotDoubleClickListener { accountVerify() }
        binding.bBack.setOnNotDoubleClickListener { findNavController().popBackStack() }
        binding.etEmail.addAfterTextChanged {
            binding.ivClear.visible(!TextUtils.isEmpty(binding.etEmail.text))
        }
        // Send is enabled only while the field holds non-blank text, so text made only of spaces
        // leaves it disabled.
        binding.etEmail.addAfterTextChanged {
            binding.bSend.isEnabled = !it.isNullOrBlank()
        }

        // The checkbox starts from the view model flag and writes every change back, so the
        // consent state lives in `loginViewModel`, not in the view.
        binding.cPrivacy.checkedChange(loginViewModel.hasAcceptPrivacy)
        binding.cPrivacy.setCheckChangeListener {
            loginViewModel.hasAcceptPrivacy = it
        }

        binding.ivClear.setOnClickListener {
            if (binding.etEmail.text.toString().isNotEmpty()) {
                binding.etEmail.text?.clear()
            }
        }

        // In register mode the account must be new; otherwise it must already exist
        loginViewModel.newAccountCheckResult.observeSingle(viewLifecycleOwner) { isEmailValid ->
            dismissLoading()
            // A null result is ignored, though loading was already dismissed. For example, in
            // register mode `true` leads to `sendSMS` and `false` to a toast; in the other mode
            // the two outcomes swap.
            isEmailValid?.let {
                if (isRegisterMode) {
                    if (isEmailValid) {
                        sendSMS()
                    } else {
                        ToastUtils.showToast("app01386")
                    }
                } else {
                    if (!isEmailValid) {
                        sendSMS()
                    } else {
                        ToastUtils.showToast("app01362")
                    }
                }
            }
        }

        // Runs after the listeners and the observer are set up, so the prefilled text also fires
        // the text-change callbacks.
        initByArguments()
    }

    private fun initByArguments() {
        // Any `mode` other than the ordinal of `TYPE_REGISTER_EMAIL`, including the default 0 if
        // that ordinal differs, selects the existing-account flow.
        isRegisterMode = args.mode == LoginActionType.TYPE_REGISTER_EMAIL.ordinal
        binding.apply {
            tTitle.setText(if (isRegisterMode) "app01378" else "app01182")
            cPrivacy.visible(isRegisterMode)
        }
        binding.etEmail.setText(loginViewModel.phoneParam.email)
    }

    private fun accountVerify() {
        ScreenUtils.hideSoftInputKeyBoard(requireActivity(), binding.etEmail)
        // Only trailing whitespace is removed, so leading spaces still reach `StringUtil.isEmail`.
        val email = binding.etEmail.text.toString().trimEnd()
        if (isRegisterMode) {
            // In register mode the consent check comes before email validation, so no request is
            // sent without consent.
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
            // The loading indicator is dismissed only by the `newAccountCheckResult` observer.
            showLoading()
            loginViewModel.newAccountVerify(email)
        }
    }

    private fun sendSMS() {
        // Re-reads the field rather than reusing the email passed to `newAccountVerify`, with the
        // same `trimEnd`.
        val email = binding.etEmail.text.toString().trimEnd()
        loginViewModel.sendEmailCode(email)
        // The email travels in the `phone` argument, `code` is passed empty instead of its "+86"
        // default, and `mode` is forwarded unchanged.
        findNavController().navigate(
            EmailRegisterFragmentDirections.actionEmailRegisterFragmentToVerifyCodeFragment(
                mode = args.mode,
                phone = email,
                code = "",
            )
        )
    }
}
