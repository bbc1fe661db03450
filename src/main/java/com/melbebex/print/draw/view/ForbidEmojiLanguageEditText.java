/*
 * An edit text whose input has every match of EMOJI_PATTERN removed and is capped at a length read
 * from the edtShowMaxLength attribute. Each constructor reads that attribute first when attributes
 * are given, and only then installs the filters, because the length filter takes mShowMaxLength at
 * the moment it is created. filterEmoji applies the same pattern to a whole string outside the
 * typing path, then passes the result through StringUtils.filterSpecial.
 */
package com.melbebex.print.draw.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.melbebex.print.draw.R;
import com.ixlebex.appframework_library.utils.StringUtils;
import com.pelvalor.languagelibrary.LanguageEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForbidEmojiLanguageEditText extends LanguageEditText {
	private static final Pattern EMOJI_PATTERN = Pattern.compile(
			"[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\uD83E\uDC00-\uD83E\uDFFF]|[\uD83F\uDC00-\uD83F\uDFFF]|[\u2600-\u27FF]|[\u200D]|[\u2642]|[\u2640]|[\uFE0F]|[\u2300-\u23FF]|[\uDB40\uDC00-\uDB40\uDDFF]");
	private static final int MAX_LENGTH = Integer.MAX_VALUE;

	private int mShowMaxLength = Integer.MAX_VALUE;

	/**
	 * 过滤emoji
	 */
	public static CharSequence filterEmoji(CharSequence source) {
		CharSequence filtered;
		// Null and empty input both give an empty string, so callers never get null back.
		if (TextUtils.isEmpty(source)) {
			return "";
		}
		filtered = EMOJI_PATTERN.matcher(source).replaceAll("");
		// The pattern pass runs first, and its result goes to filterSpecial as a String.
		return StringUtils.INSTANCE.filterSpecial(filtered.toString());
	}

	public ForbidEmojiLanguageEditText(Context context) {
		super(context);
		setFilters();
	}

	public ForbidEmojiLanguageEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ForbidEmojiEditText);
			// Without the attribute the cap stays at Integer.MAX_VALUE, so length is in effect
			// unlimited.
			mShowMaxLength = typedArray.getInt(R.styleable.ForbidEmojiEditText_edtShowMaxLength, Integer.MAX_VALUE);
			typedArray.recycle();
		}
		setFilters();
	}

	public ForbidEmojiLanguageEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ForbidEmojiEditText);
			mShowMaxLength = typedArray.getInt(R.styleable.ForbidEmojiEditText_edtShowMaxLength, Integer.MAX_VALUE);
			typedArray.recycle();
		}
		setFilters();
	}

	/**
	 * 设置过滤器，过滤emoji和限制字数
	 */
	private void setFilters() {
		// Returning null tells the framework to keep the typed text unchanged, which is the usual
		// path when nothing matches.
		InputFilter inputFilter = (source, start, end, dest, dstart, dend) -> {
			Matcher matcher = EMOJI_PATTERN.matcher(source);
			if (!matcher.find()) {
				return null;
			}
			return EMOJI_PATTERN.matcher(source).replaceAll("");
		};
		// The length filter runs before the emoji filter, and this call replaces any filters set
		// before it, including a maxLength from XML.
		super.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mShowMaxLength), inputFilter});
	}

}
