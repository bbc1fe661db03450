/*
 * A bare config: the intent stays empty until callers add extras and setComponentClass names the
 * screen.
 */
package com.ixlebex.appframework_library.protocol.main;

import android.content.Context;

import com.ixlebex.appframework_library.messagebus.config.LeIntentConfig;

/**
 * 字体管理页面
 */
public class FontManagerActivityConfig extends LeIntentConfig {
    public FontManagerActivityConfig(Context context) {
        super(context);
    }
}
