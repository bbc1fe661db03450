/*
 * Builds the three navigation actions that leave the oversea email-login screen. Each companion
 * factory returns a NavDirections. The dialog action carries no arguments. The two screen actions
 * wrap their values in private data classes, which write them into a new Bundle on each
 * getArguments call.
 */
package melon.south.com.loginlibrary.fragment.oversea

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import melon.south.com.loginlibrary.R

class EmailLoginOverseaFragmentDirections private constructor() {
  private data class ActionEmailLoginOverseaFragmentToEmailRegisterOverseaFragment(
    val mode: Int = 0,
    val smsCode: String = ""
  ) : NavDirections {
    override fun getActionId(): Int
        = R.id.action_emailLoginOverseaFragment_to_emailRegisterOverseaFragment

    /**
     * Unlike the verify-code action, smsCode defaults to an empty string here, so a call with no
     * arguments yields mode 0 and smsCode "".
     */
    override fun getArguments(): Bundle
        {
            val result = Bundle()
            result.putInt("mode", this.mode)
            result.putString("smsCode", this.smsCode)
            return result
        }
  }

  private data class ActionEmailLoginOverseaFragmentToPhoneVerifyOverseaFragment(
    val mode: Int = 0
  ) : NavDirections {
    override fun getActionId(): Int
        = R.id.action_emailLoginOverseaFragment_to_phoneVerifyOverseaFragment

    /**
     * Only "mode" is written, so the phone-verify destination receives no smsCode key.
     */
    override fun getArguments(): Bundle
        {
            val result = Bundle()
            result.putInt("mode", this.mode)
            return result
        }
  }

  companion object {
    fun actionEmailLoginOverseaFragmentToThirdLoginDialog(): NavDirections =
        ActionOnlyNavDirections(R.id.action_emailLoginOverseaFragment_to_thirdLoginDialog)

    fun actionEmailLoginOverseaFragmentToEmailRegisterOverseaFragment(mode: Int = 0,
        smsCode: String = ""): NavDirections =
        ActionEmailLoginOverseaFragmentToEmailRegisterOverseaFragment(mode, smsCode)

    fun actionEmailLoginOverseaFragmentToPhoneVerifyOverseaFragment(mode: Int = 0): NavDirections =
        ActionEmailLoginOverseaFragmentToPhoneVerifyOverseaFragment(mode)
  }
}
