/*
 * Sends the account requests of the auth library through DokitOkGo and reports each outcome to a
 * JCTResponseListener: password, SMS-code, social and one-key login, SMS sending, social bind and
 * unbind, user info, registration, logout and phone-change codes. Every public method first reads
 * its endpoint from Auth2App's reqUrlParameters map and stops with a "configure URL" error if the
 * entry is missing or empty. Otherwise it sends form parameters and handles the reply in a
 * StringCallback. That callback forwards onStart and adds dynamic headers, then checks the HTTP
 * status, the body and the JSON "code" parsed by onResp. The private helpers onError and onResult
 * turn empty or failed replies into a user-facing message, and the login flows cache the raw body
 * with Auth2Util.saveTokens before reporting success.
 */
package com.ixlebex.auth2.library.http

import android.content.Context
import com.ixlebex.auth2.library.Auth2App
import com.ixlebex.auth2.library.utils.Auth2Util
import com.ixlebex.okgolibrary.okgo.DokitOkGo
import com.ixlebex.okgolibrary.okgo.callback.StringCallback
import com.ixlebex.okgolibrary.okgo.model.Response
import com.ixlebex.okgolibrary.okgo.request.base.Request
import org.json.JSONObject

/**
 * The context is used only when login responses are cached through Auth2Util.saveTokens, and it is
 * kept for the life of this object.
 */
class Auth2HttpUtil(var context: Context) {


    /**
     * SUCCESS_CODE is compared twice in each callback: once against the HTTP status and again
     * against the "code" field inside the JSON body.
     */
    companion object {
        /**
         * http响应成功的code
         */
        const val SUCCESS_CODE = 200

        /**
         * 2006 自定义code,
         * 第三方登录时同样回调onSuccess
         */
        const val ERROR_2006 = 2006
    }



    /**
     * 用户名和密码登录
     */
    fun getTokenIfPassword(
        username: String,
        password: String,
        jcResponseListener: JCTResponseListener<Resp>
    ) {

        // The URL map is read at call time, not at construction, so a change to Auth2App's
        // configuration applies to the next call.
        val map = Auth2App.get().reqUrlParameters
        // A missing key and an empty URL both end here before any network work. The listener's
        // onError is then called synchronously on the caller's thread, and its onStart is never
        // called.
        if (!map.containsKey("passwordLoginUrl") || map["passwordLoginUrl"]!!.length==0) {
            jcResponseListener.onError("请配置请求URL")
            return
        }
        // The fields are sent as form parameters with grant_type "password". The URL comes from
        // the same map entry that was just checked.
        DokitOkGo.post<String>(map["passwordLoginUrl"])
            .params("grant_type", "password")
            .params("username", username)
            .params("password", password)
            .execute(object : StringCallback() {
                // The listener sees the request before the dynamic headers are attached, so a
                // listener that inspects the headers in its onStart will not find them yet.
                override fun onStart(request: Request<String, out Request<Any, Request<*, *>>>) {
                    super.onStart(request)
                    jcResponseListener.onStart(request)
                    initDymaHeader(request)
                }
                // Success needs three checks in a row: HTTP 200, a non-empty body and a JSON code
                // of 200. For example, HTTP 200 with {"code":401,"message":"bad password"} reaches
                // the listener as onError("bad password").
                override fun onSuccess(response: Response<String>) {
                    if (response.code() == SUCCESS_CODE) {
                        if (response.body().isNotEmpty()) {
                            // onResp never returns null. A body that is not JSON yields code 0,
                            // which falls to the error branch, and its empty message becomes the
                            // default busy text.
                            val resp = onResp(response.body())
                            if (resp?.code == SUCCESS_CODE) {
                                // 缓存token用于调用接口
                                Auth2Util.saveTokens(context, response.body())
                                jcResponseListener.onSuccess(resp)
                            } else {
                                jcResponseListener.onError(onError(resp?.message))
                            }
                        } else {
                            // An HTTP 200 reply with an empty body is reported with the default
                            // "server busy" text.
                            jcResponseListener.onError(onError(""))
                        }
                    } else {
                        // For a non-200 status, onResult tries to pull a "message" field out of
                        // the error body.
                        jcResponseListener.onError(onResult(response.body()))
                    }
                }

                // Transport failures pass the library's error message straight through, without
                // the default-text fallback used elsewhere.
                override fun onError(response: Response<String>) {
                    jcResponseListener.onError(response.errorMessage())
                }
            })
    }

