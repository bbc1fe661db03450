package com.ixlebex.auth2.library.utils

import android.app.AlertDialog
import android.content.Context
import com.google.gson.Gson
import com.pelvalor.languagelibrary.LanguageResult

/**
 * Keeps the sign-in server's token answer in the app's preferences.
 */
object Auth2Util {
    private const val PREFERENCES_NAME = "auth2"
    private const val KEY_TOKENS = "tokens"

    fun saveTokens(context: Context, tokens: String) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
            .putString(KEY_TOKENS, tokens).apply()
    }

    fun getTokenString(context: Context): String =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(KEY_TOKENS, "") ?: ""

    /**
     * The language pack handed in as JSON, or null when there is none.
     */
    fun languageJSONToObject(json: String?): LanguageResult? =
        if (json.isNullOrEmpty()) null else Gson().fromJson(json, LanguageResult::class.java)

    /**
     * A dialog with a title, a message and the ok and cancel buttons.
     */
    fun showAlertDialog(context: Context, title: String, message: String, ok: String, cancel: String, listener: AlertClickListener) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(ok) { _, _ -> listener.onOk() }
            .setNegativeButton(cancel) { _, _ -> listener.onCancel() }
            .show()
    }
}
