/*
 * An empty config; calling run() off the main thread posts the start to the main looper instead.
 */
package com.ixlebex.appframework_library.protocol.template;

import android.content.Context;

import com.ixlebex.appframework_library.messagebus.config.LeIntentConfig;

/**
 * 模板详情页面
 */
public class TemplateDetailsActivityConfig extends LeIntentConfig {
    public TemplateDetailsActivityConfig(Context context) {
        super(context);
    }
}
