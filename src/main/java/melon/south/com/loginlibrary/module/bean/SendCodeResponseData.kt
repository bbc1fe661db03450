package melon.south.com.loginlibrary.module.bean

class SendCodeResponseData {
    var success: Boolean = false         //速打印机登录不需要判断新注册用户
    var verifyCode: String = ""          //速打印机登录的验证码
    /**
     * Defaults to 0, so a missing value reads as a new user.
     */
    var oldUser:Int = 0                  //0是新用户 1是老用户  比对验证码时会有新用户
}
