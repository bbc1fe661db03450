/*
 * Keeps a callback tied to a fragment and clears it once the fragment is destroyed, so later
 * callBack calls do nothing.
 */
package com.obvavo.watermelon.listener

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

abstract class OnFragmentLifeCycleListener<T>(fragment: Fragment, listener: ((T) -> Unit)? = null) {

    var callBack: ((T) -> Unit)? = listener
    var host: Fragment

    init {
        // A fragment that is already detached gets no observer, and its callback is cleared at
        // once.
        if (fragment.isDetached) {
            callBack = null
        } else {
            fragment.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy() {
                    callBack = null
                }
            })
        }
        host = fragment
    }

    fun callBack(t: T) {
        callBack?.invoke(t)
    }
}
