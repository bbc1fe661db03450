package com.ixlebex.appframework_library.common.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import com.ixlebex.appframework_library.R

/**
 * A loading dialog over the screen. With a listener, back cancels it and runs the listener;
 * without one it stays until dismissed.
 */
class CommonDialogLoading {
    private var dialog: Dialog? = null

    fun init(context: Context, listener: Runnable?): CommonDialogLoading {
        dialog = Dialog(context, R.style.super_dialog).apply {
            setContentView(R.layout.dialog_rotate_load)
            findViewById<View>(R.id.tvTips)?.visibility = View.GONE
            setCanceledOnTouchOutside(false)
            setCancelable(listener != null)
            setOnCancelListener { listener?.run() }
        }
        return this
    }

    fun show() {
        dialog?.show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
