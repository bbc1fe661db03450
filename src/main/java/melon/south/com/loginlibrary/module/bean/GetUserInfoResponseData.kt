/*
 * Holds user profile fields. Strings default to empty and scalars to zero or false, so absent
 * values read as defaults.
 */
package melon.south.com.loginlibrary.module.bean

import com.ixlebex.baselibrary.user.module.UserStore

class GetUserInfoResponseData {
    var address: UserInfoAddress? = null
    var id: Long = 0
    var improved: Boolean = false
    /**
     * The nested objects on this line and the next two stay null unless set, so callers must
     * null-check them.
     */
    var userConnectDtos: ArrayList<UserConnectDto>? = null
    var userStore: UserStore? = null
    var vipInfo: UserVipInfo? = null
    var phone: String = ""
    var email: String = ""
    var areaCode: String = ""
    var userAgent: String = ""
    var deviceSerial: String = ""
    var bindLoginType: String = ""
    var userSource: String = ""
    var displayName: String = ""
    var imageUrl: String = ""
    var loginType: String = ""
    var profileUrl: String = ""

}
