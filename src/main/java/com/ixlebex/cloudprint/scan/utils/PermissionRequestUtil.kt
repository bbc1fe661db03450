/*
 * Collects permission names through chained calls, then asks for them through the activity's
 * result registry and reports the outcome in one of three shapes. requestAll, request and
 * requestEach all go through requestPermission. That method records already-granted permissions at
 * once and shows the system prompt only for the rest. mPermissions and mCode are shared by every
 * request made from one instance. addPermission only appends, so names accumulate across calls.
 */
package com.ixlebex.cloudprint.scan.utils

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity

/**
 * 权限请求的帮助类
 */
@Deprecated(message = "存在抛出异常Fragment has been destroy的风险")
class PermissionRequestUtil(val mContext: FragmentActivity) {

    private val mPermissions: ArrayList<String> = arrayListOf()
    /**
     * Used only to build the registry key, which is "permission_request_17" by default.
     */
    private var mCode = 17

    companion object {

        @JvmStatic
        fun newBuilder(context: FragmentActivity): PermissionRequestUtil {
            return PermissionRequestUtil(context)
        }

        fun isGranted(context: Context, permission: String): Boolean {
            return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }

        /**
         * Only the negation of shouldShowRequestPermissionRationale, so it is also true for a
         * permission that has never been requested.
         */
        fun isDenidePermanent(context: android.app.Activity, permission: String): Boolean {
            return !ActivityCompat.shouldShowRequestPermissionRationale(context, permission)
        }
    }

    fun addPermission(permission: String): PermissionRequestUtil {
        mPermissions.add(permission)
        return this
    }


    fun setRequestCode(code: Int): PermissionRequestUtil {
        mCode = code
        return this
    }


    /**
     * Names are joined with commas in the order requestPermission reports them: granted ones
     * first, then requested ones. granted is true only if all are granted, and the rationale flag
     * is true if any is set. With CAMERA already granted and STORAGE just denied with a rationale,
     * the result is "CAMERA,STORAGE", false, true. With no permissions, it is "", true, false.
     */
    fun requestAll(listener: (PermissionModule) -> Unit) {
        requestPermission(mContext, mPermissions, mCode) { permissionModules ->
            val permissionModule = PermissionModule()

            val permissionsStringBuffer = StringBuffer()

            var granted = true
            var shouldShowRequestPermissionRationale = false

            permissionModules.forEachIndexed { index, item ->
                permissionsStringBuffer.append(item.name)
                permissionsStringBuffer.append(if (index == permissionModules.size - 1) "" else ",")
                granted = granted && item.granted
                if (item.shouldShowRequestPermissionRationale) {
                    shouldShowRequestPermissionRationale = true
                }
            }
            permissionModule.name = permissionsStringBuffer.toString()
            permissionModule.granted = granted
            permissionModule.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale

            listener.invoke(permissionModule)
        }
    }


    /**
     * isAnd true reports whether all are granted, and false reports whether any is. With an empty
     * list this gives true and false respectively.
     */
    fun request(isAnd: Boolean = true, listener: (Boolean) -> Unit) {
        requestPermission(mContext, mPermissions, mCode) {
            listener.invoke(if (isAnd) {
                var result = true
                it.forEach {
                    if (!it.granted) result = false
                }
                result
            } else {
                var result = false
                it.forEach {
                    if (it.granted) result = true
                }
                result
            })
        }
    }

    fun requestEach(listener: (ArrayList<PermissionModule>) -> Unit) {
        requestPermission(mContext, mPermissions, mCode, listener)
    }

    private fun requestPermission(
        context: FragmentActivity,
        permissions: ArrayList<String>,
        code: Int,
        listener: (ArrayList<PermissionModule>) -> Unit
    ) {

        val permissionModule = ArrayList<PermissionModule>()
        val requestList = ArrayList<String>()

        permissions.forEach { permission ->
            if (isGranted(context, permission)) {
                // Permissions already held never need a rationale, so the flag is false.
                permissionModule.add(PermissionModule(permission, true, false))
            } else {
                requestList.add(permission)
            }
        }
        // Nothing to ask for, so the listener runs immediately with no prompt.
        if (requestList.isEmpty()) {
            listener.invoke(permissionModule)
            return
        }
        // lateinit lets the result callback reach its own launcher so it can unregister it.
        lateinit var launcher: ActivityResultLauncher<Array<String>>
        launcher = context.activityResultRegistry.register(
            "permission_request_$code",
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            requestList.forEach { permission ->
                val granted = result[permission] == true
                // A permission missing from the result map counts as denied. The rationale is only
                // checked for denied ones.
                permissionModule.add(
                    PermissionModule(
                        permission,
                        granted,
                        !granted && ActivityCompat.shouldShowRequestPermissionRationale(context, permission)
                    )
                )
            }
            // Launchers from register with a key are not tied to a lifecycle, so this one is
            // removed by hand once its single result arrives.
            launcher.unregister()
            listener.invoke(permissionModule)
        }
        launcher.launch(requestList.toTypedArray())
    }

}
