/*
 * Holds a third-party account record: login type, nickname, identifier, phone and token.
 */
package melon.south.com.loginlibrary.bean

class ThirdBean {
    var add_time: Long = 0
    var id = 0
    var app_id = 1
    var login_type = ""
    var nickname = ""
    var unique_identify = ""
    var phone = ""
    var token: String = ""
}
