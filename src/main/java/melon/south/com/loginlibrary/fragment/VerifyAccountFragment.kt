/*
 * Runs a verification step for the account the user currently has, either a phone number or an
 * email address, chosen by the navigation mode argument. After the view is created it reads the
 * arguments and then wires a send-code button, a code field, a next button and a feedback link to
 * the shared login view model. The LiveData results from that view model dismiss loading dialogs,
 * refresh the countdown on the send button and drive navigation. A successful code check moves on
 * to the replace-account screen, passing on the same mode.
 */
package melon.south.com.loginlibrary.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ixlebex.appframework_library.expand.addAfterTextChanged
import com.ixlebex.appframework_library.expand.gone
import com.ixlebex.appframework_library.expand.setOnNotDoubleClickListener
import com.pelvalor.languagelibrary.LanguageEditText
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.loginlibrary.R
import melon.south.com.loginlibrary.bean.LoginActionType
import melon.south.com.loginlibrary.databinding.FragmentVerifyAccountBinding

class VerifyAccountFragment : LoginBaseFragment() {

    /**
     * Assigned in onViewCreated from the already inflated view, so it must not be read before
     * then.
     */
    private lateinit var binding: FragmentVerifyAccountBinding

    private val args: VerifyAccountFragmentArgs by navArgs()

    /**
     * Set by initView from args.mode; it decides which send call, which one-shot success event and
     * which countdown timer are used.
     */
    private var isReplacePhone = true


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val bind = FragmentVerifyAccountBinding.inflate(inflater, container, false)
        return bind.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentVerifyAccountBinding.bind(view)
        // Must run before the branch below, because isReplacePhone still holds its default true
        // until initView sets it.
        initView()
        binding.bBack.setOnNotDoubleClickListener { findNavController().popBackStack() }
        // Next is enabled only while the entered code has non-whitespace text; an empty or blank
        // code keeps it disabled.
        binding.llPhone.findViewById<LanguageEditText>(R.id.et_verify_code).addAfterTextChanged {
            binding.bNext.isEnabled = !binding.llPhone.verifyCode.isBlank()
        }


        // This result follows the codeVerify call made by the next button, and toChangeAccount
        // dismisses the loading dialog shown there.
        loginViewModel.codeVerifyResult.observeSingle(viewLifecycleOwner) { toChangeAccount(it) }

        if (isReplacePhone) {
            loginViewModel.sendSuccess.observeSingle(viewLifecycleOwner) { dismissLoading() }
            loginViewModel.timer.observe(viewLifecycleOwner) { binding.llPhone.freshSendButton(it) }

        } else {
            loginViewModel.sendEmailSuccess.observeSingle(viewLifecycleOwner) { dismissLoading() }
            loginViewModel.emailTimer.observe(viewLifecycleOwner) { binding.llPhone.freshSendButton(it) }

        }

        loginViewModel.feedSuccess.observeSingle(viewLifecycleOwner) { freshFeed(it) }

        binding.tFeedback.setOnNotDoubleClickListener { toFeedback() }


        binding.llPhone.setSendCodeListener { _, _ ->
            showLoading()
            if (isReplacePhone)
                loginViewModel.sendCode(args.account, args.areaCode, LoginActionType.TYPE_REGISTER_PHONE.ordinal)
            else
                loginViewModel.sendEmailCode(args.account)
        }

        binding.bNext.setOnNotDoubleClickListener {
            showLoading()
            loginViewModel.codeVerify(args.account, binding.llPhone.verifyCode,args.areaCode)
        }
    }

    private fun initView() {
        // Any mode other than the ordinal of TYPE_REPLACE_PHONE takes the email path.
        isReplacePhone = args.mode == LoginActionType.TYPE_REPLACE_PHONE.ordinal
        binding.tTitle.text = if (isReplacePhone) "验证当前手机号" else "验证当前邮箱"
        // Builds label, ": +", area code, a space and the account; for example area code 86 and
        // account 12345 give the label followed by ": +86 12345".
        binding.tAccount.text = StringBuilder()
            .append(if (isReplacePhone) "当前手机号" else "当前邮箱")
            .append(": +")
            .append(args.areaCode)
            .append(" ")
            .append(args.account).toString()

    }


    /**
     * A null result is ignored; true puts a message into the code error text and hides the
     * feedback link, while false only shows a toast.
     */
    private fun freshFeed(feedSuccess: Boolean?) {

        feedSuccess?.let {
            if (it) {
                binding.tCodeError.text = "app01356"
                binding.tFeedback.gone()
            } else ToastUtils.showToast("app01357")
        }
    }



    private fun toFeedback() {
        loginViewModel.feedback(isReplacePhone, args.account, args.areaCode)
    }

    /**
     * Loading is dismissed for every result, including null or false; only true navigates, and it
     * forwards args.mode so the next screen gets the same phone-or-email choice.
     */
    private fun toChangeAccount(codeVerifyResult: Boolean?) {
        dismissLoading()
        codeVerifyResult?.let {
            if (it) {
                val mode = args.mode
                val action =
                    VerifyAccountFragmentDirections.actionVerifyAccountFragmentToReplaceAccountFragment(
                        mode
                    )
                findNavController().navigate(action)
            }

        }
    }

}
