/*
 * Holds a user's VIP state: validity, auto-renewal, start and expiry times, privileges and unit.
 * Privileges stays null until set.
 */
package melon.south.com.loginlibrary.module.bean

class UserVipInfo {
    var autoRenewal: Boolean = false
    /**
     * 到期时间
     */
    var expireAt: Long = 0

    /**
     * vip特权列表
     */
    var privileges: List<String>? = null

    var startTime: Long = 0

    /**
     * vip最小单位:MONTH 月 YEAR 年
     */
    var unit: String = ""

    /**
     * 是否有效
     */
    var valid: Boolean = false
}
