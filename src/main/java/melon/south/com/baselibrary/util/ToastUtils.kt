package melon.south.com.baselibrary.util

/**
 * Shows a toast of a language key or text, as ToastUtils.showToast(msg) from Java and Kotlin.
 */
object ToastUtils {
    private var lastLimitedMessage = ""
    private var lastLimitedTime = 0L

    @JvmStatic
    fun showToast(msg: String) {
        if (msg.isNotBlank()) {
            ToastInstance.INSTANCE.showToast(msg)
        }
    }

    /**
     * Like showToast, but the same message is shown at most once every two seconds.
     */
    @JvmStatic
    fun showToastLimit(msg: String) {
        val now = System.currentTimeMillis()
        if (msg == lastLimitedMessage && now - lastLimitedTime < 2000) {
            return
        }
        lastLimitedMessage = msg
        lastLimitedTime = now
        showToast(msg)
    }
}
