/*
 * Defines the single navigation action from the oversea email-register screen to the verify-code
 * screen. It packs an integer `mode` and a `smsCode` string into a Bundle.
 */
package melon.south.com.loginlibrary.fragment.oversea

import android.os.Bundle

import androidx.navigation.NavDirections

import melon.south.com.loginlibrary.R

class EmailRegisterOverseaFragmentDirections private constructor() {
  private data class ActionEmailRegisterOverseaFragmentToVerifyCodeOverseaFragment(
    val mode: Int = 0,
    val smsCode: String = ""
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_emailRegisterOverseaFragment_to_verifyCodeOverseaFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("mode", this.mode)
      result.putString("smsCode", this.smsCode)
      return result
    }
  }

  companion object {
    /**
     * Both arguments are optional and default to 0 and an empty string. The private data class is
     * returned as plain NavDirections, so callers see only the action id and Bundle.
     */
    fun actionEmailRegisterOverseaFragmentToVerifyCodeOverseaFragment(mode: Int = 0,
        smsCode: String = ""): NavDirections =
        ActionEmailRegisterOverseaFragmentToVerifyCodeOverseaFragment(mode, smsCode)
  }
}
