/*
 * Holds no extras; started for a result when a request code, flag or callback is set.
 */
package com.ixlebex.appframework_library.protocol.webview;

import android.content.Context;

import com.ixlebex.appframework_library.messagebus.config.LeIntentConfig;

/**
 * 网页页面
 */
public class WebViewActivityConfig extends LeIntentConfig {
    public WebViewActivityConfig(Context context) {
        super(context);
    }
}
