package com.ixlebex.appframework_library.expand

import android.view.View

/**
 * A click listener that ignores clicks coming within outTime ms of the last one it passed on.
 */
abstract class OnNoDoubleClickListener(private val outTime: Int = 1000) : View.OnClickListener {
    private var lastClickTime = 0L

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (lastClickTime == 0L || now - lastClickTime > outTime) {
            lastClickTime = now
            onNoDoubleClick(v)
        }
    }

    abstract fun onNoDoubleClick(v: View)
}
