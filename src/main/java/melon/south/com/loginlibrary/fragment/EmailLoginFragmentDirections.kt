/*
 * Builds the navigation directions for the three actions that leave the email login screen. Two of
 * them are argument-free ActionOnlyNavDirections. The register action packs mode and smsCode into
 * a Bundle.
 */
package melon.south.com.loginlibrary.fragment

import android.os.Bundle

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import melon.south.com.loginlibrary.R

class EmailLoginFragmentDirections private constructor() {
  private data class ActionEmailLoginFragmentToEmailRegisterFragment(
    val mode: Int = 0,
    val smsCode: String = "0"
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_emailLoginFragment_to_emailRegisterFragment

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putInt("mode", this.mode)
        // EmailLoginFragment never passes smsCode, so the default string "0" is always sent from
        // there.
        result.putString("smsCode", this.smsCode)
        return result
      }
  }

  companion object {
    fun actionEmailLoginFragmentToSMSLoginFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_emailLoginFragment_to_SMSLoginFragment)

    fun actionEmailLoginFragmentToThirdLoginDialog(): NavDirections =
        ActionOnlyNavDirections(R.id.action_emailLoginFragment_to_thirdLoginDialog)

    /**
     * @param smsCode 验证码
     */
    fun actionEmailLoginFragmentToEmailRegisterFragment(mode: Int = 0, smsCode: String = "0"):
        NavDirections = ActionEmailLoginFragmentToEmailRegisterFragment(mode, smsCode)
  }
}
