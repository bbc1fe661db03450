/*
 * Builds the navigation action from the set-password screen to the email login screen, carrying
 * one integer index in its argument Bundle.
 */
package melon.south.com.loginlibrary.fragment.oversea

import android.os.Bundle
import androidx.navigation.NavDirections
import melon.south.com.loginlibrary.R

class SetPasswordOverseaFragmentDirections private constructor() {

    private data class ActionSetPasswordOverseaFragmentToEmailLoginOverseaFragment(val index:Int = 0):NavDirections{
        override fun getActionId() = R.id.action_setPasswordOverseaFragment_to_emailLoginOverseaFragment
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putInt("index", index)
            return result
        }
    }

    companion object{

        /**
         * The index defaults to 0. The private class is exposed only as NavDirections, so callers
         * get it only through this factory.
         */
        fun actionSetPasswordOverseaFragmentToEmailLoginOverseaFragment(index:Int = 0):NavDirections = ActionSetPasswordOverseaFragmentToEmailLoginOverseaFragment(index)
    }
}
