package com.ixlebex.auth2.library.utils

/**
 * The two buttons of Auth2Util.showAlertDialog.
 */
interface AlertClickListener {
    fun onOk()
    fun onCancel()
}
