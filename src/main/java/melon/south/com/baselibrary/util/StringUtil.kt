package melon.south.com.baselibrary.util

import java.security.MessageDigest

/**
 * Checks and conversions of text used by the sign-in screens and the caches.
 */
object StringUtil {
    private val EMAIL = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")
    private val PASSWORD = Regex("^[\\x21-\\x7E]{6,16}$")

    /** The MD5 digest of the text as 32 lowercase hex digits. */
    @JvmStatic
    fun getMD5(text: String?): String {
        val digest = MessageDigest.getInstance("MD5").digest((text ?: "").toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }

    @JvmStatic
    fun isEmail(text: String?): Boolean = text != null && EMAIL.matches(text)

    /** 6 to 16 visible ASCII characters, no spaces. */
    @JvmStatic
    fun isPassword(text: String?): Boolean = text != null && PASSWORD.matches(text)

    /** The text without leading and trailing blanks, full-width spaces included. */
    @JvmStatic
    fun trimDeepBlank(text: String?): String = text?.trim { it.isWhitespace() || it == '\u3000' || it == '\u00A0' } ?: ""

    /**
     * Compares dotted versions part by part as numbers ("1.10" is above "1.9"): negative, zero or
     * positive as the first is lower, equal or higher. A missing part counts as 0.
     */
    @JvmStatic
    fun compareVersionWithLS(first: String?, second: String?): Int {
        val a = (first ?: "").split(".")
        val b = (second ?: "").split(".")
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val y = b.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            if (x != y) {
                return x.compareTo(y)
            }
        }
        return 0
    }
}
