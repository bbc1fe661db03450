/*
 * Logs connection steps through android.util.Log at info level, but only after enableDebug has
 * been called. init takes a Context and does nothing with it.
 */
package com.melbebex.www.jcprintersdk.log;

import android.content.Context;
import android.util.Log;

/**
 * 连接过程日志：enableDebug打开后输出
 */
public class PrintConnLog {

    private static volatile boolean sDebug = false;

    public static void init(Context context) {
    }

    public static void enableDebug() {
        sDebug = true;
    }

    public static void disableDebug() {
        sDebug = false;
    }

    public static void info(String tag, String method, String message) {
        if (sDebug) {
            // The message is prefixed with the method name, as "method: message".
            Log.i(tag, method + ": " + message);
        }
    }
}
