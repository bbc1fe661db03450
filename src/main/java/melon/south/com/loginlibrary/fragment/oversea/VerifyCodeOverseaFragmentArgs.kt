/*
 * Carries the mode and SMS code handed to the verify-code fragment, writing them into a Bundle
 * with toBundle and rebuilding them with fromBundle under the same keys, so the two must stay in
 * step.
 */
package melon.south.com.loginlibrary.fragment.oversea

import android.os.Bundle
import androidx.navigation.NavArgs

data class VerifyCodeOverseaFragmentArgs(
    val mode:Int = 0,
    val smsCode: String = ""
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("mode", this.mode)
        result.putString("smsCode", this.smsCode)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VerifyCodeOverseaFragmentArgs {
            bundle.classLoader = VerifyCodeOverseaFragmentArgs::class.java.classLoader
            val __mode : Int
            if (bundle.containsKey("mode")) {
                __mode = bundle.getInt("mode")
            } else {
                __mode = 0
            }
            val __smsCode : String
            if (bundle.containsKey("smsCode")) {
                // A present key holding null is rejected with an exception; only an absent key
                // falls back to the empty string.
                __smsCode = bundle.getString("smsCode")
                    ?: throw IllegalArgumentException("Argument \"smsCode\" is marked as non-null but was passed a null value.")
            } else {
                __smsCode = ""
            }
            return VerifyCodeOverseaFragmentArgs(__mode, __smsCode)
        }
    }
}
