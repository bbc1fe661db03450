// Stand-in for the one-key phone sign-in SDK (com.mobile.auth.gatewayauth): no carrier here.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
