/*
 * Handles the server reply to a one-key login by handing the login body and the listener to
 * UserApiManager.setCacheToken. This callback never calls onSuccess itself, so success is reported
 * only through that call. Failures go to onError with the message or an empty string.
 */
package melon.south.com.loginlibrary.module

import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response
import melon.south.com.loginlibrary.bean.LoginModule
import melon.south.com.loginlibrary.module.bean.LoginResponseData

class LoginWithOneKey2ServerCallback(private val jcResponseListener: JCTResponseListener<LoginModule>) : JsonCallback<LoginResponseData>() {

    override fun onSuccess(response: Response<LoginResponseData>) {
        val body = response.body()
        UserApiManager.setCacheToken(body, jcResponseListener)
    }

    override fun onError(response: Response<LoginResponseData>) {
        jcResponseListener.onError(response.errorMessage() ?: "")
    }

}
