/*
 * Declares the intent configuration for the personal information page, built from a context
 * through LeIntentConfig.
 */
package com.ixlebex.appframework_library.protocol.login;

import android.content.Context;

import com.ixlebex.appframework_library.messagebus.config.LeIntentConfig;

/**
 * 个人信息页面
 */
public class UserInfoActivityConfig extends LeIntentConfig {
    public UserInfoActivityConfig(Context context) {
        super(context);
    }
}
