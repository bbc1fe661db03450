/*
 * Starts third-party sign-in with WeChat, QQ, Weibo, Facebook or one-key phone-number
 * authentication, and hands results to an Auth2Listener as a String map, or as a code and message
 * on failure. WeChat, QQ and Weibo store the listener in the shared mAuth2Listener slot, and the
 * QQ and Weibo callbacks read that slot only when they fire, so a later login changes where an
 * earlier pending result goes. The phone and Facebook paths instead keep the listener they were
 * given. The QQ, Weibo and Facebook SDKs return through the host Activity, which has to forward
 * onActivityResult to the matching onActivityResultFor method. The phone path needs sdkInit first,
 * which builds the helper, the token listener and the UI config and then requests a token; until
 * then getLoginToken, quitLogin and hideLoading do nothing because the helper is null.
 */
package com.ixlebex.auth2.library

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.blankj.utilcode.util.LogUtils
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.ixlebex.auth2.library.config.BaseUIConfig
import com.ixlebex.auth2.library.listener.Auth2Listener
import com.ixlebex.auth2.library.utils.Auth2ApiValidUtil
import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.auth.AccessTokenKeeper
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.auth.WbConnectErrorMessage
import com.sina.weibo.sdk.auth.sso.SsoHandler
import com.sina.weibo.sdk.utils.LogUtil
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import org.json.JSONObject

object Auth2LoginUtils {

  private const val TAG = "Auth2LoginUtils"
  /**
   * Comma-separated Weibo permission list, handed to AuthInfo when the Weibo SDK is installed in
   * auth2LoginForWeiBo.
   */
  private const val SCOPE = "email," +
      "direct_messages_read," +
      "direct_messages_write," +
      "friendships_groups_read," +
      "friendships_groups_write," +
      "statuses_to_me_read," +
      "follow_app_official_microblog," +
      "invitation_write"

  // 授权结果回调
  private var mAuth2Listener: Auth2Listener? = null

  // QQ
  private val mIUiListener = object : IUiListener {
    override fun onComplete(response: Any?) {
      if (null == response) {
        mAuth2Listener?.onAuth2Fail(-1, "数据解析格式错误")
        return
      }
      // The cast assumes the SDK hands back a JSONObject; any other non-null type throws
      // ClassCastException here. Missing fields become empty strings through optString.
      val jsonResponse = response as JSONObject
      Log.d(TAG, "QQ result received")
      val authMap = hashMapOf<String, String>()
      authMap["openid"] = jsonResponse.optString("openid")
      authMap["access_token"] = jsonResponse.optString("access_token")
      authMap["expires_time"] = jsonResponse.optString("expires_time")
      // access_token_code carries the same token as access_token. The QQ, Weibo, one-key phone
      // and Facebook paths all fill this key, so callers can read one key for any of them.
      authMap["access_token_code"] = jsonResponse.optString("access_token")
      mAuth2Listener?.onAuth2Success(authMap)
    }

    override fun onCancel() {
      mAuth2Listener?.onAuth2Fail(-1, "用户取消")
    }

    // A null UiError is reported as code -1 with a generic message instead of being dropped.
    override fun onError(uiError: UiError?) {
      uiError?.let {
        mAuth2Listener?.onAuth2Fail(uiError.errorCode, uiError.errorMessage)
      } ?: kotlin.run {
        mAuth2Listener?.onAuth2Fail(-1, "未知错误")
      }
    }
  }

  // 微博
  private var mSsoHandler: SsoHandler? = null
  /**
   * Filled from AccessTokenKeeper when a Weibo login starts, and replaced by the token that
   * JCWbAuthListener receives on success.
   */
  private var mAccessToken: Oauth2AccessToken? = null

  private fun setAuth2Listener(auth2Listener: Auth2Listener) {
    mAuth2Listener = auth2Listener
  }

  /**
   * Only valid after a WeChat, QQ or Weibo login has stored a listener; before that, the !! throws
   * NullPointerException.
   */
  fun getAuth2Listener(): Auth2Listener {
    return mAuth2Listener!!
  }

