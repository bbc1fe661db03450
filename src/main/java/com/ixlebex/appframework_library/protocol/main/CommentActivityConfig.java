/*
 * Adds no extras; once a component class is set, run() starts that screen from the context.
 */
package com.ixlebex.appframework_library.protocol.main;

import android.content.Context;

import com.ixlebex.appframework_library.messagebus.config.LeIntentConfig;

/**
 * 意见反馈页面
 */
public class CommentActivityConfig extends LeIntentConfig {
    public CommentActivityConfig(Context context) {
        super(context);
    }
}
