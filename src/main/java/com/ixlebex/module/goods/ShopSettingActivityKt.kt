/*
 * Starts ShopSettingActivity from the given activity with an explicit intent that carries no
 * extras.
 */
package com.ixlebex.module.goods

import android.app.Activity
import android.content.Intent

fun launchShopSettingActivity(context: Activity) {
    val intent = Intent()
    intent.setClass(context, ShopSettingActivity::class.java)
    context.startActivity(intent)
}
