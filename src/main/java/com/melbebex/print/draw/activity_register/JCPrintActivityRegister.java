/*
 * Maps two framework activity-config classes to this module's drawing and print-setting activities
 * in the application's registry. The mapping runs in a static initializer, so it takes effect only
 * once this class is initialized.
 */
package com.melbebex.print.draw.activity_register;

import com.melbebex.print.draw.activity.PrintSettingActivity;
import com.melbebex.print.draw.api.DrawActivity;
import com.ixlebex.appframework_library.BaseApplication;
import com.ixlebex.appframework_library.messagebus.StaticInterface;
import com.ixlebex.appframework_library.protocol.JCPrintActivityConfig;
import com.ixlebex.appframework_library.protocol.JCPrintSettingActivityConfig;

public class JCPrintActivityRegister implements StaticInterface {
    static {
        // Each call pairs a config class with the activity class that should be launched for it.
        BaseApplication.getInstance().registerActivity(JCPrintActivityConfig.class,
            DrawActivity.class);
        BaseApplication.getInstance().registerActivity(JCPrintSettingActivityConfig.class,
            PrintSettingActivity.class);
    }
}
