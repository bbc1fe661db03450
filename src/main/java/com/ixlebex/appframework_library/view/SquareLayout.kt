/*
 * A FrameLayout that measures its height under the same constraint as its width.
 */
package com.ixlebex.appframework_library.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A layout as tall as it is wide.
 */
class SquareLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec is passed twice, so a spec of exactly 300 px wide also gives exactly 300
        // px tall, and the parent's height spec is dropped.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
