/*
 * Shows one password field and submits it either to register or to reset a password, chosen by the
 * navigation argument mode. onViewCreated binds the layout and wires the back, submit,
 * focus-underline and visibility listeners, then initByArguments works out isRegisterMode and sets
 * the title and button texts. Tapping submit runs setPassword, which checks the text, shows
 * loading and calls loginViewModel.register or resetPassword with the smsCode from args. Email
 * modes pass false as a third argument, while phone modes leave that argument at its default.
 */
package melon.south.com.loginlibrary.fragment

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.blankj.utilcode.util.ColorUtils
import com.ixlebex.appframework_library.common.view.titlebar.ScreenUtils
import com.ixlebex.appframework_library.expand.addAfterTextChanged
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import melon.south.com.baselibrary.util.StringUtil
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.loginlibrary.R
import melon.south.com.loginlibrary.bean.LoginActionType
import melon.south.com.loginlibrary.databinding.FragmentSetPasswodBinding

class SetPasswordFragment : LoginBaseFragment() {
    /**
     * Assigned in onViewCreated from the inflated root, so listeners and initByArguments can only
     * use it after bind has run.
     */
    private lateinit var binding: FragmentSetPasswodBinding

    private val args: SetPasswordFragmentArgs by navArgs()
    /**
     * Stays true until initByArguments recomputes it from args.mode, and only picks the title and
     * button texts.
     */
    private var isRegisterMode: Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FragmentSetPasswodBinding.inflate(inflater, container, false).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = FragmentSetPasswodBinding.bind(view)
        binding.bBack.setOnNotDoubleClickListener {
            findNavController().popBackStack()
        }
        binding.bLogin.setOnNotDoubleClickListener {
            setPassword()
        }
        // The underline under the field is darker while the field has focus and light otherwise.
        binding.etPassword.setOnFocusChangeListener { _, hasFocus ->
            binding.vLine.setBackgroundColor(
                ColorUtils.getColor(
                    if (hasFocus) {
                        R.color.c666666
                    } else {
                        R.color.cEEEEEE
                    }
                )
            )
        }
        binding.cbLabel.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // A checked box shows the password as plain text, and an unchecked box masks it
                // again.
                binding.etPassword?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            } else {
                binding.etPassword?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            // Puts the cursor back at the end of the text after the input type changes; with null
            // text the position is 0.
            binding.etPassword.setSelection(binding.etPassword.text?.length ?: 0)
        }
        // The field starts masked until the checkbox is first toggled.
        binding.etPassword?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

        binding.etPassword.addAfterTextChanged {
            // Submit is enabled only when the text has a non-blank character, so "   " disables
            // it.
            binding.bLogin.isEnabled = !it.isNullOrBlank()
        }
        initByArguments()
    }

    private fun initByArguments() {
        // Modes are compared by enum ordinal, so the integer passed in args must follow the
        // declaration order of LoginActionType.
        isRegisterMode = args.mode == LoginActionType.TYPE_REGISTER_EMAIL.ordinal ||
                args.mode == LoginActionType.TYPE_REGISTER_PHONE.ordinal

        binding.tTitle.setText(if (isRegisterMode) "app01365" else "app01376")
        binding.etPassword.setLanguageHint("app01340")
        binding.bLogin.setText(if (isRegisterMode) "app01375" else "app01376")
    }

    private fun setPassword() {
        ScreenUtils.hideSoftInputKeyBoard(requireActivity(), binding.etPassword)
        // The keyboard is hidden first; text that fails StringUtil.isPassword only shows a toast
        // and sends no request.
        if (!StringUtil.isPassword(binding.etPassword.text.toString())) {
            ToastUtils.showToast("app00676")
        } else {
            val password = binding.etPassword.text.toString()
            showLoading()
            // A mode matching none of the four ordinals sends no request after showLoading.
            when (args.mode) {
                LoginActionType.TYPE_REGISTER_EMAIL.ordinal -> {
                    loginViewModel.register(args.smsCode, password, false)
                }
                LoginActionType.TYPE_RESET_PWD_EMAIL.ordinal -> {
                    loginViewModel.resetPassword(args.smsCode, password, false)
                }
                LoginActionType.TYPE_REGISTER_PHONE.ordinal -> {
                    loginViewModel.register(args.smsCode, password)
                }
                LoginActionType.TYPE_RESET_PWD_PHONE.ordinal -> {
                    loginViewModel.resetPassword(args.smsCode, password)
                }
            }

        }
    }
}
