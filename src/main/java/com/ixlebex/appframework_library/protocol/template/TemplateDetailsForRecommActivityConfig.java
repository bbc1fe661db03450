/*
 * Declares the intent configuration for the recommended template details page, built from a
 * context through the LeIntentConfig base constructor.
 */
package com.ixlebex.appframework_library.protocol.template;

import android.content.Context;

import com.ixlebex.appframework_library.messagebus.config.LeIntentConfig;

/**
 * 推荐模板详情
 */
public class TemplateDetailsForRecommActivityConfig  extends LeIntentConfig {
    public TemplateDetailsForRecommActivityConfig(Context context) {
        super(context);
    }
}
