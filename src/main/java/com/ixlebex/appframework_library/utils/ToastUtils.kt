@file:JvmName("ToastUtils")

package com.ixlebex.appframework_library.utils

/**
 * The JvmName lets Java call this as ToastUtils.showToast(msg). It delegates to the shared
 * instance.
 */
fun showToast(msg: String): ToastInstance {
    return ToastInstance.INSTANCE.showToast(msg)
}
