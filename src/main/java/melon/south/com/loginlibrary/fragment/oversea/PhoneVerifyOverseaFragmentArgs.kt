/*
 * Carries the phone-verify screen's one integer argument, `mode`, and converts it to and from a
 * Bundle under the key "mode".
 */
package melon.south.com.loginlibrary.fragment.oversea

import android.os.Bundle

import androidx.navigation.NavArgs

/**
 * 手机验证页面
 */
data class PhoneVerifyOverseaFragmentArgs(
  val mode: Int = 0
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("mode", this.mode)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PhoneVerifyOverseaFragmentArgs {
      bundle.setClassLoader(PhoneVerifyOverseaFragmentArgs::class.java.classLoader)
      val __mode : Int
      // A Bundle without "mode" yields 0, the same as the constructor default.
      if (bundle.containsKey("mode")) {
        __mode = bundle.getInt("mode")
      } else {
        __mode = 0
      }
      return PhoneVerifyOverseaFragmentArgs(__mode)
    }
  }
}
