/*
 * Completes a login once user info has been fetched. The user takes the token from the LoginModule
 * given at construction, is handed to LoginUtils.loginSuccess, and the optional callback gets
 * true. On error the message is toasted and the callback gets false.
 */
package melon.south.com.loginlibrary.module

import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.baselibrary.user.module.UserModule
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.loginlibrary.bean.LoginModule
import melon.south.com.loginlibrary.util.LoginUtils

class GetUserInfoListener(val listener: ((Boolean) -> Unit)?,val loginModule: LoginModule) : JCTResponseListener<UserModule> {
    override fun onSuccess(body: UserModule) {
        // The user-info reply is joined with the token from loginModule here, so loginModule must
        // come from the same login.
        body.token=loginModule.token
        LoginUtils.loginSuccess(body)
        listener?.invoke(true)
    }

    override fun onError(message: String) {
        ToastUtils.showToast(message)
        listener?.invoke(false)
    }

}
