/*
 * Keeps one application-wide instance, created by init with a Context, and uses that Context to
 * build request tools. create returns a header-type CommParamsInterceptor.Builder already filled
 * with app version, device id, display, package name, model, user agent and OS version.
 * getCookieJar builds a cookie jar persisted through shared preferences. init must run before
 * getInstance, which otherwise throws.
 */
package com.obvavo.watermelon.request;

import android.content.Context;

import com.obvavo.watermelon.request.persistentcookiejar.ClearableCookieJar;
import com.obvavo.watermelon.request.persistentcookiejar.PersistentCookieJar;
import com.obvavo.watermelon.request.persistentcookiejar.cache.SetCookieCache;
import com.obvavo.watermelon.request.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.obvavo.watermelon.util.DeviceUtils;
import com.obvavo.watermelon.util.GetAndroidUniqueMark;
import com.obvavo.watermelon.util.SystemUtil;

public class CommParamsInterceptorUtil {

    private static CommParamsInterceptorUtil instance;


    private Context mContext;

    CommParamsInterceptorUtil(Context context) {
        mContext = context;
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances; only the first call's
     * context is kept, and later calls are ignored.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new CommParamsInterceptorUtil(context);
        }
    }

    /**
     * Not synchronized and never creates the instance itself, so it depends on init having
     * completed earlier.
     */
    public static CommParamsInterceptorUtil getInstance() {
        if (instance == null) {
            throw new IllegalStateException("You must be init CommParamsInterceptorUtil first");
        }
        return instance;
    }


    /**
     * Each call returns a new builder and queries the device and system helpers again; the version
     * code and name are fixed literals rather than read from the package.
     */
    public CommParamsInterceptor.Builder create() {
        return new CommParamsInterceptor.Builder()
                .type(CommParamsInterceptor.Builder.Type.HEADER)
                .params("app-version-code", String.valueOf(397))
                .params("app-version-name", "5.1.3")
                .params("devid", GetAndroidUniqueMark.getUniqueId(mContext))
                .params("d-display", DeviceUtils.getDisplay(mContext))
                .params("app-package-name", SystemUtil.getPackageName(mContext))
                .params("os-model", DeviceUtils.getSystemModel())
                .params("User-Agent", SystemUtil.getUserAgent(mContext))
                .params("os-version", SystemUtil.getSystemVersion())
                ;

    }

    /**
     * A new jar is built on every call, each pairing a fresh in-memory cache with a
     * shared-preferences persistor on the stored context.
     */
    public ClearableCookieJar getCookieJar() {
        return new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(mContext));
    }

}
