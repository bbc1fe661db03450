/*
 * Refreshes the stored user after a user-info request. The fetched user takes the token already
 * held by LoginDataEnum, is saved with LoginDataEnum.login with false as the second argument, and
 * is passed to the optional callback as JSON. On error the message is toasted and the callback
 * gets an empty string.
 */
package melon.south.com.loginlibrary.module

import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.baselibrary.user.module.UserModule
import com.ixlebex.utiliylibray.util.any2Json
import melon.south.com.baselibrary.util.ToastUtils

class FreshLoginSingleUserListener(val listener: ((String) -> Unit)?) : JCTResponseListener<UserModule> {
    override fun onSuccess(body: UserModule) {
        // The token is copied onto the body before saving, so the saved user carries the stored
        // token.
        body.token = LoginDataEnum.getToken()
        LoginDataEnum.login(body,false)
        listener?.invoke(any2Json(body))
    }

    override fun onError(message: String) {
        ToastUtils.showToast(message)
        listener?.invoke("")
    }

}
