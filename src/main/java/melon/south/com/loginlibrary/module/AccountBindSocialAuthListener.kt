/*
 * Turns the result of a third-party authorization into a request that links the social account to
 * the current account. On success it reads the access_token_code entry, fills an
 * AccountBindSocialRequestParam with it and with the bind type's id and appId, and posts it as
 * JSON to ACCOUNT_BIND_SOCIAL. AccountBindSocialCodeCallback then passes the server reply to the
 * same listener. On failure the error message goes straight to that listener.
 */
package melon.south.com.loginlibrary.module

import com.blankj.utilcode.util.LogUtils
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.okgolibrary.okgo.DokitOkGo
import com.ixlebex.utiliylibray.util.any2Json
import melon.south.com.baselibrary.JCApi
import melon.south.com.loginlibrary.bean.LoginType
import melon.south.com.loginlibrary.listener.JCAuthListener
import melon.south.com.loginlibrary.module.bean.AccountBindSocialRequestParam

class AccountBindSocialAuthListener(
    private val bindType: LoginType,
    private val jcResponseListener: JCTResponseListener<String>
) :
    JCAuthListener {
    override fun onAuth2Success(map: Map<String, String>) {
        super.onAuth2Success(map)
        LogUtils.e("authResp： ${any2Json(map)}")
        val code = map["access_token_code"]
        // When the map has no access_token_code entry, nothing is posted and the listener gets no
        // call at all.
        code?.let { codeStr ->
            val param = AccountBindSocialRequestParam()
            param.code = codeStr
            param.provider = bindType.id
            param.appId = bindType.appId
            DokitOkGo.post<String>(JCApi.ACCOUNT_BIND_SOCIAL)
                .upJson(any2Json(param))
                .execute(AccountBindSocialCodeCallback(jcResponseListener))
        }
    }

    override fun onAuth2Fail(errorCode: Int, errorMessage: String) {
        super.onAuth2Fail(errorCode, errorMessage)
        // The listener gets only the message, so errorCode does not reach the caller.
        jcResponseListener.onError(errorMessage)
    }
}
