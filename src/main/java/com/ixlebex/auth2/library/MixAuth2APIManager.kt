/*
 * Connects the WeChat, QQ and Weibo authorisation flows and several account-based login calls to
 * one JCAuth2APIListener callback interface. Social authorisation goes through Auth2LoginUtils.
 * Its success map reaches doHandle, which picks the platform app key and then either binds the
 * social account or exchanges the code for a login token through thirdAuth2. The password,
 * verify-code, binding, one-key, SMS, unbind and user-info calls build an Auth2HttpUtil per call.
 * They turn its JCTResponseListener callbacks into onAuth2Success or onAuth2Fail. The class keeps
 * no fields, so calls share no state except what they read from the Auth2App singleton.
 */
package com.ixlebex.auth2.library

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.ixlebex.auth2.library.activity.Auth2AccountBindActivity
import com.ixlebex.auth2.library.activity.Auth2OneKeyLoginActivity
import com.ixlebex.auth2.library.config.BaseUIConfig
import com.ixlebex.auth2.library.http.Auth2HttpUtil
import com.ixlebex.auth2.library.http.JCTResponseListener
import com.ixlebex.auth2.library.http.Resp
import com.ixlebex.auth2.library.listener.Auth2Listener
import com.ixlebex.auth2.library.listener.JCAuth2APIListener
import com.ixlebex.auth2.library.utils.Auth2ApiValidUtil
import com.ixlebex.auth2.library.utils.Auth2LoginToastUtil
import com.ixlebex.okgolibrary.okgo.request.base.Request
import org.json.JSONObject

/**
 * Has no fields, so one instance can serve many calls, and separate instances behave the same.
 */
class MixAuth2APIManager {

    /**
     * 通过微信三方授权
     * @param activity activity
     * @param isBind 是否绑定微信
     * @param jcAuth2APIListener JCAuth2APIListener
     */
    fun onHandleIfWx(activity: Activity, isBind: Boolean, jcAuth2APIListener: JCAuth2APIListener) {
        // WeChat authorisation starts without the app-key check that Weibo uses. Lifecycle
        // callbacks pass straight through, and only a success is routed on into doHandle with the
        // WEIXIN type, where isBind picks the next request.
        Auth2LoginUtils.auth2LoginForWx(activity, object : Auth2Listener {
            override fun onAuth2Start() {
                jcAuth2APIListener.onAuth2Start()
            }

            override fun onAuth2Success(result: MutableMap<String, String>) {
                Log.d("AUTH2_LOG", "onHandleWx onAuth2Success()")
                doHandle(activity, JCLOGIN_TYPE.WEIXIN, result, isBind, jcAuth2APIListener)
            }

            // The numeric errorCode is dropped, so only errorMsg reaches the caller.
            override fun onAuth2Fail(errorCode: Int, errorMsg: String) {
                Log.d("AUTH2_LOG", "onHandleWx onAuth2Fail()")
                jcAuth2APIListener.onAuth2Fail(errorMsg)
            }

            override fun onCancel() {
                jcAuth2APIListener.onCancel()
            }

            override fun onAuth2End() {
                jcAuth2APIListener.onAuth2End()
            }
        })
    }

    /**
     * 通过微信三方授权
     * @param activity activity
     * @param jcAuth2APIListener JCAuth2APIListener
     */
    fun onHandleIfWx(activity: Activity, jcAuth2APIListener: JCAuth2APIListener) {
        // With isBind false, a successful authorisation ends in the token exchange in thirdAuth2
        // rather than the social binding request.
        onHandleIfWx(activity, false, jcAuth2APIListener)
    }

