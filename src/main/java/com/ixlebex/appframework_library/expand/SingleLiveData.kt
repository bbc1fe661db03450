/*
 * LiveData of one-shot events: each posted event reaches only the first observer that consumes it.
 */
package com.ixlebex.appframework_library.expand

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

/**
 * 只有在一个页面能收到 值变化信号
 */
class SingleLiveData<T> : MutableLiveData<SingleEvent<T>>() {
    fun observeSingle(owner: LifecycleOwner, func: (t: T) -> Unit) {
        observe(owner) {
            it?.call(func)
        }
    }
}
