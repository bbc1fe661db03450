/*
 * Shows or hides the soft keyboard for a dialog, popup window or view. The dialog and popup
 * overloads pick a view and forward it to the view overloads. Those fetch the InputMethodManager
 * from the view's context.
 */
package com.ixlebex.utiliylibray.util

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow

fun openKeyboard(dialog: Dialog?) {
    val view = dialog?.window?.decorView
    openKeyboard(view)
}

fun openKeyboard(popupWindow: PopupWindow?) {
    openKeyboard(popupWindow?.contentView)
}

fun openKeyboard(view: View?) {
    // A null view or context gives a null manager, so both calls below are skipped.
    val manager = view?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    manager?.showSoftInput(view, 2)
    manager?.toggleSoftInput(2, 1)
}

fun closeKeyboard(dialog: Dialog?) {
    val view = dialog?.window?.decorView
    closeKeyboard(view)
}

fun closeKeyboard(popupWindow: PopupWindow?) {
    closeKeyboard(popupWindow?.contentView)
}

fun closeKeyboard(view: View?) {
    val manager = view?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    manager?.hideSoftInputFromWindow(view?.windowToken, 0)
}
