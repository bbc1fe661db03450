/*
 * Serializable request body for binding a third-party login to a phone number. Every field starts
 * empty, false or as a fresh address, so callers set only the fields a request needs.
 */
package melon.south.com.loginlibrary.module.bean

import java.io.Serializable

/**
 * Description :第三方登陆绑定手机号
 */

class SocialBindRequestParam : Serializable {
    var address: UserInfoAddress = UserInfoAddress()

    var appId: String = ""

    var code: String = ""

    var nationCode: String = ""


    var provider: String = ""

    var verifyCode: String = ""

    /**
     * 强制绑定， 解绑一个third账号，再绑定另一个third账号
     */
    var forceBind: Boolean = false

    var password: String = ""

    var userName: String = ""

    var simToken: String = ""

    var displayName: String = ""

    var profileUrl: String = ""
}
