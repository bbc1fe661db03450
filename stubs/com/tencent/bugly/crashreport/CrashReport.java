/*
 * Stand-in for the Bugly crash-report SDK (com.tencent.bugly), a crash-report service that is not
 * rebuilt: exceptions handed to it are written to the log and nothing is sent.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public final class CrashReport {
    private static final String TAG = "CrashReport";

    private CrashReport() {
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i(TAG, "crash report stand-in, nothing is sent");
    }

    public static void postCatchedException(Throwable throwable) {
        Log.w(TAG, "caught exception", throwable);
    }
}
