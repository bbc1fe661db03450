/*
 * Collects a one-time verification code for an email or phone account and moves to the next step
 * once the code is accepted. The mode navigation argument decides which view-model streams are
 * observed, how the header reads, which account and area code are verified or resent, and where a
 * successful check leads. A complete code goes through afterFillCode, which shows loading and
 * calls a verify method; the outcome comes back through codeVerifyResult to toSetPassword, which
 * dismisses loading and navigates. Every request reads email, phone and country code from the view
 * model's shared phoneParam.
 */
package melon.south.com.loginlibrary.fragment.oversea

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.observe
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.blankj.utilcode.util.KeyboardUtils
import com.ixlebex.appframework_library.expand.gone
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.ixlebex.appframework_library.expand.visible
import com.ixlebex.appframework_library.utils.StringUtils
import com.ixlebex.appframework_library.utils.ToastUtils
import com.pelvalor.languagelibrary.utils.LanguageUtil
import melon.south.com.loginlibrary.R
import melon.south.com.loginlibrary.databinding.FragmentVerifyCodeOverseaBinding
import melon.south.com.loginlibrary.fragment.LoginBaseFragment

/**
 * 验证码 海外版
 */
class VerifyCodeOverseaFragment :LoginBaseFragment() {
    /**
     * Assigned in onViewCreated by binding the returned view; onCreateView's own binding is local
     * and only supplies the root.
     */
    private lateinit var binding: FragmentVerifyCodeOverseaBinding
    private val args:VerifyCodeOverseaFragmentArgs by navArgs()
    /**
     * Set true only for MODE_PHONE_RESET_PWD in freshViewByMode; toFeedback reads it to choose
     * phone over email.
     */
    private var isPhoneAction = false
    /**
     * Last code entered, kept so toSetPassword can forward it after verification succeeds.
     */
    private var smsCode = ""
    /**
     * Values compared with args.mode; an unlisted value leaves the header untouched, makes
     * sendCode send nothing, and verifies the email with the country code kept.
     */
    companion object{
        const val MODE_EMAIL_REGISTER = 0
        const val MODE_EMAIL_RESET_PWD = 1
        const val MODE_PHONE_RESET_PWD = 2
        const val MODE_PHONE_RESET_PWD_BY_EMAIL = 3
        const val MODE_PHONE_RESET_PWD_BIND_EMAIL = 4  //手机绑邮箱 先验证邮箱码
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view =FragmentVerifyCodeOverseaBinding.inflate(inflater, container, false)
        return view.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Must come before the calls below, because each reads binding and a lateinit read before
        // assignment throws.
        binding = FragmentVerifyCodeOverseaBinding.bind(view)
        initClick()
        subscribeUi()
        initByArguments()
    }
    private fun initClick(){
        binding.bClose.setOnNotDoubleClickListener {
            findNavController().popBackStack()
        }
        binding.bLoginOther.setOnNotDoubleClickListener{
            findNavController().navigate(R.id.action_verifyCodeFragment_to_thirdLoginDialog)
        }
        binding.bResend.setOnNotDoubleClickListener{
            sendCode()
        }
        binding.tFeedback.setOnNotDoubleClickListener{
            toFeedback()
        }
        binding.eCodeInput.setOnCompleteListener {
            afterFillCode(it)
        }
    }
    private fun subscribeUi(){
        // Results of feedback and code verification are routed to freshFeed and toSetPassword for
        // as long as the view lifecycle lasts.
        loginViewModel.feedSuccess.observeSingle(viewLifecycleOwner, ::freshFeed)
        loginViewModel.codeVerifyResult.observeSingle(viewLifecycleOwner, ::toSetPassword)
    }
    private fun initByArguments(){
        binding.tTitleSuf.visible()
        binding.bLoginOther.gone()
        freshViewByMode()
        binding.eCodeInput.initFocus()
    }

