/*
 * Makes a clickable text span whose click goes to an optional OnLinkClickListener and whose look
 * is set by textColor and underLine.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * 完全自定义点击事件
 * 1.重写ClickableSpan类实现setColor函数，可定制是否需要下划线
 * 2.在构造函数中添加OnLinkClickListener接口，并添加接口对外提供点击事件处理
 */
class MyURLSpan(
    val context: Context, val underLine: Boolean = true,
    val textColor: String = "#1A7DC2",
    val mListener: OnLinkClickListener?,
) : ClickableSpan() {

    override fun onClick(widget: View) {
        mListener?.onLinkClick(widget)
    }

    /**
     * Applies the default link styling first, then overrides the colour and the underline.
     * textColor must be a string that Color.parseColor accepts, such as the default "#1A7DC2".
     */
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = Color.parseColor(textColor)
        ds.isUnderlineText = underLine
    }

    interface OnLinkClickListener {
        fun onLinkClick(view: View)
    }
}
