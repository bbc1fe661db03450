/*
 * Passes the context to the base; results, when requested, return to the activity or the
 * registered callback.
 */
package com.ixlebex.appframework_library.protocol.template;

import android.content.Context;

import com.ixlebex.appframework_library.messagebus.config.LeIntentConfig;

/**
 * 扫码结果页面
 */
public class TemplateScanResultActivityConfig extends LeIntentConfig {
    public TemplateScanResultActivityConfig(Context context) {
        super(context);
    }
}
