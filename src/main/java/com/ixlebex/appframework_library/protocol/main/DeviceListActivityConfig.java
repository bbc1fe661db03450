/*
 * Brings no extras of its own; run() skips starting anything while its component class is null.
 */
package com.ixlebex.appframework_library.protocol.main;

import android.content.Context;

import com.ixlebex.appframework_library.messagebus.config.LeIntentConfig;

/**
 * 设备列表页面
 */
public class DeviceListActivityConfig extends LeIntentConfig {
    public DeviceListActivityConfig(Context context) {
        super(context);
    }
}
