/*
 * Builds a user profile, and that user's linked social accounts, from a JSON string. jsonToObject
 * is the only parser here. It fills the top-level fields and then turns each element of the
 * "socialInfos" array into a SocialInfos entry.
 */
package com.ixlebex.auth2.library.model

import org.json.JSONObject

class UserModel {
    var phone: String? = ""
    var email: String? = ""
    var nickname: String? = ""
    var profileUrl: String? = ""
    var unionId: String? = ""
    var socialInfos: MutableList<SocialInfos>? = mutableListOf()

    companion object {
        // Throws if json isn't a valid JSON object, because the JSONObject constructor rejects it.
        fun jsonToObject(json: String): UserModel {
            val jsonObject = JSONObject(json)
            val userModel = UserModel()
            // A missing key gives an empty string rather than null, so these fields stay non-null
            // after parsing.
            userModel.nickname = jsonObject.optString("nickname")
            userModel.profileUrl = jsonObject.optString("profileUrl")
            userModel.unionId = jsonObject.optString("unionId")
            userModel.phone = jsonObject.optString("phone")
            userModel.email = jsonObject.optString("email")

            val socialInfos = jsonObject.optJSONArray("socialInfos")
            val jsonListData = mutableListOf<SocialInfos>()
            if (socialInfos != null) {
                for (i in 0 until socialInfos.length()) {
                    // Each array element must be a JSON object; any other element type makes this
                    // cast throw.
                    val infoJson = socialInfos[i] as JSONObject
                    val infos = SocialInfos()
                    infos.unionId = infoJson.optString("unionId")
                    infos.provider = infoJson.optString("provider")
                    infos.profileUrl = infoJson.optString("profileUrl")
                    infos.nickname = infoJson.optString("nickname")
                    jsonListData.add(infos)
                }
            }
            // The result is always a list, and it is empty when "socialInfos" is absent or not an
            // array.
            userModel.socialInfos = jsonListData
            return userModel
        }
    }
}
