/*
 * Implements ILoginService by delegating to UserApiManager. getUserInfo turns the fetched
 * UserModule into a JSON string, while the two refresh methods hand their listener straight to
 * freshLoginSingle and freshLogin.
 */
package melon.south.com.loginlibrary.service

import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.baselibrary.user.module.UserModule
import com.ixlebex.servicelibrary.login.ILoginService
import com.ixlebex.utiliylibray.util.any2Json
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.loginlibrary.module.UserApiManager

class LoginServiceImpl : ILoginService {

    override fun getUserInfo(listener: ((String) -> Unit)?) {
        UserApiManager.getUserInfo(object : JCTResponseListener<UserModule> {
            override fun onSuccess(body: UserModule) {
                listener?.invoke(any2Json(body))
            }

            override fun onError(message: String) {
                ToastUtils.showToast(message)
                // On failure the message is toasted and the listener is still called, with an
                // empty string, so callers must treat an empty result as failure.
                listener?.invoke("")
            }
        })
    }


    override fun updateUserInfoSingle(listener: ((userJson: String) -> Unit)?) {
        UserApiManager.freshLoginSingle(listener)
    }

    override fun freshUserInfo(listener: ((userJson: String) -> Unit)?) {
        UserApiManager.freshLogin(listener)
    }
}
