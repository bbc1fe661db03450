/*
 * Wraps the account endpoints of JCApi as asynchronous calls. Each method builds a DokitOkGo GET
 * or POST, fills it with form params or a JSON body made by any2Json, and passes the response to a
 * callback class built around the caller's listener or lambda. Social and one-key flows first call
 * Auth2LoginUtils to get a provider token, and they record the active provider in the shared
 * mutable loginType. setCacheToken stores the login response in preferences and then requests a
 * shop token. freshLogin chains a shop-token request and a user-info request, but only when a user
 * is already logged in.
 */
package melon.south.com.loginlibrary.module

import android.app.Activity

import com.alibaba.fastjson.JSONObject
import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.auth2.library.Auth2LoginUtils
import com.ixlebex.auth2.library.JCLOGIN_TYPE
import com.ixlebex.auth2.library.listener.Auth2Listener
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.baselibrary.user.module.UserModule
import com.ixlebex.okgolibrary.okgo.DokitOkGo
import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.utiliylibray.util.any2Json
import com.ixlebex.utiliylibray.util.PreferencesUtils

import java.util.ArrayList

import melon.south.com.baselibrary.JCApi
import melon.south.com.baselibrary.moduleEx.RemoteConstants
import melon.south.com.loginlibrary.bean.JCountry
import melon.south.com.loginlibrary.bean.LoginModule
import melon.south.com.loginlibrary.bean.LoginType
import melon.south.com.loginlibrary.config.PrinterFullPortConfig
import melon.south.com.loginlibrary.listener.JCAuthListener
import melon.south.com.loginlibrary.module.bean.AccountBindSocialRequestParam
import melon.south.com.loginlibrary.module.bean.CheckVerifyRequestParam
import melon.south.com.loginlibrary.module.bean.CodeLoginRequestParam
import melon.south.com.loginlibrary.module.bean.GetUserInfoResponseData
import melon.south.com.loginlibrary.module.bean.LoginResponseData
import melon.south.com.loginlibrary.module.bean.OnekeyLoginRequestParam
import melon.south.com.loginlibrary.module.bean.PasswordLoginRequestParam
import melon.south.com.loginlibrary.module.bean.RegisterRequestParam
import melon.south.com.loginlibrary.module.bean.SendCodeRequestParam
import melon.south.com.loginlibrary.module.bean.SendCodeResponseData
import melon.south.com.loginlibrary.module.bean.SocialBindRequestParam

import unnamed.ShopTokenBean

object UserApiManager {
    /**
     * Shared state across calls, starting as QQ. getSocialOpenId overwrites it for QQ, WECHAT and
     * FACEBOOK, and loginWithOneKey2SDK overwrites it for one-key login. Any other LoginType
     * leaves it unchanged, so it keeps whatever provider the previous flow set.
     */
    var loginType: JCLOGIN_TYPE = JCLOGIN_TYPE.QQ

    /**
     * 获取短信验证码
     */
    fun sendCode(
        param: SendCodeRequestParam,
        jcResponseListener: JCTResponseListener<SendCodeResponseData>,
    ) {
        // Sent as form params rather than a JSON body, with each field copied unchanged from the
        // request object.
        DokitOkGo.post<SendCodeResponseData>(JCApi.SEND_CODE)
            .params("appId", param.appId)
            .params("countryCode", param.countryCode)
            .params("phone", param.phone)
            .params("printLogin", param.printLogin)
            .execute(SendCodeCallback(jcResponseListener))
    }

    /**
     * 发送邮箱验证码
     */
    fun sendEmailCode(
        email: String,
        phone: String,
        areaCode: String,
        jcResponseListener: JCTResponseListener<SendCodeResponseData>,
    ) {
        val request = DokitOkGo.post<SendCodeResponseData>(JCApi.SEND_EMAIL_CODE)
        // Only non-empty strings are added. For example, email "", phone "138…" and areaCode "86"
        // sends just phone and areaCode. If all three are empty, the POST carries no params.
        if (email.isNotEmpty()) {
            request.params("email", email)
        }
        if (phone.isNotEmpty()) {
            request.params("phone", phone)
        }
        if (areaCode.isNotEmpty()) {
            request.params("areaCode", areaCode)
        }
        request.execute(SendEmailCodeCallback(jcResponseListener))
    }

