/*
 * Exposes the login library through one object. Login, binding, unbinding, verify codes and user
 * lookup each build a fresh MixAuth2APIManager and hand it the activity, JSON payload and listener
 * for the chosen type. Token storage goes straight to Auth2Util. For results that come back
 * through an activity, the host must forward onActivityResult with the same type. QQ and Sina
 * results go to Auth2LoginUtils, and all other types go to the listener stored by the one-key
 * login types.
 */
package com.ixlebex.auth2.library

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.util.Log
import com.ixlebex.auth2.library.config.ApiAuth2Config
import com.ixlebex.auth2.library.config.BaseUIConfig
import com.ixlebex.auth2.library.listener.JCAuth2APIListener
import com.ixlebex.auth2.library.utils.Auth2LoginToastUtil
import com.ixlebex.auth2.library.utils.Auth2Util
import org.json.JSONException

object JCAuth2LoginAPI {
    /**
     * Set only by the one-key login types. onActivityResult reports non-QQ, non-Sina results here,
     * and the listener is cleared once a result has been reported to it.
     */
    var mJcAuth2APIListener: JCAuth2APIListener? = null
    /**
     * Only forwards to Auth2App.init, so the empty-url check and SDK setup happen there.
     */
    fun init(app: Application, config: ApiAuth2Config) {
        Auth2App.init(app, config)
    }

    /**
     * 授权登录
     *
     * @param activity         上下文
     * @param type             依据邮箱，手机，微信登录
     * @param jsonStr          传递的内容JSON
     * @param jcAuth2APIListener 登录回调
     */
    fun login(
        activity: Activity,
        type: JCLOGIN_TYPE,
        jsonStr: String,
        jcAuth2APIListener: JCAuth2APIListener,
        uiConfig: BaseUIConfig?
    ) {
        // Each call gets its own manager instance, and only mJcAuth2APIListener outlives the call.
        val mPlatFormListener = MixAuth2APIManager()
        when (type) {
            JCLOGIN_TYPE.WEIXIN -> mPlatFormListener.onHandleIfWx(activity, jcAuth2APIListener)
            JCLOGIN_TYPE.QQ -> mPlatFormListener.onHandleIfQQ(activity, jcAuth2APIListener)
            JCLOGIN_TYPE.SINA -> mPlatFormListener.onHandleIfWeiBo(activity, jcAuth2APIListener)
            JCLOGIN_TYPE.ONE_KEY_DEF_UI -> {
                // Stored so onActivityResult can report the outcome, because this branch does not
                // hand the listener to the handler.
                mJcAuth2APIListener = jcAuth2APIListener
                mPlatFormListener.onHandleIfOneKeyDef(activity)
            }
            JCLOGIN_TYPE.ONE_KEY_CUSTOM_UI -> {
                mJcAuth2APIListener = jcAuth2APIListener
                mPlatFormListener.onHandleIfOneKey(activity, jcAuth2APIListener, uiConfig)
            }
            JCLOGIN_TYPE.PASSWORD -> mPlatFormListener.onHandleIfPassword(
                activity,
                jsonStr,
                jcAuth2APIListener
            )
            JCLOGIN_TYPE.VERIFY_CODE -> mPlatFormListener.onHandleIfVerifyCode(
                activity,
                jsonStr,
                jcAuth2APIListener
            )
            JCLOGIN_TYPE.BINDING -> mPlatFormListener.onHandleIfBinding(
                activity,
                jsonStr,
                jcAuth2APIListener
            )
            else -> {
            }
        }
    }

