/*
 * Refreshes the logged-in user after a user-info request. The fetched user takes the stored token
 * and goes through LoginUtils.loginSuccess, and its JSON goes to the optional callback. On error
 * the message is toasted and the callback gets an empty string.
 */
package melon.south.com.loginlibrary.module

import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.baselibrary.user.module.UserModule
import com.ixlebex.utiliylibray.util.any2Json
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.loginlibrary.util.LoginUtils

class FreshLoginUserListener(val listener: ((String) -> Unit)?) : JCTResponseListener<UserModule> {
    override fun onSuccess(body: UserModule) {
        // The token must be set before loginSuccess runs, so the user handed on carries the token
        // already held by LoginDataEnum.
        body.token = LoginDataEnum.getToken()
        LoginUtils.loginSuccess(body)
        listener?.invoke(any2Json(body))
    }

    override fun onError(message: String) {
        ToastUtils.showToast(message)
        listener?.invoke("")
    }

}