    private fun freshViewByMode(){
        // All four email-based modes share the email send signal, email countdown and step 2 of 3
        // header.
        if(args.mode == MODE_EMAIL_REGISTER||args.mode == MODE_EMAIL_RESET_PWD||args.mode == MODE_PHONE_RESET_PWD_BY_EMAIL||args.mode== MODE_PHONE_RESET_PWD_BIND_EMAIL) {
            // Ends the loading shown by sendCode once the email request reports success.
            loginViewModel.sendEmailSuccess.observeSingle(viewLifecycleOwner) {
                dismissLoading()
            }
            // Each countdown value emitted refreshes the resend button and feedback group.
            loginViewModel.emailTimer.observe(viewLifecycleOwner) {
                freshResentButton(it)
            }
            binding.tTitleHint.text =
                LanguageUtil.findLanguageString("app01364",context) + " " + loginViewModel.phoneParam.email
            binding.tTitleSuf.text = "(2/3)"
            binding.tTitle.text = "app00307"
        }else if(args.mode == MODE_PHONE_RESET_PWD){
            // Phone reset is the only path that marks feedback as phone-based.
            isPhoneAction = true
            loginViewModel.sendSuccess.observeSingle(viewLifecycleOwner){
                dismissLoading()
            }
            loginViewModel.timer.observe(viewLifecycleOwner){
                freshResentButton(it)
            }
            binding.tTitleHint.text =
                LanguageUtil.findLanguageString("app01364",context) + " +" + loginViewModel.phoneParam.countryCode + " " + StringUtils.getFormatPhoneNum(loginViewModel.phoneParam.phone)
            binding.tTitleSuf.text = "(1/3)"
            binding.tTitle.text = "app01434"
        }
    }
    private fun freshResentButton(timerValue:Int){
        // A positive value disables resending and shows the seconds left, e.g. 30 gives "30s "
        // plus the localized text; zero or below re-enables it.
        binding.bResend.isEnabled = timerValue <=0
        binding.bResend.text =
            if(timerValue > 0){
                "${timerValue}s "+ LanguageUtil.findLanguageString("app01353",context)
            }else{
                "app01354"
            }
        // The feedback group shows only when the timer is not positive and not -99: 0 shows it, 5
        // or -99 hide it.
        binding.feedGroup.visible(!(timerValue>0 || timerValue == -99))
    }
    /**
     * Null is ignored; true replaces the error text and hides the feedback link, false shows a
     * toast.
     */
    private fun freshFeed(succeed: Boolean?) {
        succeed?.let {
            if (it) {
                binding.tCodeError.text = "app01356"
                binding.tFeedback.gone()
            } else {
                ToastUtils.showToast("app01357")
            }
        }
    }
    private fun toFeedback() {
        var countryCode = loginViewModel.phoneParam.countryCode
         // apply returns the account string itself, so the blocks only adjust countryCode: kept
         // for phone, emptied for email.
         val param = when {
            isPhoneAction -> loginViewModel.phoneParam.phone.apply {
                countryCode = loginViewModel.phoneParam.countryCode
            }
            else -> loginViewModel.phoneParam.email.apply {
                countryCode = ""
            }
        }
        // This mode reports email, phone and area code together instead of a single account.
        if(args.mode == MODE_PHONE_RESET_PWD_BY_EMAIL){
            loginViewModel.feedbackForOversea(
                email = loginViewModel.phoneParam.email,
                phone = loginViewModel.phoneParam.phone,
                areaCode = loginViewModel.phoneParam.countryCode
            )
        }else{
            loginViewModel.feedback(isPhoneAction,param,countryCode)
        }
    }
    private fun afterFillCode(his:String){
        // Stored before the input is reset so the code survives for later navigation.
        smsCode = his
        KeyboardUtils.hideSoftInput(binding.eCodeInput)
        binding.eCodeInput.reset()
        showLoading()
        var countryCode = loginViewModel.phoneParam.countryCode
        // E.g. MODE_EMAIL_RESET_PWD verifies the email with an empty area code, while
        // MODE_PHONE_RESET_PWD_BY_EMAIL verifies the phone with its stored country code.
        val param = when (args.mode){
            MODE_EMAIL_REGISTER,MODE_EMAIL_RESET_PWD ->{
                countryCode = ""
                loginViewModel.phoneParam.email
            }
            MODE_PHONE_RESET_PWD,MODE_PHONE_RESET_PWD_BY_EMAIL ->{
                loginViewModel.phoneParam.phone
            }
            MODE_PHONE_RESET_PWD_BIND_EMAIL -> {
                countryCode = ""
                loginViewModel.phoneParam.email
            }
            else -> {
                loginViewModel.phoneParam.email
            }
        }
        when(args.mode){
            // Only the phone-reset-by-email mode verifies through the phone-linked email check.
            MODE_PHONE_RESET_PWD_BY_EMAIL -> {
                loginViewModel.emailCodeVerifyWithPhone(
                    account = param,
                    code = his,
                    areaCode = countryCode,
                )
            }
            else -> {
                loginViewModel.codeVerify(
                    account = param,
                    code = his,
                    areaCode = countryCode,
                )
            }
        }
    }
    private fun toSetPassword(codeVerifyResult: Boolean?) {
        dismissLoading()
        // Null or false results stop here after clearing loading, so the user stays on this
        // screen.
        codeVerifyResult ?: return
        if (!codeVerifyResult) {
            return
        }
        findNavController().navigate(
            when {
                args.mode == MODE_PHONE_RESET_PWD -> {
                    // A successful phone reset continues to the email screen in bind-email mode,
                    // carrying this code.
                    VerifyCodeOverseaFragmentDirections.actionVerifyCodeFragmentToEmailRegisterOverseaFragment(MODE_PHONE_RESET_PWD_BIND_EMAIL,smsCode)
                }
                args.mode == MODE_EMAIL_REGISTER -> {
                    // Email registration passes 0, the value of MODE_EMAIL_REGISTER, with the
                    // incoming and newly entered codes.
                    VerifyCodeOverseaFragmentDirections.actionVerifyCodeFragmentToSetPasswordOverseaFragment(
                        0, args.smsCode, smsCode
                    )
                }
                else -> {
                    // Remaining modes forward their own mode along with both codes.
                    VerifyCodeOverseaFragmentDirections.actionVerifyCodeFragmentToSetPasswordOverseaFragment(
                        args.mode, args.smsCode, smsCode
                    )
                }
            }
        )
    }
    private fun sendCode(){
        showLoading()
        when (args.mode){
            // These modes resend to the stored email address.
            MODE_EMAIL_REGISTER,MODE_EMAIL_RESET_PWD,MODE_PHONE_RESET_PWD_BIND_EMAIL -> {
                loginViewModel.sendEmailCode(
                    loginViewModel.phoneParam.email
                )
            }
            MODE_PHONE_RESET_PWD -> {
                loginViewModel.sendCode()
            }
            MODE_PHONE_RESET_PWD_BY_EMAIL ->{
                // The email is sent empty here; phone and area code identify the account.
                loginViewModel.sendEmailCode(
                    email = "",
                    phone = loginViewModel.phoneParam.phone,
                    areaCode = loginViewModel.phoneParam.countryCode
                )
            }
        }
    }
}
