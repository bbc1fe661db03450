/*
 * Gates debug, warning and error-code logging behind one process-wide switch, which is off at
 * start.
 */
package com.melbebex.www.jcprintersdk.util;

import android.util.Log;

/**
 * SDK日志：开关打开时写入logcat
 */
public class LogFileUtils {

    /**
     * Marked volatile so a switch flipped on one thread is seen by logging calls on other threads.
     */
    private static volatile boolean sLogSwitch = false;

    public static void logSwitch(boolean isOpen) {
        sLogSwitch = isOpen;
    }

    public static void d(String tag, String message) {
        if (sLogSwitch) {
            Log.d(tag, message);
        }
    }

    public static void w(String tag, String message) {
        if (sLogSwitch) {
            Log.w(tag, message);
        }
    }

    /**
     * Error text bypasses the switch and reaches logcat even while logging is off.
     */
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void logError(int errorCode) {
        if (sLogSwitch) {
            Log.e("JCPrinterSDK", "error code " + errorCode);
        }
    }

    public static void flush() {
    }
}