    /**
     * 注册
     */
    fun register(
        param: RegisterRequestParam,
        jcResponseListener: JCTResponseListener<String>,
    ) {
        // The whole request object is serialized into the JSON body, so its field names become the
        // wire keys.
        DokitOkGo.post<String>(JCApi.REGISTER)
            .upJson(any2Json(param))
            .execute(RegisterCallback(jcResponseListener))
    }

    /**
     * 获取国家列表
     */
    fun getCountryList(jcResponseListener: JCTResponseListener<ArrayList<JCountry>>) {
        DokitOkGo.post<ArrayList<JCountry>>(JCApi.COUNTRY_LIST)
            .execute(GetCountryListCallback(jcResponseListener))
    }

    /**
     * 密码登录
     */
    fun passwordLogin(
        param: PasswordLoginRequestParam,
        jcResponseListener: JCTResponseListener<LoginModule>,
    ) {
        // The request and response are typed LoginResponseData, but the listener expects
        // LoginModule, so PasswordLoginCallback does the conversion. Nested address fields are
        // flattened into dotted form keys, and nationCode goes out under the key areaCode.
        DokitOkGo.post<LoginResponseData>(JCApi.PASSWORD_LOGIN)
            .params("account", param.account)
            .params("password", param.password)
            .params("areaCode", param.nationCode)
            .params("address.countryCode", param.address.countryCode)
            .params("address.country", param.address.country)
            .params("address.provinceCode", param.address.provinceCode)
            .params("address.province", param.address.province)
            .params("address.cityCode", param.address.cityCode)
            .params("address.city", param.address.city)
            .params("address.districtCode", param.address.districtCode)
            .params("address.district", param.address.district)
            .params("address.detail", param.address.detail)
            .execute(PasswordLoginCallback(jcResponseListener))
    }

    /**
     * 验证码登录
     */
    fun codeLogin(
        param: CodeLoginRequestParam,
        jcResponseListener: JCTResponseListener<LoginModule>,
    ) {
        DokitOkGo.post<LoginResponseData>(JCApi.CODE_LOGIN)
            .upJson(any2Json(param))
            .execute(CodeLoginCallback(jcResponseListener))
    }

    /**
     * 绑定手机号和第三方OpenId
     */
    fun socialBind(
        param: SocialBindRequestParam,
        jcResponseListener: JsonCallback<LoginResponseData>,
    ) {
        // The listener is cast to a callback with a nullable type argument so SocialBindCallback
        // can accept it. The result reaches the caller as LoginResponseData, not LoginModule as in
        // the other login calls.
        DokitOkGo.post<LoginResponseData>(JCApi.SOCIAL_BIND)
            .upJson(any2Json(param))
            .execute(SocialBindCallback(@Suppress("UNCHECKED_CAST") (jcResponseListener as JsonCallback<LoginResponseData?>)))
    }

