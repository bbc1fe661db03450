package melon.south.com.loginlibrary.module.bean

/**
 * Unassigned fields stay empty strings.
 */
class UserConnectDto {
    /**
     * displayName : 讗㐀
     * profileUrl : 讀恀害怀
     * providerId : 恀
     * providerUserId : 虊咢
     * userId : 恀
     */

    var displayName: String = ""

    var profileUrl: String = ""

    var providerId: String = ""

    var providerUserId: String = ""

    var userId: String = ""
}
