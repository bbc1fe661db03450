/*
 * Declares the intent configuration for the print settings page; only the context is passed on to
 * LeIntentConfig.
 */
package com.ixlebex.appframework_library.protocol;

import android.content.Context;

import com.ixlebex.appframework_library.messagebus.config.LeIntentConfig;

/**
 * 打印设置页面
 */
public class JCPrintSettingActivityConfig extends LeIntentConfig  {
    public JCPrintSettingActivityConfig(Context context, String path) {
        super(context);
    }
}
