/*
 * Carries the single "index" argument of the oversea email-login screen and converts it to and
 * from a Bundle so it can pass through navigation.
 */
package melon.south.com.loginlibrary.fragment.oversea

import android.os.Bundle
import androidx.navigation.NavArgs

data class EmailLoginOverseaFragmentArgs(
  val index: Int = 0
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("index", this.index)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): EmailLoginOverseaFragmentArgs {
      bundle.setClassLoader(EmailLoginOverseaFragmentArgs::class.java.classLoader)
      val __index : Int
      // A missing key falls back to 0, the same default as the constructor.
      if (bundle.containsKey("index")) {
        __index = bundle.getInt("index")
      } else {
        __index = 0
      }
      return EmailLoginOverseaFragmentArgs(__index)
    }
  }
}
