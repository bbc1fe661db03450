/*
 * Decides what follows a successful social login on the server. For an existing account, where
 * new_account is false, user info is fetched first, and the outer listener hears success only if
 * that fetch reports true. A new account is instead sent to LoginWithOnekeyActivity with a JSON
 * bind request built from the cached location, the provider and the SDK token code, and the
 * current activity is then finished. The outer listener is not called on that path.
 */
package melon.south.com.loginlibrary.module

import android.app.Activity
import android.content.Intent
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.obvavo.watermelon.util.any2Json
import melon.south.com.baselibrary.util.ToastUtils
import melon.south.com.loginlibrary.activity.LoginWithOnekeyActivity
import melon.south.com.loginlibrary.bean.LoginModule
import melon.south.com.loginlibrary.bean.LoginType
import melon.south.com.loginlibrary.module.bean.SocialBindRequestParam
import melon.south.com.loginlibrary.module.bean.UserInfoAddress
import melon.south.com.loginlibrary.util.LoginUtils

class SocialLoginResultListener(private val provider: LoginType, private val sdkTokenCode: String, private val activity: Activity, private val listener: JCTResponseListener<LoginModule>) : JCTResponseListener<LoginModule> {

    override fun onSuccess(body: LoginModule) {
        when (body.loginResponseData.new_account) {
            false -> UserApiManager.getUserInfo(body) {
                if (it) listener.onSuccess(body)
                else listener.onError("")
            }

            true -> {
                // The request reuses the token code from authorization together with the nickname
                // and avatar URL the server returned. Missing location parts become empty strings.
                val socialBindRequestParam = SocialBindRequestParam()
                val address = UserInfoAddress()
                address.city = LoginUtils.mLocationModule.city ?: ""
                address.province = LoginUtils.mLocationModule.province ?: ""
                address.city = LoginUtils.mLocationModule.city ?: ""
                address.district = LoginUtils.mLocationModule.district ?: ""
                socialBindRequestParam.address = address

                socialBindRequestParam.provider = provider.id
                socialBindRequestParam.appId = provider.appId
                socialBindRequestParam.code = sdkTokenCode
                socialBindRequestParam.displayName = body.loginResponseData.nick_name
                socialBindRequestParam.profileUrl = body.loginResponseData.profile_url
                val bindParamJson = any2Json(socialBindRequestParam)

                val intent = Intent(activity, LoginWithOnekeyActivity::class.java)
                // The extras mark the next screen as a third-party bind and carry the request as a
                // JSON string.
                intent.putExtra("isThirdBind", true)
                intent.putExtra("bindParamJson", bindParamJson)
                activity.startActivity(intent)
                activity.finish()
            }
        }
    }

    override fun onError(message: String) {
        // Errors are shown as a toast and then forwarded unchanged to the outer listener.
        ToastUtils.showToast(message)
        listener.onError(message)
    }
}
