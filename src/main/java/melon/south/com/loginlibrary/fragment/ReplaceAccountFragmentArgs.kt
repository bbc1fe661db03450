/*
 * Carries one integer navigation argument, "mode", to and from a Bundle: toBundle writes it, and
 * fromBundle reads it back.
 */
package melon.south.com.loginlibrary.fragment

import android.os.Bundle
import androidx.navigation.NavArgs

data class ReplaceAccountFragmentArgs(
  val mode: Int = 0
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("mode", this.mode)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ReplaceAccountFragmentArgs {
      bundle.classLoader = ReplaceAccountFragmentArgs::class.java.classLoader
      val __mode : Int
      // A missing key falls back to 0, the same as the constructor default.
      if (bundle.containsKey("mode")) {
        __mode = bundle.getInt("mode")
      } else {
        __mode = 0
      }
      return ReplaceAccountFragmentArgs(__mode)
    }
  }
}
