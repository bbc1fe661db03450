package melon.south.com.loginlibrary.util.listener

import android.text.Editable
import android.text.TextWatcher

/**
 * A TextWatcher with empty callbacks, so a watcher overrides only the ones it needs.
 */
open class SampleTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {}
}
