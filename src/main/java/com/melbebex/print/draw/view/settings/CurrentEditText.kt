/*
 * Wraps an EditText with a watcher that, after each edit, trims text past maxLength and clamps
 * plain number input to minNum and maxNum. Every constructor ends up registering that watcher.
 * onTextChanged records where the edit ended, and afterTextChanged hands the text to textChanged.
 * textChanged changes the Editable in place and fires the limit listeners set through
 * setOnMinListener and setOnMaxListener. getResouce reads the text back, with a fallback for empty
 * input.
 */
package com.melbebex.print.draw.view.settings

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText

class CurrentEditText : EditText {

    /**
     * A null limit means no check. The limits are read only on the next edit, so setting one does
     * not recheck text already shown.
     */
    var maxLength: Int? = null
    var maxNum: Int? = null
    var minNum: Int? = null

    private var onMinListener: OnLimitListener? = null
    private var onMaxListener: OnLimitListener? = null

    /**
     * Holds the watcher registered in the constructor. Assigning another value here does not
     * change which watcher is registered.
     */
    var textWatcher: TextWatcher? = null
    // End of the text the last edit put in, so a too long edit loses its own last characters
    private var editEnd = 0
    // True while textChanged edits the text
    private var editing = false

    /**
     * Delegates to the two-argument constructor, so it registers the watcher too.
     */
    constructor(context: Context) : this(context, null) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { editEnd = start + count }
            override fun afterTextChanged(s: Editable?) {
                // The edits made in textChanged do not run it again, and the watcher keeps its
                // place before the watchers added later, so they see the text already cut.
                if (editing) return
                editing = true
                textChanged(s)
                editing = false
            }
        }
        addTextChangedListener(watcher)
        textWatcher = watcher
    }

    /**
     * Builds its own copy of the same watcher, because the two-argument constructor is not called
     * from here.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { editEnd = start + count }
            override fun afterTextChanged(s: Editable?) {
                if (editing) return
                editing = true
                textChanged(s)
                editing = false
            }
        }
        addTextChangedListener(watcher)
        textWatcher = watcher
    }

    /**
     * Each call replaces the previous min listener. It fires only when a number below minNum is
     * clamped.
     */
    fun setOnMinListener(listener: () -> Unit) {
        onMinListener = object : OnLimitListener {
            override fun limitListener() {
                listener()
            }
        }
    }

    fun setOnMaxListener(listener: () -> Unit) {
        onMaxListener = object : OnLimitListener {
            override fun limitListener() {
                listener()
            }
        }
    }

    private fun textChanged(s: Editable?) {
        if (s != null) {
            try {
                maxLength?.run {
                    if (s.length > this) {
                        // The characters past maxLength are removed from the end of what the edit
                        // put in. With maxLength 4, "1234" with "9" typed after "1" stays "1234".
                        s.delete(editEnd - (s.length - this), editEnd)
                    }
                }

                // Compared with ==, so a number input type with extra flags, such as signed or
                // decimal, skips the clamping. The check runs on every keystroke: with minNum 10,
                // typing a first digit 5 turns the text into 10 at once.
                if (inputType == InputType.TYPE_CLASS_NUMBER) {
                    if (s.isNotEmpty()) {
                        // A value too large for Int makes toInt throw, and the catch below leaves
                        // the text as it is.
                        val inputNum = s.toString().toInt()
                        minNum?.run {
                            if (inputNum < this) {
                                s.replace(0, s.length, this.toString())
                                onMinListener?.limitListener()
                            }
                        }

                        // Compares inputNum, the value before any min replacement. With maxNum
                        // 100, typing 250 becomes 100 and calls the max listener.
                        maxNum?.run {
                            if (inputNum > this) {
                                s.replace(0, s.length, this.toString())
                                onMaxListener?.limitListener()
                            }
                        }
                    }
                }
            } catch (exception: Exception) {

            }
        }
    }

    /**智能取值
     */
    fun getResouce(): String {
        var value = super.getText().toString()
        if (TextUtils.isEmpty(value)) {
            // Empty text reads as "0" only when inputType is exactly TYPE_CLASS_NUMBER; otherwise
            // it reads as an empty string.
            value = if (inputType == InputType.TYPE_CLASS_NUMBER) {
                "0"
            } else {
                ""
            }
        }
        return value
    }

    interface OnLimitListener {
        fun limitListener()
    }
}
