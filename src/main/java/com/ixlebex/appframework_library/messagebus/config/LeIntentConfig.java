package com.ixlebex.appframework_library.messagebus.config;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Asks the message bus to open a screen. The config class names the screen: the intent task looks
 * the config's class up among the registered activities, sets it as the intent's component and
 * calls run(). Extras go on getIntent().
 * <p>
 * With a request code (or the START_ACTIVITY_FOR_RESULT flag) the screen is started for a result.
 * Without a callback the result goes to the calling activity's onActivityResult under that code;
 * with a callback it is delivered to the callback, through a fragment without a view added to the
 * calling activity, so no activity has to forward its results.
 */
public class LeIntentConfig {
    private static final String TAG = "messagebus";
    private static final String RESULT_FRAGMENT_TAG = "le_intent_config_result";

    public enum IntentFlag {
        START_ACTIVITY_FOR_RESULT
    }

    /**
     * Receives the result of a screen started for a result.
     */
    public interface OnActivityResultBack {
        void onResponseForActivityResult(int resultCode, Intent data);
    }

    protected Context mContext;
    protected Intent mIntent;
    private Class<?> mComponentClass;
    private IntentFlag mIntentFlag;
    private int mRequestCode = -1;
    private OnActivityResultBack mResultBack;

    public LeIntentConfig(Context context) {
        mContext = context;
        mIntent = new Intent();
    }

    public Context getContext() {
        return mContext;
    }

    public Intent getIntent() {
        return mIntent;
    }

    public void setComponentClass(Class<?> componentClass) {
        mComponentClass = componentClass;
        if (componentClass != null && mContext != null) {
            mIntent.setClass(mContext, componentClass);
        }
    }

    public Class<?> getComponentClass() {
        return mComponentClass;
    }

    public void setIntentFlag(IntentFlag intentFlag) {
        mIntentFlag = intentFlag;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public void setRequestCode(int requestCode) {
        mRequestCode = requestCode;
    }

    public void setRequestCode(int requestCode, OnActivityResultBack resultBack) {
        mRequestCode = requestCode;
        mResultBack = resultBack;
    }

    /**
     * Opens the screen; a config whose class no register maps opens nothing. Sent from another
     * thread (a web page's script bridge), the screen is opened on the main thread.
     */
    public void run() {
        if (mComponentClass == null) {
            Log.i(TAG, "no activity registered for " + getClass().getName());
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::startActivity);
            return;
        }
        startActivity();
    }

    protected void startActivity() {
        if (mContext == null || mIntent == null) {
            return;
        }
        Activity activity = findActivity(mContext);
        boolean forResult = mIntentFlag == IntentFlag.START_ACTIVITY_FOR_RESULT || mRequestCode >= 0 || mResultBack != null;
        if (activity == null) {
            // Starting from a non-Activity context requires NEW_TASK, and no result can come back.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(mIntent);
            return;
        }
        if (!forResult) {
            activity.startActivity(mIntent);
            return;
        }
        int requestCode = mRequestCode >= 0 ? mRequestCode : 0;
        if (mResultBack == null) {
            activity.startActivityForResult(mIntent, requestCode);
            return;
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        ResultFragment fragment = new ResultFragment();
        fragment.mResultBack = mResultBack;
        fragment.mStartIntent = mIntent;
        fragment.mStartRequestCode = requestCode;
        fragmentManager.beginTransaction().add(fragment, RESULT_FRAGMENT_TAG).commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Starts the screen on behalf of the calling activity and hands the result to the callback,
     * then removes itself. It is retained, so the callback outlives the calling activity being
     * recreated (a rotation, for example) while the screen is open.
     */
    public static class ResultFragment extends Fragment {
        OnActivityResultBack mResultBack;
        Intent mStartIntent;
        int mStartRequestCode;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
            if (mStartIntent != null) {
                startActivityForResult(mStartIntent, mStartRequestCode);
                mStartIntent = null;
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            OnActivityResultBack resultBack = mResultBack;
            mResultBack = null;
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (resultBack != null) {
                resultBack.onResponseForActivityResult(resultCode, data);
            }
        }
    }
}
