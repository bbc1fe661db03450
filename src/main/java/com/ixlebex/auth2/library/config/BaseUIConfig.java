package com.ixlebex.auth2.library.config;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.ixlebex.auth2.library.utils.AppUtils;

/**
 * The look of the one-key sign-in page. Subclasses set it up on the helper in configAuthPage.
 */
public abstract class BaseUIConfig {
    public Activity mActivity;
    public Context mContext;
    public PhoneNumberAuthHelper mAuthHelper;

    public BaseUIConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        mAuthHelper = authHelper;
    }

    /**
     * The given config when there is one; else the full-screen portrait page for every theme.
     */
    public static BaseUIConfig init(int themeType, Activity activity, PhoneNumberAuthHelper authHelper, BaseUIConfig uiConfig) {
        if (uiConfig != null) {
            return uiConfig;
        }
        return new FullPortConfig(activity, authHelper);
    }

    public void setmAuthHelper(PhoneNumberAuthHelper authHelper) {
        mAuthHelper = authHelper;
    }

    public abstract void configAuthPage();

    /**
     * The "other ways to sign in" link, marginTop dp below the top of the page.
     */
    protected View initSwitchView(int marginTop) {
        TextView switchView = new TextView(mActivity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppUtils.dp2px(mContext, 50));
        params.setMargins(0, AppUtils.dp2px(mContext, marginTop), 0, 0);
        switchView.setText("Other ways to sign in");
        switchView.setTextColor(Color.parseColor("#537FB7"));
        switchView.setGravity(Gravity.CENTER_HORIZONTAL);
        switchView.setLayoutParams(params);
        return switchView;
    }
}
