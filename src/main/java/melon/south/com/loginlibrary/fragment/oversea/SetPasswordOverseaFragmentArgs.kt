/*
 * Carries the mode, SMS code and email code handed to the set-password screen, packing them into a
 * Bundle under fixed keys and rebuilding them from one. The keys that toBundle writes are the same
 * keys fromBundle reads back.
 */
package melon.south.com.loginlibrary.fragment.oversea

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class SetPasswordOverseaFragmentArgs(val mode:Int = 0,val smsCode:String = "",val emailCode:String = ""):NavArgs{

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("mode", mode)
        result.putString("smsCode", smsCode)
        result.putString("emailCode", emailCode)
        return result
    }

    companion object{
        @JvmStatic
        fun fromBundle(bundle:Bundle): SetPasswordOverseaFragmentArgs {
            bundle.setClassLoader(SetPasswordOverseaFragmentArgs::class.java.classLoader)
            // Each absent key falls back to the default the constructor declares: 0 for mode and
            // an empty string for each code.
            return SetPasswordOverseaFragmentArgs(
                if (bundle.containsKey("mode"))
                    bundle.getInt("mode")
                else
                    0,
                if (bundle.containsKey("smsCode")) {
                    val smsCode = bundle.getString("smsCode")
                    // A key that is present but holds null throws instead of taking the default.
                    smsCode ?: throw IllegalArgumentException("Argument \"smsCode\" is marked as non-null but was passed a null value.")
                }else
                    "",
                if (bundle.containsKey("emailCode")) {
                    val emailCode = bundle.getString("emailCode")
                    emailCode ?: throw IllegalArgumentException("Argument \"emailCode\" is marked as non-null but was passed a null value.")
                }else
                    "")
        }
    }
}
