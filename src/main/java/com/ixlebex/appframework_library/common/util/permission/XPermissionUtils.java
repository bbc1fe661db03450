package com.ixlebex.appframework_library.common.util.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;

/**
 * The permission helper under the package most callers import; it shares the request state of
 * com.andsync.xpermission.XPermissionUtils, so a result handed to either class reaches the
 * listener of the last request made through either.
 */
public final class XPermissionUtils {
    private XPermissionUtils() {
    }

    public interface OnPermissionListener extends com.andsync.xpermission.XPermissionUtils.OnPermissionListener {
    }

    public static void requestPermissions(Context context, int requestCode, String[] permissions,
                                          OnPermissionListener listener) {
        com.andsync.xpermission.XPermissionUtils.requestPermissions(context, requestCode, permissions, listener);
    }

    public static void onRequestPermissionsResult(Context context, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        com.andsync.xpermission.XPermissionUtils.onRequestPermissionsResult(context, requestCode, permissions, grantResults);
    }

    public static void requestPermissionsAgain(Context context, String[] permissions, int requestCode) {
        com.andsync.xpermission.XPermissionUtils.requestPermissionsAgain(context, permissions, requestCode);
    }

    public static boolean hasAlwaysDeniedPermission(Context context, String... deniedPermissions) {
        return com.andsync.xpermission.XPermissionUtils.hasAlwaysDeniedPermission(context, deniedPermissions);
    }

    /**
     * True when the app holds every one of the permissions.
     */
    public static boolean hasGrantedPermission(String... permissions) {
        Context context = Utils.getApp();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void clear() {
        com.andsync.xpermission.XPermissionUtils.clear();
    }
}
