/*
 * Carries a user lookup result: an old_user number and a phone-exists flag.
 */
package melon.south.com.loginlibrary.bean

class UserIdentifyBean {
    var old_user = 0

    /**
     * 是否有此手机号
     */
    var phoneExist = false
}
