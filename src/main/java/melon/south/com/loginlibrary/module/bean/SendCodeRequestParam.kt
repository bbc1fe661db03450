/*
 * Request for sending a code. Phone and email both default to empty, appId to 1 and printLogin to
 * 0.
 */
package melon.south.com.loginlibrary.module.bean

/**
 * 短信发送
 */
class SendCodeRequestParam {

    var countryCode: String = ""
    var phone: String = ""
    var email: String = ""

    // 默认1
    var appId: Int = 1

    /**
     * 打印机登录为1，普通手机登录、注册、找回密码等可以不传；category=1，可以不传；
    category=2，必传；
    category=4，必传；默认0
     */
    var printLogin: Int = 0
}