    /**
     * 通过QQ三方授权
     * @param activity activity
     * @param isBind 是否绑定QQ
     * @param jcAuth2APIListener JCAuth2APIListener
     */
    fun onHandleIfQQ(activity: Activity, isBind: Boolean, jcAuth2APIListener: JCAuth2APIListener) {
        // Same forwarding pattern as WeChat. The trailing false argument is passed unchanged to
        // auth2LoginForQQ, which defines its meaning.
        Auth2LoginUtils.auth2LoginForQQ(activity, object : Auth2Listener {
            override fun onAuth2Start() {
                jcAuth2APIListener.onAuth2Start()
            }

            override fun onAuth2Success(result: MutableMap<String, String>) {
                Log.d("AUTH2_LOG", "onHandleQQ onAuth2Success()")
                doHandle(activity, JCLOGIN_TYPE.QQ, result, isBind, jcAuth2APIListener)
            }

            override fun onAuth2Fail(errorCode: Int, errorMsg: String) {
                Log.d("AUTH2_LOG", "onHandleQQ onAuth2Fail()")
                jcAuth2APIListener.onAuth2Fail(errorMsg)
            }

            override fun onCancel() {
                jcAuth2APIListener.onCancel()
            }

            override fun onAuth2End() {
                jcAuth2APIListener.onAuth2End()
            }
        }, false)
    }

    /**
     * 通过QQ三方授权
     * @param activity activity
     * @param jcAuth2APIListener JCAuth2APIListener
     */
    fun onHandleIfQQ(activity: Activity, jcAuth2APIListener: JCAuth2APIListener) {
        onHandleIfQQ(activity, false, jcAuth2APIListener)
    }

    /**
     * 通过微博三方授权
     * @param activity activity
     * @param isBind 是否绑定微博
     * @param jcAuth2APIListener JCAuth2APIListener
     */
    fun onHandleIfWeiBo(activity: Activity, isBind: Boolean, jcAuth2APIListener: JCAuth2APIListener) {
        // Weibo login goes ahead only when apiInvalid returns true for SINA. Otherwise the
        // listener gets an immediate failure built from the SINA app type, and no authorisation
        // screen is started.
        if (Auth2ApiValidUtil.apiInvalid(activity, Auth2ApiValidUtil.AppType.SINA)) {
            Auth2LoginUtils.auth2LoginForWeiBo(activity, object : Auth2Listener {
                override fun onAuth2Start() {
                    jcAuth2APIListener.onAuth2Start()
                }

                override fun onAuth2Success(result: MutableMap<String, String>) {
                    Log.d("AUTH2_LOG", "onHandleWeiBo onAuth2Success()")
                    doHandle(activity, JCLOGIN_TYPE.SINA, result, isBind, jcAuth2APIListener)
                }

                override fun onAuth2Fail(errorCode: Int, errorMsg: String) {
                    Log.d("AUTH2_LOG", "auth2LoginForWeiBo onAuth2Fail()");
                    jcAuth2APIListener.onAuth2Fail(errorMsg)
                }

                override fun onCancel() {
                    jcAuth2APIListener.onCancel()
                }

                override fun onAuth2End() {
                    jcAuth2APIListener.onAuth2End()
                }
            })
        } else {
            jcAuth2APIListener.onAuth2Fail("${Auth2ApiValidUtil.AppType.SINA} appKey is not configured")
        }
    }

    /**
     * 通过微博三方授权
     * @param activity activity
     * @param jcAuth2APIListener JCAuth2APIListener
     */
    fun onHandleIfWeiBo(activity: Activity, jcAuth2APIListener: JCAuth2APIListener) {
        onHandleIfWeiBo(activity, false, jcAuth2APIListener)
    }

