/*
 * Starts VipActivity from the given context without extras.
 */
package com.ixlebex.viplibrary

import android.content.Context
import android.content.Intent

fun launchVipActivity(context: Context) {
    Intent(context, VipActivity::class.java).also {
        context.startActivity(it)
    }
}