  /**
   * 微信登录
   */
  fun auth2LoginForWx(activity: Activity, auth2Listener: Auth2Listener) {
    Log.d(TAG, "auth2LoginForWx")
    // When Auth2ApiValidUtil.apiInvalid returns false, the call fails with code -1 and an empty
    // message, and the stored listener stays unchanged.
    if (!Auth2ApiValidUtil.apiInvalid(activity, Auth2ApiValidUtil.AppType.WX)) {
      auth2Listener.onAuth2Fail(-1, "")
      return
    }

    setAuth2Listener(auth2Listener)
    // wxAppKey is used twice below, once to create the API object and once to register the app. No
    // result for this request is handled in this object.
    val auth2App = Auth2App.get()

    val req = SendAuth.Req()
    req.scope = "snsapi_userinfo"
    req.state = "wechat_sdk_demo_test"
    // 通过WXAPIFactory工厂获取IWXApI的示例
    val api = WXAPIFactory.createWXAPI(activity, auth2App.wxAppKey, true)
    // If WeChat is not installed, the call fails with code -1 and an empty message. The listener
    // has already been stored by this point.
    if (!api?.isWXAppInstalled!!) {
      auth2Listener.onAuth2Fail(-1, "")
      return
    }
    // 将应用的appId注册到微信
    api.registerApp(auth2App.wxAppKey)
    // 向微信发送请求
    api.sendReq(req)
  }

  /**
   * QQ登录
   * @param forcedLaunch true表示必须弹出授权页签，false表示会从缓存中获取授权，免弹窗直接登录，新手机上会弹出授权页签
   */
  fun auth2LoginForQQ(activity: Activity, auth2Listener: Auth2Listener, forcedLaunch: Boolean) {
    Log.d(TAG, "auth2LoginForQQ")
    if (!Auth2ApiValidUtil.apiInvalid(activity, Auth2ApiValidUtil.AppType.QQ)) {
      auth2Listener.onAuth2Fail(-1, "")
      return
    }

    setAuth2Listener(auth2Listener)

    // A new Tencent instance is created on every call from qqAppKey, so the session checks below
    // apply to that app key.
    val tencent = Tencent.createInstance(Auth2App.get().qqAppKey, activity)
    // 如果一直都授权，就无法进行新号切换登录，所以必须先退出之后再登录
    if (forcedLaunch) {
      doQQLogoutRequest(activity, tencent)
    }

    if (!tencent.isSessionValid) { // 判断用户之前是否登录过应用
      doQQLoginRequest(activity, tencent)
    } else {
      // A still-valid session goes to the SDK's login too, which checks it and answers success
      // from it; pass forcedLaunch = true to get a fresh login.
      doQQLoginRequest(activity, tencent)
    }
  }

  private fun doQQLoginRequest(activity: Activity, tencent: Tencent) {
    // @作用域，all，代表所有权限都要授权到。如果只获取用户的基本信息，则填   写get_user_info
    tencent.login(activity, "all", mIUiListener)
  }

  /**
   * Logs out only when a session exists, so that a forced launch always begins from a signed-out
   * state before login.
   */
  private fun doQQLogoutRequest(activity: Activity, tencent: Tencent) {
    if (tencent.isSessionValid) { // 判断用户之前是否登录过应用
      tencent.logout(activity.applicationContext)
    }
  }

