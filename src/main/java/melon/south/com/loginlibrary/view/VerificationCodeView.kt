/*
 * A numeric edit field for a six-digit code. A length filter caps the text, and a watcher calls
 * the complete listener whenever the text reaches that length. reset clears the field for a new
 * attempt.
 */
package melon.south.com.loginlibrary.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.blankj.utilcode.util.KeyboardUtils
import melon.south.com.loginlibrary.util.listener.SampleTextWatcher

/**
 * Entry of a numeric verification code: once all digits are typed, the code goes to the
 * complete listener.
 */
class VerificationCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private var onCompleteListener: ((String) -> Unit)? = null

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        // Longer input, such as a pasted code, is cut to 6 characters before the watcher sees it.
        filters = arrayOf(InputFilter.LengthFilter(CODE_LENGTH))
        addTextChangedListener(object : SampleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                val code = s?.toString() ?: return
                // Fires each time the text reaches 6 digits, so deleting one digit and retyping it
                // calls the listener again.
                if (code.length == CODE_LENGTH) onCompleteListener?.invoke(code)
            }
        })
    }

    fun setOnCompleteListener(listener: (String) -> Unit) {
        onCompleteListener = listener
    }

    fun initFocus() {
        requestFocus()
        KeyboardUtils.showSoftInput(this)
    }

    fun reset() {
        setText("")
    }

    companion object {
        const val CODE_LENGTH = 6
    }
}
