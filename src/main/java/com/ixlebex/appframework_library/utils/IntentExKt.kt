/*
 * Stores a value in an Intent as the bundle that TransactionTooLargeDataUtil builds for the tag,
 * and reads it back from the binder kept under that same tag.
 */
package com.ixlebex.appframework_library.utils

import android.content.Intent

fun <T> Intent.putLargeData(tag: String, data: T) {
    putExtra(tag, TransactionTooLargeDataUtil.getDataBundle(tag, data))
}

fun <T> Intent.getLargeData(tag: String): T? {
    var binderWrapper: TransactionTooLargeDataUtil.DataBinder<*>?
    try {
        getBundleExtra(tag)?.getBinder(tag)?.let {

            // A missing bundle or binder, or a binder of any other type, gives null.
            binderWrapper = it as? TransactionTooLargeDataUtil.DataBinder<*>
            return binderWrapper?.data as T?

        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}
