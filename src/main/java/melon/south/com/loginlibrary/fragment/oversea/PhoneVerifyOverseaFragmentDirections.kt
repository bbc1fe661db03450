/*
 * Builds the navigation action from the phone verification screen to the code verification screen,
 * and carries mode and smsCode as its arguments.
 */
package melon.south.com.loginlibrary.fragment.oversea

import android.os.Bundle
import androidx.navigation.NavDirections
import melon.south.com.loginlibrary.R

class PhoneVerifyOverseaFragmentDirections private constructor() {
  private data class ActionPhoneVerifyOverseaFragmentToVerifyCodeOverseaFragment(
    public val mode: Int = 0,
    public val smsCode: String = ""
  ) : NavDirections {
    public override fun getActionId(): Int =
        R.id.action_phoneVerifyOverseaFragment_to_verifyCodeOverseaFragment

    /**
     * Puts both values into a new Bundle under the keys mode and smsCode, so the receiving screen
     * must read those exact keys. The defaults are 0 and an empty string.
     */
    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putInt("mode", this.mode)
        result.putString("smsCode", this.smsCode)
        return result
      }
  }

  public companion object {
    public fun actionPhoneVerifyOverseaFragmentToVerifyCodeOverseaFragment(mode: Int = 0,
        smsCode: String = ""): NavDirections =
        ActionPhoneVerifyOverseaFragmentToVerifyCodeOverseaFragment(mode, smsCode)
  }
}
