/*
 * Carries only a context and an empty intent; run() opens nothing until setComponentClass names a
 * screen.
 */
package com.ixlebex.appframework_library.protocol.connectui;

import android.content.Context;

import com.ixlebex.appframework_library.messagebus.config.LeIntentConfig;

/**
 * 设备详情页面
 */
public class DeviceDetailsActivityConfig extends LeIntentConfig {
    public DeviceDetailsActivityConfig(Context context) {
        super(context);
    }
}
