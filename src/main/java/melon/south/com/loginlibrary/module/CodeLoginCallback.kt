/*
 * Handles the reply of a code login. On success it passes the parsed login data, together with the
 * caller's listener, to UserApiManager.setCacheToken instead of answering the listener here. On
 * failure the listener gets the error message, or an empty string when there is none.
 */
package melon.south.com.loginlibrary.module

import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response
import melon.south.com.loginlibrary.bean.LoginModule
import melon.south.com.loginlibrary.module.bean.LoginResponseData

class CodeLoginCallback(private val jcResponseListener: JCTResponseListener<LoginModule>) :
    JsonCallback<LoginResponseData>() {

    override fun onSuccess(response: Response<LoginResponseData>) {
        // The listener goes to the next step as well, so success is reported from there and not
        // from this class.
        UserApiManager.setCacheToken(response.body(), jcResponseListener)
    }


    override fun onError(response: Response<LoginResponseData>) {
        jcResponseListener.onError(response.errorMessage() ?: "")
    }
}
