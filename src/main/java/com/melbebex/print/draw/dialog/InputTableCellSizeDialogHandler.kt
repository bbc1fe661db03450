/*
 * Shows a dialog for typing a table row height or column width, prefilled with the current size,
 * and reports a new value through setAction only on confirm. A TextWatcher keeps the parsed number
 * in the captured local setValue and shows a hint when it is out of range or has more than one
 * decimal place. The positive button reads that same variable to decide whether to close and call
 * back. The keyboard opens after the dialog is shown and closes on either button.
 */
package com.melbebex.print.draw.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.melbebex.print.draw.R
import com.ixlebex.appframework_library.dialog.CustomDialog
import com.ixlebex.appframework_library.expand.setFocus
import com.ixlebex.utiliylibray.util.closeKeyboard
import com.ixlebex.utiliylibray.util.openKeyboard
import com.pelvalor.languagelibrary.LanguageTextView
import java.util.Locale
import kotlin.math.roundToInt

/**
 * desc   : 获取table cell的size，用于设置行高，列宽
 */
object InputTableCellSizeDialogHandler {

    fun showTableCellSizeSettingDialog(
        context: Context,
        setType: Int,
        currentValue: Float,
        setAction: ((Int, Float) -> Unit)
    ) {
        // setType 1 picks the first title key and any other value picks the second; setType is
        // passed back unchanged to setAction.
        val title = if (setType == 1) "app01017" else "app01018"
        val view = LayoutInflater.from(context)
            .inflate(R.layout.dialog_content_table_size_setting, null, false)
        val editText = view.findViewById<EditText>(R.id.sizeEditText)
        val inputHint = view.findViewById<LanguageTextView>(R.id.inputHint)
        var setValue = currentValue
        // Locale.US gives a dot separator that toFloat can parse, and one decimal place turns
        // 12.34 into "12.3". The watcher is attached afterwards, so this text does not update
        // setValue, which keeps the unrounded currentValue.
        editText.setText(String.format(Locale.US, "%.1f", currentValue))
        editText.setFocus(true)
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Reset first so unparsable text, such as an empty field, leaves 0, which is
                // outside the accepted range.
                setValue = 0.0f
                try {
                    setValue = s.toString().toFloat()
                    // Fraction in hundredths: 12.3 gives 30 and passes the check below, while
                    // 12.35 gives 35 and shows the precision hint. That hint does not stop the
                    // confirm button.
                    val mod = ((setValue - setValue.toInt()) * 100).roundToInt()
                    when {
                        setValue in 1f..299.0f -> if (mod % 10 == 0) {
                            inputHint.visibility = View.INVISIBLE
                        } else {
                            inputHint.text = "app01145"
                            inputHint.visibility = View.VISIBLE
                        }
                        else -> {
                            inputHint.text = "app01146"
                            inputHint.visibility = View.VISIBLE
                        }
                    }
                } catch (e: Exception) {
                }
            }
        })

        // The cast throws if context is not a FragmentActivity.
        CustomDialog.Builder(context as FragmentActivity)
            .setTitle(title)
            .setContentView(view)
            .setNegativeButton("app00030") { dialog, which ->
                closeKeyboard(view)
                dialog.dismiss()
            }
            .setPositiveButton("app01108") { dialog, which ->
                when {
                    // An unchanged value closes without calling setAction; an out-of-range value
                    // keeps the dialog open.
                    setValue == currentValue -> {
                        closeKeyboard(view)
                        dialog.dismiss()
                    }
                    else -> {
                        if (setValue in 1f..299.0f) {
                            closeKeyboard(view)
                            dialog.dismiss()
                            // Parses the field text again instead of using setValue.
                            setAction.invoke(setType, editText.text.toString().toFloat())
                        }
                    }
                }
            }
            .create()
            .show()
        //弹出自动打开软键盘
        openKeyboard(view)
    }

}
