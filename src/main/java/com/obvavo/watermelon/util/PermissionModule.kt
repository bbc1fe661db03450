package com.obvavo.watermelon.util

/**
 * @Description:
 *
var name: String = "" 权限名
var granted: Boolean = true 是否授予权限 true为授予权限
var shouldShowRequestPermissionRationale: Boolean = true 用户拒绝权限请求的标记 true为未永久拒绝权限
此标记，若将在拒绝权限请求中勾选“不在提示”，这个标记将永久为false
 */

data class PermissionModule(var name: String = "", var granted: Boolean = true, var shouldShowRequestPermissionRationale: Boolean = true)