    private fun doHandle(
        activity: Activity,
        shareType: JCLOGIN_TYPE,
        result: Map<String, String>,
        isBind: Boolean,
        jcAuth2APIListener: JCAuth2APIListener
    ) {
        // The one-time code is read under access_token_code. A missing key gives null, which the
        // check below rejects.
        val token_code = result["access_token_code"]
        // Starts from the WeChat key, so a type that reaches the else branch still uses the WeChat
        // app key. The matching branches replace it with the QQ or Weibo key.
        var token_app_key = Auth2App.get().wxAppKey
        when (shareType) {
            JCLOGIN_TYPE.WEIXIN ->                 //微信
                token_app_key = Auth2App.get().wxAppKey
            JCLOGIN_TYPE.QQ ->                 //QQ
                token_app_key = Auth2App.get().qqAppKey

            JCLOGIN_TYPE.SINA ->                 //微博
                token_app_key = Auth2App.get().sinaAppKey

            else -> {}
        }
        // A null or empty code or key ends the flow with a toast only. This branch makes no
        // onAuth2Success or onAuth2Fail call.
        if (token_code.isNullOrEmpty() || token_app_key.isNullOrEmpty()) {
            Auth2LoginToastUtil.showToast(activity, "获取第三方token失败");
        } else {
            // Argument order differs between the two targets. The binding call takes provider,
            // code and app key, while thirdAuth2 takes the app key first, then the code, then the
            // type string.
            if (isBind) {
                onHandleIfSOCBinding(activity, shareType.toString(), token_code, token_app_key, jcAuth2APIListener)
            } else {
                thirdAuth2(activity, token_app_key, token_code, shareType.toString(), jcAuth2APIListener)
            }
        }
    }

    private fun thirdAuth2(
        activity: Activity,
        appId: String,
        token: String,
        authType: String,
        jcAuth2APIListener: JCAuth2APIListener
    ) {
        // Exchanges the social code for a login token. The code field of the Resp decides between
        // finishing the login and starting account binding.
        Auth2HttpUtil(activity)
            .getTokenIfSocial(authType, appId, token, object : JCTResponseListener<Resp> {
                // Each HTTP call in this class gives its Request object to the listener's
                // onDynamicHeader from onStart.
                override fun onStart(request: Request<String, out Request<Any?, Request<*, *>>>) {
                    jcAuth2APIListener.onDynamicHeader(request)
                }

                override fun onSuccess(body: Resp) {
                    Log.d("AUTH2_LOG", "onSuccess = $body")
                    // 2006: 三方账号未绑定，需要走账号绑定流程
                    if (body.code == Auth2HttpUtil.ERROR_2006) {
                        // In the unbound case the payload always carries token, authType and
                        // appId, so the later binding call can reuse the same one-time code and
                        // platform.
                        var jsonObject = JSONObject()
                        // With hasFlutter set, the payload goes back to the caller as a success
                        // string flagged hasFlutter true, so the caller must check that flag to
                        // tell it apart from a finished login. Without the flag, the native bind
                        // screen opens instead.
                        if (Auth2App.get().hasFlutter) {
                            // Empty data leaves the object empty. Non-empty data must be JSON
                            // object text, because JSONObject throws JSONException otherwise.
                            // Server fields named token, authType or appId are overwritten by the
                            // put calls.
                            if (body.data.length > 0) {
                                jsonObject = JSONObject(body.data)
                            }
                            jsonObject.put("token", token)
                            jsonObject.put("authType", authType)
                            jsonObject.put("appId", appId)
                            jsonObject.put("hasFlutter", true)
                            jcAuth2APIListener.onAuth2Success(jsonObject.toString())
                        } else {
                            jsonObject.put("authType", authType)
                            jsonObject.put("appId", appId)
                            jsonObject.put("token", token)
                            accountBindActivity(activity, jsonObject.toString())
                        }
                    } else {
                        //直接登录成功
                        jcAuth2APIListener.onAuth2Success(body.data)
                    }
                }

                // Errors arrive as a plain string and are forwarded unchanged.
                override fun onError(error: String) {
                    Log.d("AUTH2_LOG", "onSuccess = $error")
                    jcAuth2APIListener.onAuth2Fail(error)
                }
            })
    }

    private fun onHandleIfSOCBinding(
        activity: Activity,
        provider: String,
        code: String,
        appId: String,
        jcAuth2APIListener: JCAuth2APIListener
    ) {
        // Binds the authorised social account. The raw response string is passed on as success
        // without any code in it being checked.
        Auth2HttpUtil(activity)
            .getTokenIfSOCBinding(provider, code, appId, object : JCTResponseListener<String> {
                override fun onStart(request: Request<String, out Request<Any?, Request<*, *>>>) {
                    jcAuth2APIListener.onDynamicHeader(request)
                }

                override fun onSuccess(body: String) {
                    jcAuth2APIListener.onAuth2Success(body)
                }

                override fun onError(error: String) {
                    jcAuth2APIListener.onAuth2Fail(error)
                }
            })
    }

