/*
 * Starts with an empty intent; run() logs and returns when no component class has been set.
 */
package com.ixlebex.appframework_library.protocol.store;

import android.content.Context;

import com.ixlebex.appframework_library.messagebus.config.LeIntentConfig;

/**
 * Excel管理页面
 */
public class ExcelManagerActivityConfig extends LeIntentConfig {
    public ExcelManagerActivityConfig(Context context) {
        super(context);
    }
}
