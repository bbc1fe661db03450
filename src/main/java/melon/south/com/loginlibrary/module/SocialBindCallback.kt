/*
 * Handles the social-bind response. It caches the returned login data as JSON, then asks
 * UserApiManager for a shop token and passes completion to SocialBindShopTokenListener along with
 * the original response.
 */
package melon.south.com.loginlibrary.module

import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.ixlebex.utiliylibray.util.any2Json

import melon.south.com.loginlibrary.module.bean.LoginResponseData

internal class SocialBindCallback(private val jcResponseListener: JsonCallback<LoginResponseData?>) :
    JsonCallback<LoginResponseData?>() {

    override fun onSuccess(response: Response<LoginResponseData?>) {
        val loginData = response.body()
        // The data is cached here without a shop token; SocialBindShopTokenListener overwrites the
        // same key after the token arrives.
        loginData?.also {
            PreferencesUtils.put(
                "jccloud_token_data",
                loginData.any2Json()
            )
        }
        UserApiManager.getShopToken(
            SocialBindShopTokenListener(
                loginData,
                jcResponseListener,
                response
            )
        )
    }

    override fun onError(response: Response<LoginResponseData?>) {
        jcResponseListener.onError(response)
    }
}
