/*
 * Shows or hides the soft keyboard for a view, a dialog's decor view or a popup's content view.
 * The dialog and popup forms only locate a view and delegate to the view form, and a null anywhere
 * along that chain makes the call do nothing.
 */
package com.obvavo.watermelon.util

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow

/**
 * 打开键盘
 */
fun openKeyboard(dialog: Dialog?) {
    openKeyboard(dialog?.window?.decorView)
}

/**
 * 打开键盘
 */
fun openKeyboard(popupWindow: PopupWindow?) {
    openKeyboard(popupWindow?.contentView)
}

/**
 * 打开键盘
 */
fun openKeyboard(view: View?) {
    val inputMethodManager = view?.context?.getSystemService(
        Context.INPUT_METHOD_SERVICE
    ) as InputMethodManager?
    inputMethodManager?.showSoftInput(view,
        InputMethodManager.SHOW_FORCED)
    // Besides the per-view showSoftInput request, the input method is also toggled, both calls
    // using SHOW_FORCED.
    inputMethodManager?.toggleSoftInput(
        InputMethodManager.SHOW_FORCED,
        InputMethodManager.HIDE_IMPLICIT_ONLY
    )
}

/**
 * 关闭键盘
 */
fun closeKeyboard(dialog: Dialog?) {
    closeKeyboard(dialog?.window?.decorView)
}

/**
 * 关闭键盘
 */
fun closeKeyboard(popupWindow: PopupWindow?) {
    closeKeyboard(popupWindow?.contentView)
}

/**
 * 关闭键盘
 */
fun closeKeyboard(view: View?) {
    // Hiding is keyed to the view's window token with no flags, so the view has to be attached to
    // the window the keyboard belongs to.
    val inputMethodManager = view?.context?.getSystemService(
        Context.INPUT_METHOD_SERVICE
    ) as InputMethodManager?
    inputMethodManager?.hideSoftInputFromWindow(view?.windowToken, 0)
}
