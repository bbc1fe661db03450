/*
 * Holds the library-wide login config and application, and sets up the networking client and the
 * Facebook SDK. init must run first with a config whose reqUrlParameters is not empty. Otherwise
 * it shows a toast and returns early, so get() keeps returning the default ApiAuth2Config and no
 * SDK is set up. isWXAppInstalled reads the WeChat key from whichever config is current.
 */
package com.ixlebex.auth2.library

import android.app.Activity
import android.app.Application
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.ixlebex.auth2.library.config.ApiAuth2Config
import com.ixlebex.okgolibrary.okgo.DokitOkGo
import com.ixlebex.okgolibrary.okgo.model.HttpHeaders
import com.ixlebex.okgolibrary.okgo.model.HttpParams
import com.ixlebex.utiliylibray.util.SuperUtils
import com.ixlebex.auth2.library.utils.Auth2LoginToastUtil
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object Auth2App {
    const val AUTH2_LOG = "AUTH2_LOG"
    private var mApp: Application? = null

    /**
     *
     * 友盟第三方登录所需配置
     */
    private var mUmengApiConfig = ApiAuth2Config()

    fun get(): ApiAuth2Config {
        return mUmengApiConfig
    }

    fun init(app: Application, umengApiConfig: ApiAuth2Config) {
        if (umengApiConfig.reqUrlParameters.isEmpty()) {
            Auth2LoginToastUtil.showToast(app, "请填写请求url")
            return
        }
        // The config and app are stored only after the check passes, before any SDK setup.
        mUmengApiConfig = umengApiConfig
        mApp = app
        initDokitOkGo(app)
        FacebookSdk.sdkInitialize(app)
        AppEventsLogger.activateApp(app);
    }

    //初始化 dokitOkgo
    fun initDokitOkGo(app: Application) {
        SuperUtils.init(app)
        //添加全局公共头
        val headers: HttpHeaders = HttpHeaders()
        val params: HttpParams = HttpParams()
        //必须调用初始化
        DokitOkGo.getInstance().init(app) //添加全局Cookie
            .cookieJar()
            //添加全局头信息
            .addCommonHeaders(headers)
            .addCommonParams(params)
    }

    fun isWXAppInstalled(activity: Activity): Boolean {
        val api: IWXAPI? = WXAPIFactory.createWXAPI(activity, mUmengApiConfig.wxAppKey, true)
        // A null API object throws a NullPointerException instead of returning false.
        return api?.isWXAppInstalled ?: throw NullPointerException()
    }
}
