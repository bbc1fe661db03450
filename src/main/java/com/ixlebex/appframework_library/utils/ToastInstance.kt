/*
 * Shows a styled short toast through a lazily created, synchronized singleton. The message is
 * first resolved through LanguageUtil with the shared context. A blank result shows nothing, and
 * display errors are printed rather than thrown.
 */
package com.ixlebex.appframework_library.utils

import android.view.Gravity
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ToastUtils
import com.ixlebex.appframework_library.R
import com.ixlebex.utiliylibray.util.SuperUtils
import com.pelvalor.languagelibrary.utils.LanguageUtil

/**
 * 全局 Toast 单例，显示前先查找多语言文案
 */
class ToastInstance private constructor() {
    companion object{
        val INSTANCE: ToastInstance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ToastInstance()
        }
    }
    /**
     * Returns this for chaining, whether or not a toast appeared.
     */
    fun showToast(msg: String): ToastInstance {
        val shortMsg = LanguageUtil.findLanguageString(msg, SuperUtils.superContext)
        if (shortMsg.isNotBlank()) {
            try{
                ToastUtils.getDefaultMaker().setBgResource(R.drawable.shape_toast_black_bg)
                    .setTextColor(ColorUtils.getColor(R.color.toast_text_color))
                    .setTextSize(16)
                    .setGravity(Gravity.CENTER, 0, 0)
                    .setDurationIsLong(false)
                    .show(shortMsg)
            }catch (e:Exception){
                e.printStackTrace()
            }

        }
        return this
    }
}
