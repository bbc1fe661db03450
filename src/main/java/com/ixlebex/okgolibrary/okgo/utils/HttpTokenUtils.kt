package com.ixlebex.okgolibrary.okgo.utils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.ixlebex.utiliylibray.util.PreferencesUtils

/**
 * The sign-in tokens, kept as the login reply's JSON in the preference "jccloud_token_data":
 * "access_token" for the app's server, "shopToken" for the shop.
 */
object HttpTokenUtils {
    private const val TOKEN_DATA = "jccloud_token_data"

    private fun tokenData(): JSONObject? = try {
        JSON.parseObject(PreferencesUtils.getString(TOKEN_DATA))
    } catch (e: Exception) {
        null
    }

    /**
     * "" when nobody is signed in.
     */
    fun getToken(): String = tokenData()?.getString("access_token") ?: ""

    fun getShopToken(): String = tokenData()?.getString("shopToken") ?: ""

    /**
     * Replaces the shop token in the stored data; nothing is stored while nobody is signed in.
     */
    fun freshShopToken(shopToken: String) {
        val data = tokenData() ?: return
        data["shopToken"] = shopToken
        PreferencesUtils.put(TOKEN_DATA, data.toJSONString())
    }
}
