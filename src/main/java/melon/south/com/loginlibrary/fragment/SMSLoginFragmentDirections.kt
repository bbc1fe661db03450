/*
 * Builds the navigation actions that leave the SMS login screen. Most are bare action IDs. The
 * verify-code action also packs mode, phone and country code into a Bundle.
 */
package melon.south.com.loginlibrary.fragment

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import melon.south.com.loginlibrary.R

class SMSLoginFragmentDirections private constructor() {
  /**
   * The defaults are an empty phone and "+86"; sendSMS passes its own value for each of the three.
   */
  private data class ActionSMSLoginFragmentToVerifyCodeFragment(
    val mode: Int = 0,
    val phone: String = "",
    val code: String = "+86"
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_SMSLoginFragment_to_verifyCodeFragment

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        // Each value goes under its own key, and the country code is stored as "code".
        result.putInt("mode", this.mode)
        result.putString("phone", this.phone)
        result.putString("code", this.code)
        return result
      }
  }

  companion object {
    fun actionSMSLoginFragmentToPWDLoginFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_SMSLoginFragment_to_PWDLoginFragment)

    fun actionSMSLoginFragmentToVerifyCodeFragment(
      mode: Int = 0,
      phone: String = "",
      code: String = "+86"
    ): NavDirections = ActionSMSLoginFragmentToVerifyCodeFragment(mode, phone, code)

    fun actionSMSLoginFragmentToEmailLoginFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_SMSLoginFragment_to_emailLoginFragment)

    fun actionSMSLoginFragmentToThirdLoginDialog(): NavDirections =
        ActionOnlyNavDirections(R.id.action_SMSLoginFragment_to_thirdLoginDialog)
  }
}
