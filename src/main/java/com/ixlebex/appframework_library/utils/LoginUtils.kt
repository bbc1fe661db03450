/*
 * Runs actions only for a logged-in user. A user counts as logged in when the saved "loginData"
 * preference is non-empty. Otherwise a dialog on the top activity offers to log in, and login is
 * requested by sending message 1 with a LoginActivityConfig through LeMessageManager.
 */
package com.ixlebex.appframework_library.utils

import com.ixlebex.appframework_library.dialog.CustomDialog
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager
import com.ixlebex.appframework_library.messagebus.message.LeMessage
import com.ixlebex.appframework_library.protocol.login.LoginActivityConfig
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.ixlebex.utiliylibray.util.Utils

object LoginUtils {

    fun loginDoAction(listener: () -> Unit) {
        if (isLogin()) {
            listener()
        } else {
            Utils.getTopActivity()?.let {
                // With no top activity, or a destroyed one, nothing happens and the listener is
                // not called.
                if (!it.isDestroyed) {
                    CustomDialog.Builder(it).setTitle("app00210")
                        .setNegativeButton("app00030") { dialog, _ -> dialog.dismiss() }
                        .setPositiveButton("app01108") { dialog, _ ->
                            dialog.dismiss()
                            gotoLoginPage()
                        }.create().show()
                }
            }
        }
    }

    /**
     * A null value and a missing value both count as logged out, because the default is an empty
     * string.
     */
    fun isLogin(): Boolean = PreferencesUtils.getString("loginData", "")?.isNotEmpty() == true

    fun gotoLoginPage() {
        Utils.getTopActivity()?.let {
            if (!it.isDestroyed) {
                LeMessageManager.getInstance().dispatchMessage(LeMessage(1, LoginActivityConfig(it)))
            }
        }
    }
}