    /**
     * 手机号和验证码登录
     */
    fun getTokenIfVerifyCode(
        username: String, verifyCode: String,
        jcResponseListener: JCTResponseListener<Resp>
    ) {
        val map = Auth2App.get().reqUrlParameters

        if (!map.containsKey("verifyCodeLoginUrl") || map["verifyCodeLoginUrl"]!!.length==0) {
            jcResponseListener.onError("请配置请求URL")
            return
        }
        // The SMS code is sent under the parameter name "code" with grant_type "code_verify". The
        // reply handling below matches the password login, including the token caching.
        DokitOkGo.post<String>(map["verifyCodeLoginUrl"])
            .params("grant_type", "code_verify")
            .params("username", username)
            .params("code", verifyCode)
            .execute(object : StringCallback() {
                override fun onStart(request: Request<String, out Request<Any, Request<*, *>>>) {
                    super.onStart(request)
                    jcResponseListener.onStart(request)
                    initDymaHeader(request)
                }

                override fun onSuccess(response: Response<String>) {
                    if (response.code() == SUCCESS_CODE) {
                        if (response.body().isNotEmpty()) {
                            val resp = onResp(response.body())
                            if (resp.code == SUCCESS_CODE) {
                                Auth2Util.saveTokens(context, response.body())
                                jcResponseListener.onSuccess(resp)
                            } else {
                                jcResponseListener.onError(onError(resp?.message))
                            }
                        } else {
                            jcResponseListener.onError(onError(""))
                        }
                    } else {
                        jcResponseListener.onError(onResult(response.body()))
                    }
                }


                override fun onError(response: Response<String>) {
                    jcResponseListener.onError(response.errorMessage())
                }
            })
    }

    /**
     * 第三方登录
     */
    fun getTokenIfSocial(
        provider: String, appId: String, code: String,
        jcResponseListener: JCTResponseListener<Resp>
    ) {

        // Delegates with empty verifyCode, username and password. Those three parameters are still
        // sent, as empty strings.
        getTokenIfSocialUA(provider, appId, code, "", "", "", jcResponseListener)
    }

    /**
     * 第三方登录-用户名和密码、手机号和验证码登录
     */
    fun getTokenIfSocialUA(
        provider: String, appId: String, code: String, verifyCode: String, username: String, password: String,
        jcResponseListener: JCTResponseListener<Resp>
    ) {
        val map = Auth2App.get().reqUrlParameters
        if (!map.containsKey("socialLoginUrl") || map["socialLoginUrl"]!!.length==0) {
            jcResponseListener.onError("请配置请求URL")
            return
        }
        // All seven parameters are always sent with grant_type "password", whichever of code,
        // username/password or verifyCode the caller actually filled in.
        DokitOkGo.post<String>(map["socialLoginUrl"])
            .params("grant_type", "password")
            .params("provider", provider)
            .params("appId", appId)
            .params("code", code)
            .params("username", username)
            .params("password", password)
            .params("verifyCode", verifyCode)
            .execute(object : StringCallback() {
                override fun onStart(request: Request<String, out Request<Any, Request<*, *>>>) {
                    super.onStart(request)
                    jcResponseListener.onStart(request)
                    initDymaHeader(request)
                }

                override fun onSuccess(response: Response<String>) {
                    if (response.code() == SUCCESS_CODE) {
                        if (response.body().isNotEmpty()) {

                            val resp = onResp(response.body())
                            // The business code picks one of three outcomes. Only 200 caches
                            // tokens. 2006 is also reported as success, so a listener must read
                            // resp.code to tell them apart.
                            when (resp.code) {
                                SUCCESS_CODE -> {
                                    Auth2Util.saveTokens(context, response.body())
                                    jcResponseListener.onSuccess(resp)
                                }
                                // For example, a body {"code":2006,"data":"...","message":"..."}
                                // calls onSuccess with that Resp but leaves the cached tokens
                                // untouched.
                                ERROR_2006 -> {
                                    jcResponseListener.onSuccess(resp)
                                }
                                else -> {
                                    // 报其他错误信息
                                    jcResponseListener.onError(onError(resp.message))
                                }
                            }
                        } else {
                            jcResponseListener.onError(onError(""))
                        }
                    } else {
                        // A non-200 HTTP status is handled as in the other flows: the error body's
                        // "message" is shown, or the default text if there is none.
                        jcResponseListener.onError(onResult(response.body()))
                    }
                }

                override fun onError(response: Response<String>) {
                    jcResponseListener.onError(response.errorMessage())

                }
            })
    }

