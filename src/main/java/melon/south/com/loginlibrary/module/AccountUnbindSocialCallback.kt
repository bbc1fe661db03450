/*
 * Relays the reply of the unbind-social request to a string listener: the response body on
 * success, or the error message on failure.
 */
package melon.south.com.loginlibrary.module

import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response

class AccountUnbindSocialCallback(private val jcResponseListener: JCTResponseListener<String>) :
    JsonCallback<String>() {

    override fun onSuccess(response: Response<String>) {
        jcResponseListener.onSuccess(response.body())
    }


    override fun onError(response: Response<String>) {
        // A null error message becomes an empty string before it reaches the listener.
        jcResponseListener.onError(response.errorMessage() ?: "")
    }
}
