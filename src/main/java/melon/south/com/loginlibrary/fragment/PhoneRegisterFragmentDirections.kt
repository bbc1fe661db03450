/*
 * Creates the navigation action from phone registration to the verify-code screen. It carries
 * mode, phone and country code in a Bundle under the keys "mode", "phone" and "code". Omitted
 * arguments fall back to 0, an empty phone and "+86".
 */
package melon.south.com.loginlibrary.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import melon.south.com.loginlibrary.R

class PhoneRegisterFragmentDirections private constructor() {
  private data class ActionPhoneRegisterFragmentToVerifyCodeFragment(
    val mode: Int = 0,
    val phone: String = "",
    val code: String = "+86"
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_phoneRegisterFragment_to_verifyCodeFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("mode", this.mode)
      result.putString("phone", this.phone)
      result.putString("code", this.code)
      return result
    }
  }

  companion object {
    public fun actionPhoneRegisterFragmentToVerifyCodeFragment(
      mode: Int = 0,
      phone: String = "",
      code: String = "+86"
    ): NavDirections = ActionPhoneRegisterFragmentToVerifyCodeFragment(mode, phone, code)
  }
}