    private fun accountBindActivity(activity: Activity, jsonStr: String) {
        // The JSON travels in the bindJson extra. Its keys token, authType and appId match the
        // ones onHandleIfBinding reads.
        val intent = Intent(activity, Auth2AccountBindActivity::class.java)
        intent.putExtra("bindJson", jsonStr)
        activity.startActivity(intent)
        // The calling activity is finished right after the bind screen starts, and this path makes
        // no listener callback, so the login result must come from the bind screen.
        activity.finish()
    }

    /**
     * 密码登录
     * @param activity activity
     * @param jsonStr json字符串
     * @param jcAuth2APIListener JCAuth2APIListener
     */
    fun onHandleIfPassword(activity: Activity, jsonStr: String, jcAuth2APIListener: JCAuth2APIListener) {
        // Text that is not a JSON object throws JSONException here, before any listener call.
        // optString returns an empty string for missing keys, so the emptiness check below rejects
        // absent fields.
        val jsonObject = JSONObject(jsonStr)
        val username = jsonObject.optString("username")
        // The password is read from the code field, the same key the verify-code login uses for
        // its SMS code.
        val password = jsonObject.optString("code")
        // Example: {"username":"a"} with no code gives an empty password, so the call fails with
        // the parameter-empty message and sends no request.
        if (username.isNotEmpty() && password.isNotEmpty()) {
            Auth2HttpUtil(activity)
                .getTokenIfPassword(username, password, object : JCTResponseListener<Resp> {
                    override fun onStart(request: Request<String, out Request<Any?, Request<*, *>>>) {
                        jcAuth2APIListener.onDynamicHeader(request)
                    }

                    override fun onSuccess(body: Resp) {
                        // Only Resp.data is passed on. This method does not itself check
                        // body.code.
                        jcAuth2APIListener.onAuth2Success(body.data)
                    }

                    override fun onError(error: String) {
                        jcAuth2APIListener.onAuth2Fail(error)
                    }
                })
        } else {
            jcAuth2APIListener.onAuth2Fail("参数jsonStr为空")
        }
    }

    /**
     * 验证码登录
     * @param activity activity
     * @param jsonStr json字符串
     * @param jcAuth2APIListener JCAuth2APIListener
     */
    fun onHandleIfVerifyCode(activity: Activity, jsonStr: String, jcAuth2APIListener: JCAuth2APIListener) {
        // Parsing and key rules match the password login: a malformed string throws, and missing
        // keys become empty strings.
        val jsonObject = JSONObject(jsonStr)
        val username = jsonObject.optString("username")
        val verifyCode = jsonObject.optString("code")
        // Both username and code must be non-empty, or the call fails without sending a request.
        if (username.isNotEmpty() && verifyCode.isNotEmpty()) {
            Auth2HttpUtil(activity)
                .getTokenIfVerifyCode(username, verifyCode, object : JCTResponseListener<Resp> {
                    override fun onStart(request: Request<String, out Request<Any?, Request<*, *>>>) {
                        jcAuth2APIListener.onDynamicHeader(request)
                    }

                    override fun onSuccess(body: Resp) {
                        jcAuth2APIListener.onAuth2Success(body.data)
                    }

                    override fun onError(error: String) {
                        jcAuth2APIListener.onAuth2Fail(error)
                    }
                })
        } else {
            jcAuth2APIListener.onAuth2Fail("参数jsonStr为空")
        }
    }

