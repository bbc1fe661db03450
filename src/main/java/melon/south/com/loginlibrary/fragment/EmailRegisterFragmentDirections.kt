/*
 * Builds the navigation action from the email screen to the verify-code screen. The outer
 * constructor and the action class are both private. Callers therefore obtain the action only
 * through the companion factory, which pairs a fixed action id with the `mode`, `phone` and `code`
 * arguments.
 */
package melon.south.com.loginlibrary.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import melon.south.com.loginlibrary.R

class EmailRegisterFragmentDirections private constructor() {
  private data class ActionEmailRegisterFragmentToVerifyCodeFragment(
    val mode: Int = 0,
    val phone: String = "",
    val code: String = "+86"
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_emailRegisterFragment_to_verifyCodeFragment

    /**
     * Each call builds a new `Bundle`; the "+86" value for `code` applies only when the caller
     * omits that argument.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("mode", this.mode)
      result.putString("phone", this.phone)
      result.putString("code", this.code)
      return result
    }
  }

  companion object {
    fun actionEmailRegisterFragmentToVerifyCodeFragment(
      mode: Int = 0,
      phone: String = "",
      code: String = "+86"
    ): NavDirections = ActionEmailRegisterFragmentToVerifyCodeFragment(mode, phone, code)
  }
}
