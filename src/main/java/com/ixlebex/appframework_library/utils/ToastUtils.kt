package com.ixlebex.appframework_library.utils

/**
 * Called as ToastUtils.showToast(msg) from Java and Kotlin. It delegates to the shared
 * instance.
 */
object ToastUtils {
    @JvmStatic
    fun showToast(msg: String): ToastInstance {
        return ToastInstance.INSTANCE.showToast(msg)
    }
}
