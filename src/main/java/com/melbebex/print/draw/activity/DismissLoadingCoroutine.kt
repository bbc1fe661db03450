/*
 * Waits two seconds in the calling coroutine, then dismisses the activity's loading indicator.
 */
package com.melbebex.print.draw.activity

import kotlinx.coroutines.delay

internal class DismissLoadingCoroutine(private val activity: PrintSettingActivity) {

    suspend fun execute() {
        delay(2000)
        activity.dismissLoading()
    }

}
