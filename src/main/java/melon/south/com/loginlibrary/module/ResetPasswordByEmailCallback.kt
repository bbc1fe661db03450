/*
 * Passes the string body of the reset-password-by-email request straight to the listener. On
 * failure it sends the error message, with null replaced by an empty string.
 */
package melon.south.com.loginlibrary.module

import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response

class ResetPasswordByEmailCallback(private val jcResponseListener: JCTResponseListener<String>) : JsonCallback<String>() {

    override fun onSuccess(response: Response<String>) {
        jcResponseListener.onSuccess(response.body())
    }

    override fun onError(response: Response<String>) {
        jcResponseListener.onError(response.errorMessage() ?: "")
    }
}
