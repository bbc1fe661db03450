/*
 * Shows localized dialogs that guide the user through granting storage, camera, microphone and
 * location permissions and report the outcome to an XPermissionUtils.OnPermissionListener. Each
 * requesting method first checks the grant state. It then chooses between a rationale dialog that
 * starts the system request and a dialog that sends the user to the app's settings page. The
 * choice rests on a per-permission boolean kept in PreferencesUtils under "tag_request_" plus the
 * permission name: it is set true once a system request returns and false once the user leaves for
 * settings. With a non-Activity context these methods show nothing and never call back.
 */
package com.ixlebex.appframework_library.common.util.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.ixlebex.appframework_library.dialog.CustomDialog;
import com.ixlebex.utiliylibray.util.PreferencesUtils;
import com.pelvalor.languagelibrary.utils.LanguageUtil;

/**
 * 权限对话框工具类
 */

public class PermissionDialogUtils {

    /**
     * 起到提示的作用，未做处理 参与权限申请的请使用{@link #showCameraPermissionDialog(Context, int, XPermissionUtils.OnPermissionListener)}方法
     */
    public static void showCameraPermissionDialog(Context context) {
        // The null argument selects the (Context, DialogInterface.OnClickListener) overload, so
        // this shows only the go-to-settings dialog, with no grant check, no stored-flag change
        // and no callback.
        showCameraPermissionDialog(context, null);
    }

    public static void showGalleryPermissionDialog(final Context context, final int requestCode, final XPermissionUtils.OnPermissionListener listener) {
        // Gallery access runs the same storage flow as showSDPermissionDialog; only the rationale
        // text id differs, and both entry points share the same text id for the always-denied
        // dialog.
        showSDPermissionDialog(context, "app01291", "app01369", requestCode, listener);
    }

    public static void showSDPermissionDialog(final Context context, final int requestCode, final XPermissionUtils.OnPermissionListener listener) {
        showSDPermissionDialog(context, "app01368", "app01369", requestCode, listener);
    }

