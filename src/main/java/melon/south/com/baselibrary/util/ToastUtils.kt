@file:JvmName("ToastUtils")

package melon.south.com.baselibrary.util

fun showToast(msg: String) {
    if (msg.isNotBlank()) {
        ToastInstance.INSTANCE.showToast(msg)
    }
}
