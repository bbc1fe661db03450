/*
 * Carries the mode and smsCode navigation arguments for the email screen and turns them into and
 * out of a Bundle under the keys "mode" and "smsCode".
 */
package melon.south.com.loginlibrary.fragment.oversea

import android.os.Bundle
import androidx.navigation.NavArgs

data class EmailRegisterOverseaFragmentArgs(
    val mode: Int = 0,
    val smsCode: String = ""
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Both keys are always written, so fromBundle on this bundle reproduces the same values.
        result.putInt("mode", this.mode)
        result.putString("smsCode", this.smsCode)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EmailRegisterOverseaFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.classLoader = EmailRegisterOverseaFragmentArgs::class.java.classLoader
            val __mode : Int
            if (bundle.containsKey("mode")) {
                __mode = bundle.getInt("mode")
            } else {
                // A missing mode becomes 0, the constructor default.
                __mode = 0
            }
            val __smsCode : String?
            if (bundle.containsKey("smsCode")) {
                __smsCode = bundle.getString("smsCode")
                // A smsCode key that is present but holds null is rejected with
                // IllegalArgumentException; only an absent key falls back to the empty string.
                if (__smsCode == null) {
                    throw IllegalArgumentException("Argument \"smsCode\" is marked as non-null but was passed a null value.")
                }
            } else {
                __smsCode = ""
            }
            return EmailRegisterOverseaFragmentArgs(__mode, __smsCode)
        }
    }
}
