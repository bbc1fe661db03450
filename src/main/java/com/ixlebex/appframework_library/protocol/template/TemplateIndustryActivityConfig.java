/*
 * Carries a context and blank intent; run() starts the screen once setComponentClass has given it
 * a class.
 */
package com.ixlebex.appframework_library.protocol.template;

import android.content.Context;

import com.ixlebex.appframework_library.messagebus.config.LeIntentConfig;

/**
 * 行业模板页面
 */
public class TemplateIndustryActivityConfig extends LeIntentConfig {
    public TemplateIndustryActivityConfig(Context context) {
        super(context);
    }
}
