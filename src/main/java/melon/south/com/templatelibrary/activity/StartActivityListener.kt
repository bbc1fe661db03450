/*
 * Adapts an optional no-argument callback to an activity-result handler; it ignores the result
 * code and intent and calls the callback if present.
 */
package melon.south.com.templatelibrary.activity

import android.content.Intent

private class StartActivityListener(private val listener: (() -> Unit)?) : (Int, Intent?) -> Unit {
    override fun invoke(p1: Int, p2: Intent?) {
        listener?.invoke()
    }

}
