package melon.south.com.baselibrary.util

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import com.ixlebex.utiliylibray.util.logE
import melon.south.com.baselibrary.view.smarttab.utils.DensityUtils

object TextSpannableUtil {

    /**
     * 点击事件字符
     *
     * @param textView textView
     * @param sourceStr 字符
     * @param childStr 截取字符
     * @param onClick 点击事件方法
     */
    fun setClickSpannable(
        textView: TextView,
        sourceStr: String,
        childStr: String,
        onClick: () -> Unit
    ) {
        // childStr must occur in sourceStr. Otherwise lastIndexOf gives -1 and setSpan throws.
        // When it occurs more than once, only the last occurrence is used.
        setClickSpannable(
            textView,
            sourceStr,
            sourceStr.lastIndexOf(childStr),
            sourceStr.lastIndexOf(childStr) + childStr.length,
            onClick
        )
    }

    /**
     * 点击事件字符
     *
     * @param textView textView
     * @param sourceStr 字符穿
     * @param start 开始字符位置
     * @param end 结束字符位置
     * @param onClick 点击事件方法
     */
    fun setClickSpannable(
        textView: TextView,
        sourceStr: String,
        start: Int,
        end: Int,
        onClick: () -> Unit
    ) {
        // start and end index into sourceStr with end exclusive, and they need 0 <= start <= end
        // <= length, or setSpan throws.
        val spannableString = SpannableString(sourceStr)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                onClick.invoke()
            }

            // This replaces the default link styling with a fixed color and no underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#537FB7")
                ds.isUnderlineText = false
            }
        }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        textView.text = spannableString
        // Without LinkMovementMethod, taps never reach the ClickableSpan.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * 点击和设置文字大小事件事件字符
     *
     * @param textView textView
     * @param fontSize 文字大小
     * @param sourceStr 字符穿
     * @param start 开始字符位置
     * @param end 结束字符位置
     * @param onClick 点击事件方法
     */
    fun setClickSpannableWithSize(
        textView: TextView,
        fontSize: Int,
        sourceStr: String,
        start: Int,
        end: Int,
        onClick: () -> Unit
    ) {
        val spannableString = SpannableString(sourceStr)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                onClick.invoke()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#537FB7")
                // fontSize is taken in dp and converted to px at draw time. It applies only to the
                // spanned range.
                ds.textSize = DensityUtils.dp2px(textView.context, fontSize).toFloat()
                ds.isUnderlineText = false
            }
        }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        textView.text = spannableString
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * 设置颜色事件字符
     *
     * @param textView textView
     * @param sourceStr 字符穿
     * @param color 颜色
     * @param start 开始字符位置
     * @param end 结束字符位置
     */
    fun setColorSpannable(
        textView: TextView,
        sourceStr: String,
        @ColorInt color: Int,
        start: Int,
        end: Int
    ) {
        "setColorSpannable".logE("$sourceStr , $color, $start , $end")
        val spannableString = SpannableString(sourceStr)
        // This sets color only, with no click handling, and replaces the TextView's whole text.
        spannableString.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        textView.text = spannableString
    }

    /**
     * 设置颜色事件字符加粗
     *
     * @param textView textView
     * @param sourceStr 字符穿
     * @param color 颜色
     * @param start 开始字符位置
     * @param end 结束字符位置
     */
    fun setColorBoldSpannable(
        textView: TextView,
        sourceStr: String,
        @ColorInt color: Int,
        start: Int,
        end: Int
    ) {
        "setColorSpannable".logE("$sourceStr , $color, $start , $end")
        val spannableString = SpannableString(sourceStr)
        // Bold is EXCLUSIVE_EXCLUSIVE while color is INCLUSIVE_EXCLUSIVE. Text later inserted at
        // start picks up the color but not the bold.
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            start, end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spannableString.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        textView.text = spannableString
    }
}
