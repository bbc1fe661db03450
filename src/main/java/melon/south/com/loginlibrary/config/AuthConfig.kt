/*
 * Builds a new ApiAuth2Config on each call to getAuthConfig. It sets the theme, the one-key auth
 * secret, the QQ and WeChat keys, fixed URL parameters and per-call headers.
 */
package melon.south.com.loginlibrary.config

import com.ixlebex.auth2.library.config.ApiAuth2Config
import com.ixlebex.utiliylibray.util.SuperUtils
import com.ixlebex.utiliylibray.util.SystemUtil
import com.pelvalor.languagelibrary.utils.TextHookUtil

object AuthConfig {
    fun getAuthConfig(): ApiAuth2Config {
        //配置
        return ApiAuth2Config().apply {
            this.themeType = 2
            this.setHasFlutter(false)
            this.oneKeyAuthSecret =
                "YOUR_ONE_KEY_AUTH_SECRET"

            this.qqAppKey = "YOUR_QQ_APP_ID"
            this.wxAppKey = "YOUR_WECHAT_APP_ID"
            this.reqUrlParameters = HashMap<String, String>().also { map ->
                map["test"] = "test"
            }

            // Filled in while getAuthConfig runs. The user agent and language name are the values
            // at that moment, so calling again picks up a language change.
            this.dynamicHeaderParameters = HashMap<String, String>().also { map ->
                val userAgent: String = SystemUtil.getUserAgent(SuperUtils.superContext)
                map["ixlebex-user-agent"] = userAgent
                map["languageCode"] =TextHookUtil.getInstance().languageName
            }

        }

    }
}
