/*
 * A context-only config; the screen opens from run(), on the main thread even when sent elsewhere.
 */
package com.ixlebex.appframework_library.protocol.webview;

import android.content.Context;

import com.ixlebex.appframework_library.messagebus.config.LeIntentConfig;

/**
 * 商城网页页面
 */
public class StoreWebViewActivityConfig extends LeIntentConfig {
    public StoreWebViewActivityConfig(Context context) {
        super(context);
    }
}
