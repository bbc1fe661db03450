// Stand-in for the Facebook login SDK (com.facebook): no Facebook account here.
// A sign-in is answered "cancelled" to every registered callback.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    private final List<FacebookCallback<LoginResult>> callbacks = new ArrayList<>();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbacks.add(callback);
    }

    /**
     * In this stub no login screen opens, and every registered callback gets onCancel on the main
     * thread. The SDK starts its login activity and reports through the CallbackManager.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final List<FacebookCallback<LoginResult>> listeners = new ArrayList<>(callbacks);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (FacebookCallback<LoginResult> callback : listeners) callback.onCancel();
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
