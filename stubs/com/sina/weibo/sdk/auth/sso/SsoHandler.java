// Stand-in for the Weibo 4.x sign-in SDK (com.sina.weibo.sdk): no Weibo app or account here.
// A sign-in is answered "cancelled".
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WbAuthListener;

public class SsoHandler {
    private final Activity activity;

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(WbAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::cancel);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
