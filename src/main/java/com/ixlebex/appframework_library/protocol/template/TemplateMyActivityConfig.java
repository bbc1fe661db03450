/*
 * Bare config: callers put extras on the intent, then run() opens the component class if set.
 */
package com.ixlebex.appframework_library.protocol.template;

import android.content.Context;

import com.ixlebex.appframework_library.messagebus.config.LeIntentConfig;

/**
 * 我的模板页面
 */
public class TemplateMyActivityConfig extends LeIntentConfig {
    public TemplateMyActivityConfig(Context context) {
        super(context);
    }
}
