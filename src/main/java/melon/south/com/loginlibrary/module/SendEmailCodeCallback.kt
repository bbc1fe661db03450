/*
 * Adapts a send-code HTTP callback to a JCTResponseListener, passing the parsed body on success
 * and the error message on failure.
 */
package melon.south.com.loginlibrary.module

import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response

import melon.south.com.loginlibrary.module.bean.SendCodeResponseData

internal class SendEmailCodeCallback(private val jcResponseListener: JCTResponseListener<SendCodeResponseData>) :
    JsonCallback<SendCodeResponseData>() {

    override fun onSuccess(response: Response<SendCodeResponseData>) {
        jcResponseListener.onSuccess(response.body())
    }

    override fun onError(response: Response<SendCodeResponseData>) {
        // A null error message is passed on as an empty string, because the listener takes a
        // non-null String.
        jcResponseListener.onError(response.errorMessage() ?: "")
    }
}
