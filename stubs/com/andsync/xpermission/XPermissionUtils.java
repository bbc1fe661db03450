/*
 * Stand-in for the andsync XPermission library (com.andsync.xpermission), which no registry serves:
 * asks for runtime permissions and reports the answer to a listener once the activity hands the
 * result to onRequestPermissionsResult. Only the members this app calls.
 */
package com.andsync.xpermission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class XPermissionUtils {
    private static int mRequestCode = -1;
    private static OnPermissionListener mOnPermissionListener;

    private XPermissionUtils() {
    }

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied);
    }

    public static void requestPermissions(Context context, int requestCode, String[] permissions,
                                          OnPermissionListener listener) {
        mRequestCode = requestCode;
        mOnPermissionListener = listener;
        String[] denied = getDeniedPermissions(context, permissions);
        if (denied.length == 0) {
            listener.onPermissionGranted();
            return;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, denied, requestCode);
        } else {
            listener.onPermissionDenied(denied, false);
        }
    }

    public static void onRequestPermissionsResult(Context context, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        if (mRequestCode == -1 || requestCode != mRequestCode || mOnPermissionListener == null) {
            return;
        }
        OnPermissionListener listener = mOnPermissionListener;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < grantResults.length && i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            String[] deniedArray = denied.toArray(new String[0]);
            listener.onPermissionDenied(deniedArray, hasAlwaysDeniedPermission(context, deniedArray));
        }
    }

    /** Asks again for permissions that were denied before, with the listener of the last request. */
    public static void requestPermissionsAgain(Context context, String[] permissions, int requestCode) {
        if (context instanceof Activity) {
            mRequestCode = requestCode;
            ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
        }
    }

    /** True when one of the permissions is denied and the system would no longer show its dialog. */
    public static boolean hasAlwaysDeniedPermission(Context context, String... deniedPermissions) {
        if (!(context instanceof Activity)) {
            return false;
        }
        for (String permission : deniedPermissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                return true;
            }
        }
        return false;
    }

    private static String[] getDeniedPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }

    public static void clear() {
        mRequestCode = -1;
        mOnPermissionListener = null;
    }
}
