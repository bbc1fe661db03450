package com.obvavo.watermelon.util

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.util.UUID

/**
 * An id of this installation: the system's ANDROID_ID, or else a random id kept in the app's
 * preferences, so the same value comes back on every call.
 */
object GetAndroidUniqueMark {
    private const val PREFS = "unique_mark"
    private const val KEY = "unique_id"

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getUniqueId(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (!androidId.isNullOrEmpty()) {
            return androidId
        }
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return prefs.getString(KEY, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(KEY, it).apply()
        }
    }
}