    /**
     * 一键登录
     */
    fun getTokenIfOneKey(token: String, jcResponseListener: JCTResponseListener<String>) {
        val map = Auth2App.get().reqUrlParameters
        if (!map.containsKey("oneKeyLoginUrl") || map["oneKeyLoginUrl"]!!.length==0) {
            jcResponseListener.onError("请配置请求URL")
            return
        }

        // One-key login sends only the token, with grant_type "phone_verify".
        DokitOkGo.post<String>(map["oneKeyLoginUrl"])
            .params("grant_type", "phone_verify")
            .params("token", token)
            .execute(object : StringCallback() {
                override fun onStart(request: Request<String, out Request<Any, Request<*, *>>>) {
                    super.onStart(request)
                    jcResponseListener.onStart(request)
                    initDymaHeader(request)
                }

                override fun onSuccess(response: Response<String>) {

                    if (response.code() == SUCCESS_CODE) {
                        if (response.body().isNotEmpty()) {
                            val resp = onResp(response.body())
                            if (resp.code == SUCCESS_CODE) {
                                Auth2Util.saveTokens(context, response.body())
                                // Unlike the other logins, this listener is typed on String and
                                // receives the raw body rather than the parsed Resp. The tokens
                                // are still cached first.
                                jcResponseListener.onSuccess(response.body())
                            } else {
                                jcResponseListener.onError(onError(resp.message))
                            }
                        } else {
                            jcResponseListener.onError(onError(""))
                        }
                    } else {
                        jcResponseListener.onError(onResult(response.body()))
                    }


                }


                override fun onError(response: Response<String>) {
                    jcResponseListener.onError(response.errorMessage())

                }
            })

    }

    /**
     * 发送短信
     */
    fun getVerifyCodeIfPhone(
        account: String, nationCode: String, jcResponseListener: JCTResponseListener<String>
    ) {
        val map = Auth2App.get().reqUrlParameters
        if (!map.containsKey("getVerifyCodeUrl") || map["getVerifyCodeUrl"]!!.length==0) {
            jcResponseListener.onError("请配置请求URL")
            return
        }

        // The nation code argument is sent under the parameter name "iddCode".
        DokitOkGo.post<String>(map["getVerifyCodeUrl"])
            .params("account", account)
            .params("iddCode", nationCode)
            .execute(object : StringCallback() {
                override fun onStart(request: Request<String, out Request<Any, Request<*, *>>>) {
                    super.onStart(request)
                    jcResponseListener.onStart(request)
                    initDymaHeader(request)
                }

                override fun onSuccess(response: Response<String>) {

                    if (response.code() == SUCCESS_CODE) {
                        if (response.body().isNotEmpty()) {
                            val resp = onResp(response.body())
                            if (resp.code == SUCCESS_CODE) {
                                // The SMS reply has two levels. The outer code must be 200, and
                                // the data field must itself be JSON whose "code" is "OK". For
                                // example, data {"code":"OK"} succeeds, while {"code":"LIMIT"}
                                // gives the fixed "SMS sending failed" message.
                                val data = resp.data
                                val code = JSONObject(data).optString("code")
                                // optString returns an empty string for a missing key, so an
                                // absent inner code fails this check. The comparison with "OK" is
                                // case-sensitive.
                                if (code != null && code.isNotEmpty() && "OK" == code) {
                                    jcResponseListener.onSuccess(response.body())
                                } else {
                                    jcResponseListener.onError("短信发送失败，请重新发送")
                                }
                            } else {
                                jcResponseListener.onError(onError(resp.message))
                            }
                        } else {
                            jcResponseListener.onError(onError(""))
                        }
                    } else {
                        jcResponseListener.onError(onResult(response.body()))
                    }


                }


                override fun onError(response: Response<String>) {

                    // As with every method here, network-level failures reach the listener through
                    // the library's own error message.
                    jcResponseListener.onError(response.errorMessage())
                }
            })
    }

