package com.ixlebex.servicelibrary.templatecoordinator

/**
 * Reached through IxlebexServiceFactory.templateSyncService, which gives null until an
 * implementation is registered.
 */
interface ITemplateSyncService {
    /**
     * 同步模板
     */
    fun sync()

    /**
     * 停止同步
     */
    fun stopSync()
}
