// Stand-in for the one-key phone sign-in SDK (com.mobile.auth.gatewayauth): no carrier here.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String result);

    void onTokenFailed(String result);
}