    /**
     * 绑定第三方账号
     */
    fun getTokenIfSOCBinding(
        provider: String, code: String, appId: String, jcResponseListener: JCTResponseListener<String>
    ) {
        val map = Auth2App.get().reqUrlParameters
        if (!map.containsKey("bindUrl")||map["bindUrl"]!!.length==0) {
            jcResponseListener.onError("请配置请求URL")
            return
        }

        val json = JSONObject()
        json.put("provider", provider)
        json.put("appId", appId)
        json.put("code", code)
        // Binding posts provider, appId and code as form fields. No tokens are cached on success,
        // and the raw body is passed on.
        DokitOkGo.post<String>(map["bindUrl"])
            .params("provider", provider)
            .params("appId", appId)
            .params("code", code)
            .execute(object : StringCallback() {
                override fun onStart(request: Request<String, out Request<Any, Request<*, *>>>) {
                    super.onStart(request)
                    jcResponseListener.onStart(request)
                    initDymaHeader(request)
                }

                override fun onSuccess(response: Response<String>) {
                    if (response.code() == SUCCESS_CODE) {
                        if (response.body().isNotEmpty()) {
                            val resp = onResp(response.body())
                            if (resp.code == SUCCESS_CODE) {
                                // The listener gets the unparsed body, so it must parse the JSON
                                // itself if it needs any details.
                                jcResponseListener.onSuccess(response.body())
                            } else {
                                jcResponseListener.onError(onError(resp.message))
                            }
                        } else {
                            jcResponseListener.onError(onError(""))
                        }
                    } else {
                        jcResponseListener.onError(onResult(response.body()))
                    }
                }

                override fun onError(response: Response<String>) {
                    jcResponseListener.onError(response.errorMessage())

                }

            })

    }

    /**
     * 解绑第三方
     */
    fun getTokenIfSOCUNBinding(
        provider: String, jcResponseListener: JCTResponseListener<String>
    ) {
        val map = Auth2App.get().reqUrlParameters
        if (!map.containsKey("unBindUrl") || map["unBindUrl"]!!.length==0) {
            jcResponseListener.onError("请配置请求URL")
            return
        }
        // Unbinding sends only the provider name. The reply is checked the same way as for binding
        // and never touches the cached tokens.
        DokitOkGo.post<String>(map["unBindUrl"])
            .params("provider", provider)
            .execute(object : StringCallback() {
                override fun onStart(request: Request<String, out Request<Any, Request<*, *>>>) {
                    super.onStart(request)
                    jcResponseListener.onStart(request)
                    initDymaHeader(request)
                }

                override fun onSuccess(response: Response<String>) {
                    if (response.code() == SUCCESS_CODE) {
                        if (response.body().isNotEmpty()) {
                            val resp = onResp(response.body())
                            if (resp.code == SUCCESS_CODE) {
                                jcResponseListener.onSuccess(response.body())
                            } else {
                                jcResponseListener.onError(onError(resp.message))
                            }
                        } else {
                            jcResponseListener.onError(onError(""))
                        }
                    }else{
                        // Non-200 replies are reported through onResult here as well.
                        jcResponseListener.onError(onResult(response.body()))

                    }

                }

                override fun onError(response: Response<String>) {
                    jcResponseListener.onError(response.errorMessage())

                }
            })
    }


