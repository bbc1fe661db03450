/*
 * Wraps any value in a Binder stored under a tag in a Bundle; the receiver reads DataBinder.data
 * back through getBinder(tag) in the same process.
 */
package melon.south.com.baselibrary.util

import android.os.Binder
import android.os.Bundle

/**
 * 原因：bundle数据传递，数据过大
 * 解决方案：开辟Binder方式进行传递数据
 */
object TransactionTooLargeDataUtil {
    fun <T> getDataBundle(tag: String, data: T): Bundle {
        val bundle = Bundle()
        bundle.putBinder(tag, DataBinder(data))
        return bundle
    }

    class DataBinder<T> : Binder {
        var data: T? = null

        constructor(data: T?) {
            this.data = data
        }
    }
}
