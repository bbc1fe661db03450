/*
 * Serializable registration request; strings start empty, and each instance gets its own address.
 */
package melon.south.com.loginlibrary.module.bean

import java.io.Serializable

/**
 * 注册
 */
class RegisterRequestParam : Serializable {
    var account = ""
    var password = ""
    var areaCode = ""
    var code = ""
    var address = UserInfoAddress()
}
