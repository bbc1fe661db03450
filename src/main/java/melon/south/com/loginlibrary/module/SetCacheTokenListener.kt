/*
 * Finishes a login once the shop-token request returns. The token is copied into the login data,
 * that data is cached as JSON, and the caller receives the prepared LoginModule either way.
 */
package melon.south.com.loginlibrary.module

import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.utiliylibray.util.PreferencesUtils
import com.ixlebex.utiliylibray.util.any2Json
import com.obvavo.watermelon.util.LogUtils

import melon.south.com.loginlibrary.bean.LoginModule
import melon.south.com.loginlibrary.module.bean.LoginResponseData

import unnamed.ShopTokenBean

internal class SetCacheTokenListener(
    private val loginData: LoginResponseData?,
    private val jcResponseListener: JCTResponseListener<LoginModule>,
    private val loginModule: LoginModule
) :
    JCTResponseListener<ShopTokenBean> {

    override fun onSuccess(body: ShopTokenBean) {
        LogUtils.d("getShopToken  body= $body")
        // Setting shopToken before the serialization below puts the token into the cached JSON;
        // null loginData skips both steps.
        loginData?.also {
            it.shopToken = body.shopToken
        }
        loginData?.also {
            PreferencesUtils.put(
                "jccloud_token_data",
                loginData.any2Json()
            )
        }
        jcResponseListener.onSuccess(loginModule)
    }

    /**
     * A failed shop-token lookup still reports success with the same LoginModule, so login does
     * not fail here.
     */
    override fun onError(message: String) {
        jcResponseListener.onSuccess(loginModule)
    }
}
