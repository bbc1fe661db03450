/*
 * Hosts the email-and-password sign-in screen: it inflates the view, binds it again in
 * onViewCreated, and wires every control to the shared loginViewModel. Text edits keep the login
 * button enabled only while both fields hold text, and they copy the email into the view model.
 * The privacy checkbox and the view model's hasAcceptPrivacy flag mirror each other. Tapping login
 * runs the local checks in login() and then hands off to loginWithEmail. Register and
 * forgot-password both open the email register screen and differ only in the mode argument.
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
import melon.south.com.loginlibrary.databinding.FragmentEmailLoginBinding

class EmailLoginFragment : LoginBaseFragment() {

    private lateinit var binding: FragmentEmailLoginBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The binding is not kept here; onViewCreated rebuilds it from the returned root with
        // bind(view).
        return FragmentEmailLoginBinding.inflate(inflater, container, false).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The soft input mode is set on the activity window, so the keyboard neither resizes nor
        // pans any screen of this activity after this point.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        binding = FragmentEmailLoginBinding.bind(view)
        binding.apply {
            //返回
            bBack.setOnNotDoubleClickListener {
                requireActivity().finish()
            }
            //登录事件
            bLogin.setOnNotDoubleClickListener {
                login()
            }

            //注册
            bRegister.setOnNotDoubleClickListener {
                // The mode argument is the enum ordinal, so reordering LoginActionType changes the
                // number the register screen receives.
                findNavController().navigate(
                    EmailLoginFragmentDirections.actionEmailLoginFragmentToEmailRegisterFragment(
                        LoginActionType.TYPE_REGISTER_EMAIL.ordinal
                    )
                )
            }

            //忘记密码
            bForgotPwd.setOnNotDoubleClickListener {
                //跳转到邮箱注册界面
                findNavController().navigate(
                    EmailLoginFragmentDirections.actionEmailLoginFragmentToEmailRegisterFragment(
                        LoginActionType.TYPE_RESET_PWD_EMAIL.ordinal
                    )
                )
            }

            //邮箱登录
            llEmail.findViewById<LanguageEditText>(R.id.et_email)
                .addAfterTextChanged {
                    // isBlank treats whitespace-only input as empty, so "  " in either field keeps
                    // the button disabled.
                    binding.bLogin.isEnabled =
                        !binding.llEmail.email.isBlank() && !binding.llEmail.password.isBlank()
                    // Only the email is copied into the view model on each edit; the password is
                    // read from the view when login() runs.
                    loginViewModel.phoneParam.email = binding.llEmail.email
                }

            llEmail.findViewById<LanguageEditText>(R.id.et_password_email)
                .addAfterTextChanged {
                    binding.bLogin.isEnabled =
                        !binding.llEmail.email.isBlank() && !binding.llEmail.password.isBlank()
                }
            //隐私协议与服务
            cPrivacy.checkedChange(loginViewModel.hasAcceptPrivacy)
            cPrivacy.setCheckChangeListener { hasChecked ->
                loginViewModel.hasAcceptPrivacy = hasChecked
            }

            //第三方登录
            vOther.setData(arrayListOf(LoginType.PHONE))
            vOther.thirdDialogResId = R.id.action_emailLoginFragment_to_thirdLoginDialog
            vOther.setTypeCheckedListener {
                // Choosing phone clears privacy acceptance before opening SMS login, so the user
                // must accept again there.
                if (it == LoginType.PHONE) {
                    loginViewModel.hasAcceptPrivacy = false
                    findNavController().navigate(R.id.action_emailLoginFragment_to_SMSLoginFragment)
                } else {
                    // The loading indicator is not hidden in this branch.
                    showLoading()
                    loginViewModel.loginWithSocial(requireActivity(), it)
                }
            }

            setPortal(true)
        }
    }

    private fun login() {
        KeyboardUtils.hideSoftInput(requireActivity())
        val email = binding.llEmail.email
        val pwd = binding.llEmail.password
        // The privacy check runs first, so with the box unchecked and the email empty, only the
        // privacy toast and shake appear.
        if (!binding.cPrivacy.hasChecked()) {
            binding.cPrivacy.shake()
            ToastUtils.showToast("app01345")
            return
        }
        if (email.isEmpty()) {
            // The same toast key is shown for all four email and password failures, so the user is
            // not told which check failed.
            ToastUtils.showToast("app01363")
            return
        }

        // The emptiness check comes first so that isEmail is never called on an empty string.
        if (!StringUtil.isEmail(email)) {
            ToastUtils.showToast("app01363")
            return
        }

        if (pwd.isEmpty()) {
            ToastUtils.showToast("app01363")
            return
        }

        if (!StringUtil.isPassword(pwd)) {
            ToastUtils.showToast("app01363")
            return
        }

        showLoading()
        loginViewModel.loginWithEmail(email, pwd)

    }

}
