package com.ixlebex.appframework_library.common.view.titlebar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A title bar holding a view at its left end, one in its center and one at its right end; setting
 * one replaces the earlier view there.
 */
class CommonTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    var leftView: View? = null
        set(value) {
            field = replace(field, value, Gravity.START or Gravity.CENTER_VERTICAL)
        }
    var centerView: View? = null
        set(value) {
            field = replace(field, value, Gravity.CENTER)
        }
    var rightView: View? = null
        set(value) {
            field = replace(field, value, Gravity.END or Gravity.CENTER_VERTICAL)
        }

    private fun replace(old: View?, view: View?, gravity: Int): View? {
        old?.let { removeView(it) }
        if (view != null) {
            (view.parent as? ViewGroup)?.removeView(view)
            addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity))
        }
        return view
    }
}
