/*
 * Keeps the base behavior unchanged: extras go on the intent, and run() starts the set class.
 */
package com.ixlebex.appframework_library.protocol.store;

import android.content.Context;

import com.ixlebex.appframework_library.messagebus.config.LeIntentConfig;

/**
 * 我的商品页面
 */
public class MyGoodsActivityConfig extends LeIntentConfig {
    public MyGoodsActivityConfig(Context context) {
        super(context);
    }
}
