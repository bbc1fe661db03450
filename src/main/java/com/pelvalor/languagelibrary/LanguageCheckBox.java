/*
 * CheckBox label setter that swaps a language-key text for its translation, or keeps the text if
 * the lookup finds nothing.
 */
package com.pelvalor.languagelibrary;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.pelvalor.languagelibrary.utils.LanguageUtil;

/**
 * A CheckBox whose text, set as a language key ("appNNNNN"), shows in the current language, as in
 * LanguageTextView.
 */
public class LanguageCheckBox extends AppCompatCheckBox {

    public LanguageCheckBox(Context context) {
        super(context);
    }

    public LanguageCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LanguageCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null goes straight to the superclass, which avoids calling toString on it.
        if (text == null) {
            super.setText(text, type);
            return;
        }
        // The lookup runs on each setText call, so every label change is translated, not just the
        // first.
        String languageStr = LanguageUtil.findLanguageString(text.toString(), getContext());
        super.setText(TextUtils.isEmpty(languageStr) ? text : languageStr, type);
    }
}
