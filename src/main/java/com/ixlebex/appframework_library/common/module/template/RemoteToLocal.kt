package com.ixlebex.appframework_library.common.module.template

/**
 * Converts a server-side model (Remote) into its local form (Local).
 */
interface RemoteToLocal<Local, Remote> {
    fun remoteToLocal(t: Remote): Local
    fun remoteToLocalList(t: List<Remote>): List<Local>
}
