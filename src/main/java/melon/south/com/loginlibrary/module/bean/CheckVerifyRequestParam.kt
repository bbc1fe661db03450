package melon.south.com.loginlibrary.module.bean

// 短信验证码比对
data class CheckVerifyRequestParam(var account: String, var code: String, var areaCode: String)
