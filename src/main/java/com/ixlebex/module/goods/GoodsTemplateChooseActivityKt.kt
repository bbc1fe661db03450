/*
 * Starts GoodsTemplateChooseActivity from the given activity with a plain explicit intent that
 * carries no extras.
 */
package com.ixlebex.module.goods

import android.app.Activity
import android.content.Intent

fun launchGoodsTemplateChooseActivity(context: Activity) {
    val intent = Intent()
    intent.setClass(context, GoodsTemplateChooseActivity::class.java)
    context.startActivity(intent)
}
