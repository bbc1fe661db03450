/*
 * Adds no extras; the intent gets its target class from setComponentClass before run() can start
 * anything.
 */
package com.ixlebex.appframework_library.protocol.template;

import android.content.Context;

import com.ixlebex.appframework_library.messagebus.config.LeIntentConfig;

/**
 * 模板搜索页面
 */
public class TemplateSearchActivityConfig extends LeIntentConfig {
    public TemplateSearchActivityConfig(Context context) {
        super(context);
    }
}
