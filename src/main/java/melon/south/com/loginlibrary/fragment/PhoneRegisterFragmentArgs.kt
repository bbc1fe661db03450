/*
 * Reads and writes the phone-registration screen's single Int "mode" argument. fromBundle falls
 * back to 0 when the key is absent, so fromBundle(toBundle()) yields an equal object.
 */
package melon.south.com.loginlibrary.fragment

import android.os.Bundle
import androidx.navigation.NavArgs

data class PhoneRegisterFragmentArgs(
  val mode: Int = 0
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("mode", this.mode)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PhoneRegisterFragmentArgs {
      bundle.classLoader = PhoneRegisterFragmentArgs::class.java.classLoader
      val __mode : Int
      if (bundle.containsKey("mode")) {
        __mode = bundle.getInt("mode")
      } else {
        __mode = 0
      }
      return PhoneRegisterFragmentArgs(__mode)
    }
  }
}
