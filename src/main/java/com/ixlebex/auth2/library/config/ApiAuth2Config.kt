package com.ixlebex.auth2.library.config

/**
 * Settings of the sign-in module: the one-key page theme (0 the SDK's default page, 2 embedded),
 * the platforms' app keys, the request addresses by name and the headers added to every request.
 */
class ApiAuth2Config {
    var themeType: Int? = 0
    var hasFlutter: Boolean = false
        private set
    var oneKeyAuthSecret: String = ""
    var qqAppKey: String = ""
    var wxAppKey: String = ""
    var sinaAppKey: String = ""
    var sinaRedirectURL: String = ""
    var reqUrlParameters: HashMap<String, String> = HashMap()
    var dynamicHeaderParameters: HashMap<String, String> = HashMap()

    @JvmName("updateHasFlutter")
    fun setHasFlutter(hasFlutter: Boolean) {
        this.hasFlutter = hasFlutter
    }
}
