/*
 * Builds a SpannableString from sourceStr, styles the range from start up to end (end excluded)
 * and replaces the TextView's whole text with it.
 */
package unnamed

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView

object RichTextUtils {
    /**
     * For example, sourceStr "Hello World" with start 6 and end 11 colours only "World". start and
     * end must lie within the string, and start must not exceed end.
     */
    fun setColorSpannable(textView: TextView, sourceStr: String, color: Int, start: Int, end: Int) {
        val spannableString = SpannableString(sourceStr)
        val colorSpan = ForegroundColorSpan(color)
        /*
            SPAN_EXCLUSIVE_EXCLUSIVE：完全独立，插入在S和E中间的字符不可扩展，前后都不能插入字符
            SPAN_INCLUSIVE_INCLUSIVE：完全包含，前面和后面都可以插入字符
            SPAN_EXCLUSIVE_INCLUSIVE：后面包含，前面不包含，前面不可插入字符，后面可以插入字符
            SPAN_INCLUSIVE_EXCLUSIVE：前面包含，后面不包含 ，前面可以插入字符，后面不可以插入字符
         */
        spannableString.setSpan(
            colorSpan, start, end,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        textView.text = spannableString
    }


    fun setColorBoldSpannable(textView: TextView, sourceStr: String, color: Int, start: Int, end: Int) {
        val spannableString = SpannableString(sourceStr)
        val boldSpan = StyleSpan(Typeface.BOLD)
        val colorSpan = ForegroundColorSpan(color)
        // The bold and colour spans cover the same range but use different flags. The flags only
        // differ in how the spans grow when text is inserted at their edges.
        spannableString.setSpan(
            boldSpan, start, end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            colorSpan, start, end,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        textView.text = spannableString

    }
}
