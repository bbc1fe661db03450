/*
 * Holds the mode and smsCode navigation arguments for SetPasswordFragment and converts them to and
 * from a Bundle under the keys "mode" and "smsCode".
 */
package melon.south.com.loginlibrary.fragment

import android.os.Bundle
import androidx.navigation.NavArgs

data class SetPasswordFragmentArgs(
    val mode: Int = 0,
    val smsCode: String = "0"
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        // Both keys are always written, so fromBundle on this result gives back an equal instance.
        val result = Bundle()
        result.putInt("mode", this.mode)
        result.putString("smsCode", this.smsCode)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SetPasswordFragmentArgs {
            bundle.setClassLoader(SetPasswordFragmentArgs::class.java.classLoader)
            val __mode : Int
            // A missing key falls back to 0, the same as the constructor default.
            if (bundle.containsKey("mode")) {
                __mode = bundle.getInt("mode")
            } else {
                __mode = 0
            }
            val __smsCode : String?
            if (bundle.containsKey("smsCode")) {
                __smsCode = bundle.getString("smsCode")
                if (__smsCode == null) {
                    throw IllegalArgumentException("Argument \"smsCode\" is marked as non-null but was passed a null value.")
                }
            } else {
                __smsCode = "0"
            }
            return SetPasswordFragmentArgs(__mode, __smsCode)
        }
    }
}
