// Stand-in for the Facebook login SDK (com.facebook): no Facebook account here.
// Events are not sent anywhere.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {
    public static void activateApp(Application application) {
    }
}
