/*
 * Reports whether the Wi-Fi radio is enabled, not whether it is connected.
 */
package com.melbebex.www.jcprintersdk.util;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi状态
 */
public class WifiSupport {

    public static boolean isOpenWifi(Context context) {
        // A missing service counts as Wi-Fi off.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }
}
