/*
 * Starts a fire-and-forget coroutine that syncs user info and then sorted templates, in that
 * order.
 */
package com.ixlebex.templatecoordinator.core

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun TemplateSyncLocalUtils.syncTask() {
    GlobalScope.launch {
        syncUserInfo()
        syncSortTemplate()
    }
}
