/*
 * Declares the intent configuration for the print page, built from a context through the
 * LeIntentConfig base constructor.
 */
package com.ixlebex.appframework_library.protocol;

import android.content.Context;

import com.ixlebex.appframework_library.messagebus.config.LeIntentConfig;

/**
 * 打印页面
 */
public class JCPrintActivityConfig  extends LeIntentConfig{

    public JCPrintActivityConfig(Context context, String path) {
        super(context);
    }
}
