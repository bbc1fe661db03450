/*
 * Builds navigation actions out of the verify-code fragment: each companion factory returns a
 * private NavDirections that pairs a resource action id with a Bundle of its arguments. The
 * set-password action carries mode, smsCode and emailCode, while the email-register action carries
 * only mode and smsCode.
 */
package melon.south.com.loginlibrary.fragment.oversea

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.navigation.NavDirections

class VerifyCodeOverseaFragmentDirections private constructor() {
    companion object {
        /**
         * Defaults to mode 0 and empty codes, so a caller passing only mode still gets a bundle
         * with both string keys present.
         */
        fun actionVerifyCodeFragmentToSetPasswordOverseaFragment(mode:Int = 0, smsCode: String = "", emailCode: String = ""): NavDirections = ActionVerifyCodeFragmentToSetPasswordOverseaFragment(mode,smsCode, emailCode)

        fun actionVerifyCodeFragmentToEmailRegisterOverseaFragment(mode:Int = 0, smsCode: String = ""): NavDirections = ActionVerifyCodeFragmentToEmailRegisterOverseaFragment(mode,smsCode)

    }

    private data class ActionVerifyCodeFragmentToSetPasswordOverseaFragment(
        val mode:Int = 0,
        val smsCode: String = "",
        val emailCode: String = ""
    ) : NavDirections {
        @SuppressLint("RestrictedApi")
        override fun getArguments(): Bundle
            {
                // These key strings are what the receiving side looks up, so renaming one here
                // without changing the reader loses that value; default values are still written.
                val result = Bundle()
                result.putInt("mode", this.mode)
                result.putString("smsCode", this.smsCode)
                result.putString("emailCode", this.emailCode)
                return result
            }

        @IdRes
        override fun getActionId(): Int
            = melon.south.com.loginlibrary.R.id.action_verifyCodeFragment_to_setPasswordOverseaFragment
    }

    private data class ActionVerifyCodeFragmentToEmailRegisterOverseaFragment(
        val mode:Int = 0,
        val smsCode: String = ""
    ) : NavDirections {
        @SuppressLint("RestrictedApi")
        override fun getArguments(): Bundle
            {
                val result = Bundle()
                result.putInt("mode", this.mode)
                result.putString("smsCode", this.smsCode)
                return result
            }

        @IdRes
        override fun getActionId(): Int
            = melon.south.com.loginlibrary.R.id.action_verifyCodeFragment_to_emailRegisterOverseaFragment
    }
}
