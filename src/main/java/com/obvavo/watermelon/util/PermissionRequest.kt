/*
 * Builds and runs a runtime permission request. Permissions are added with addPermission, a
 * request code can be set, and then requestAll, request or requestEach starts the request. All
 * three call requestPermission. It reports permissions that are already granted at once and asks
 * the fragment from RxFragment.getFragment to request the rest, then merges both into one
 * PermissionModule list. requestAll folds that list into one module, request reduces it to a
 * Boolean, and requestEach passes it on unchanged.
 */
package com.obvavo.watermelon.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity

/**
 * @Description: 动态权限申请builder
 */

@Deprecated("存在抛出异常Fragment has been destroy的风险")
class PermissionRequest(val mContext: FragmentActivity) {

    /**
     * Added permissions stay in order and are never cleared, so duplicates are kept and every
     * later request call includes all permissions added so far.
     */
    private val mPermissions = ArrayList<String>()
    /**
     * 0x000011 is 17; it is used unless setRequestCode replaces it.
     */
    private var mCode = 0x000011

    companion object {
        @JvmStatic
        fun newBuilder(context: FragmentActivity): PermissionRequest {
            return PermissionRequest(context)
        }

        /**
         * 是否授予了权限
         */
        fun isGranted(context: Context, permission: String): Boolean {
            return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }

        /**
         * 是否永久拒绝权限
         */
        fun isDenidePermanent(context: Activity, permission: String): Boolean {
            // This negates shouldShowRequestPermissionRationale, so any case where that call
            // returns false counts as permanent here, including the device-policy case described
            // below.
            return !ActivityCompat.shouldShowRequestPermissionRationale(context, permission)
        }
    }

    fun addPermission(permission: String): PermissionRequest {
        mPermissions.add(permission)
        return this
    }

    fun setRequestCode(code: Int): PermissionRequest {
        mCode = code
        return this
    }

    /**
     * 遍历所有权限，若全部授权才通过
     */
    fun requestAll(listener: (PermissionModule) -> Unit) {
        requestPermission(mContext, mPermissions, mCode) {
            val module = PermissionModule()
            val name = StringBuffer()
            var granted = true
            // This starts false and becomes true if any module has the flag set. For example, [A:
            // false, B: true] gives true.
            var shouldShowRequestPermissionRationale = false

            // If CAMERA is granted and STORAGE is denied, the result is name "CAMERA,STORAGE" and
            // granted false. An empty list gives name "" and granted true.
            it.forEachIndexed { index, module ->
                name.append(module.name).append(if (index == it.size - 1) "" else ",")
                granted = granted && module.granted
                if (!shouldShowRequestPermissionRationale && module.shouldShowRequestPermissionRationale) {
                    shouldShowRequestPermissionRationale = true
                }
            }
            val joinedNames = name.toString()
            module.name = joinedNames
            module.granted = granted
            module.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale
            listener(module)
        }
    }

    /**
     * 请求权限
     * @param isAnd 是否同时通过所有权限才算过，否则只要通过部分权限即可
     */
    fun request(isAnd: Boolean = true, listener: (Boolean) -> Unit) {
        var result = false
        requestPermission(mContext, mPermissions, mCode) {
            // With isAnd, every permission must be granted, so an empty list yields true.
            // Otherwise one granted permission is enough, so an empty list yields false.
            if (isAnd) {
                result = true
                it.forEach { if (!it.granted) result = false }
            } else {
                it.forEach { if (it.granted) result = true }
            }
            listener(result)
        }
    }

    /**
     * 请求所有权限，返回权限名称和权限结果
     */
    fun requestEach(listener: (ArrayList<PermissionModule>) -> Unit) {
        requestPermission(mContext, mPermissions, mCode, listener)
    }

    /**
     * 申请权限
     * @param context 所在界面
     * @param permissions 申请的权限
     * @param listener 申请监听
     *
     * 弹出选择框@return shouldShowRequestPermissionRationale为true
     * 点击选择框后@return shouldShowRequestPermissionRationale为false
     *
     * fun onRequestPermissionsResult() 会有是否授予该权限的回调，
     * 但是无法直接判断用户点了允许还是拒绝还是拒绝并且不再提示后点了拒绝
     * shouldShowRequestPermissionRationale() 会返回一个boolean，实际执行为如下：
    在请求运行时权限之前或者用户拒绝上次权限请求时调用这个方法返回为true，
    当设备策略禁止应用使用这个权限时，返回false，
    在弹出授权框用户点击拒绝并选择不再提醒后，返回false。
     */
    private fun requestPermission(context: FragmentActivity, permissions: ArrayList<String>, code: Int, listener: (ArrayList<PermissionModule>) -> Unit) {
        val fragment = RxFragment.getFragment(context)
        val result = ArrayList<PermissionModule>()
        val noGranted = ArrayList<String>()//先行过滤已授权的权限，不需要申请已授权的权限
        //判断权限是否已获取
        permissions.forEach {
            if (isGranted(context, it)) {
                // Already-granted permissions are recorded with the rationale flag set to false
                // and are not sent to the fragment.
                result.add(PermissionModule(it, true, false))
            } else {
                noGranted.add(it)
            }
        }
        // When nothing needs asking, the listener runs before this method returns.
        if (noGranted.isEmpty()) {
            listener(result)
        } else {
            fragment.requestPermission(code, noGranted) {
                // Results for already-granted permissions come first and the fragment's results
                // follow, so the order can differ from the addPermission order.
                result.addAll(it)
                listener(result)
            }
        }
    }
}
