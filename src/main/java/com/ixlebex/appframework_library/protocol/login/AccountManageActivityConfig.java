/*
 * Holds a context and a fresh intent; the screen opens only after setComponentClass supplies its
 * class.
 */
package com.ixlebex.appframework_library.protocol.login;

import android.content.Context;

import com.ixlebex.appframework_library.messagebus.config.LeIntentConfig;

/**
 * 账号管理页面
 */
public class AccountManageActivityConfig extends LeIntentConfig {
    public AccountManageActivityConfig(Context context) {
        super(context);
    }
}
