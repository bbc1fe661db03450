/*
 * Starts LabelCustomActivity from the given activity, with no extras.
 */
package com.ixlebex.module.goods

import android.app.Activity
import android.content.Intent

fun launchLabelActivity(context: Activity) {
    context.startActivity(Intent(context, LabelCustomActivity::class.java))
}
