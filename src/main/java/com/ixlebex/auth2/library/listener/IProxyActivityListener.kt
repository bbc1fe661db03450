package com.ixlebex.auth2.library.listener

import android.os.Bundle

/**
 * Lets a host take over a sign-in activity's lifecycle: each call stands in for the activity's own.
 */
interface IProxyActivityListener {
    fun onCreateProxy(savedInstanceState: Bundle?)
    fun onStartProxy()
    fun onResumeProxy()
    fun onStopProxy()
    fun onDestroyProxy()
}