    /**
     * 获取用户信息
     */
    fun getUserinfo(jcResponseListener: JCTResponseListener<Resp>) {
        val map = Auth2App.get().reqUrlParameters
        if (!map.containsKey("getUserUrl")|| map["getUserUrl"]!!.length==0) {
            jcResponseListener.onError("请配置请求URL")
            return
        }
        // This request is a GET with no parameters, so besides the URL it carries only the headers
        // added in onStart.
        DokitOkGo.get<String>(map["getUserUrl"])
            .execute(object : StringCallback() {
                override fun onStart(request: Request<String, out Request<Any, Request<*, *>>>) {
                    super.onStart(request)
                    jcResponseListener.onStart(request)
                    initDymaHeader(request)
                }

                override fun onSuccess(response: Response<String>) {

                    if (response.code() == SUCCESS_CODE) {
                        if (response.body().isNotEmpty()) {
                            val resp = onResp(response.body())
                            if (resp.code == SUCCESS_CODE) {
                                // The parsed Resp is delivered without caching anything, and the
                                // caller reads the user data from resp.data.
                                jcResponseListener.onSuccess(resp)
                            } else {
                                jcResponseListener.onError(onError(resp.message))
                            }
                        } else {
                            jcResponseListener.onError(onError(""))
                        }
                    } else {
                        jcResponseListener.onError(onResult(response.body()))
                    }


                }


                override fun onError(response: Response<String>) {
                    jcResponseListener.onError(response.errorMessage())

                }
            })

    }



    /**
     * 注册
     */
    fun getReg(
        account: String, code: String, password: String,
        jcResponseListener: JCTResponseListener<String>
    ) {
        val map = Auth2App.get().reqUrlParameters
        if (!map.containsKey("regUrl") || map["regUrl"]!!.length==0) {
            jcResponseListener.onError("请配置请求URL")
            return
        }
        // Registration posts account, code and password as form fields.
        DokitOkGo.post<String>(map["regUrl"])
            .params("account", account)
            .params("code", code)
            .params("password", password)
            .execute(object : StringCallback() {
                override fun onStart(request: Request<String, out Request<Any, Request<*, *>>>) {
                    super.onStart(request)
                    jcResponseListener.onStart(request)
                    initDymaHeader(request)
                }

                // Registration skips onResp. Any non-empty body with HTTP 200 counts as success,
                // even one such as {"code":500}, so the listener has to inspect the body itself.
                override fun onSuccess(response: Response<String>) {
                    if (response.code() == SUCCESS_CODE) {
                        if (response.body().isNotEmpty()) {

                            jcResponseListener.onSuccess(response.body())

                        } else {
                            // An empty 200 body gives this fixed message instead of the default
                            // busy text.
                            jcResponseListener.onError("获取getReg解析失败")
                        }
                    } else {
                        jcResponseListener.onError(onResult(response.body()))
                    }


                }


                override fun onError(response: Response<String>) {
                    jcResponseListener.onError(response.errorMessage())

                }
            })
    }

    /**
     * 退出登录
     */
    fun logOut(jcResponseListener: JCTResponseListener<String>) {
        val map = Auth2App.get().reqUrlParameters
        if (!map.containsKey("logoutUrl") || map["logoutUrl"]!!.length==0) {
            jcResponseListener.onError("请配置请求URL")
            return
        }
        // Logout is a GET with no parameters. This method does not clear any cached tokens itself.
        DokitOkGo.get<String>(map["logoutUrl"])
            .execute(object : StringCallback() {
                override fun onStart(request: Request<String, out Request<Any, Request<*, *>>>) {
                    super.onStart(request)
                    jcResponseListener.onStart(request)
                    initDymaHeader(request)
                }

                override fun onSuccess(response: Response<String>) {
                    if (response.code() == SUCCESS_CODE) {
                        if (response.body().isNotEmpty()) {
                            val resp = onResp(response.body())
                            if (resp.code == SUCCESS_CODE) {
                                jcResponseListener.onSuccess(response.body())

                            } else {
                                jcResponseListener.onError(onError(resp.message))
                            }
                        } else {
                            // An empty body gets its own fixed message here rather than the
                            // default busy text.
                            jcResponseListener.onError("获取logOut解析失败")
                        }
                    } else {
                        jcResponseListener.onError(onResult(response.body()))
                    }


                }


                override fun onError(response: Response<String>) {
                    jcResponseListener.onError(response.errorMessage())

                }
            })
    }

