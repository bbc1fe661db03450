package com.ixlebex.appframework_library.protocol.connectui;

import android.content.Context;

import com.ixlebex.appframework_library.messagebus.config.LeIntentConfig;

/**
 * 设备连接页面
 */
public class DeviceConnectActivityConfig extends LeIntentConfig {
    /**
     * @param rightGone true hides the screen's skip action (read as the "RightGone" extra)
     */
    public DeviceConnectActivityConfig(Context context, boolean rightGone) {
        super(context);
        mIntent.putExtra("RightGone", rightGone);
    }
}
