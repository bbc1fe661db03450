/*
 * Supplies a context only; starting for a result needs setRequestCode, otherwise run() starts it
 * as a plain screen.
 */
package com.ixlebex.appframework_library.protocol.template;

import android.content.Context;

import com.ixlebex.appframework_library.messagebus.config.LeIntentConfig;

/**
 * 新建模板页面
 */
public class TemplateCreateActivityConfig extends LeIntentConfig {
    public TemplateCreateActivityConfig(Context context) {
        super(context);
    }
}
