/*
 * Holds one user account as plain mutable fields, the form that LoginDataEnum parses from and
 * saves to the "loginData" preference. The three third-party nicknames read back as "" instead of
 * null, the is...Bind checks treat a null or blank identifier as unbound, and equality and hashing
 * cover only a chosen subset of fields.
 */
package com.ixlebex.baselibrary.user.module

import android.text.TextUtils

class UserModule {
    var add_time: String? = null
    var city: Int = 0
    var city_name: String? = null
    var country_code: Int = 0
    var country_name: String? = null
    var email: String? = null
    var fb_nickname: String? = null
        get() = if (TextUtils.isEmpty(field)) "" else field

    var fb_unique: String? = null
    var id: Int = 0
    var is_admin: Int = 0
    var is_del: Int = 0
    var last_print_time: Any? = null
    var phone: String? = null
    var privileges: List<String>? = null
    var province: Int = 0
    var province_name: String? = null
    var qq_nickname: String? = null
        get() = if (TextUtils.isEmpty(field)) "" else field

    var qq_unique: String? = null
    var token: String? = null
    var verifycode: String? = null
    var vipValid: Boolean = false
    var wx_nickname: String? = null
        get() = if (TextUtils.isEmpty(field)) "" else field

    var wx_unique: String? = null
    var qq_profileUrl: String = ""
    var wx_profileUrl: String = ""
    var fb_profileUrl: String = ""
    var profile_url: String = ""
    var nickname: String = ""
    var startTime: Long = 0
    var expireAt: Long = 0
    var autoRenewal: Boolean = false
    var vip_period_unit: String = ""
    var system_type: Int = 0
    var userStore : UserStore ?= null

    /**
     * Blank-only strings count as unbound, so a phone of " " returns false.
     */
    fun isPhoneBind(): Boolean {
        return !phone.isNullOrBlank()
    }

    fun isEmailBind(): Boolean {
        return !email.isNullOrBlank()
    }

    fun isQQBind(): Boolean {
        return !qq_unique.isNullOrBlank()
    }

    fun isWXBind(): Boolean {
        return !wx_unique.isNullOrBlank()
    }

    fun isFBBind(): Boolean {
        return !fb_unique.isNullOrBlank()
    }

    override fun equals(other: Any?): Boolean {
        if (other is UserModule) {
            // Only these thirteen fields decide equality; two modules that differ only in city,
            // province, vipValid, userStore or other unlisted fields compare equal.
            return other.id == id &&
                    other.phone == phone &&
                    other.email == email &&
                    other.token == token &&
                    other.qq_unique == qq_unique &&
                    other.wx_unique == wx_unique &&
                    other.fb_unique == fb_unique &&
                    other.profile_url == profile_url &&
                    other.nickname == nickname &&
                    other.autoRenewal == autoRenewal &&
                    other.expireAt == expireAt &&
                    other.startTime == startTime &&
                    other.vip_period_unit == vip_period_unit
        }
        return false
    }

    override fun hashCode(): Int {
        // Uses exactly the fields equals compares, so equal modules hash alike; each step
        // multiplies by 31 and adds the next hash, with null counting as 0, so id 2 and a null
        // phone give 2*31+0 = 62 after the second step.
        var result = id
        result = 31 * result + (phone?.hashCode() ?: 0)
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + (token?.hashCode() ?: 0)
        result = 31 * result + (qq_unique?.hashCode() ?: 0)
        result = 31 * result + (wx_unique?.hashCode() ?: 0)
        result = 31 * result + (fb_unique?.hashCode() ?: 0)
        result = 31 * result + profile_url.hashCode()
        result = 31 * result + nickname.hashCode()
        result = 31 * result + autoRenewal.hashCode()
        result = 31 * result + expireAt.hashCode()
        result = 31 * result + startTime.hashCode()
        result = 31 * result + vip_period_unit.hashCode()
        return result
    }
}
