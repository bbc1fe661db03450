/*
 * Builds a permission request on a FragmentActivity: permissions are added with addPermission, an
 * optional code is set, then requestAll, request or requestEach starts it. All three go through
 * requestPermission, which reports already granted permissions without asking and passes the rest
 * to the fragment from RxFragment.getFragment. The per-permission results are passed on as a list,
 * folded into one PermissionModule, or reduced to a Boolean. mPermissions is never cleared, so a
 * reused builder asks again for everything added before.
 */
package com.ixlebex.utiliylibray.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity

@Deprecated("存在抛出异常Fragment has been destroy的风险")
class PermissionRequest(val mContext: FragmentActivity) {
    private val mPermissions = arrayListOf<String>()
    /**
     * Request code used unless setRequestCode replaces it; 0b10001 is 17.
     */
    private var mCode = 0b10001

    companion object {
        @JvmStatic
        fun newBuilder(context: FragmentActivity) = PermissionRequest(context)

        fun isGranted(context: Context, permission: String): Boolean {
            val permitted: Int = ActivityCompat.checkSelfPermission(
                context,
                permission
            )
            return permitted == PackageManager.PERMISSION_GRANTED
        }

        /**
         * 是否请求被拒绝并选择不再询问，注意第一次请求被询问也是false,请注意场景
         */
        fun isDenidePermanent(context: Activity, permission: String): Boolean =
            !ActivityCompat.shouldShowRequestPermissionRationale(
                context,
                permission
            )
    }

    fun addPermission(permission: String): PermissionRequest {
        mPermissions.add(permission)
        return this
    }

    fun setRequestCode(code: Int): PermissionRequest {
        this.mCode = code
        return this
    }

    fun requestAll(listener: (PermissionModule) -> Unit) {
        requestPermission(mContext, mPermissions, mCode) {
            val permissionModule = PermissionModule()
            val permissionName = StringBuffer()
            var granted = true
            var shouldShowRequestPermissionRationale = false
            // Joins the names with commas and folds the flags: granted stays true only if every
            // module is granted, and rationale becomes true if any module has it. For example, A
            // granted and B denied with rationale gives "A,B", false, true; an empty list gives
            // "", true, false.
            it.forEachIndexed { index, module ->
                permissionName.append(module.name)
                permissionName.append(if (index == it.size - 1) "" else ",")
                if (granted && !module.granted) {
                    granted = false
                }

                if (!shouldShowRequestPermissionRationale && module.shouldShowRequestPermissionRationale) {
                    shouldShowRequestPermissionRationale = true
                }
            }
            permissionModule.name = permissionName.toString()
            permissionModule.granted = granted
            permissionModule.shouldShowRequestPermissionRationale =
                shouldShowRequestPermissionRationale
            listener(permissionModule)
        }
    }

    fun request(isAnd: Boolean = true, listener: (Boolean) -> Unit) {
        var isGranted = false
        requestPermission(mContext, mPermissions, mCode) {
            // With isAnd the result is true only when every permission is granted, which is true
            // for an empty list; otherwise it is true when at least one is granted, which is false
            // for an empty list.
            if (isAnd) {
                isGranted = true
                it.forEach {
                    if (!it.granted) {
                        isGranted = false
                    }
                }
            } else {
                it.forEach {
                    if (it.granted) {
                        isGranted = true
                    }
                }
            }
            listener(isGranted)
        }
    }

    fun requestEach(listener: (arrayList: ArrayList<PermissionModule>) -> Unit) {
        requestPermission(mContext, mPermissions, mCode, listener)
    }

    private fun requestPermission(
        context: FragmentActivity,
        permissions: ArrayList<String>,
        code: Int,
        listener: (arrayList: ArrayList<PermissionModule>) -> Unit
    ): Unit {
        val rxPermission = RxFragment.getFragment(context)
        val hasGrantedList = arrayListOf<PermissionModule>()
        val noGranted = arrayListOf<String>()
        // Already granted permissions are reported without a prompt and with rationale false; a
        // duplicate entry is checked and kept once per occurrence.
        permissions.forEach {
            if (isGranted(context, it)) {
                hasGrantedList.add(
                    PermissionModule(
                        name = it,
                        granted = true,
                        shouldShowRequestPermissionRationale = false
                    )
                )
            } else {
                noGranted.add(it)
            }
        }

        if (noGranted.isNotEmpty()) {
            rxPermission.requestPermission(code, noGranted) {
                // Request results are appended after the already granted entries, so those come
                // first; in this branch the listener runs only when the fragment calls back.
                hasGrantedList.addAll(it)
                listener(hasGrantedList)
            }
        } else {
            // Nothing is left to ask, including for an empty permission list, so the listener runs
            // at once.
            listener(hasGrantedList)
        }
    }
}
