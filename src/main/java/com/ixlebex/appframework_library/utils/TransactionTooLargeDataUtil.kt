package com.ixlebex.appframework_library.utils

import android.os.Binder
import android.os.Bundle

object TransactionTooLargeDataUtil {

    /**
     * 将数据包装进 Binder 放入 Bundle，避免 TransactionTooLargeException
     * 大量数据可通过 Binder 传输
     * @param T
     * @param tag String
     * @param data T
     * @return Bundle
     */
    fun <T> getDataBundle(tag: String, data: T): Bundle {
        val bundle = Bundle()
        // Only a Binder reference goes into the Bundle. The receiver casts getBinder(tag) back to
        // DataBinder, which works only within the same process.
        bundle.putBinder(tag, DataBinder(data))
        return bundle
    }

    class DataBinder<T>(var data: T) : Binder()
}
