/*
 * Relays the shop-token reply to a listener, such as FreshLoginTokenListener, which stores the
 * token.
 */
package melon.south.com.loginlibrary.module

import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response
import unnamed.ShopTokenBean

class GetShopTokenCallback(private val jcResponseListener: JCTResponseListener<ShopTokenBean>) :
    JsonCallback<ShopTokenBean>() {

    override fun onSuccess(response: Response<ShopTokenBean>) {
        jcResponseListener.onSuccess(response.body())
    }


    override fun onError(response: Response<ShopTokenBean>) {
        // A null error message becomes an empty string before it reaches the listener.
        jcResponseListener.onError(response.errorMessage() ?: "")
    }
}