    /**
     * 账号绑定
     * @param activity activity
     * @param jsonStr json字符串
     * @param jcAuth2APIListener JCAuth2APIListener
     */
    fun onHandleIfBinding(activity: Activity, jsonStr: String, jcAuth2APIListener: JCAuth2APIListener) {
        val jsonObject = JSONObject(jsonStr)
        val username = jsonObject.optString("account")
        val verifyCode = jsonObject.optString("code")
        // The value under verify_code is sent as the validate token, while code is the entered
        // code. They come from differently named keys and reach different parameters.
        val validate_token = jsonObject.optString("verify_code")
        // ua的一次性token
        val token = jsonObject.optString("token")
        // 三方登录的type
        val authType = jsonObject.optString("authType")
        // 三方登录的appId
        val appId = jsonObject.optString("appId")
        if (username != null && verifyCode != null && validate_token != null && token != null) {
            val authHttpUtil = Auth2HttpUtil(activity)
            // authType, appId and token are read under the same keys that thirdAuth2 writes into
            // its bind payload, and the field named account is sent as the user name.
            authHttpUtil.getTokenIfSocialUA(
                authType,
                appId,
                token,
                validate_token,
                username,
                verifyCode,
                object : JCTResponseListener<Resp> {
                    override fun onStart(request: Request<String, out Request<Any?, Request<*, *>>>) {
                        jcAuth2APIListener.onDynamicHeader(request)
                    }

                    override fun onSuccess(body: Resp) {
                        // As with the other Resp calls, only data is forwarded on success.
                        jcAuth2APIListener.onAuth2Success(body.data)
                    }

                    override fun onError(error: String) {
                        jcAuth2APIListener.onAuth2Fail(error)
                    }
                })
        } else {
            jcAuth2APIListener.onAuth2Fail("参数jsonStr为空")
        }
    }

    /**
     * 默认的一键登录
     */
    fun onHandleIfOneKeyDef(activity: Activity) {
        val intent = Intent(activity, Auth2OneKeyLoginActivity::class.java)
        // The one-key screen's outcome comes back only through the caller's onActivityResult with
        // request code 1. No listener is involved.
        activity.startActivityForResult(intent, 1);
    }

    /**
     * 自定义的一键登录
     * @param activity activity
     * @param jcAuth2APIListener JCAuth2APIListener
     * @param uiConfig UI配置
     */
    fun onHandleIfOneKey(activity: Activity, jcAuth2APIListener: JCAuth2APIListener, uiConfig: BaseUIConfig?) {
        // Starts the one-key SDK with the optional UI config, which may be null. On success, its
        // access code is exchanged for a token by onHandleOneKeyLogin.
        Auth2LoginUtils.sdkInit(activity, object : Auth2Listener {
            // Left empty, so in this flow the listener never sees onAuth2Start.
            override fun onAuth2Start() {
            }

            override fun onAuth2Success(result: MutableMap<String, String>) {
                val accessCode = result["access_token_code"]
                // A missing access code shows a toast only, and no listener callback follows from
                // this branch.
                if (accessCode.isNullOrEmpty()) {
                    Auth2LoginToastUtil.showToast(activity, "获取一键登录token失败")
                } else {
                    onHandleOneKeyLogin(activity, accessCode, jcAuth2APIListener)
                }
            }

            override fun onAuth2Fail(errorCode: Int, errorMsg: String) {
                jcAuth2APIListener.onAuth2Fail(errorMsg)
            }

            override fun onCancel() {
                jcAuth2APIListener.onCancel()
            }

            override fun onAuth2End() {
                jcAuth2APIListener.onAuth2End()
            }

        }, uiConfig)
    }

    /**
     * 一键登录
     * @param activity activity
     * @param accessCode token
     * @param jcAuth2APIListener JCAuth2APIListener
     */
    private fun onHandleOneKeyLogin(activity: Activity, accessCode: String, jcAuth2APIListener: JCAuth2APIListener) {
        // This response is a raw string rather than a Resp, so success is decided here from the
        // body itself.
        Auth2HttpUtil(activity)
            .getTokenIfOneKey(accessCode, object : JCTResponseListener<String> {
                override fun onStart(request: Request<String, out Request<Any?, Request<*, *>>>) {
                    jcAuth2APIListener.onDynamicHeader(request)
                }

                override fun onSuccess(body: String) {
                    // A body that is not JSON throws inside this callback. optInt gives 0 when
                    // code is absent, so success needs the field to equal
                    // Auth2ErrorCode.AUTH2_SUCCESS exactly.
                    val jsonObject = JSONObject(body)
                    val code = jsonObject.optInt("code")
                    if (Auth2ErrorCode.AUTH2_SUCCESS == code) {
                        //登录成功
                        jcAuth2APIListener.onAuth2Success(body)
                    } else {
                        // On failure only the server message is passed on, and an absent message
                        // becomes an empty string.
                        val msg = jsonObject.optString("message")
                        jcAuth2APIListener.onAuth2Fail(msg)
                    }
                }

                override fun onError(error: String) {
                    jcAuth2APIListener.onAuth2Fail(error)
                }

            })
    }

