/*
 * Button that treats text set on it as a possible language key and shows the looked-up translation
 * instead, keeping the given text when none is found.
 */
package com.pelvalor.languagelibrary;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.pelvalor.languagelibrary.utils.LanguageUtil;

/**
 * A Button whose text, set as a language key ("appNNNNN"), shows in the current language, as in
 * LanguageTextView.
 */
public class LanguageButton extends AppCompatButton {

    public LanguageButton(Context context) {
        super(context);
    }

    public LanguageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LanguageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null skips the lookup, which needs a string.
        if (text == null) {
            super.setText(text, type);
            return;
        }
        String languageStr = LanguageUtil.findLanguageString(text.toString(), getContext());
        // A null or empty lookup result falls back to the text as given, so plain text passes
        // through unchanged.
        super.setText(TextUtils.isEmpty(languageStr) ? text : languageStr, type);
    }
}
