/*
 * Passes only the context upward; starting happens in run() once a component class is set.
 */
package com.ixlebex.appframework_library.protocol.main;

import android.content.Context;

import com.ixlebex.appframework_library.messagebus.config.LeIntentConfig;

/**
 * 主页面
 */
public class MainActivityConfig extends LeIntentConfig {
    public MainActivityConfig(Context context) {
        super(context);
    }
}
