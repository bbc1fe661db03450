package com.ixlebex.auth2.library.utils

import android.content.Context
import android.widget.Toast
import com.pelvalor.languagelibrary.utils.LanguageUtil

/**
 * Short toasts of the sign-in module; a language key is shown in the current language.
 */
object Auth2LoginToastUtil {
    fun showToast(context: Context, message: String) {
        Toast.makeText(context, LanguageUtil.findLanguageString(message, context), Toast.LENGTH_SHORT).show()
    }
}
