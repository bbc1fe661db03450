// Stand-in for the Weibo 4.x sign-in SDK (com.sina.weibo.sdk): no Weibo app or account here.
package com.sina.weibo.sdk.utils;

public class LogUtil {
    private static boolean enabled;

    public static void enableLog() {
        enabled = true;
    }
}
