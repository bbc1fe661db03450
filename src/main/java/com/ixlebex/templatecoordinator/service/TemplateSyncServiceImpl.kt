/*
 * Exposes starting and stopping template sync as a service, logging each call at error level and
 * delegating to TemplateSyncLocalUtils.
 */
package com.ixlebex.templatecoordinator.service

import com.blankj.utilcode.util.LogUtils
import com.ixlebex.servicelibrary.templatecoordinator.ITemplateSyncService
import com.ixlebex.templatecoordinator.core.TemplateSyncLocalUtils

class TemplateSyncServiceImpl: ITemplateSyncService {
    override fun sync() {
        LogUtils.e("sync() 服务被触发")
        TemplateSyncLocalUtils.sync()
    }

    override fun stopSync() {
        LogUtils.e("stopSync() 服务被触发")
        TemplateSyncLocalUtils.stopTemplateSyncProcessIfNecessary()
    }
}
