/*
 * Links a social-login account to a phone number or an email address. The social profile comes
 * from a BindViewModel shared with the activity. A radio group switches between phone and email
 * entry, but it is shown only when TextHookUtil reports China; otherwise only email is offered.
 * Code requests and feedback go through loginViewModel, whose countdown values update the send
 * buttons and decide when the feedback link appears. bind() checks consent and inputs, then calls
 * bindWithPhone or bindWithEmail, and a non-blank confirmForceBind message opens a dialog that can
 * call toForceBind.
 */
package melon.south.com.loginlibrary.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import com.ixlebex.appframework_library.dialog.CustomDialog
import com.ixlebex.appframework_library.expand.addAfterTextChanged
import com.ixlebex.appframework_library.expand.gone
import com.ixlebex.appframework_library.expand.safeLet
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.showCircleImage
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.utils.ToastUtils
import com.pelvalor.languagelibrary.LanguageEditText
import com.pelvalor.languagelibrary.utils.TextHookUtil
import melon.south.com.baselibrary.util.StringUtil
import melon.south.com.baselibrary.util.ToastUtils as BaseToastUtils
import melon.south.com.loginlibrary.R
import melon.south.com.loginlibrary.bean.LoginActionType
import melon.south.com.loginlibrary.databinding.FragmentLoginBindBinding
import melon.south.com.loginlibrary.module.bean.SocialBindRequestParam
import melon.south.com.loginlibrary.util.PhoneNumberHelper
import melon.south.com.loginlibrary.viewmodel.BindViewModel

