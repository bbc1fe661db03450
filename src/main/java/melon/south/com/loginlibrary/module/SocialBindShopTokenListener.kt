/*
 * Second step of social binding. On a shop-token reply it stores the token in the login data,
 * re-caches that data under the same preference key, and forwards the original bind response.
 */
package melon.south.com.loginlibrary.module

import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.ixlebex.utiliylibray.util.any2Json
import com.obvavo.watermelon.util.LogUtils

import melon.south.com.loginlibrary.module.bean.LoginResponseData

import unnamed.ShopTokenBean

internal class SocialBindShopTokenListener(
    private val loginData: LoginResponseData?,
    private val jcResponseListener: JsonCallback<LoginResponseData?>,
    private val response: Response<LoginResponseData?>
) : JCTResponseListener<ShopTokenBean> {

    override fun onSuccess(body: ShopTokenBean) {
        LogUtils.d("getShopToken  body= $body")
        // The token is assigned before serializing so the cached JSON includes it; null loginData
        // skips this step.
        loginData?.shopToken = body.shopToken
        loginData?.also {
            PreferencesUtils.put(
                "jccloud_token_data",
                loginData.any2Json()
            )
        }
        jcResponseListener.onSuccess(response)
    }

    /**
     * On error the original response still goes through onSuccess, so a missing shop token does
     * not fail the binding.
     */
    override fun onError(message: String) {
        jcResponseListener.onSuccess(response)
    }
}