  /**
   * 监听onActivityResult，接收回调，官方SDK说明
   */
  fun onActivityResultForQQ(requestCode: Int, resultCode: Int, data: Intent?) {
    // The host Activity must forward its result here, or the QQ listener never receives the login
    // outcome.
    Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener)
  }

  /**
   * 微博登录
   */
  fun auth2LoginForWeiBo(activity: Activity, auth2Listener: Auth2Listener) {
    Log.d(TAG, "auth2LoginForWeiBo")
    LogUtil.enableLog() // 开启微博SDK日志支持
    // 只需要调用一次即可
    val auth2App = Auth2App.get()
    // The SDK is installed again on every call, using the configured app key, the redirect URL and
    // SCOPE.
    WbSdk.install(activity, AuthInfo(activity, auth2App.sinaAppKey, auth2App.sinaRedirectURL, SCOPE))
    setAuth2Listener(auth2Listener)
    mAccessToken = AccessTokenKeeper.readAccessToken(activity)
    // A new SsoHandler is created per login and kept, so that onActivityResultForWeiBo can pass
    // the result to the handler that started it.
    mSsoHandler = SsoHandler(activity)
    // 此Listener接收成功与失败的基本结果，由WeiboSDK自身验证授权信息的正确性
    mSsoHandler?.authorize(JCWbAuthListener(activity))
  }

  /**
   * 监听onActivityResult，接收回调，官方SDK说明
   */
  fun onActivityResultForWeiBo(requestCode: Int, resultCode: Int, data: Intent?) {
    // SSO 授权回调
    // 重要：发起 SSO 登录的 Activity 必须重写 onActivityResults
    mSsoHandler?.authorizeCallBack(requestCode, resultCode, data)
  }

  /**
   * Returns null until sdkInit has run.
   */
  fun getPhoneNumberAuthHelper(): PhoneNumberAuthHelper? {
    return mPhoneNumberAuthHelper
  }

  private var mUIConfig: BaseUIConfig? = null

  /**
   * 接入流程：
   * 1、在需使用场景判断用户手机网络环境是否支持（蜂窝网络）
   * 2、预取号加速授权页唤起（非必要步骤，建议使用），采用降级策略处理
   * 3、获取登录 token
   * 4、拿到登录 token后，请求登录令牌验证接口进行登录
   * 除一键登录接口外，其他接口建议最好在 Application 中初始化
   *
   * SDK 初始化
   * auth2Listener 授权事件监听
   * baseUIConfig SDK UI 自定义配置，传null SDK 默认界面
   */
  fun sdkInit(activity: Activity, auth2Listener: Auth2Listener, baseUIConfig: BaseUIConfig?) {

    val auth2App = Auth2App.get()
    // 容错
    if (baseUIConfig == null) { // 如果手动交互对象为null，就使用默认交互界面
      auth2App.themeType = 0
    }

    // Each sdkInit replaces this listener, and the new one captures this call's activity and
    // auth2Listener.
    mTokenResultListener = object : TokenResultListener {
      override fun onTokenSuccess(result: String) {
        // onAuth2Start and onAuth2End wrap every success callback, including the one that only
        // reports the auth page opened. Listeners therefore see more onAuth2Start calls than the
        // single one sent by oneKeyLogin.
        auth2Listener.onAuth2Start()
        try {
          val serializedJson = TokenRet.fromJson(result)
          if ("600001" == serializedJson?.code) {
            Log.d("AUTH2_LOG", "唤起授权页成功：" + result)
          }
          if ("600000" == serializedJson?.code) {
            Log.d("AUTH2_LOG", "获取token成功")
            val token = serializedJson.token
            // getResultWithToken goes through runOnUiThread, so onAuth2Success comes before
            // onAuth2End only when this callback is already on the UI thread; otherwise it is
            // posted and may arrive later.
            getResultWithToken(activity, token, auth2Listener)
          }
        } catch (e: Exception) {
          e.printStackTrace()
          auth2Listener.onAuth2Fail(-1, "数据解析失败")
        }
        auth2Listener.onAuth2End()
      }

      override fun onTokenFailed(result: String) {
        Log.e("AUTH2_LOG", "获取token失败：" + result)
        // The failure is reported before the page is closed. When themeType is 2, only the loading
        // indicator is hidden, and the activity is neither finished nor sent back.
        auth2Listener.onAuth2Fail(-1, result)
        // 嵌入式Activity 不支持 以下操作
        val themeType = auth2App.themeType
        if (themeType != 2) {
          try {
            val tokenRet = TokenRet.fromJson(result)
            // Code 700000 finishes the activity. Any other parseable code calls onBackPressed, and
            // a parse error is only printed.
            if ("700000" == tokenRet?.code) {
              activity.finish()
            } else {
              activity.onBackPressed()
            }
          } catch (e: Exception) {
            e.printStackTrace()
          }

          mPhoneNumberAuthHelper?.setAuthListener(null)
        } else {
          mPhoneNumberAuthHelper?.hideLoginLoading()
        }
      }
    }

    // PhoneNumberAuthHelper 是认证校验管理类。
    mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(activity, mTokenResultListener)
    // 可选能力，设置日志开关
    mPhoneNumberAuthHelper?.reporter?.setLoggerEnable(true)
    // 必选，初始化sdk
    mPhoneNumberAuthHelper?.setAuthSDKInfo(auth2App.oneKeyAuthSecret)
    // 自定义loading控件
    if (baseUIConfig != null && null == baseUIConfig.mAuthHelper) {
      baseUIConfig.setmAuthHelper(mPhoneNumberAuthHelper)
    }

    // Builds the page config from themeType. oneKeyLogin applies it before asking for a token, so
    // this step must come first.
    mUIConfig = BaseUIConfig.init(auth2App.themeType!!, activity, mPhoneNumberAuthHelper, baseUIConfig)

    oneKeyLogin(activity, auth2Listener)
  }

  // 获取真机唯一标识token
  private var mTokenResultListener: TokenResultListener? = null

  // SDK 实例
  internal var mPhoneNumberAuthHelper: PhoneNumberAuthHelper? = null

  /**
   * 获取唯一标识结果回调
   */
  fun getResultWithToken(activity: Activity, token: String, auth2Listener: Auth2Listener) {
    // The success map holds only access_token_code. Unless themeType is 2, the auth page is closed
    // after success is reported.
    activity.runOnUiThread {
      val authMap = hashMapOf<String, String>()
      authMap["access_token_code"] = token
      auth2Listener.onAuth2Success(authMap)
      /**
       * 免密认证登录成功关闭授权页面
       * 切记，授权页成功页使用 SDK 默认配置，不要去自定义授权页
       * 嵌入式拉取授权页 切记不要调用 API，应该直接回调到自己的Activity
       */
      val themeType = Auth2App.get().themeType
      if (themeType != 2) {
        mPhoneNumberAuthHelper?.setAuthListener(null)
        // 授权页销毁方式
        mPhoneNumberAuthHelper?.quitLoginPage()
      }
    }
  }

  /**
   * 一键登录
   * 注意为了加快登录速度建议在SDK初始化之后添加预加载功能
   * Activity
   * auth2Listener 授权事件回调
   */
  private fun oneKeyLogin(activity: Activity, auth2Listener: Auth2Listener) {
    mUIConfig?.configAuthPage()
    auth2Listener.onAuth2Start()
    // Requests the token with a 5000 ms timeout. The result arrives through mTokenResultListener.
    getLoginToken(activity, 5000)
  }

  /**
   * 获取登录Token
   * Activity
   * timeout       超时时间；单位：毫秒
   */
  fun getLoginToken(activity: Activity, timeout: Int) {
    mPhoneNumberAuthHelper?.getLoginToken(activity, timeout)
  }

  /**
   * 退出SDK页
   */
  fun quitLogin() {
    mPhoneNumberAuthHelper?.setAuthListener(null)
    mPhoneNumberAuthHelper?.quitLoginPage()
  }

  /**
   * 关闭SDK Loading Dialog
   */
  fun hideLoading() {
    mPhoneNumberAuthHelper?.hideLoginLoading()
  }

  // Facebook
  private var callbackManager: CallbackManager = CallbackManager.Factory.create()

  fun registerFbLoginCallback(auth2Listener: Auth2Listener) {
    LoginManager.getInstance().registerCallback(callbackManager,
        object : FacebookCallback<LoginResult> {
          override fun onSuccess(loginResult: LoginResult?) {
            LogUtils.d("auth2LoginFacebook loginResult => accessToken = ${loginResult?.accessToken}")
            val authMap = hashMapOf<String, String>()
            // The !! operators throw NullPointerException if the result, its token or any of these
            // fields is null.
            authMap["access_token"] = loginResult?.accessToken?.token!!
            authMap["access_token_code"] = loginResult?.accessToken?.token!!
            authMap["userId"] = loginResult?.accessToken?.userId!!
            authMap["applicationId"] = loginResult?.accessToken?.applicationId!!
            auth2Listener.onAuth2Success(authMap)
          }

          override fun onCancel() {
            LogUtils.d("auth2LoginFacebook onCancel")
            // Cancellation is reported through onCancel, not as a failure code.
            auth2Listener.onCancel()
          }

          override fun onError(exception: FacebookException?) {
            LogUtils.d("auth2LoginFacebook onError => exception =  ${exception?.message}")
            // A null exception or message is reported with an empty message.
            auth2Listener.onAuth2Fail(-1, exception?.message ?: "")
          }
        })
  }

  /**
   * Facebook 登录
   * @activity Activity
   * @auth2Listener 授权事件回调
   */
  fun auth2LoginFacebook(activity: Activity, auth2Listener: Auth2Listener) {
    // Registers a callback with this listener on every call, before the token check.
    registerFbLoginCallback(auth2Listener)
    try {
      val accessToken = getCurrentAccessToken()
      // With no current token or an expired one, login starts with an empty permission list, and
      // the result comes back through callbackManager. A live token is reported at once with no
      // UI, and null fields become empty strings.
      if (accessToken == null || accessToken.isExpired) {
        LoginManager.getInstance().logInWithReadPermissions(activity, ArrayList<String>())
      } else {
        val authMap = hashMapOf<String, String>()
        authMap["access_token"] = accessToken.token ?: ""
        authMap["access_token_code"] = accessToken.token ?: ""
        authMap["userId"] = accessToken.userId ?: ""
        authMap["applicationId"] = accessToken.applicationId ?: ""
        auth2Listener.onAuth2Success(authMap)
      }
    } catch (e: Exception) {
      // Exceptions are only printed, and the listener gets no callback in that case.
      e.printStackTrace()
    }
  }

  /**
   * The host Activity must forward its result here so that the registered FacebookCallback fires.
   */
  fun onActivityResultForFacebook(requestCode: Int, resultCode: Int, data: Intent?) {
    callbackManager.onActivityResult(requestCode, resultCode, data)
  }

  fun getCurrentAccessToken(): AccessToken? {
    return AccessToken.getCurrentAccessToken()
  }

  /**
   * 登录
   * @param activity
   * @param permissions 读权限列表示例
   * listOf（"public_profile"、"email"、"user_birthday"、"user_friends"、"user_likes"、"user_photos"）
   */
  fun login(activity: Activity, permissions: Collection<String>) {
    // Results go to the callback last registered on callbackManager, so registerFbLoginCallback
    // has to be called beforehand.
    LoginManager.getInstance().logInWithReadPermissions(activity, permissions)
  }

  fun logOut() {
    LoginManager.getInstance().logOut()
  }

  /**
   * 微博授权回调类
   */
  private class JCWbAuthListener constructor(var activity: Activity) : WbAuthListener {
    override fun onSuccess(token: Oauth2AccessToken) {
      activity.runOnUiThread {
        // Success stores the token, persists it when its session is valid, and reports it.
        mAccessToken = token
        if (mAccessToken?.isSessionValid == true) {
          AccessTokenKeeper.writeAccessToken(activity, mAccessToken)
        }
        Log.d(TAG, "mAccessToken isSessionValid = ${mAccessToken?.isSessionValid}")
        val authMap = hashMapOf<String, String>()
        authMap["access_token"] = token.token ?: ""
        // expiresTime is passed on as a decimal string, just as the SDK provides it.
        authMap["expires_time"] = token.expiresTime.toString()
        authMap["access_token_code"] = token.token ?: ""
        mAuth2Listener?.onAuth2Success(authMap)
      }
    }

    override fun cancel() {
      mAuth2Listener?.onCancel()
    }

    override fun onFailure(errorMessage: WbConnectErrorMessage) {
      // toInt() converts the SDK error code into the Int code the listener expects, and the SDK's
      // message is passed through unchanged.
      mAuth2Listener?.onAuth2Fail(errorMessage.errorCode.toInt(), errorMessage.errorMessage)
    }
  }

}
