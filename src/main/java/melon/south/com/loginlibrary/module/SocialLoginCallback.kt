/*
 * Handles a social-login response by passing the parsed login data and the caller's listener to
 * UserApiManager.setCacheToken; errors go straight to that listener.
 */
package melon.south.com.loginlibrary.module

import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response

import melon.south.com.loginlibrary.bean.LoginModule
import melon.south.com.loginlibrary.module.bean.LoginResponseData

internal class SocialLoginCallback(private val jcResponseListener: JCTResponseListener<LoginModule>) :
    JsonCallback<LoginResponseData?>() {

    override fun onSuccess(response: Response<LoginResponseData?>) {
        val loginData = response.body()
        UserApiManager.setCacheToken(loginData, jcResponseListener)
    }

    override fun onError(response: Response<LoginResponseData?>) {
        // A null error message is sent as an empty string.
        jcResponseListener.onError(response.errorMessage() ?: "")
    }
}