    /**
     * 变更手机号 - 获取验证码
     */
    fun getModifyPhoneNo(
        account: String, provider: String, jcResponseListener: JCTResponseListener<String>
    ) {
        val map = Auth2App.get().reqUrlParameters
        if (!map.containsKey("getUpdatePhoneNoUrl")|| map["getUpdatePhoneNoUrl"]!!.length==0) {
            jcResponseListener.onError("请配置请求URL")
            return
        }

        // Sends account and provider. Its reply is checked exactly like getVerifyCodeIfPhone,
        // including the inner "OK" code inside data.
        DokitOkGo.post<String>(map["getUpdatePhoneNoUrl"])
            .params("account", account)
            .params("provider", provider)
            .execute(object : StringCallback() {
                override fun onStart(request: Request<String, out Request<Any, Request<*, *>>>) {
                    super.onStart(request)
                    jcResponseListener.onStart(request)
                    initDymaHeader(request)
                }

                override fun onSuccess(response: Response<String>) {
                    if (response.code() == SUCCESS_CODE) {
                        if (response.body().isNotEmpty()) {
                            val resp = onResp(response.body())
                            if (resp.code == SUCCESS_CODE) {
                                val data = resp.data
                                val code = JSONObject(data).optString("code")
                                if (code != null && code.isNotEmpty() && "OK" == code) {
                                    jcResponseListener.onSuccess(response.body())
                                } else {
                                    jcResponseListener.onError("短信发送失败，请重新发送")
                                }
                            } else {
                                jcResponseListener.onError(onError(resp.message))
                            }
                        } else {
                            // An empty 200 body here yields the fixed "getToken failed" text.
                            jcResponseListener.onError("获取getToken失败")
                        }
                    } else {
                        jcResponseListener.onError(onResult(response.body()))
                    }
                }


                // Transport errors skip the default-message fallback and pass through unchanged.
                override fun onError(response: Response<String>) {
                    jcResponseListener.onError(response.errorMessage())

                }
            })

    }

    /**
     * Builds the message for non-200 replies. An empty body, a body that is not JSON (such as an
     * HTML error page) or JSON without "message" all end in the default text. For example,
     * {"message":"locked"} yields "locked".
     */
    private fun onResult(httpIfNo200: String?): String {
        if (null == httpIfNo200 || httpIfNo200.isEmpty()) {
            return  onError("")
        }

        return  try {
            val message = JSONObject(httpIfNo200).optString("message")
            onError(message)
        } catch (e: Exception) {
            onError("")
        }
    }

    /**
     * message为空时返回默认提示
     */
    private fun onError(message: String?): String {
        // A non-empty message is returned unchanged, and an empty one is replaced by the "server
        // busy, try again later" text.
        return if (message!!.isNotEmpty()) {
            message
        } else "服务器忙，请稍候再试";
    }


    /**
     * 解析服务端返回的数据
     */
    private fun onResp(body: String): Resp {
        // If the body cannot be parsed, the result is Resp(0, "", "", ""). Code 0 matches neither
        // 200 nor 2006, so every caller takes its error branch.
        val jsonObject = try {
            JSONObject(body)
        } catch (e: Exception) {
            return Resp(0, "", "", "")
        }
        // optInt gives 0 when "code" is absent or not numeric, which the callers treat as failure.
        // The other fields default to empty strings.
        val code: Int = jsonObject.optInt("code")
        val data: String = jsonObject.optString("data")
        val reason: String = jsonObject.optString("message")
        val error: String = jsonObject.optString("error")
        // The values are passed positionally in the order code, data, message, error.
        return Resp(code, data, reason, error)
    }


    // 添加动态请求头
    private fun initDymaHeader(request: Request<String, out Request<Any, Request<*, *>>>?) {
        // The dynamic headers are read again on every request, so changes in Auth2App take effect
        // on the next call.
        val dymaHeaderParameters = Auth2App.get().dynamicHeaderParameters
        if (dymaHeaderParameters.isNotEmpty() && request != null) {
            for ((name, value) in dymaHeaderParameters) {
                // Entries with an empty name are skipped, while each value is passed to headers()
                // unchanged.
                if (name.isEmpty()) {
                    continue
                }
                request.headers(name, value)
            }
        }

    }

}