    /**
     * Shared storage flow; both text ids are resolved through getText. Worked trace: on first
     * entry the stored flag is false, so the rationale dialog shows even if
     * hasAlwaysDeniedPermission already returns true. The user confirms, the system request is
     * denied for good, and the callback stores true. On the next entry both tests hold and the
     * settings dialog shows. Tapping its positive button stores false, so the entry after that
     * shows the rationale dialog again.
     */
    private static void showSDPermissionDialog(final Context context, String normalMessageId, String deniedMessageId,
                                               final int requestCode, final XPermissionUtils.OnPermissionListener listener) {
        final String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (context instanceof Activity) {
            // When hasGrantedPermission reports the read/write pair as granted, no dialog appears
            // and the listener hears of success at once.
            if (!XPermissionUtils.hasGrantedPermission(permissions)) {
                // 上次申请了权限，且权限申请都被拒绝
                boolean hasAlways = XPermissionUtils.hasAlwaysDeniedPermission(context, permissions);
                //别人是不会将这个权限分开选择的，所以这里判断一个即可，就减少判断麻烦了
                boolean hasRequestPermission = hasRequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // Whenever hasAlways is true, the stored flag alone picks the branch: a false flag
                // sends even an always-denied state to the rationale dialog, which asks the system
                // again.
                if (hasAlways && hasRequestPermission) {
                    new CustomDialog.Builder((Activity) context)
                            .setTitle(getText("app01305", context))
                            .setMessage(getText(deniedMessageId, context))
                            .setNegativeButton("app00030", (dialog, which) -> {
                                dialog.dismiss();
                                // The full requested array is reported with alwaysDenied true,
                                // since the user declined the settings route for a permission
                                // already marked always denied.
                                listener.onPermissionDenied(permissions, true);
                            })
                            .setPositiveButton("app01308", (dialog, which) -> {
                                dialog.dismiss();
                                // Opens this app's own details page in system settings; the
                                // package: URI picks the app by its package name.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:" + context.getPackageName()));
                                // This button makes no listener callback, so the caller only
                                // learns the new grant state on a later call, after the user
                                // returns from settings.
                                context.startActivity(intent);

                                //去设置页面修改权限后重置申请标记，以便下次进入时
                                //走弹框展示的else分支重新申请，而不是继续走上面总是拒绝的if分支
                                resetHasRequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            })
                            .create()
                            .show();
                } else {
                    new CustomDialog.Builder((Activity) context)
                            .setTitle(getText("app01305", context))
                            // 尚未去申请过权限的才弹框
                            .setMessage(getText(normalMessageId, context))
                            .setNegativeButton("app00030", (dialog, which) -> {
                                dialog.dismiss();
                                // false marks a plain refusal of the rationale dialog, so callers
                                // can tell it apart from the true sent by the settings branch.
                                listener.onPermissionDenied(permissions, false);
                            })
                            .setPositiveButton("app01304", (dialog, which) -> {
                                dialog.dismiss();
                                // The wrapper listener forwards the system result unchanged and
                                // only then stores the flag. The flag therefore records that a
                                // system request has completed, whatever its result, and steers
                                // the next entry toward the settings branch if the permission ends
                                // up always denied.
                                XPermissionUtils.requestPermissions(context, requestCode,
                                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        new XPermissionUtils.OnPermissionListener() {
                                            @Override
                                            public void onPermissionGranted() {
                                                listener.onPermissionGranted();
                                                confirmHasRequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                            }

                                            @Override
                                            public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                                                listener.onPermissionDenied(deniedPermissions, alwaysDenied);
                                                confirmHasRequestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                            }
                                        });
                            })
                            .create()
                            .show();
                }
            } else {
                // Already granted: the listener fires synchronously, before this method returns.
                listener.onPermissionGranted();
            }
        }
    }

    // 申请过权限，且权限申请都被拒绝，再申请权限会被修改为一去申请就默认拒绝的那种弹窗
    public static void showCameraPermissionDialog(final Context context, final int requestCode, final XPermissionUtils.OnPermissionListener listener) {
        // Same two-branch flow as the storage dialog, for the single CAMERA permission, which also
        // keys the stored flag.
        final String[] permissions = {Manifest.permission.CAMERA};
        if (context instanceof Activity) {
            if (!XPermissionUtils.hasGrantedPermission(permissions)) {
                // 上次申请了权限，且权限申请都被拒绝
                boolean hasAlways = XPermissionUtils.hasAlwaysDeniedPermission(context, permissions);
                boolean hasRequestPermission = hasRequestPermission(Manifest.permission.CAMERA);

                if (hasAlways && hasRequestPermission) {
                    new CustomDialog.Builder((Activity) context)
                            .setTitle(getText("app01305", context))
                            .setMessage(getText("app01307", context))
                            .setNegativeButton("app00030", (dialog, which) -> {
                                dialog.dismiss();
                                // alwaysDenied is true here because this branch is only reached
                                // after a completed request and an always-denied state.
                                listener.onPermissionDenied(permissions, true);
                            })
                            .setPositiveButton("app01308", (dialog, which) -> {
                                dialog.dismiss();
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:" + context.getPackageName()));
                                context.startActivity(intent);
                                //去设置页面修改权限后重置申请标记，以便下次进入时
                                //走弹框展示的else分支重新申请，而不是继续走上面总是拒绝的if分支
                                resetHasRequestPermission(Manifest.permission.CAMERA);
                            })
                            .create()
                            .show();
                } else {
                    new CustomDialog.Builder((Activity) context)
                            .setTitle(getText("app01305", context))
                            // 尚未去申请过权限的才弹框
                            .setMessage(getText("app01306", context))
                            .setNegativeButton("app00030", (dialog, which) -> {
                                dialog.dismiss();
                                listener.onPermissionDenied(permissions, false);
                            })
                            .setPositiveButton("app01304", (dialog, which) -> {
                                dialog.dismiss();
                                // The request reuses the permissions array, and the flag is stored
                                // only after the caller's listener has run, in both the granted
                                // and the denied callback.
                                XPermissionUtils.requestPermissions(context, requestCode, permissions, new XPermissionUtils.OnPermissionListener() {
                                    @Override
                                    public void onPermissionGranted() {
                                        listener.onPermissionGranted();
                                        confirmHasRequestPermission(Manifest.permission.CAMERA);
                                    }

                                    @Override
                                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                                        listener.onPermissionDenied(deniedPermissions, alwaysDenied);
                                        confirmHasRequestPermission(Manifest.permission.CAMERA);
                                    }
                                });
                            })
                            .create()
                            .show();
                }
            } else {
                listener.onPermissionGranted();
            }
        }
    }

    /**
     * Sends the user to this app's system settings page. Either button dismisses the dialog and
     * reports the click to the listener, if one is given.
     */
    public static void showCameraPermissionDialog(final Context context, DialogInterface.OnClickListener listener) {
        // No grant check and no flag change here: the dialog shows whenever the context is an
        // Activity, and any other context is silently ignored.
        if (context instanceof Activity) {
            new CustomDialog.Builder((Activity) context)
                    .setTitle(getText("app01305", context))
                    .setMessage(getText("app01307", context))
                    .setNegativeButton("app00030", (dialog, which) -> {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onClick(dialog, which);
                        }
                    })
                    .setPositiveButton("app01308", (dialog, which) -> {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        // startActivity runs before the listener, so by the time the listener is
                        // called the settings page has already been launched.
                        context.startActivity(intent);
                        if (listener != null) {
                            listener.onClick(dialog, which);
                        }
                    })
                    .create()
                    .show();
        }
    }


    public static void showVoicePermissionDialog(final Context context, final int requestCode, final XPermissionUtils.OnPermissionListener listener) {
        // Microphone variant of the same flow: RECORD_AUDIO keys the stored flag and, unlike the
        // location variant, the calling activity stays open after the jump to settings.
        final String[] permissions = {Manifest.permission.RECORD_AUDIO};
        if (context instanceof Activity) {
            if (!XPermissionUtils.hasGrantedPermission(permissions)) {
                // 上次申请了权限，且权限申请都被拒绝
                boolean hasAlways = XPermissionUtils.hasAlwaysDeniedPermission(context, permissions);
                boolean hasRequestPermission = hasRequestPermission(Manifest.permission.RECORD_AUDIO);

                if (hasAlways && hasRequestPermission) {
                    new CustomDialog.Builder((Activity) context)
                            .setTitle(getText("app01305", context))
                            .setMessage(getText("app01295", context))
                            .setNegativeButton("app00030", (dialog, which) -> {
                                dialog.dismiss();
                                // As in the other flows, only the negative button reports to the
                                // listener; the settings button below resets the flag instead.
                                listener.onPermissionDenied(permissions, true);
                            })
                            .setPositiveButton("app01308", (dialog, which) -> {
                                dialog.dismiss();
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:" + context.getPackageName()));
                                context.startActivity(intent);

                                //去设置页面修改权限后重置申请标记，以便下次进入时
                                //走弹框展示的else分支重新申请，而不是继续走上面总是拒绝的if分支
                                resetHasRequestPermission(Manifest.permission.RECORD_AUDIO);
                            })
                            .create()
                            .show();
                } else {
                    new CustomDialog.Builder((Activity) context)
                            .setTitle(getText("app01305", context))
                            // 尚未去申请过权限的才弹框
                            .setMessage(getText("app01294", context))
                            .setNegativeButton("app00030", (dialog, which) -> {
                                dialog.dismiss();
                                listener.onPermissionDenied(permissions, false);
                            })
                            .setPositiveButton("app01304", (dialog, which) -> {
                                dialog.dismiss();
                                XPermissionUtils.requestPermissions(context, requestCode, permissions, new XPermissionUtils.OnPermissionListener() {
                                    @Override
                                    public void onPermissionGranted() {
                                        listener.onPermissionGranted();
                                        confirmHasRequestPermission(Manifest.permission.RECORD_AUDIO);
                                    }

                                    @Override
                                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                                        listener.onPermissionDenied(deniedPermissions, alwaysDenied);
                                        confirmHasRequestPermission(Manifest.permission.RECORD_AUDIO);
                                    }
                                });
                            })
                            .create()
                            .show();
                }
            } else {
                listener.onPermissionGranted();
            }
        }
    }

    public static void showVoicePermissionDialog(final Context context) {
        // Settings-only prompt with no listener. The negative button just dismisses the dialog,
        // and the positive button opens settings without calling dismiss itself. The stored
        // RECORD_AUDIO flag is left as it is, so the next call to the listener variant still takes
        // whichever branch that flag selects.
        if (context instanceof Activity) {
            new CustomDialog.Builder((Activity) context)
                    .setTitle(getText("app01305", context))
                    .setMessage(getText("app01295", context))
                    .setNegativeButton("app00030", (dialog, which) -> dialog.dismiss())
                    .setPositiveButton("app01308", (dialog, which) -> {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        context.startActivity(intent);
                    })
                    .create()
                    .show();
        }
    }

    public static void showLocationPermissionDialog(final Context context, final int requestCode, final XPermissionUtils.OnPermissionListener listener) {
        // Fine and coarse location are checked and requested together, while ACCESS_FINE_LOCATION
        // alone keys the stored flag.
        final String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (context instanceof Activity) {
            if (!XPermissionUtils.hasGrantedPermission(permissions)) {
                // 上次申请了权限，且权限申请都被拒绝
                boolean hasAlways = XPermissionUtils.hasAlwaysDeniedPermission(context, permissions);
                boolean hasRequestPermission = hasRequestPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                if (hasAlways && hasRequestPermission) {
                    new CustomDialog.Builder((Activity) context)
                            .setTitle(getText("app01305", context))
                            .setMessage(getText("app01290", context))
                            .setNegativeButton("app00030", (dialog, which) -> {
                                dialog.dismiss();
                                listener.onPermissionDenied(permissions, true);
                            })
                            .setPositiveButton("app01308", (dialog, which) -> {
                                dialog.dismiss();
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:" + context.getPackageName()));
                                context.startActivity(intent);

                                resetHasRequestPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                                // After the flag is reset, the calling activity is finished, so
                                // this screen does not stay open behind the settings page.
                                if (context instanceof Activity) {
                                    ((Activity) context).finish();
                                }
                            })
                            .create()
                            .show();
                } else {
                    new CustomDialog.Builder((Activity) context)
                            .setTitle(getText("app01305", context))
                            // 尚未去申请过权限的才弹框
                            .setMessage(getText("app01289", context))
                            .setNegativeButton("app00030", (dialog, which) -> {
                                dialog.dismiss();
                                // Refusing the rationale dialog leaves the flag untouched, so the
                                // next entry shows the same rationale dialog again.
                                listener.onPermissionDenied(permissions, false);
                            })
                            .setPositiveButton("app01304", (dialog, which) -> {
                                dialog.dismiss();
                                XPermissionUtils.requestPermissions(context, requestCode, permissions, new XPermissionUtils.OnPermissionListener() {
                                    @Override
                                    public void onPermissionGranted() {
                                        listener.onPermissionGranted();
                                        confirmHasRequestPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                                    }

                                    @Override
                                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                                        listener.onPermissionDenied(deniedPermissions, alwaysDenied);
                                        confirmHasRequestPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                                    }
                                });
                            })
                            .create()
                            .show();
                }
            } else {
                // The listener hears of success only when the pair is already granted, before any
                // dialog is built.
                listener.onPermissionGranted();
            }
        }
    }

    private static boolean hasRequestPermission(String permission) {
        // A key that was never written yields false, so a permission that has never been requested
        // always gets the rationale dialog rather than the settings dialog.
        return PreferencesUtils.INSTANCE.getBoolean("tag_request_" + permission, false);
    }

    private static void confirmHasRequestPermission(String permission) {
        // Called only from the system request callbacks, after the caller's listener has run,
        // whether the result was granted or denied.
        PreferencesUtils.INSTANCE.put("tag_request_" + permission, true);
    }

    private static void resetHasRequestPermission(String permission) {
        // Called only from the settings buttons of the flows that take a requestCode; the two
        // settings-only prompts leave the flag untouched.
        PreferencesUtils.INSTANCE.put("tag_request_" + permission, false);
    }


    /**
     * 国际化：取多语言文本
     */
    private static String getText(String stringId, Context context) {
        // Every title and message goes through here, while button labels are passed to
        // CustomDialog.Builder as raw ids.
        return LanguageUtil.findLanguageString(stringId, context);
    }
}
