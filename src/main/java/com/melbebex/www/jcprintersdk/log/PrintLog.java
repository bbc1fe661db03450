/*
 * Logs print-flow messages through android.util.Log. Only debug output depends on the enableDebug
 * switch, while info, error and the exception and error-code helpers always write. init does
 * nothing.
 */
package com.melbebex.www.jcprintersdk.log;

import android.content.Context;
import android.util.Log;

/**
 * 打印流程日志：debug级别需enableDebug打开
 */
public class PrintLog {

    private static volatile boolean sDebug = false;

    public static void init(Context context) {
    }

    public static void enableDebug() {
        sDebug = true;
    }

    public static void disableDebug() {
        sDebug = false;
    }

    public static void debug(String tag, String method, String message) {
        if (sDebug) {
            Log.d(tag, method + ": " + message);
        }
    }

    public static void info(String tag, String method, String message) {
        Log.i(tag, method + ": " + message);
    }

    public static void error(String tag, String method, String message) {
        Log.e(tag, method + ": " + message);
    }

    public static void logException(String tag, String method, Throwable throwable) {
        // The Throwable is passed to Log.e, so its stack trace is logged with the method name as
        // the message.
        Log.e(tag, method, throwable);
    }

    public static void logErrorCode(String tag, String method, int errorCode) {
        Log.e(tag, method + ": error code " + errorCode);
    }
}
