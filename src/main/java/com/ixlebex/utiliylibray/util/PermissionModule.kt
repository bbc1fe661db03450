/*
 * Holds a permission name, or comma-joined names, with grant and rationale flags.
 */
package com.ixlebex.utiliylibray.util

data class PermissionModule(
    var name: String = "",
    var granted: Boolean = true,
    var shouldShowRequestPermissionRationale: Boolean = true
)
