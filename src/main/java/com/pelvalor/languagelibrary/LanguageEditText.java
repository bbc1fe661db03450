/*
 * EditText that translates language keys passed to setText and, when built from XML, its
 * language_hint attribute.
 */
package com.pelvalor.languagelibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.pelvalor.languagelibrary.utils.LanguageUtil;

/**
 * An EditText whose text, set as a language key ("appNNNNN"), shows in the current language, as in
 * LanguageTextView.
 */
public class LanguageEditText extends AppCompatEditText {

    public LanguageEditText(Context context) {
        super(context);
    }

    public LanguageEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this two-argument constructor, the one XML inflation uses, reads the language_hint
        // attribute, and the other constructors leave the hint alone.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LanguageTextView, 0, 0);
        try {
            String hint = a.getString(R.styleable.LanguageTextView_language_hint);
            if (!TextUtils.isEmpty(hint)) {
                setLanguageHint(hint);
            }
        } finally {
            // Calling recycle in finally returns the TypedArray even when reading throws.
            a.recycle();
        }
    }

    public LanguageEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text == null) {
            super.setText(text, type);
            return;
        }
        // Typed input edits the Editable and does not pass through this lookup; only text set with
        // setText does.
        String languageStr = LanguageUtil.findLanguageString(text.toString(), getContext());
        super.setText(TextUtils.isEmpty(languageStr) ? text : languageStr, type);
    }

    /** Shows the hint of a language key in the current language. */
    public void setLanguageHint(CharSequence key) {
        // The key must not be null, since toString is called on it.
        setHint(LanguageUtil.findLanguageString(key.toString(), getContext()));
    }
}
