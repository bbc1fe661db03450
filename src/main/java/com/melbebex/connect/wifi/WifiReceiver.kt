/*
 * Broadcast receiver that maps the state extra of WIFI_STATE_CHANGED_ACTION intents onto the four
 * WifiStateListener methods.
 */
package com.melbebex.connect.wifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager

/**
 * Wi-Fi开关状态广播，转给监听者
 */
class WifiReceiver(private val listener: WifiStateListener) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Any other action, or a null intent, is ignored.
        if (intent?.action != WifiManager.WIFI_STATE_CHANGED_ACTION) return
        // A missing extra reads as WIFI_STATE_UNKNOWN, which, like any unlisted value, calls
        // nothing.
        when (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)) {
            WifiManager.WIFI_STATE_ENABLED -> listener.onStateEnabled()
            WifiManager.WIFI_STATE_ENABLING -> listener.onStateEnableding()
            WifiManager.WIFI_STATE_DISABLED -> listener.onStateDisabled()
            WifiManager.WIFI_STATE_DISABLING -> listener.onStateDisableding()
        }
    }
}
