/*
 * Shows localized toasts through one lazily created, synchronized singleton. showToast resolves
 * the given text with LanguageUtil.findLanguageString and drops blank results. It hands the rest
 * to the blankj ToastUtils default maker, which shows it with a black background, centered and for
 * the short duration. getToast builds a Toast on a custom layout and cancels the one it built
 * before, which it tracks only through a weak reference. showToast returns the instance so calls
 * can be chained.
 */
package melon.south.com.baselibrary.util

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.ColorUtils
import com.ixlebex.appframework_library.R
import com.ixlebex.utiliylibray.util.SuperUtils
import com.pelvalor.languagelibrary.utils.LanguageUtil
import java.lang.ref.WeakReference

class ToastInstance private constructor() {
    /**
     * Weak so a finished toast can be garbage collected; get() then returns null and the cancel in
     * getToast does nothing.
     */
    private var lastToast: WeakReference<Toast>? = null

    fun showToast(msg: String): ToastInstance {
        val message = LanguageUtil.findLanguageString(msg, SuperUtils.superContext)

        if (message.isNotBlank()) {
            try {
                com.blankj.utilcode.util.ToastUtils.getDefaultMaker()
                        .setBgResource(R.drawable.shape_toast_black_bg)
                        .setTextColor(ColorUtils.getColor(R.color.toast_text_color))
                        .setTextSize(16)
                        .setGravity(Gravity.CENTER, 0, 0)
                        .setDurationIsLong(false)
                        .show(message)
            } catch (e: Exception) {
                // Any failure while showing is printed and swallowed, so callers never see the
                // exception.
                e.printStackTrace()
            }
        }
        return this
    }

    private fun getToast(context: Context, message: CharSequence): Toast {
        var result: Toast = Toast.makeText(context, "", Toast.LENGTH_SHORT)

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = inflater.inflate(melon.south.com.baselibrary.R.layout.view_toast_layout, null)

        val toastMsg = view.findViewById<TextView>(melon.south.com.baselibrary.R.id.toast_msg)
        toastMsg.text = message
        toastMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)

        result.view = view

        // 取消上一个仍在显示的Toast
        if (lastToast != null) {
            lastToast?.get()?.cancel()
        }
        lastToast = WeakReference(result)

        return result
    }

    companion object {
        val INSTANCE: ToastInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ToastInstance()
        }
    }
}
