package com.ixlebex.auth2.library.model

/**
 * One social account bound to the user.
 */
class SocialInfos {
    var unionId: String? = ""
    var provider: String? = ""
    var profileUrl: String? = ""
    var nickname: String? = ""
}