class BindwithOtherFragment : LoginBaseFragment() {
    private lateinit var binding: FragmentLoginBindBinding
    private lateinit var bindViewModule: BindViewModel
    /**
     * Tracks whether the email tab is active and so decides which fields checkBindEnable inspects.
     */
    private var emailChecked = false
    /**
     * These two flags become true once a code was requested on that channel; resetFeed hides the
     * feedback group until then.
     */
    private var hasClickEmailCode = false
    private var hasClickPhoneCode = false
    /**
     * Set when feedback succeeded on the selected channel and cleared by each new code request, so
     * the feedback link can reappear.
     */
    private var hasPhoneFeed = false
    private var hasEmailFeed = false
    /**
     * True only when the email-code reply is non-null, successful and has oldUser == 0; it makes
     * the password field and its rules apply.
     */
    private var isNewUser = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates without attaching; the binding field is assigned in onViewCreated, so it must
        // not be touched before then.
        return FragmentLoginBindBinding.inflate(inflater, container, false).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps the window from resizing or panning when the keyboard opens.
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        binding = FragmentLoginBindBinding.bind(view)
        binding.bBack.setOnNotDoubleClickListener {
            requireActivity().finish()
        }
        binding.bBindLogin.setOnNotDoubleClickListener {
            bind()
        }
        // On a tab change this swaps the visible layout, rechecks the bind button and refreshes
        // the feedback state with both current timer values.
        binding.groupType.setOnCheckedChangeListener { _, checkedId ->
            emailChecked = if (checkedId == R.id.t_bind_email) {
                //选择邮箱的步骤
                true
            } else {
                false
            }
            if (checkedId == R.id.t_bind_phone) {
                binding.llPhone.visible()
                binding.llEmail.gone()
            } else {
                binding.llPhone.gone()
                binding.llEmail.visible()

            }
            checkBindEnable()
            safeLet(loginViewModel.timer.value, loginViewModel.emailTimer.value){
                phoneValue, emailValue ->
                resetFeed(phoneValue, emailValue)
            }
        }
        // Scoped to the activity, so bindInfo and the force-bind signal are shared with whatever
        // filled them there.
        bindViewModule = ViewModelProvider(requireActivity())[BindViewModel::class.java]
        // resetFeed needs both countdowns, so a phone tick refreshes feedback only once the email
        // timer also has a value; the next observer mirrors this.
        loginViewModel.timer.observe(viewLifecycleOwner) {
            binding.llPhone.freshSendButton(it)
            loginViewModel.emailTimer.value?.let { emailValue ->
                resetFeed(it, emailValue)
            }
        }
        loginViewModel.emailTimer.observe(viewLifecycleOwner) {
            binding.llEmail.freshSendButton(it)
            loginViewModel.timer.value?.let { phoneValue ->
                resetFeed(phoneValue, it)
            }
        }
        loginViewModel.feedSuccess.observeSingle(viewLifecycleOwner) {
            freshFeed(it)
        }
        // Read once here rather than observed, so later changes to bindInfo do not update the
        // avatar or name.
        bindViewModule.bindInfo?.let {
            freshView(it)
        }
        bindViewModule.confirmForceBind.observeSingle(viewLifecycleOwner) {
            if (!it.isNullOrBlank()) {
                showForceBindDialog(it)
            }
        }
        binding.tFeedback.setOnNotDoubleClickListener {
            toFeedback()
        }
        // Region and number are validated first; only then is a phone-register code sent and any
        // earlier feedback success forgotten.
        binding.llPhone.setSendCodeListener { phone, countryCode ->
            if (verifyPhone(phone, countryCode)) {
                showLoading()
                hasClickPhoneCode = true
                hasPhoneFeed = false
                loginViewModel.sendCode(phone, countryCode, LoginActionType.TYPE_REGISTER_PHONE.ordinal)
            }

        }
        // Any emission clears the spinner shown by either send request.
        loginViewModel.sendSuccess.observe(viewLifecycleOwner){
            dismissLoading()
        }
        binding.llEmail.setSendCodeListener { email ->
            if (verifyEmail(email)) {
                showLoading()
                hasClickEmailCode = true
                hasEmailFeed = false
                loginViewModel.sendEmailCode(email)
            }
        }
        // A null reply counts as an existing user, so no password is asked for.
        loginViewModel.sendEmailSuccess.observeSingle(viewLifecycleOwner) {
            dismissLoading()
            isNewUser = it != null && it.success && it.oldUser == 0
            binding.llEmail.showPasswordLayout(isNewUser)
        }
        // Every edit in any input re-evaluates whether the bind button may be enabled.
        binding.llPhone.findViewById<LanguageEditText>(R.id.et_sms_phone).addAfterTextChanged {
            checkBindEnable()
        }
        binding.llPhone.findViewById<LanguageEditText>(R.id.et_verify_code).addAfterTextChanged {
            checkBindEnable()
        }
        binding.llEmail.findViewById<LanguageEditText>(R.id.et_email).addAfterTextChanged {
            checkBindEnable()
        }
        binding.llEmail.findViewById<LanguageEditText>(R.id.et_verify_code).addAfterTextChanged {
            checkBindEnable()
        }
        binding.llEmail.findViewById<LanguageEditText>(R.id.et_password_email).addAfterTextChanged {
            checkBindEnable()
        }
        // Outside China only the email layout is shown and the email tab is pre-checked;
        // emailChecked is set here too so it matches that tab.
        val china = TextHookUtil.getInstance().isChina
        binding.groupType.visible(china)
        binding.llPhone.visible(china)
        binding.llEmail.visible(!china)
        binding.tBindEmail.setChecked(!china)
        emailChecked = !china

    }

    /**
     * The feedback group shows only after a code request on the current channel whose countdown is
     * at or below zero; 99 is excluded. Example: phone tab, code requested, timer 0 shows it;
     * timer 30 hides it.
     */
    private fun resetFeed(timer: Int, emailTimer:Int) {
        if (binding.tBindEmail.isChecked) {
            binding.gFeed.visible(hasClickEmailCode && emailTimer <= 0 && emailTimer != 99)
        } else {
            binding.gFeed.visible(hasClickPhoneCode && timer <= 0 && timer != 99)
        }

        // Falls through to the success text only when the checked channel already has feedback.
        // Example: email tab with hasEmailFeed true skips the inner block; phone tab with
        // hasPhoneFeed false shows app01355 and the link.
        if (!binding.tBindPhone.isChecked || !hasPhoneFeed) {
            if (!binding.tBindEmail.isChecked || !hasEmailFeed) {
                binding.tCodeError.setText("app01355")
                binding.tFeedback.visible()
                return
            }
        }
        binding.tCodeError.setText("app01356")
        binding.tFeedback.gone()
    }


    private fun freshView(bindInfo: SocialBindRequestParam) {
        binding.ivUserAvatar.showCircleImage(bindInfo.profileUrl)
        binding.tvUserName.setText(bindInfo.displayName)
    }

    /**
     * A null result is ignored; true records success for whichever tab is checked and hides the
     * link; false only shows a toast.
     */
    private fun freshFeed(succeed: Boolean?) {
        succeed?.let {
            if (it) {
                binding.tCodeError.setText("app01356")
                binding.tFeedback.gone()
                if(binding.tBindPhone.isChecked){
                    hasPhoneFeed = true
                }else{
                    hasEmailFeed = true
                }
            } else {
                ToastUtils.showToast("app01357")
            }
        }

    }

    /**
     * Takes the account from loginViewModel.phoneParam, not from the input fields; email feedback
     * sends an empty country code.
     */
    private fun toFeedback() {
        var countryCode = loginViewModel.phoneParam.countryCode
        val account: String?
        if (binding.tBindPhone.isChecked) {
            account = loginViewModel.phoneParam.phone
        } else {
            account = loginViewModel.phoneParam.email
            countryCode = ""
        }
        // A blank account stops here with a channel-specific toast and no request.
        if (account.isNullOrBlank()) {
            if (binding.tBindPhone.isChecked) {
                BaseToastUtils.showToast("app00306")
            } else {
                BaseToastUtils.showToast("app01360")
            }
            return
        }
        loginViewModel.feedback(binding.tBindPhone.isChecked, account, countryCode)
    }

    /**
     * Only checks non-blank fields; formats are validated again in bind().
     */
    private fun checkBindEnable() {

        if (emailChecked) {
            val accountValid = with(binding.llEmail) {
                //邮箱
                return@with email.isNotBlank()&&verifyCode.isNotBlank()
            } && (!isNewUser || if(binding.llEmail.isShowPassword())binding.llEmail.password.isNotBlank()else true)
            binding.bBindLogin.isEnabled = accountValid
        } else {
            val accountValid = with(binding.llPhone) {
                //短信
                return@with phone.isNotBlank() && countryCode.isNotBlank() && verifyCode.isNotBlank()

            }
            binding.bBindLogin.isEnabled = accountValid
        }
    }

    /**
     * The type text becomes the dialog message; only a positive answer shows loading and triggers
     * the forced bind.
     */
    private fun showForceBindDialog(type: String) {
        dismissLoading()
        CustomDialog.showBlueButtonDialog(requireActivity(), "app00032", type, "app00030", "app00048") {
            if (it) {
                showLoading()
                bindViewModule.toForceBind()
            }
        }
    }

    /**
     * An empty address and a malformed one get different toasts; only a well-formed address
     * returns true.
     */
    private fun verifyEmail(account: String): Boolean {
        if (account.isEmpty()) {
            BaseToastUtils.showToast("app01360")
        } else if (!StringUtil.isEmail(account)) {
            BaseToastUtils.showToast("app01361")
        } else {
            return true
        }
        return false
    }

    /**
     * A missing region is reported before the number is checked against it.
     */
    private fun verifyPhone(account: String, region: String?): Boolean {
        if (region.isNullOrEmpty()) {
            BaseToastUtils.showToast("app01374")
        } else if (!PhoneNumberHelper.isMobileNumber(region, account)) {
            BaseToastUtils.showToast("app01341")
        } else {
            return true
        }
        return false
    }

    /**
     * Privacy consent is checked before any field, shaking the checkbox when unchecked. Each
     * failing check toasts and returns before loading starts.
     */
    private fun bind() {
        var account: String = if (binding.tBindPhone.isChecked) {
            binding.llPhone.phone
        } else {
            binding.llEmail.email
        }
        var code: String = if (binding.tBindPhone.isChecked) {
            binding.llPhone.verifyCode
        } else {
            binding.llEmail.verifyCode
        }
        // The phone path sends no password, so it is left empty.
        val password: String = if (binding.tBindPhone.isChecked) {
            ""
        } else {
            binding.llEmail.password
        }
        if (!binding.cPrivacy.hasChecked()) {
            binding.cPrivacy.shake()
            BaseToastUtils.showToast("app01345")
            return
        }
        if (binding.tBindPhone.isChecked) {
            // 手机号
            if (binding.llPhone.countryCode.isBlank()) {
                BaseToastUtils.showToast("app01374")
                return
            }

        }
        if (binding.tBindPhone.isChecked) {
            // 手机号
            if (!PhoneNumberHelper.isMobileNumber(binding.llPhone.countryCode, account)) {
                BaseToastUtils.showToast("app01341")
                return
            }
            if(code.isBlank()){
                BaseToastUtils.showToast("app00307")
                return
            }
            showLoading()
            bindViewModule.bindWithPhone(account, code, binding.llPhone.countryCode)
        } else {
            // 邮箱
            if (account.isEmpty()) {
                BaseToastUtils.showToast("app01360")
                return
            } else if (!StringUtil.isEmail(account)) {
                BaseToastUtils.showToast("app01361")
                return
            }else if(code.isBlank()){
                BaseToastUtils.showToast("app00307")
                return
            }else if(isNewUser && !StringUtil.isPassword(password)){
                BaseToastUtils.showToast("app01340")
                return
            }
            showLoading()
            bindViewModule.bindWithEmail(account, code, password)
        }
    }
}
