/*
 * Forwards the string body of the logoff request to the listener on success. On failure it sends
 * the error message, with null replaced by an empty string.
 */
package melon.south.com.loginlibrary.module

import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response

class LogoffCallback(private val jcResponseListener: JCTResponseListener<String>) : JsonCallback<String>() {

    override fun onSuccess(response: Response<String>) {
        val body = response.body()
        jcResponseListener.onSuccess(body)
    }

    override fun onError(response: Response<String>) {
        jcResponseListener.onError(response.errorMessage() ?: "")
    }
}
