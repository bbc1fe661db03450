/*
 * Builds the navigation actions available from the password-login screen, each as a NavDirections
 * that a NavController can follow. Three carry only an action id. The action to phone registration
 * also packs an Int "mode" into its arguments Bundle, and the target screen reads it back under
 * the same key.
 */
package melon.south.com.loginlibrary.fragment

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import melon.south.com.loginlibrary.R

class PWDLoginFragmentDirections private constructor() {
  private data class ActionPWDLoginFragmentToPhoneRegisterFragment(
    val mode: Int = 0
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_PWDLoginFragment_to_phoneRegisterFragment

    /**
     * Each call builds a new Bundle, so no two callers share one argument instance.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("mode", this.mode)
      return result
    }
  }

  companion object {
    public fun actionPWDLoginFragmentToSMSLoginFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_PWDLoginFragment_to_SMSLoginFragment)

    public fun actionPWDLoginFragmentToPhoneRegisterFragment(mode: Int = 0): NavDirections =
        ActionPWDLoginFragmentToPhoneRegisterFragment(mode)

    public fun actionPWDLoginFragmentToThirdLoginDialog(): NavDirections =
        ActionOnlyNavDirections(R.id.action_PWDLoginFragment_to_thirdLoginDialog)

    public fun actionPWDLoginFragmentToEmailLoginFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_PWDLoginFragment_to_emailLoginFragment)
  }
}
