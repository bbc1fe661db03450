package melon.south.com.loginlibrary.util

import android.text.TextUtils

/**
 * @description Phone number validator helper class
 */
object PhoneNumberHelper {
    /**
     * Phone number match
     */
    fun isMobileNumber(areaCode: String, phone: String): Boolean {
        // Any phone string of four or more characters passes, whatever areaCode is.
        if (TextUtils.isEmpty(phone) || phone.length < 4) return false
        return true
    }
}
