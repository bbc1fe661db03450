/*
 * Launches the login page with its own start logic. When the context is an Activity, the page
 * opens with a scene-transition animation. Any other context gets the new-task flag and a plain
 * start.
 */
package com.ixlebex.appframework_library.protocol.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.ixlebex.appframework_library.messagebus.config.LeIntentConfig;

/**
 * 登录页面
 */
public class LoginActivityConfig extends LeIntentConfig {
    public LoginActivityConfig(Context context) {
        super(context);
    }

    @Override
    protected void startActivity() {
        // Nothing is launched if either the context or the intent held by the base class is null.
        if (mContext!=null && mIntent!=null){
            if (mContext instanceof  Activity)
            {

            }else {
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // non-Activity context such as the application context.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (mContext instanceof Activity) {
                Activity activity = (Activity) mContext;
                Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle();
                ActivityCompat.startActivity(mContext,mIntent,bundle);
            } else {
                mContext.startActivity(mIntent);
            }
        }
    }
}
