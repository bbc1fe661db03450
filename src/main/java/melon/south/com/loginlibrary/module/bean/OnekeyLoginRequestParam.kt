/*
 * Serializable one-key login request; nationCode is "86" unless overwritten.
 */
package melon.south.com.loginlibrary.module.bean

import java.io.Serializable

/**
 * 一键登录请求实体
 */
class OnekeyLoginRequestParam : Serializable {
    var address =
        UserInfoAddress()
    var nationCode = "86"
    var token = ""
}
