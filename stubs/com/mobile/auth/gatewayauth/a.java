// Stand-in for the one-key phone sign-in SDK (com.mobile.auth.gatewayauth): its error sink.
package com.mobile.auth.gatewayauth;

import android.util.Log;

public class a {
    public static void a(Throwable throwable) {
        Log.w("gatewayauth", throwable);
    }
}
