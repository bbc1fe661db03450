/*
 * Starts GoodsHomeActivity from the given activity with an explicit intent that carries no extras.
 */
package com.ixlebex.module.goods

import android.app.Activity
import android.content.Intent

fun launchTestActivity(context: Activity,) {
    val intent = Intent()
    intent.setClass(context, GoodsHomeActivity::class.java)
    context.startActivity(intent)
}
