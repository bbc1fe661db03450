/*
 * Holds only context and intent; without a set component class, run() opens nothing and only logs.
 */
package com.ixlebex.appframework_library.protocol.template;

import android.content.Context;

import com.ixlebex.appframework_library.messagebus.config.LeIntentConfig;

/**
 * 扫码取模板页面
 */
public class TemplateScanActivityConfig extends LeIntentConfig {
    public TemplateScanActivityConfig(Context context) {
        super(context);
    }
}
