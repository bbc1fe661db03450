/*
 * Serializable request for code login, where each instance creates its own UserInfoAddress.
 */
package melon.south.com.loginlibrary.module.bean

import java.io.Serializable

/**
 * 验证码登录请求实体
 */
class CodeLoginRequestParam : Serializable {
    var account = "" //总有，当accountType=email时，account是邮箱地址，当accountType=phone时，account是手机号码
    var code = ""
    var address =
        UserInfoAddress()
    var nationCode = ""   // 国别
}
