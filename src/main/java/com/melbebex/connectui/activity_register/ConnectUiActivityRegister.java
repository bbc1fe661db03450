/*
 * Maps two config protocol classes to their concrete activities in the application's activity
 * registry. The mapping runs in a static initializer, once, when this class is first initialized,
 * so BaseApplication.getInstance() must already return the application by then.
 */
package com.melbebex.connectui.activity_register;

import com.melbebex.connectui.DeviceConnectNewActivity;
import com.melbebex.connectui.DeviceDetailsActivity;
import com.ixlebex.appframework_library.BaseApplication;
import com.ixlebex.appframework_library.messagebus.StaticInterface;
import com.ixlebex.appframework_library.protocol.connectui.DeviceConnectActivityConfig;
import com.ixlebex.appframework_library.protocol.connectui.DeviceDetailsActivityConfig;

public class ConnectUiActivityRegister implements StaticInterface {
    static {
        BaseApplication.getInstance().registerActivity(DeviceConnectActivityConfig.class, DeviceConnectNewActivity.class);
        BaseApplication.getInstance().registerActivity(DeviceDetailsActivityConfig.class, DeviceDetailsActivity.class);
    }
}
