/*
 * Builds the navigation action from the verification screen to the replace-account screen,
 * carrying only the mode. The factory returns the NavDirections interface, and getArguments stores
 * mode under the "mode" key next to the action id from R.
 */
package melon.south.com.loginlibrary.fragment

import android.os.Bundle
import androidx.navigation.NavDirections
import melon.south.com.loginlibrary.R

class VerifyAccountFragmentDirections private constructor() {
    private data class ActionVerifyAccountFragmentToReplaceAccountFragment(
        val mode: Int = 0
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_verifyAccountFragment_to_replaceAccountFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt("mode", this.mode)
            return result
        }
    }

    companion object {
        fun actionVerifyAccountFragmentToReplaceAccountFragment(mode: Int = 0): NavDirections =
                ActionVerifyAccountFragmentToReplaceAccountFragment(mode)
    }
}
