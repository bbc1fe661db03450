package melon.south.com.loginlibrary.module.bean

/**
 * Every field defaults to an empty string, so none is ever null.
 */
class AccountBindSocialRequestParam {

    /**
     * provider : apple
     * appId : test-xxxac
     * code : 242423424
     */
    var provider: String = ""
    var appId: String = ""
    var code: String = ""
}
