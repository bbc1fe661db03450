/*
 * Holds the screen's two navigation arguments and converts them to and from a `Bundle` under the
 * keys "mode" and "smsCode". `fromBundle` falls back to 0 and "0" when a key is absent. It rejects
 * a "smsCode" key whose value is null.
 */
package melon.south.com.loginlibrary.fragment

import android.os.Bundle
import androidx.navigation.NavArgs

data class EmailRegisterFragmentArgs(
  val mode: Int = 0,
  val smsCode: String = "0"
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("mode", this.mode)
    result.putString("smsCode", this.smsCode)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): EmailRegisterFragmentArgs {
      // The class loader is set on the bundle before any value is read from it.
      bundle.setClassLoader(EmailRegisterFragmentArgs::class.java.classLoader)
      val __mode : Int
      if (bundle.containsKey("mode")) {
        __mode = bundle.getInt("mode")
      } else {
        __mode = 0
      }
      val __smsCode : String?
      if (bundle.containsKey("smsCode")) {
        __smsCode = bundle.getString("smsCode")
        // A present key with a null value throws, rather than falling back to the "0" default.
        if (__smsCode == null) {
          throw IllegalArgumentException("Argument \"smsCode\" is marked as non-null but was passed a null value.")
        }
      } else {
        __smsCode = "0"
      }
      return EmailRegisterFragmentArgs(__mode, __smsCode)
    }
  }
}
