/*
 * Stores a freshly fetched shop token with HttpTokenUtils.freshShopToken.
 */
package melon.south.com.loginlibrary.module

import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.okgolibrary.okgo.utils.HttpTokenUtils
import unnamed.ShopTokenBean

class FreshLoginTokenListener : JCTResponseListener<ShopTokenBean> {
    override fun onSuccess(body: ShopTokenBean) {
        // A null shopToken is skipped, and onError does nothing, so a failed refresh changes no
        // stored token.
        body.shopToken?.let {
            HttpTokenUtils.freshShopToken(it)
        }
    }

    override fun onError(message: String) {
    }

}