    /**
     * 回调,使用于授权登录
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, type: JCLOGIN_TYPE) {
        when (type) {
            JCLOGIN_TYPE.QQ -> Auth2LoginUtils.onActivityResultForQQ(requestCode, resultCode, data)
            JCLOGIN_TYPE.SINA -> Auth2LoginUtils.onActivityResultForWeiBo(
                requestCode,
                resultCode,
                data
            )
            else -> {
                // 授权登录返回的字符串
                var jsonString = data?.getStringExtra("jsonString")
                // Both null and empty extras become an empty string, so listeners never receive
                // null.
                if (jsonString.isNullOrEmpty()) jsonString = ""
                Log.d("JCAuth2LoginAPI", "onActivityResult -------> jsonString = $jsonString")
                // The listener is taken and cleared before it is called. A second result for the
                // same login then reaches no one, and a callback that starts a new one-key login
                // keeps its new registration.
                val listener = mJcAuth2APIListener
                mJcAuth2APIListener = null
                // Only RESULT_OK counts as success; RESULT_CANCELED or any other code goes to
                // onAuth2Fail with the same string.
                if (resultCode == Activity.RESULT_OK) {
                    listener?.onAuth2Success(jsonString)
                } else {
                    listener?.onAuth2Fail(jsonString)
                }
            }
        }
    }

    /**
     * 获取验证码
     *
     * @param jsonStr          传递的内容JSON
     * @param jcAuth2APIListener 登录回调
     */
    @Throws(JSONException::class)
    fun getVerifyCode(
        activity: Activity,
        jsonStr: String,
        jcAuth2APIListener: JCAuth2APIListener
    ) {
        val mPlatFormListener = MixAuth2APIManager()
        mPlatFormListener.onHandleIfGetVerifyCode(activity, jsonStr, jcAuth2APIListener)
    }

    /**
     * 绑定第三方平台
     *
     * 绑定第三方平台，当用户选择绑定第三方，进行选择绑定哪个平台
     *
     * @param jcAuth2APIListener 绑定回调
     */
    fun bindAccount(activity: Activity, type: JCLOGIN_TYPE, jcAuth2APIListener: JCAuth2APIListener) {
        val mPlatFormListener = MixAuth2APIManager()
        when (type) {
            // Uses the handler overloads that take a true flag, while login calls the two-argument
            // versions.
            JCLOGIN_TYPE.WEIXIN -> mPlatFormListener.onHandleIfWx(activity, true, jcAuth2APIListener)
            JCLOGIN_TYPE.QQ -> mPlatFormListener.onHandleIfQQ(activity, true, jcAuth2APIListener)
            JCLOGIN_TYPE.SINA -> mPlatFormListener.onHandleIfWeiBo(
                activity,
                true,
                jcAuth2APIListener
            )
            else -> Auth2LoginToastUtil.showToast(activity, "${type}不存在")
        }
    }

    /**
     * 解绑第三方平台
     *
     *
     * 解绑第三方的账号，需要传递解绑平台信息
     *
     * @param jcAuth2APIListener 解绑回调
     */
    fun unBindAccount(
        activity: Activity,
        type: JCLOGIN_TYPE,
        jcAuth2APIListener: JCAuth2APIListener
    ) {
        val mMixAuth2APIManager = MixAuth2APIManager()
        // The platform reaches the manager as the type's string form, not as the enum.
        mMixAuth2APIManager.onHandleIfSOCUNBinding(activity, type.toString(), jcAuth2APIListener)
    }

    fun getTokenString(activity: Activity): String {
        return Auth2Util.getTokenString(activity)
    }

    fun getUser(activity: Activity, jcAuth2APIListener: JCAuth2APIListener) {
        val mMixAuth2APIManager = MixAuth2APIManager()
        mMixAuth2APIManager.onHandleIfGetUser(activity, jcAuth2APIListener)
    }

    // 清除Token
    fun clearToken(activity: Activity) {
        // Clearing reuses saveTokens with an empty string instead of removing the stored entry.
        Auth2Util.saveTokens(activity, "")
    }

    /**
     * 直接把保存的Token设置上去
     */
    fun setToken(activity: Activity, tokenString: String) {
        Auth2Util.saveTokens(activity, tokenString)
    }

    /**
     * Delegates to Auth2App, which uses the WeChat key from the config given to init.
     */
    fun isWXAppInstalled(activity: Activity): Boolean {
        return Auth2App.isWXAppInstalled(activity)
    }
}
