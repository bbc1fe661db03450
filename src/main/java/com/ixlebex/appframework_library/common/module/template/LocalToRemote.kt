package com.ixlebex.appframework_library.common.module.template

/**
 * Converts a local model (Local) into its server-side form (Remote).
 */
interface LocalToRemote<Local, Remote> {
    fun localToRemote(t: Local): Remote
    fun localToRemoteList(t: List<Local>): List<Remote>
}
