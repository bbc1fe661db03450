/*
 * Hands the parsed SendCodeResponseData to the listener unchanged, with no fields checked or
 * copied. On failure the listener receives the error message, or an empty string when the response
 * carries none.
 */
package melon.south.com.loginlibrary.module

import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response
import melon.south.com.loginlibrary.module.bean.SendCodeResponseData

class SendCodeCallback(private val jcResponseListener: JCTResponseListener<SendCodeResponseData>) : JsonCallback<SendCodeResponseData>() {

    override fun onSuccess(response: Response<SendCodeResponseData>) {
        val responseData = response.body()
        jcResponseListener.onSuccess(responseData)
    }

    override fun onError(response: Response<SendCodeResponseData>) {
        val error = response.errorMessage()
        jcResponseListener.onError(error ?: "")
    }
}
