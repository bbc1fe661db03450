// Stand-in for the one-key phone sign-in SDK (com.mobile.auth.gatewayauth). There is no carrier
// network here, so every token request fails: the listener hears onTokenFailed.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobile.auth.gatewayauth.model.TokenRet;

import java.util.LinkedHashMap;
import java.util.Map;

public class PhoneNumberAuthHelper {
    public static final String CODE_UNAVAILABLE = "-1";

    private static PhoneNumberAuthHelper instance;

    private TokenResultListener authListener;
    private AuthUIControlClickListener uiClickListener;
    private AuthUIConfig authUIConfig;
    private String authSDKInfo;
    private final Map<String, AuthRegisterViewConfig> registerViews = new LinkedHashMap<>();
    private final Reporter reporter = new Reporter();

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper();
        instance.authListener = listener;
        return instance;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
        authSDKInfo = info;
    }

    public void setAuthListener(TokenResultListener listener) {
        authListener = listener;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        uiClickListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        authUIConfig = config;
    }

    public void addAuthRegistViewConfig(String name, AuthRegisterViewConfig config) {
        registerViews.put(name, config);
    }

    public void removeAuthRegisterViewConfig() {
        registerViews.clear();
    }

    public void removeAuthRegisterXmlConfig() {
    }

    /** Answers on the main thread, as the SDK does: no carrier sign-in is available here. */
    public void getLoginToken(Context context, int timeout) {
        final TokenResultListener listener = authListener;
        if (listener == null) return;
        final TokenRet tokenRet = new TokenRet();
        tokenRet.setCode(CODE_UNAVAILABLE);
        tokenRet.setMsg("one-key sign-in is not available on this device");
        new Handler(Looper.getMainLooper()).post(() -> listener.onTokenFailed(tokenRet.toJsonString()));
    }

    /**
     * Empty here, as is quitLoginPage: this stub never opens a sign-in page, while the SDK's
     * methods hide its loading view and close that page.
     */
    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
    }

    public static class Reporter {
        private boolean loggerEnable;

        /**
         * The flag is kept but never read, while the SDK's reporter turns its logging on or off.
         */
        public void setLoggerEnable(boolean enable) {
            loggerEnable = enable;
        }
    }
}
