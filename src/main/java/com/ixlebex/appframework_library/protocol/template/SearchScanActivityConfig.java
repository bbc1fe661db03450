/*
 * Holds no data of its own; with a request code and callback, the result comes back through
 * ResultFragment.
 */
package com.ixlebex.appframework_library.protocol.template;

import android.content.Context;

import com.ixlebex.appframework_library.messagebus.config.LeIntentConfig;

/**
 * 扫码搜索页面
 */
public class SearchScanActivityConfig extends LeIntentConfig {
    public SearchScanActivityConfig(Context context) {
        super(context);
    }
}
