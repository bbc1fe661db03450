/*
 * Keeps a process-wide pool of WebViews so pages can reuse an already-built view instead of
 * creating one each time. preload fills the idle list during looper idle time. getX5Webview takes
 * an idle view, or builds a new one, then rebinds it to the caller's context and records it as in
 * use. recycleWebView returns an in-use view to the idle list while there is room, and destroys it
 * otherwise. destroyWebView tears down every tracked view. On API 21 and 22 the pool is bypassed
 * entirely: views are always created fresh and always destroyed on recycle.
 */
package com.jc.repositories.webview.library.view;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.blankj.utilcode.util.LogUtils;
import com.ixlebex.utiliylibray.util.SuperUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class JCWebViewFactory {
    /**
     * Cap on the idle list, checked by both preload and recycleWebView before adding a view.
     */
    private static final int CACHED_WEBVIEW_MAX_NUM = 2;//缓存的最大数量


    public static JCWebViewFactory getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The JVM creates INSTANCE lazily, on the first getInstance call, when this holder class is
     * initialized.
     */
    private static class Holder {//持有者模式
        private static final JCWebViewFactory INSTANCE = new JCWebViewFactory();
    }

    /**
     * Static lists shared by every caller. Idle views have the application context as their base;
     * using views are the ones handed out by getX5Webview, and recycleWebView pools only those.
     */
    private static final List<LollipopFixedWebView> mIdleWebViewList = new CopyOnWriteArrayList<>();//闲置列表
    private static final List<LollipopFixedWebView> mUsingWebViewList = new ArrayList<>();//使用中列表


    /**
     * 预加载
     * 利用MessageQueue的IdleHandler在线程空闲时预创建WebView到闲置池
     */
    public void preload() {
        LogUtils.e("webview preload");
        // Looper.myQueue needs the calling thread to have a Looper, and the WebView is created on
        // that thread.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (mIdleWebViewList.size() < CACHED_WEBVIEW_MAX_NUM) {
                    mIdleWebViewList.add(createWebView(new MutableContextWrapper(SuperUtils.superContext)));
                }
                // Returning false removes the handler after one run, so each preload call adds at
                // most one view; two calls are needed to fill a pool of two.
                return false;
            }
        });
    }

    /**
     * Callers wrap the context in MutableContextWrapper; getX5Webview and recycleWebView later
     * cast getContext() to that type to swap the base context.
     */
    private LollipopFixedWebView createWebView(Context context) {
        LollipopFixedWebView webView = new LollipopFixedWebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //不允许https页面加载http资源
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        return webView;
    }

    public synchronized LollipopFixedWebView getX5Webview(Context context) {
        //android5.0和5.1不使用预创建池，直接用传入的context创建
        if (Build.VERSION.SDK_INT == 21 || Build.VERSION.SDK_INT == 22) {
            return createWebView(context);
        } else {
            List<LollipopFixedWebView> idleWebViewList = mIdleWebViewList;
            if (idleWebViewList != null && idleWebViewList.size() > 0) {
                // Takes the oldest idle view and detaches it in case it is still attached to a
                // parent.
                LollipopFixedWebView x5WebView = idleWebViewList.remove(0);
                clearAttach(x5WebView);

                MutableContextWrapper mutableContextWrapper = (MutableContextWrapper) x5WebView.getContext();
                mutableContextWrapper.setBaseContext(context);//修改包裹的真实Context
                // Recycling turned JavaScript off, so it is switched back on here.
                x5WebView.getSettings().setJavaScriptEnabled(true);

                mUsingWebViewList.add(x5WebView);
                return x5WebView;
            } else {
                // Empty pool: a new view is built over the application context and then rebound;
                // JavaScript is already enabled by createWebView.
                LollipopFixedWebView x5WebView = createWebView(new MutableContextWrapper(SuperUtils.superContext));
                MutableContextWrapper mutableContextWrapper = (MutableContextWrapper) x5WebView.getContext();
                mutableContextWrapper.setBaseContext(context);//修改包裹的真实Context

                mUsingWebViewList.add(x5WebView);
                return x5WebView;
            }
        }
    }


    /**
     * 如果当前有父view，则从父view中移除
     */
    private void clearAttach(LollipopFixedWebView webView) {
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null) {
            parent.removeView(webView);
            // Child views are cleared only when the WebView had a parent.
            webView.removeAllViews();
        }
    }

    /**
     * 回收WebView
     * 直接destroy或放入闲置池
     */
    public void recycleWebView(LollipopFixedWebView webView) {
        if (webView == null) return;
        clearAttach(webView);

        if (Build.VERSION.SDK_INT == 21 || Build.VERSION.SDK_INT == 22) {
            webView.clearHistory();
            webView.destroy();
        } else {
            // Already idle: returning here keeps the same view from appearing twice in the pool.
            if (mIdleWebViewList.contains(webView)) {
                return;
            }

            LogUtils.e("mIdleWebViewList.size: " + mIdleWebViewList.size() + " , mUsingWebViewList.size: " + mUsingWebViewList.size());
            if (mUsingWebViewList != null && mUsingWebViewList.contains(webView) && Build.VERSION.SDK_INT > 22
                    && mIdleWebViewList.size() < CACHED_WEBVIEW_MAX_NUM) {
                mUsingWebViewList.remove(webView);
                webView.stopLoading();
                // The blank page loads before clearHistory so the previous page is not kept in the
                // pooled view.
                webView.loadUrl("about:blank");
                webView.clearHistory();
                MutableContextWrapper contextWrapper = (MutableContextWrapper) webView.getContext();
                // Rebinding to the application context, dropping both clients and disabling
                // JavaScript stops the idle view from holding the page that used it.
                contextWrapper.setBaseContext(contextWrapper.getApplicationContext());//切回Application Context，不再持有页面
                webView.setWebViewClient(null);
                webView.setWebChromeClient(null);
                webView.getSettings().setJavaScriptEnabled(false);
                mIdleWebViewList.add(webView);
            } else {
                // Reached when the view was never in the using list or the pool is full; for
                // example, a third recycled view is destroyed when two are already idle.
                LogUtils.e("webview被销毁");
                mUsingWebViewList.remove(webView);
                webView.clearHistory();
                webView.destroy();//不在使用中列表里，直接销毁
            }
            LogUtils.e("recycleWebView--> mIdleWebViewList.size: " + mIdleWebViewList.size());


        }
    }


    /**
     * 销毁使用中和闲置的所有WebView
     */
    public void destroyWebView(Context context) {
        // The context argument is unused; both lists are emptied, so the next getX5Webview call
        // builds a new view.
        LogUtils.e("销毁所有的webview组件");
        for (LollipopFixedWebView webView : mUsingWebViewList) {
            if (webView != null) {
                webView.removeAllViews();
                webView.destroy();
            }
        }
        mUsingWebViewList.clear();
        for (LollipopFixedWebView webView : mIdleWebViewList) {
            if (webView != null) {
                webView.removeAllViews();
                webView.destroy();
            }
        }
        mIdleWebViewList.clear();
    }

}
