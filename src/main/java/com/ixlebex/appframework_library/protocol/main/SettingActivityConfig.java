/*
 * No extras are added here; run() needs a component class before it starts any screen.
 */
package com.ixlebex.appframework_library.protocol.main;

import android.content.Context;

import com.ixlebex.appframework_library.messagebus.config.LeIntentConfig;

/**
 * 设置页面
 */
public class SettingActivityConfig extends LeIntentConfig {
    public SettingActivityConfig(Context context) {
        super(context);
    }
}
