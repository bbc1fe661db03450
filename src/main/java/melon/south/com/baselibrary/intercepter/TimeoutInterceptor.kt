/*
 * OkHttp interceptor that saves each response's Date header and reports network status to
 * NetworkUtils. It reads successful bodies to check for an LzyResponse code of 50300, then returns
 * either a synthetic response or a copy rebuilt from the bytes it read. A 401 or 403 logs out a
 * logged-in user on the UI thread. An exception reports a connect timeout, and if no response was
 * obtained, an empty 404 is returned.
 */
package melon.south.com.baselibrary.intercepter

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ThreadUtils
import com.ixlebex.appframework_library.utils.NetworkUtils
import com.ixlebex.appframework_library.utils.ToastUtils
import com.ixlebex.baselibrary.user.LoginDataEnum
import com.ixlebex.okgolibrary.okgo.response.LzyResponse
import com.ixlebex.utiliylibray.util.PreferencesUtils

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * 记录服务器时间，并处理网络超时、服务不可用及登录失效
 */
class TimeoutInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response: Response? = null
        try {
            response = chain.proceed(request)
            val currentTime = response.headers["Date"]
            // Skips a missing, blank or literal "null" header so that such a value is never
            // stored.
            if (null != currentTime && !currentTime.isNullOrBlank() && "null" != currentTime) {
                PreferencesUtils.put("tag_current_time", response.headers["Date"])
            }
            val code = response.code
            if (response.isSuccessful) {
                //服务返回数据的时候，设置成功
                val responseBody = response.body
                // bytes() consumes the one-shot body, so the response below gets a new body built
                // from those bytes.
                val bytes: ByteArray? = responseBody?.bytes()
                // Decodes with the content type's charset and falls back to UTF-8.
                val status: String? = bytes?.let { String(it, responseBody.contentType()?.charset() ?: Charsets.UTF_8) }
                // A body that fails to parse gives null, which takes the else branch below.
                val lzyResponse = try {
                    JSON.parseObject(status, LzyResponse::class.java)
                } catch (e: Exception) {
                    null
                }
                val servResponse: Response
                servResponse = when (lzyResponse?.code) {
                    // A body code of 50300 swaps the whole response for an empty one whose HTTP
                    // status is also 50300.
                    50300 -> {
                        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.OUT_OF_SERVICE)
                        Response.Builder().code(50300).message("").request(request)
                                .body(ResponseBody.create("text/plain;charset=utf-8".toMediaTypeOrNull(), ""))
                                .protocol(Protocol.HTTP_1_1).build()
                    }
                    else -> {
                        NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.NETWORK_AVAILABLE)
                        // Any other body code, or none, such as 200, keeps the original headers
                        // and status with the saved bytes.
                        response.newBuilder().body(if (bytes == null) null else ResponseBody.create(responseBody?.contentType(), bytes)).build()
                    }
                }
                responseBody?.close()
                return servResponse
            } else {
                // Other failures are returned unchanged after this check.
                if (code == 401 || code == 403) {
                    ThreadUtils.runOnUiThread {
                        if (LoginDataEnum.isLogin()){
                            ToastUtils.showToast("app01274")
                            LoginDataEnum.unLogin()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            NetworkUtils.notifyNetWorkError(NetworkUtils.NetworkStatus.CONNECT_TIMEOUT)
        }

        // If proceed threw, response is still null, so the caller gets a synthetic empty 404.
        return response
               ?: Response.Builder().code(404).message("").request(request).body(ResponseBody.create("text/plain;charset=utf-8".toMediaTypeOrNull(), "")).protocol(Protocol.HTTP_1_1).build()
    }
}
