package melon.south.com.loginlibrary.module.bean

/**
 * The server's answer to a login: its access token, the shop token added afterwards, and for a
 * social login whether the account is new with the social profile's name and picture.
 */
class LoginResponseData {
    var access_token: String? = null
    var shopToken: String? = null
    var new_account: Boolean = false
    var nick_name: String = ""
    var profile_url: String = ""
}
