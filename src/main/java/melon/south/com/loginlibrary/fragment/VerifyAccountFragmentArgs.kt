/*
 * Holds the three navigation arguments of the verification screen and converts them to and from a
 * Bundle under the keys "mode", "account" and "areaCode". fromBundle falls back to each default
 * when a key is absent, and toBundle always writes all three keys, so a round trip keeps the
 * values.
 */
package melon.south.com.loginlibrary.fragment

import android.os.Bundle
import androidx.navigation.NavArgs

data class VerifyAccountFragmentArgs(
        val mode: Int = 0,
        val account: String = "",
        val areaCode: String = ""
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("mode", this.mode)
        result.putString("account", this.account)
        result.putString("areaCode", this.areaCode)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VerifyAccountFragmentArgs {
            // Set before any value is read from the bundle.
            bundle.classLoader = VerifyAccountFragmentArgs::class.java.classLoader
            val __mode : Int
            // An absent key gives 0, which matches the constructor default.
            if (bundle.containsKey("mode")) {
                __mode = bundle.getInt("mode")
            } else {
                __mode = 0
            }
            val __account : String?
            if (bundle.containsKey("account")) {
                __account = bundle.getString("account")
                // A key that is present but holds null is rejected instead of defaulted; by
                // contrast, a bundle holding only account "abc" yields mode 0, account "abc" and
                // areaCode "".
                if (__account == null) {
                    throw IllegalArgumentException("Argument \"account\" is marked as non-null but was passed a null value.")
                }
            } else {
                __account = ""
            }
            val __areaCode : String?
            if (bundle.containsKey("areaCode")) {
                __areaCode = bundle.getString("areaCode")
                if (__areaCode == null) {
                    throw IllegalArgumentException("Argument \"areaCode\" is marked as non-null but was passed a null value.")
                }
            } else {
                __areaCode = ""
            }
            return VerifyAccountFragmentArgs( __mode , __account , __areaCode )
        }
    }
}
