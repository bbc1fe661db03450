/*
 * Adds nothing beyond the context; a non-Activity context starts the screen in a new task with no
 * result.
 */
package com.ixlebex.appframework_library.protocol.template;

import android.content.Context;

import com.ixlebex.appframework_library.messagebus.config.LeIntentConfig;

/**
 * 模板示例页面
 */
public class TemplateExampleActivityConfig extends LeIntentConfig {
    public TemplateExampleActivityConfig(Context context) {
        super(context);
    }
}
