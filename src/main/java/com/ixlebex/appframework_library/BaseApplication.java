/*
 * Sets up the app-wide message bus, crash handling and WebView data directories at startup, and
 * tracks which activities are visible. attachBaseContext sets the WebView suffix before MultiDex
 * is installed. onCreate then publishes the instance, loads bus classes and registers a navigation
 * task that maps a config class to an activity class through the shared map filled by
 * registerActivity. When a subclass calls registerActivityLifecycleForDms, start and stop
 * callbacks keep a visible-activity count and an atomic flag, so the foreground, background and
 * finish hooks run once per transition.
 */
package com.ixlebex.appframework_library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CrashUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.ixlebex.appframework_library.messagebus.config.LeIntentConfig;
import com.ixlebex.appframework_library.messagebus.manager.LeMessageManager;
import com.ixlebex.appframework_library.messagebus.manager.PackageHelper;
import com.ixlebex.appframework_library.messagebus.message.LeMessage;
import com.ixlebex.appframework_library.messagebus.message.LeResponseMessage;
import com.ixlebex.appframework_library.messagebus.task.LeMessageTask;
import com.ixlebex.appframework_library.utils.ImageLoader;
import com.ixlebex.utiliylibray.util.SuperUtils;
import com.ixlebex.utiliylibray.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class BaseApplication extends Application {
    private final static String TAG = BaseApplication.class.getSimpleName();
    /**
     * Set in onCreate, so it is still null while attachBaseContext runs.
     */
    private static BaseApplication sInstance;

    public static BaseApplication getInstance() {
        return sInstance;
    }

    /**
     * This and isMainProcess are boxed so that null means the value has not been looked up yet;
     * each getter fills it on the first call and reuses it after that.
     */
    private Boolean isDebug;

    private Boolean isMainProcess;

    /**
     * Static, so every caller in the process shares it; keys are config classes and values are the
     * activity classes that the navigation task launches for them.
     */
    private static Map<Class<?>, Class<?>> mActivityMap = new HashMap<>();


    /**
     * 注册Activity
     */
    public void registerActivity(Class<?> key, Class<?> value) {
        // Registering the same key again replaces the earlier value.
        mActivityMap.put(key, value);
    }


    /**
     * Returns the field itself, so changes made by callers affect navigation.
     */
    public Map<Class<?>, Class<?>> getActivityMap() {
        return mActivityMap;
    }

    private void initIntentTask() {
        LeMessageTask.TaskRunnable runnable = new LeMessageTask.TaskRunnable() {
            @Override
            public LeResponseMessage run(LeMessage message) {
                LogUtils.i("messagebus", "页面跳转 task run...");
                // When the check fails, the task returns null without navigating.
                if (!LeMessage.checkMessageValidity(message, LeIntentConfig.class)) {
                    return null;
                }
                LeIntentConfig leIntentConfig = (LeIntentConfig) message.getData();
                // The lookup uses the config's runtime class; if nothing was registered for it,
                // null is handed to setComponentClass.
                Class clazzImp = mActivityMap.get(leIntentConfig.getClass());
                leIntentConfig.setComponentClass(clazzImp);
                // The task returns null on every path, so senders get no response message.
                leIntentConfig.run();
                return null;
            }
        };
        LeMessageTask task = new LeMessageTask(1, runnable);

        LeMessageManager.getInstance().registerTask(task);
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Done this early because WebView.setDataDirectorySuffix must be called before any WebView
        // is created in the process.
        initWebView();

        MultiDex.install(this);
    }

    private void initWebView() {
        // Application.getProcessName and the suffix API both exist only from API 28, so older
        // devices skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();
            // Each process whose name differs from PROCESSNAME gets its own WebView data
            // directory, because from Android 9 several processes cannot share one.
            if (!PROCESSNAME.equals(processName)) {
                WebView.setDataDirectorySuffix("ixlebex");
            }
            Log.e("FixBug", "processName: " + processName);
        }
    }

    public static final String PROCESSNAME = "com.melbebex.android.jccloudprinter";

    @Override
    public void onCreate() {
        super.onCreate();
        // Published first so that later steps, including SuperUtils.init below, can reach the
        // instance.
        sInstance = this;

        Utils.init(this);
        PackageHelper.loadAllStaticClass();
        PackageHelper.loadAllServiceClass();
        // The flag is true only while initIntentTask registers its task and is cleared right
        // after, so only that registration runs with it set.
        LeMessageManager.getInstance().mIsStaticLoader = true;
        initIntentTask();
        LeMessageManager.getInstance().mIsStaticLoader = false;
        SuperUtils.INSTANCE.init(sInstance);
        initCrash();
        initDebugMenu();

    }

    /**
     * onCreate does not call this. Console output follows isDebug(), so it is on only in debug
     * builds, while logToFile controls file output, with a .log extension and three days of
     * retention.
     */
    public void initLog(Boolean logToFile) {
        LogUtils.getConfig()
                .setLogSwitch(true)// 设置 log 总开关，包括输出到控制台和文件
                .setConsoleSwitch(isDebug())// 设置是否输出到控制台开关
                .setGlobalTag(null)// 设置 log 全局标签
                .setLogHeadSwitch(true)// 设置 log 头信息开关
                .setLog2FileSwitch(logToFile)// 打印 log 时是否存到文件的开关
                .setDir("")// 日志目录
                .setFilePrefix("")// 日志文件前缀
                .setFileExtension(".log")// 设置日志文件后缀
                .setBorderSwitch(true)// 输出日志是否带边框开关
                .setSingleTagSwitch(true)// 一条日志仅输出一条
                .setConsoleFilter(LogUtils.V)// log 的控制台过滤器
                .setFileFilter(LogUtils.V)// log 文件过滤器
                .setStackDeep(1)// log 栈深度
                .setStackOffset(0)// 设置栈偏移
                .setSaveDays(3)// 设置日志可保留天数
                // 新增 ArrayList 格式化器
                .addFormatter(new LogUtils.IFormatter<ArrayList>() {
                    @Override
                    public String format(ArrayList list) {
                        return "LogUtils Formatter ArrayList { " + list.toString() + " }";
                    }
                })
                .setFileWriter(null);// 设置日志写入文件时的拦截器
    }

    private void initCrash() {
        // On an uncaught crash, the info is logged and the app is relaunched.
        CrashUtils.init(info -> {
            LogUtils.e(info);
            AppUtils.relaunchApp();
        });
    }

    /**
     * 当前应用是否运行在调试模式上。
     */
    private boolean isDebug() {
        if (isDebug == null) {
            isDebug = AppUtils.isAppDebug();
        }
        return isDebug;
    }

    /**
     * @return 是否运行在主进程
     */
    public boolean isMainProcess() {
        if (isMainProcess == null) {
            isMainProcess = ProcessUtils.isMainProcess();
        }
        return isMainProcess;
    }


    /**
     * onCreate does not call this, so a subclass must call it to get the hooks below and the
     * foreground tracking.
     */
    protected void registerActivityLifecycleForDms() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                BaseApplication.this.onActivityCreated(activity, savedInstanceState);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                LogUtils.d("onActivityStarted", "activity" + activity.getClass().getSimpleName() + " onActivityStarted");
                BaseApplication.this.onActivityStarted(activity);
                // Held weakly, so the most recently started activity can still be garbage
                // collected once it is destroyed.
                mCurShowActivityReference = new WeakReference<Activity>(activity);
                mVisibleActivityCount++;

                // getAndSet returns the previous value, so onForeground fires only on the first
                // start after being in the background. For example, when A starts the count is 1
                // and the hook fires; when B starts over it the count is 2 and nothing fires.
                if (!mIsForeground.getAndSet(true)) {
                    onForeground();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                LogUtils.d("onActivityStarted", "activity" + activity.getClass().getSimpleName() + " onActivityResumed");
                BaseApplication.this.onActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                LogUtils.d("onActivityStarted", "activity" + activity.getClass().getSimpleName() + " onActivityPaused");
                BaseApplication.this.onActivityPaused(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                LogUtils.d("onActivityStarted", "activity" + activity.getClass().getSimpleName() + " onActivityStopped");
                BaseApplication.this.onActivityStopped(activity);
                mVisibleActivityCount--;
                // Configuration changes such as rotation stop and restart the activity, so they
                // are skipped. Otherwise, once B and then A stop and the count reaches 0, the flag
                // flips back and onBackground fires once.
                if (!isForeground() && !activity.isChangingConfigurations() && mIsForeground.getAndSet(false)) {
                    onBackground();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                BaseApplication.this.onActivitySaveInstanceState(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                LogUtils.d("onActivityDestroyed", "activity" + activity.getClass().getSimpleName() + "is destroyed");
                BaseApplication.this.onActivityDestroyed(activity);
                // Shares the flag with onActivityStopped, so onAppFinish fires only if no earlier
                // stop has already cleared it; whichever hook clears the flag first runs, and the
                // other does not.
                if (!isForeground() && !activity.isChangingConfigurations() && mIsForeground.getAndSet(false)) {
                    onAppFinish();
                }
            }
        });
    }

    /**
     * Empty hooks for subclasses; each is called by the matching lifecycle callback before this
     * class updates its own count and flag.
     */
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    public void onActivityStarted(Activity activity) {

    }

    public void onActivityResumed(Activity activity) {

    }

    public void onActivityPaused(Activity activity) {

    }

    public void onActivityStopped(Activity activity) {

    }

    public void onActivitySaveInstanceState(Activity activity) {

    }

    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Activities count from start until stop, so a paused but still visible activity keeps the app
     * in the foreground.
     */
    public final boolean isForeground() {
        return mVisibleActivityCount > 0;
    }

    public WeakReference<Activity> mCurShowActivityReference;
    private int mVisibleActivityCount;
    /**
     * Atomic, so the transition is read and updated in one step; this is what limits onForeground
     * and onBackground to one call per transition.
     */
    private AtomicBoolean mIsForeground = new AtomicBoolean(false);

    public void onForeground() {
        LogUtils.e(TAG, "------ 进入前台 -------");
        // Posts a new LeMessage built from 40001 to bus listeners; onBackground does the same with
        // 40002.
        LeMessageManager.getInstance().dispatchMessage(new LeMessage(40001));
    }

    public void onBackground() {
        LogUtils.e(TAG, "------  进入后台 ------");
        LeMessageManager.getInstance().dispatchMessage(new LeMessage(40002));
    }

    public void onAppFinish() {
        // Clears ImageLoader's cache before logging that the app has ended.
        ImageLoader.INSTANCE.clearCache();
        LogUtils.e(TAG, "------  应用结束 ------");
    }

    private void initDebugMenu() {

    }
}
