/*
 * Links a social provider's authorization result to the server login. On success it reads
 * access_token_code from the result map and calls UserApiManager.socialLogin with the provider's
 * appId and id. The caller's listener is wrapped in a SocialLoginResultListener, which also keeps
 * the token code and activity. On failure it reports an empty error.
 */
package melon.south.com.loginlibrary.module

import android.app.Activity
import com.blankj.utilcode.util.LogUtils
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.utiliylibray.util.any2Json
import melon.south.com.loginlibrary.bean.LoginModule
import melon.south.com.loginlibrary.bean.LoginType
import melon.south.com.loginlibrary.listener.JCAuthListener

class SocialLoginAuthListener(private val provider: LoginType,
                               private val activity: Activity,
                               private val listener: JCTResponseListener<LoginModule>) : JCAuthListener {

    override fun onAuth2Success(authResp: Map<String, String>) {
        super.onAuth2Success(authResp)
        LogUtils.e("onAuth2Success")
        // Only the keys are logged so that auth codes and tokens stay out of the log
        LogUtils.e("authResp： ${authResp.keys.any2Json()}")
        val sdkTokenCode = authResp["access_token_code"]
        // A result map without access_token_code counts as a failure with an empty message, and no
        // server call is made.
        if (sdkTokenCode == null) listener.onError("")
        else UserApiManager.socialLogin(provider.appId, provider.id, sdkTokenCode, SocialLoginResultListener(provider, sdkTokenCode, activity, listener))
    }

    override fun onAuth2Fail(errorCode: Int, errorMessage: String) {
        super.onAuth2Fail(errorCode, errorMessage)
        LogUtils.e("onAuth2Fail")
        listener.onError("")
    }
}
