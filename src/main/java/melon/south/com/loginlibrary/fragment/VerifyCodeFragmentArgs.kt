/*
 * Holds this screen's three navigation arguments and converts them to and from a Bundle under the
 * keys "mode", "phone" and "code". A missing key falls back to the default (0, "" or "+86"). A
 * phone or code key that is present but holds null throws IllegalArgumentException instead of
 * defaulting.
 */
package melon.south.com.loginlibrary.fragment

import android.os.Bundle
import androidx.navigation.NavArgs

data class VerifyCodeFragmentArgs(
    val mode: Int = 0,
    val phone: String = "",
    val code: String = "+86"
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("mode", this.mode)
        result.putString("phone", this.phone)
        result.putString("code", this.code)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VerifyCodeFragmentArgs {
            // Sets the class loader before any value is read from the bundle.
            bundle.classLoader = VerifyCodeFragmentArgs::class.java.classLoader
            val __mode : Int
            if (bundle.containsKey("mode")) {
                __mode = bundle.getInt("mode")
            } else {
                __mode = 0
            }
            val __phone : String?
            if (bundle.containsKey("phone")) {
                __phone = bundle.getString("phone")
                // Null is rejected here because the properties are non-null Strings; only an
                // absent key uses the default.
                if (__phone == null) {
                    throw IllegalArgumentException("Argument \"phone\" is marked as non-null but was passed a null value.")
                }
            } else {
                __phone = ""
            }
            val __code : String?
            if (bundle.containsKey("code")) {
                __code = bundle.getString("code")
                if (__code == null) {
                    throw IllegalArgumentException("Argument \"code\" is marked as non-null but was passed a null value.")
                }
            } else {
                __code = "+86"
            }
            // Arguments are passed in declaration order: mode, phone, code.
            return VerifyCodeFragmentArgs(__mode, __phone, __code)
        }
    }
}
