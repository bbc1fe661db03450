package melon.south.com.loginlibrary.util

import android.text.method.PasswordTransformationMethod
import android.view.View

/**
 * description：点倍数放大
 */
class BiggerDotPasswordTransformationMethod : PasswordTransformationMethod() {

    override fun getTransformation(source: CharSequence, view: View): CharSequence {
        return PasswordCharSequence(super.getTransformation(source, view))
    }

    private class PasswordCharSequence(private val sequence: CharSequence) : CharSequence {
        val dot = '\u2022'
        val bigDot = '\u25D5'

        override val length: Int
            get() = sequence.length

        override fun get(index: Int): Char {
            return if (sequence[index] == dot) bigDot else sequence[index]
        }

        /**
         * Slices come straight from the wrapped text, so their characters keep the original
         * bullet.
         */
        override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
            return sequence.subSequence(startIndex, endIndex)
        }
    }
}
