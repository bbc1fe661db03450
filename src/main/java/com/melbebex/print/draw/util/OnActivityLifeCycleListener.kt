/*
 * Wraps a callback tied to a FragmentActivity. An observer on the activity's lifecycle clears the
 * callback on destroy, so later callBack(t) calls do nothing and the lambda is released.
 */
package com.melbebex.print.draw.util

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 *针对特色Activity 生命周期状态监听回调
 * 防止内存泄露的
 */
abstract class OnActivityLifeCycleListener<T>(activity: FragmentActivity, listener: ((T) -> Unit)? = null) {
    var callBack: ((T) -> Unit)? = listener
    var host: FragmentActivity

    init {
        activity.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                callBack = null
            }
        })
        host = activity
    }

    fun callBack(t: T) {
        callBack?.invoke(t)
    }
}
