package com.ixlebex.auth2.library.utils;

import android.content.Context;

/**
 * Screen measures for the sign-in pages.
 */
public class AppUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
