package com.ixlebex.payment

interface JCPaymentListener {
    //region 支付结果
    fun onPaySuccess()
    /**
     * For Alipay, code is resultStatus and message is the result text.
     */
    fun onPayFail(code: String, message: String)
    fun onPayCancel(code: String, message: String)
    //endregion

    /**
     * 传入的params为空或者不合法（检查JSON格式是否为{"": "", "": {}}
     * @param code: 错误码
     * @param message: 错误信息
     */
    fun onPayStrValid(code: String, message: String)

    /**
     * 没有检测到对应的微信或支付宝APP
     */
    fun onAppNotInstall()
}