    /**
     * 第三方登录
     */
    fun socialLogin(
        appId: String,
        loginType: String,
        accessTokenCode: String,
        jcResponseListener: JCTResponseListener<LoginModule>,
    ) {
        // The loginType parameter here is a provider String and shadows the object's field. This
        // method sends it as provider and never touches the shared loginType.
        val param = AccountBindSocialRequestParam()
        param.provider = loginType
        param.code = accessTokenCode
        param.appId = appId
        DokitOkGo.post<LoginResponseData>(JCApi.SOCIAL_LOGIN)
            .upJson(any2Json(param))
            .execute(SocialLoginCallback(jcResponseListener))
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo(loginModule: LoginModule, listener: ((Boolean) -> Unit)?) {
        // Wraps the optional Boolean lambda and the given loginModule into GetUserInfoListener,
        // then delegates to the overload below.
        getUserInfo(GetUserInfoListener(listener, loginModule))
    }

    fun getUserInfo(jcResponseListener: JCTResponseListener<UserModule>) {
        // The response is parsed as GetUserInfoResponseData, while the listener receives
        // UserModule, so GetUserInfoCallback maps between them.
        DokitOkGo.get<GetUserInfoResponseData>(JCApi.GET_USERINFO).execute(GetUserInfoCallback(jcResponseListener))
    }

    /**
     * 绑定第三方
     */
    fun accountBindSocial(
        activity: Activity,
        bindType: LoginType,
        jcResponseListener: JCTResponseListener<String>,
    ) {
        // Sends no HTTP request itself. The provider SDK reports its result to
        // AccountBindSocialAuthListener, which carries bindType and the caller's listener for the
        // rest of the flow.
        getSocialOpenId(activity, bindType, AccountBindSocialAuthListener(bindType, jcResponseListener))
    }

    /**
     * 解绑第三方
     */
    fun accountUnbindSocial(
        loginType: LoginType,
        jcResponseListener: JCTResponseListener<String>,
    ) {
        // The parameter shadows the shared loginType field. Only its id is sent, as provider.
        DokitOkGo.post<String>(JCApi.ACCOUNT_UNBIND_SOCIAL)
            .params("provider", loginType.id)
            .execute(AccountUnbindSocialCallback(jcResponseListener))
    }

    /**
     * 查询用户是否绑定邮箱
     */
    fun isUserEmailSet(
        areaCode: String,
        phone: String,
        jcResponseListener: JCTResponseListener<String>,
    ) {
        DokitOkGo.get<String>(JCApi.IS_USER_SET_EMAIL)
            .params("areaCode", areaCode)
            .params("phone", phone)
            .execute(IsUserEmailSetCallback(jcResponseListener))
    }

    /**
     * 重置密码
     */
    fun resetPassword(
        account: String,
        newPassword: String,
        code: String,
        jcResponseListener: JCTResponseListener<String>,
    ) {
        DokitOkGo.post<String>(JCApi.RESET_PASSWORD)
            .params("account", account)
            .params("password", newPassword)
            .params("code", code)
            .execute(ResetPasswordCallback(jcResponseListener))
    }

    /**
     * 通过邮箱验证码重置密码
     */
    fun resetPasswordByEmail(
        email: String,
        emailCode: String,
        areaCode: String,
        phone: String,
        password: String,
        jcResponseListener: JCTResponseListener<String>,
    ) {
        // areaCode, emailCode and password are always sent. phone and email are added only when
        // non-empty, so either one can identify the account.
        val jsonObject = JSONObject()
        jsonObject["areaCode"] = areaCode
        if (phone.isNotEmpty()) {
            jsonObject["phone"] = phone
        }
        if (email.isNotEmpty()) {
            jsonObject["email"] = email
        }
        jsonObject["emailCode"] = emailCode
        jsonObject["password"] = password
        DokitOkGo.post<String>(JCApi.RESET_PASSWORD_BY_EMAIL)
            .upJson(any2Json(jsonObject))
            .execute(ResetPasswordByEmailCallback(jcResponseListener))
    }

    /**
     * 重置邮箱和密码
     */
    fun resetEmailAndPassword(
        areaCode: String,
        email: String,
        emailCode: String,
        phone: String,
        smsCode: String,
        newPassword: String,
        jcResponseListener: JCTResponseListener<String>,
    ) {
        // All six fields are sent even when empty, unlike resetPasswordByEmail, which omits empty
        // phone or email.
        val jsonObject = JSONObject()
        jsonObject["areaCode"] = areaCode
        jsonObject["email"] = email
        jsonObject["emailCode"] = emailCode
        jsonObject["password"] = newPassword
        jsonObject["phone"] = phone
        jsonObject["smsCode"] = smsCode
        DokitOkGo.post<String>(JCApi.RESET_EMAIL_PASSWORD)
            .upJson(any2Json(jsonObject))
            .execute(ResetEmailAndPasswordCallback(jcResponseListener))
    }

    /**
     * 退出登录
     */
    fun logout(jcResponseListener: JCTResponseListener<String>) {
        // Makes no network request. It reports success with an empty string at once, on the
        // calling thread.
        jcResponseListener.onSuccess("")
    }

    /**
     * 注销账户接口
     */
    fun logoff(jcResponseListener: JCTResponseListener<String>) {
        DokitOkGo.get<String>(JCApi.LOGOFF).execute(LogoffCallback(jcResponseListener))
    }

    /**
     * 刷新shopToken  + 拿到最新userInfo
     */
    fun freshLogin(listener: ((String) -> Unit)? = null, needFreshShopToken: Boolean = true) {
        // When no user is logged in, nothing is sent and the listener is never invoked. The two
        // requests are issued back to back without waiting for each other, so their responses can
        // arrive in either order.
        if (LoginDataEnum.isLogin()) {
            if (needFreshShopToken) {
                UserApiManager.getShopToken(FreshLoginTokenListener())
            }
            UserApiManager.getUserInfo(FreshLoginUserListener(listener))
        }
    }

    /**
     * 刷新用户信息
     */
    fun freshLoginSingle(listener: ((String) -> Unit)? = null) {
        // Unlike freshLogin, this skips both the login check and the shop-token request.
        UserApiManager.getUserInfo(FreshLoginSingleUserListener(listener))
    }

    /**
     * 获取商店登录态token
     */
    internal fun getShopToken(jcResponseListener: JCTResponseListener<ShopTokenBean>) {
        // The platformSystemId value is read from RemoteConstants at call time.
        DokitOkGo.post<ShopTokenBean>(JCApi.GET_SHOP_TOKEN)
            .params("platformSystemId", RemoteConstants.shopCloudPlatform)
            .execute(GetShopTokenCallback(jcResponseListener))
    }

    internal fun setCacheToken(loginData: LoginResponseData?, jcResponseListener: JCTResponseListener<LoginModule>) {
        // With null loginData, the cached "jccloud_token_data" entry is left as it was, and the
        // LoginModule gets a null token and a null response. A shop token is still requested.
        if (loginData != null) {
            PreferencesUtils.put("jccloud_token_data", any2Json(loginData))
        }
        val loginModule = LoginModule()
        loginModule.token = loginData?.access_token
        loginModule.loginResponseData = loginData
        // The caller's listener and the built module go to SetCacheTokenListener, so the
        // LoginModule reaches the caller through the shop-token response path rather than directly
        // from this method.
        UserApiManager.getShopToken(SetCacheTokenListener(loginData, jcResponseListener, loginModule))
    }

    /**
     * SDK认证
     */
    fun loginWithOneKey2SDK(
        activity: Activity,
        isThirdBind: Boolean = false,
        listener: JCAuthListener,
    ) {
        // Set before sdkInit, so the field already reads ONE_KEY_CUSTOM_UI even if initialization
        // then throws.
        loginType = JCLOGIN_TYPE.ONE_KEY_CUSTOM_UI
        // Any exception from SDK setup is printed and swallowed. This method does not notify the
        // listener of that failure itself.
        try {
            Auth2LoginUtils.sdkInit(
                activity,
                listener,
                PrinterFullPortConfig(activity, Auth2LoginUtils.getPhoneNumberAuthHelper(), isThirdBind),
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * SDK认证后二次登录（调用后端接口鉴权）
     */
    fun loginWithOneKey2Server(sdkToken: String, jcResponseListener: JCTResponseListener<LoginModule>) {
        // The token obtained from the one-key SDK is sent as a JSON body so the server can
        // complete the login.
        val param = OnekeyLoginRequestParam()
        param.token = sdkToken
        DokitOkGo.post<LoginResponseData>(JCApi.ONE_KEY_LOGIN)
            .upJson(any2Json(param))
            .execute(LoginWithOneKey2ServerCallback(jcResponseListener))
    }

    /**
     * 第三方登录
     */
    fun loginWithSocial(
        activity: Activity,
        provider: LoginType,
        listener: JCTResponseListener<LoginModule>,
    ) {
        // SocialLoginAuthListener receives the provider, activity and listener, and it continues
        // the login once the SDK returns an auth result.
        getSocialOpenId(activity, provider, SocialLoginAuthListener(provider, activity, listener))
    }

    private fun getSocialOpenId(activity: Activity, provider: LoginType, listener: Auth2Listener) {
        // Only QQ, WECHAT and FACEBOOK start an auth flow. For any other provider nothing happens,
        // the listener is never called, and loginType keeps its previous value.
        when (provider) {
            LoginType.QQ -> {
                loginType = JCLOGIN_TYPE.QQ
                // The third argument is passed as false for QQ only; the other providers take no
                // such flag.
                Auth2LoginUtils.auth2LoginForQQ(activity, listener, false)
            }
            LoginType.WECHAT -> {
                loginType = JCLOGIN_TYPE.WEIXIN
                Auth2LoginUtils.auth2LoginForWx(activity, listener)
            }
            LoginType.FACEBOOK -> {
                loginType = JCLOGIN_TYPE.FACEBOOK
                Auth2LoginUtils.auth2LoginFacebook(activity, listener)
            }
            else -> {}
        }
    }

    /**
     * 意见反馈
     */
    fun feedback(isPhone: Boolean, account: String, areaCode: String, content: String, listener: ((Boolean) -> Unit)? = null) {
        DokitOkGo.post<String>(JCApi.REPORT_COMMENT)
            .params("content", content)
            .params(if (isPhone) "phone" else "email", account)
            .params("areaCode", areaCode)
            .execute(FeedbackCallback(listener))
    }

    /**
     * 海外意见反馈
     */
    fun feedbackForOversea(email: String, phone: String, areaCode: String, content: String, listener: ((Boolean) -> Unit)? = null) {
        // Both phone and email are sent, even when empty, along with areaCode and content to the
        // same endpoint as feedback.
        DokitOkGo.post<String>(JCApi.REPORT_COMMENT)
            .params("content", content)
            .params("phone", phone)
            .params("email", email)
            .params("areaCode", areaCode)
            .execute(FeedbackForOverseaCallback(listener))
    }

    /**
     * 短信验证码验证
     */
    fun codeVerify(account: String, verifyCode: String, areaCode: String, listener: ((Boolean) -> Unit)? = null) {
        // Account, code and areaCode are wrapped in CheckVerifyRequestParam and sent as a JSON
        // body.
        DokitOkGo.post<String>(JCApi.CODE_VERIFY)
            .upJson(any2Json(CheckVerifyRequestParam(account, verifyCode, areaCode)))
            .execute(CodeVerifyCallback(listener))
    }

    /**
     * 邮箱验证码验证
     */
    fun emailCodeVerifyWithPhone(account: String, verifyCode: String, areaCode: String, listener: ((Boolean) -> Unit)? = null) {
        // The account argument is sent under the key phone, so callers pass a phone number here
        // rather than an email.
        val jsonObject = JSONObject()
        jsonObject["areaCode"] = areaCode
        jsonObject["emailCode"] = verifyCode
        jsonObject["phone"] = account
        DokitOkGo.post<String>(JCApi.EMAIL_CODE_VERIFY_BY_PHONE)
            .upJson(any2Json(jsonObject))
            .execute(EmailCodeVerifyWithPhoneCallback(listener))
    }

    /**
     * 验证用户账号唯一性
     */
    fun checkNewAccount(account: String, areaCode: String, listener: ((Boolean) -> Unit)? = null) {
        // A GET whose response is parsed as Boolean, with the account sent under the key username.
        // CheckNewAccountCallback turns the result into the lambda's Boolean.
        DokitOkGo.get<Boolean>(JCApi.CHECK_NEW_ACCOUT)
            .params("username", account)
            .params("areaCode", areaCode)
            .execute(CheckNewAccountCallback(listener))
    }
}
