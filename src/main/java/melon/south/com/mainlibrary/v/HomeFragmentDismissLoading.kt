/*
 * Waits delayMillis, then hides MainActivity's loading view unless the activity is absent or
 * finishing.
 */
package melon.south.com.mainlibrary.v

import kotlinx.coroutines.delay

suspend fun HomeFragment.dismissLoadingAfter(delayMillis: Long) {
    delay(delayMillis)
    activity?.let {
        if (!it.isFinishing) {
            (it as MainActivity).dismissLoading()
        }
    }
}
