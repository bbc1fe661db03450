/*
 * Outcome of a request: permission name or names, granted state and rationale flag.
 */
package com.ixlebex.cloudprint.scan.utils

data class PermissionModule(
    var name: String = "",
    var granted: Boolean = true,
    var shouldShowRequestPermissionRationale: Boolean = true
)
