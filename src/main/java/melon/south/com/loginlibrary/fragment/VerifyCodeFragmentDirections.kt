/*
 * Builds navigation directions out of the verify-code screen: a caller picks a companion factory,
 * gets a NavDirections back and hands it to a NavController, which reads the action id and the
 * argument Bundle.
 */
package melon.south.com.loginlibrary.fragment

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import melon.south.com.loginlibrary.R

class VerifyCodeFragmentDirections private constructor() {
  private data class ActionVerifyCodeFragmentToSetPasswordFragment(
    val mode: Int = 0,
    val smsCode: String = "0"
  ) : NavDirections {
    override fun getActionId(): Int
        = R.id.action_verifyCodeFragment_to_setPasswordFragment

    /**
     * The keys "mode" and "smsCode" must match the argument names the destination reads, and the
     * defaults give mode 0 and smsCode "0".
     */
    override fun getArguments(): Bundle
        {
            val result = Bundle()
            result.putInt("mode", this.mode)
            result.putString("smsCode", this.smsCode)
            return result
        }
  }

  companion object {
    fun actionVerifyCodeFragmentToThirdLoginDialog(): NavDirections =
        ActionOnlyNavDirections(R.id.action_verifyCodeFragment_to_thirdLoginDialog)

    fun actionVerifyCodeFragmentToSetPasswordFragment(mode: Int = 0, smsCode: String = "0"): NavDirections = ActionVerifyCodeFragmentToSetPasswordFragment(mode, smsCode)
  }
}
