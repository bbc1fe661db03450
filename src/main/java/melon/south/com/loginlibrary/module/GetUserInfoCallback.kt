/*
 * Turns the user-info response into a UserModule and passes it to the listener given at
 * construction, while a failed request passes its error text, or an empty string, to that
 * listener's onError. onSuccess fills identity fields, the optional address, the area code, linked
 * social accounts and optional VIP data, and calls the listener only after all of these are set. A
 * usable area code is also saved in preferences under last_nation_code.
 */
package melon.south.com.loginlibrary.module

import com.ixlebex.appframework_library.listener.JCTResponseListener
import com.ixlebex.baselibrary.user.module.UserModule
import com.ixlebex.okgolibrary.okgo.callback.JsonCallback
import com.ixlebex.okgolibrary.okgo.model.Response
import com.ixlebex.utiliylibray.util.PreferencesUtils
import melon.south.com.loginlibrary.bean.LoginType
import melon.south.com.loginlibrary.module.bean.GetUserInfoResponseData

class GetUserInfoCallback(private val jcResponseListener: JCTResponseListener<UserModule>) : JsonCallback<GetUserInfoResponseData>() {

    override fun onSuccess(response: Response<GetUserInfoResponseData>) {
        val responseData = response.body()
        val userModule = UserModule()
        userModule.id = responseData.id.toInt()
        userModule.phone = responseData.phone
        userModule.email = responseData.email

        val address = responseData.address
        // With no address object, the country name, province and city fields keep whatever
        // UserModule starts with.
        if (address != null) {
            userModule.country_name = address.country
            userModule.province = address.provinceCode
            userModule.province_name = address.province
            userModule.city = address.cityCode
            userModule.city_name = address.city
        }
        // Null, blank or "0" gives 0 without touching preferences, and "86" is saved and gives 86.
        // A non-numeric code such as "+86" is saved first, then toInt throws and the catch yields
        // 0.
        userModule.country_code = try {
            if (!responseData.areaCode.isNullOrBlank() && responseData.areaCode != "0") {
                PreferencesUtils.put("last_nation_code", responseData.areaCode)
                responseData.areaCode.toInt()
            } else 0
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }

        // All nine social fields are reset to empty so a provider absent from the list reads as
        // empty. Entries with any other providerId are ignored, and if a provider appears twice
        // the later entry wins.
        userModule.qq_unique = ""
        userModule.qq_nickname = ""
        userModule.qq_profileUrl = ""
        userModule.wx_unique = ""
        userModule.wx_nickname = ""
        userModule.wx_profileUrl = ""
        userModule.fb_unique = ""
        userModule.fb_nickname = ""
        userModule.fb_profileUrl = ""
        responseData.userConnectDtos?.forEach {
            when (it.providerId) {
                LoginType.QQ.id -> {
                    userModule.qq_unique = it.providerUserId
                    userModule.qq_nickname = it.displayName
                    userModule.qq_profileUrl = it.profileUrl
                }

                LoginType.WECHAT.id -> {
                    userModule.wx_unique = it.providerUserId
                    userModule.wx_nickname = it.displayName
                    userModule.wx_profileUrl = it.profileUrl
                }

                LoginType.FACEBOOK.id -> {
                    userModule.fb_unique = it.providerUserId
                    userModule.fb_nickname = it.displayName
                    userModule.fb_profileUrl = it.profileUrl
                }
            }
        }
        // When vipInfo is null, every VIP field keeps its UserModule default.
        responseData.vipInfo?.let {
            userModule.autoRenewal = it.autoRenewal
            userModule.expireAt = it.expireAt
            userModule.privileges = it.privileges
            userModule.startTime = it.startTime
            userModule.vip_period_unit = it.unit
            userModule.vipValid = it.valid
        }

        userModule.userStore = responseData.userStore
        jcResponseListener.onSuccess(userModule)
    }

    override fun onError(response: Response<GetUserInfoResponseData>) {
        jcResponseListener.onError(response.errorMessage() ?: "")
    }
}
