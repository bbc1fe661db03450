/*
 * Forwards the country list fetched from the server to a listener: the parsed ArrayList of
 * JCountry on success, or otherwise the error message.
 */
package melon.south.com.loginlibrary.module

import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response
import java.util.ArrayList
import melon.south.com.loginlibrary.bean.JCountry

class GetCountryListCallback(private val jcResponseListener: JCTResponseListener<ArrayList<JCountry>>) :
    JsonCallback<ArrayList<JCountry>>() {

    override fun onSuccess(response: Response<ArrayList<JCountry>>) {
        // The body is passed on without checks, so an empty list reaches the listener as it is.
        jcResponseListener.onSuccess(response.body())
    }


    override fun onError(response: Response<ArrayList<JCountry>>) {
        // A missing error message is sent as an empty string.
        jcResponseListener.onError(response.errorMessage() ?: "")
    }
}
