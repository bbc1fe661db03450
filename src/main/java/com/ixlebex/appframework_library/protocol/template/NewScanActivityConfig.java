/*
 * Declares the intent configuration for the custom scan page, built from a context through
 * LeIntentConfig.
 */
package com.ixlebex.appframework_library.protocol.template;

import android.content.Context;

import com.ixlebex.appframework_library.messagebus.config.LeIntentConfig;

/**
 * 自定义扫码
 */
public class NewScanActivityConfig extends LeIntentConfig {
    public NewScanActivityConfig(Context context) {
        super(context);
    }
}