    /**
     * 发送验证码
     * @param activity activity
     * @param jsonStr json字符串
     * @param jcAuth2APIListener JCAuth2APIListener
     */
    fun onHandleIfGetVerifyCode(activity: Activity, jsonStr: String, jcAuth2APIListener: JCAuth2APIListener) {
        // Reads account and iddCode. A malformed string throws JSONException before any request is
        // built.
        val jsonObject = JSONObject(jsonStr)
        val phone = jsonObject.optString("account")
        val iddCode = jsonObject.optString("iddCode")
        if (phone != null && iddCode != null) {
            Auth2HttpUtil(activity)
                .getVerifyCodeIfPhone(phone, iddCode, object : JCTResponseListener<String> {
                    override fun onStart(request: Request<String, out Request<Any?, Request<*, *>>>) {
                        jcAuth2APIListener.onDynamicHeader(request)
                    }

                    override fun onSuccess(body: String) {
                        val jsonObject = JSONObject(body)
                        val code = jsonObject.optInt("code")
                        // Success here means a literal 200 in the body's code field, a different
                        // test from the one-key path's AUTH2_SUCCESS constant. On success, the
                        // whole body string is passed on, not just a data part.
                        if (200 == code) {
                            //验证码发送成功
                            jcAuth2APIListener.onAuth2Success(body)
                        } else {
                            // For example, a body of {"code":500,"message":"busy"} gives
                            // onAuth2Fail("busy").
                            val msg = jsonObject.optString("message")
                            jcAuth2APIListener.onAuth2Fail(msg)
                        }
                    }

                    override fun onError(error: String) {
                        jcAuth2APIListener.onAuth2Fail(error)
                    }
                })
        } else {
            jcAuth2APIListener.onAuth2Fail("参数jsonStr为空")
        }
    }

    /**
     * 三方解绑
     * @param activity activity
     * @param provider 三方平台
     * @param jcAuth2APIListener JCAuth2APIListener
     */
    fun onHandleIfSOCUNBinding(activity: Activity, provider: String, jcAuth2APIListener: JCAuth2APIListener) {
        // Only the provider string says which binding to remove. The raw body is forwarded as
        // success without being parsed.
        Auth2HttpUtil(activity)
            .getTokenIfSOCUNBinding(provider, object : JCTResponseListener<String> {
                override fun onStart(request: Request<String, out Request<Any?, Request<*, *>>>) {
                    jcAuth2APIListener.onDynamicHeader(request)
                }

                override fun onSuccess(body: String) {
                    jcAuth2APIListener.onAuth2Success(body)
                }

                override fun onError(error: String) {
                    jcAuth2APIListener.onAuth2Fail(error)
                }
            })
    }

    /**
     * 获取用户信息
     * @param activity activity
     * @param jcAuth2APIListener JCAuth2APIListener
     */
    fun onHandleIfGetUser(activity: Activity, jcAuth2APIListener: JCAuth2APIListener) {
        // Fetches user info with no input besides the activity. On success, Resp.data is forwarded
        // as a string.
        Auth2HttpUtil(activity)
            .getUserinfo(object : JCTResponseListener<Resp> {
                override fun onStart(request: Request<String, out Request<Any?, Request<*, *>>>) {
                    jcAuth2APIListener.onDynamicHeader(request)
                }

                override fun onSuccess(body: Resp) {
                    jcAuth2APIListener.onAuth2Success(body.data)
                }

                override fun onError(error: String) {
                    jcAuth2APIListener.onAuth2Fail(error)
                }
            })
    }
}
