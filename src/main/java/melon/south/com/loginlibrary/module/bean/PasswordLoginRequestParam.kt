/*
 * Serializable password-login request; all strings start empty, and each instance gets its own
 * address.
 */
package melon.south.com.loginlibrary.module.bean

import java.io.Serializable

/**
 * 密码登录请求实体
 */
class PasswordLoginRequestParam : Serializable {
    var account = ""
    var password = ""
    var address =
        UserInfoAddress()
    var nationCode = ""
}
