package melon.south.com.loginlibrary.module.bean

import java.io.Serializable

/**
 * Serializable because SocialBindRequestParam, which is Serializable, holds one. Unset codes stay
 * 0 and unset names stay empty.
 */
class UserInfoAddress : Serializable {

    /**
     * city : 浙江
     * cityCode : 0
     * country : 中国
     * countryCode : 0
     * detail : 甘美誠苗
     * district : 咞蛀荾研
     * districtCode : 0
     * province : 柒柨幂勤
     * provinceCode : 0
     */

    var city: String = ""
    var cityCode: Int = 0
    var country: String = ""
    var countryCode: Int = 0
    var detail: String = ""
    var district: String = ""
    var districtCode: Int = 0
    var province: String = ""
    var provinceCode: Int = 0

}
